/*
 * Binds the views of the sales summary search screen to fields of SellSummarySearchActivity and
 * releases them again. A constructor looks up each view by id inside a root view, casts it to the
 * expected widget type and stores it in the matching activity field. unbind later nulls those same
 * fields so the activity no longer holds the views. Binding must happen after the activity's
 * layout is in place, and unbind may be called only once per binder.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SellSummarySearchActivity_ViewBinding implements Unbinder {
    private SellSummarySearchActivity target;

    public SellSummarySearchActivity_ViewBinding(SellSummarySearchActivity target) {
        // Uses the window's decor view as the search root, so every id below must resolve in the
        // activity's current content; calling this before the content view is set leaves the
        // lookups nothing to find.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: a missing id or a view of another type makes the ButterKnife helper
     * throw, with the quoted field description in the message. Fields bound earlier in this
     * constructor stay assigned when that happens.
     */
    public SellSummarySearchActivity_ViewBinding(SellSummarySearchActivity target, View source) {
        this.target = target;

        // The save button id comes from the shared common R class while every other id comes from
        // the app's own R class, so the toolbar must sit in a layout that carries that common id.
        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.etOrderNo = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'etOrderNo'", EditTextItem.class);
        // These two are kept as plain View references with no cast, so a widget of any type with
        // these ids is accepted.
        target.viewOne = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_one, "field 'viewOne'");
        target.view_two = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_two, "field 'view_two'");
        target.tiCustom = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_custom, "field 'tiCustom'", TextItem.class);
        target.tiCustomType = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_custom_type, "field 'tiCustomType'", TextItem.class);
        target.tiStore = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'tiStore'", TextItem.class);
        target.tiShop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'tiShop'", TextItem.class);
        target.tiOwner = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_owner, "field 'tiOwner'", TextItem.class);
        target.tiSupplier = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_supplier, "field 'tiSupplier'", TextItem.class);
        target.tiEmployee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_employee, "field 'tiEmployee'", TextItem.class);
        target.tiProduct = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_product, "field 'tiProduct'", TextItem.class);
        target.tiProductType = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_product_type, "field 'tiProductType'", TextItem.class);
        target.tiBatchType = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_batch_type, "field 'tiBatchType'", TextItem.class);
        target.tiBatch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_batch, "field 'tiBatch'", TextItem.class);
        target.ti_product_level = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_product_level, "field 'ti_product_level'", TextItem.class);
        target.tiBoardNumber = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_board_number, "field 'tiBoardNumber'", TextItem.class);
        target.tiCreateUser = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_create_user, "field 'tiCreateUser'", TextItem.class);
        target.tiSellType = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_sell_type, "field 'tiSellType'", TextItem.class);
        // The amount range row and its two raw EditText inputs are bound separately from the table
        // items, giving direct access to the min and max text.
        target.ll_amount_range = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_amount_range, "field 'll_amount_range'", LinearLayout.class);
        target.et_min_amount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_min_amount, "field 'et_min_amount'", EditText.class);
        target.et_max_amount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_max_amount, "field 'et_max_amount'", EditText.class);
        target.tiDateStart = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'tiDateStart'", TextItem.class);
        target.tiDateEnd = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'tiDateEnd'", TextItem.class);
        target.btClear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'btClear'", Button.class);
        target.btSearch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'btSearch'", Button.class);
        target.si_group_by_level = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_group_by_level, "field 'si_group_by_level'", SwitchItem.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing the field, so its views can still be
        // nulled after this binder drops its reference.
        SellSummarySearchActivity target = this.target;
        // A second call finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the fields assigned in the constructor, so the activity holds no view
        // references after unbind.
        target.toolbar_save = null;
        target.etOrderNo = null;
        target.viewOne = null;
        target.view_two = null;
        target.tiCustom = null;
        target.tiCustomType = null;
        target.tiStore = null;
        target.tiShop = null;
        target.tiOwner = null;
        target.tiSupplier = null;
        target.tiEmployee = null;
        target.tiProduct = null;
        target.tiProductType = null;
        target.tiBatchType = null;
        target.tiBatch = null;
        target.ti_product_level = null;
        target.tiBoardNumber = null;
        target.tiCreateUser = null;
        target.tiSellType = null;
        target.ll_amount_range = null;
        target.et_min_amount = null;
        target.et_max_amount = null;
        target.tiDateStart = null;
        target.tiDateEnd = null;
        target.btClear = null;
        target.btSearch = null;
        target.si_group_by_level = null;
    }
}
