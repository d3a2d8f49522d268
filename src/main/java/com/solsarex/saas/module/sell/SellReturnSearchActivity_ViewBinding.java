/*
 * Connects each view field of SellReturnSearchActivity to its view in the layout, and later clears
 * those fields. The constructors look up every field by id under a root view, and
 * Utils.findRequiredViewAsType throws when a view is missing or has the wrong type, naming the
 * field in its message. unbind sets the fields back to null and can succeed only once per binding.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SellReturnSearchActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; after that it is null, which marks the binding as cleared.
     */
    private SellReturnSearchActivity target;

    public SellReturnSearchActivity_ViewBinding(SellReturnSearchActivity target) {
        // With no root given, the window's decor view is searched, so the activity's layout must
        // already be in place.
        this(target, target.getWindow().getDecorView());
    }

    public SellReturnSearchActivity_ViewBinding(SellReturnSearchActivity target, View source) {
        this.target = target;

        // Only toolbar_save resolves through the common module's R imported above; every other
        // field uses the app's own R, written out in full.
        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);

        target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
        target.ti_custom = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_custom, "field 'ti_custom'", TextItem.class);
        target.ti_warehouse = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_warehouse, "field 'ti_warehouse'", TextItem.class);
        target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
        target.ti_pay_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_pay_state, "field 'ti_pay_state'", TextItem.class);

        target.et_amount_min = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_amount_min, "field 'et_amount_min'", EditText.class);
        target.et_amount_max = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_amount_max, "field 'et_amount_max'", EditText.class);

        target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
        target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);

        target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
        target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
    }

    @Override
    public void unbind() {
        SellReturnSearchActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.toolbar_save = null;

        target.et_order_no = null;
        target.ti_custom = null;
        target.ti_warehouse = null;
        target.ti_account = null;
        target.ti_pay_state = null;

        target.et_amount_min = null;
        target.et_amount_max = null;

        target.ti_date_start = null;
        target.ti_date_end = null;

        target.bt_clear = null;
        target.bt_search = null;
    }
}
