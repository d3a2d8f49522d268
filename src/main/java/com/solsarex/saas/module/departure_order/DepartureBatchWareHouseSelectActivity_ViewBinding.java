/*
 * Links the activity's toolbar_save and lv_store_select fields to their views, searching the
 * window's decor view by default, and sets both fields back to null in unbind.
 */
package com.solsarex.saas.module.departure_order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class DepartureBatchWareHouseSelectActivity_ViewBinding implements Unbinder {
    private DepartureBatchWareHouseSelectActivity target;

    public DepartureBatchWareHouseSelectActivity_ViewBinding(DepartureBatchWareHouseSelectActivity target) {
        // Searches the whole window, so both views must be in the activity's layout once it is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public DepartureBatchWareHouseSelectActivity_ViewBinding(DepartureBatchWareHouseSelectActivity target, View source) {
        this.target = target;

        // This id comes from com.dralelin.common.R, the imported R. The list id uses the app's own R.
        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.lv_store_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_store_select, "field 'lv_store_select'", ListView.class);
    }

    public void unbind() {
        DepartureBatchWareHouseSelectActivity target = this.target;
        // Unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_save = null;
        target.lv_store_select = null;
    }
}
