/*
 * Assigns the fifteen @BindView fields of BuySearchActivity from a root view and sets them to null
 * in unbind, using the same ids as those annotations. toolbar_save is resolved from the common
 * library's R imported here, and the rest from the app's R, matching the activity's own choice of
 * R for each field. Each lookup is required and typed. A layout that lacks one of these ids, or
 * holds a different widget class, makes construction throw IllegalStateException.
 */
package com.solsarex.saas.module.buy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class BuySearchActivity_ViewBinding implements Unbinder {
    private BuySearchActivity target;

    public BuySearchActivity_ViewBinding(BuySearchActivity target) {
        // Uses the decor view as root, so the activity's layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public BuySearchActivity_ViewBinding(BuySearchActivity target, View source) {
        // The fields are written directly, which is why the activity declares them without
        // private.
        this.target = target;

        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.ti_supplier = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_supplier, "field 'ti_supplier'", TextItem.class);
        target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
        target.ti_employee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_employee, "field 'ti_employee'", TextItem.class);
        target.ti_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'ti_store'", TextItem.class);
        target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
        target.ti_is_batch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_is_batch, "field 'ti_is_batch'", TextItem.class);
        target.ti_batch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_batch, "field 'ti_batch'", TextItem.class);
        target.ti_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_product, "field 'ti_product'", TextItem.class);
        // SwitchItem rows are cast as well, since the activity calls SwitchItem methods on them.
        target.si_filter_zero = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_filter_zero, "field 'si_filter_zero'", SwitchItem.class);
        target.si_filter_finish_batch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_filter_finish_batch, "field 'si_filter_finish_batch'", SwitchItem.class);
        target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
        target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
        target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
        target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
    }

    @Override
    public void unbind() {
        BuySearchActivity target = this.target;
        // Unbinding twice throws; target is cleared before the fields, so the check trips on any
        // repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every bound field is null, so listeners that touch the rows must not run once
        // unbind has been called.
        target.toolbar_save = null;
        target.ti_supplier = null;
        target.et_order_no = null;
        target.ti_employee = null;
        target.ti_store = null;
        target.ti_shop = null;
        target.ti_is_batch = null;
        target.ti_batch = null;
        target.ti_product = null;
        target.si_filter_zero = null;
        target.si_filter_finish_batch = null;
        target.ti_date_start = null;
        target.ti_date_end = null;
        target.bt_clear = null;
        target.bt_search = null;
    }
}
