/*
 * Connects the activity's fifteen view fields to views found under a root view, and later clears
 * them. The one-argument constructor uses the window's decor view as that root. Each lookup goes
 * through Utils.findRequiredViewAsType, which fails when an id is missing or the view is of the
 * wrong type. unbind nulls every field and the stored target, so a second call throws.
 */
package com.solsarex.saas.module.summary.sell;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SellSummarySearchActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; it doubles as the flag that the bindings are already cleared.
     */
    private SellSummarySearchActivity target;

    public SellSummarySearchActivity_ViewBinding(SellSummarySearchActivity target) {
        // Uses the whole window as the search root, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SellSummarySearchActivity_ViewBinding(SellSummarySearchActivity target, View source) {
        this.target = target;

        // Here the unqualified R is the imported com.dralelin.common.R and is used only for
        // toolbar_save; every other id is written out in full as com.solsarex.saas.R.
        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
        target.ti_batch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_batch, "field 'ti_batch'", TextItem.class);
        target.ti_batch_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_batch_type, "field 'ti_batch_type'", TextItem.class);
        target.ti_custom_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_custom_type, "field 'ti_custom_type'", TextItem.class);
        target.ti_custom = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_custom, "field 'ti_custom'", TextItem.class);
        target.ti_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'ti_store'", TextItem.class);
        target.ti_employee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_employee, "field 'ti_employee'", TextItem.class);
        target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
        target.ti_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_product, "field 'ti_product'", TextItem.class);
        target.ti_product_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_product_type, "field 'ti_product_type'", TextItem.class);
        target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
        target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
        target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
        target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
    }

    @Override
    public void unbind() {
        SellSummarySearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are, so any later unbind fails at the check
        // above.
        this.target = null;

        target.toolbar_save = null;
        target.et_order_no = null;
        target.ti_batch = null;
        target.ti_batch_type = null;
        target.ti_custom_type = null;
        target.ti_custom = null;
        target.ti_store = null;
        target.ti_employee = null;
        target.ti_shop = null;
        target.ti_product = null;
        target.ti_product_type = null;
        target.ti_date_start = null;
        target.ti_date_end = null;
        target.bt_clear = null;
        target.bt_search = null;
    }
}
