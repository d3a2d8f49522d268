/*
 * Binds the activity's annotated view fields: the constructor looks up each view by id under the
 * given root and assigns it, and unbind sets them all back to null. A second unbind throws,
 * because the first one clears the target.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockSelectTypeAActivity_ViewBinding implements Unbinder {

    private StockSelectTypeAActivity target;

    public StockSelectTypeAActivity_ViewBinding(StockSelectTypeAActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public StockSelectTypeAActivity_ViewBinding(StockSelectTypeAActivity target, View source) {
        this.target = target;

        // Throws an exception naming the field if the id is absent or the view has another type.
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
        target.toolbar_filter = Utils.findRequiredViewAsType(source, R.id.toolbar_filter, "field 'toolbar_filter'", TextView.class);
        target.toolbar_rl = Utils.findRequiredViewAsType(source, R.id.toolbar_rl, "field 'toolbar_rl'", RelativeLayout.class);
        target.rg_stock = Utils.findRequiredViewAsType(source, R.id.rg_stock, "field 'rg_stock'", RadioGroup.class);
        target.vp_select = Utils.findRequiredViewAsType(source, R.id.vp_select, "field 'vp_select'", ViewPager.class);
        target.tv_shopping_cart_number = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cart_number, "field 'tv_shopping_cart_number'", TextView.class);
        target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);

    }

    @Override
    public void unbind() {
        StockSelectTypeAActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call fail the check above.
        this.target = null;

        target.toolbar_title = null;
        target.toolbar_back = null;
        target.toolbar_filter = null;
        target.toolbar_rl = null;
        target.rg_stock = null;
        target.vp_select = null;
        target.tv_shopping_cart_number = null;
        target.bt_save = null;

    }
}
