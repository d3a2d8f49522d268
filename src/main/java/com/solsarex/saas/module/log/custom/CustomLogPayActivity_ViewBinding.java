/*
 * Connects each view field of CustomLogPayActivity to the view with the matching id, and clears
 * those fields again on unbind. The one-argument constructor searches the activity's decor view,
 * so it only works after the content view has been set. The two-argument constructor accepts any
 * root view. unbind nulls every field and may be called only once per binding.
 */
package com.solsarex.saas.module.log.custom;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomLogPayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the binding is active. unbind sets it to null and uses that to detect a
     * second call.
     */
    private CustomLogPayActivity target;

    public CustomLogPayActivity_ViewBinding(CustomLogPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: if an id is missing or the view has another type, the ButterKnife
     * lookup throws. The description string names the field in that error.
     */
    public CustomLogPayActivity_ViewBinding(CustomLogPayActivity target, View source) {
        this.target = target;

        // toolbar_save is resolved through the imported common-library R class, while every other
        // id uses the app's own R, matching the ids in the activity's annotations.
        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.ti_custom = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_custom, "field 'ti_custom'", TextItem.class);
        target.ti_pay_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_pay_type, "field 'ti_pay_type'", TextItem.class);
        target.llAccounts = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.llAccounts, "field 'llAccounts'", LinearLayout.class);
        target.et_pay_all = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay_all, "field 'et_pay_all'", EditTextItem.class);
        target.et_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay, "field 'et_pay'", EditTextItem.class);
        target.et_discount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_discount, "field 'et_discount'", EditTextItem.class);
        target.tv_advance_receipt = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_advance_receipt, "field 'tv_advance_receipt'", TextItem.class);
        target.tv_sale_fee_amount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sale_fee_amount, "field 'tv_sale_fee_amount'", TextItem.class);
        target.ll_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
        target.ll_order = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_order, "field 'll_order'", LinearLayout.class);
        target.ti_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_creater, "field 'ti_creater'", TextItem.class);
        target.ll_orders = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_orders, "field 'll_orders'", LinearLayout.class);
        target.ll_advance_orders = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_advance_orders, "field 'll_advance_orders'", LinearLayout.class);
        target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
        target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
        target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
        target.iv_revoke = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_revoke, "field 'iv_revoke'", ImageView.class);
        target.iv_online_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_online_pay, "field 'iv_online_pay'", ImageView.class);
        target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
    }

    @Override
    public void unbind() {
        CustomLogPayActivity target = this.target;
        // A second unbind fails at once with IllegalStateException instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so code that runs later must not
        // touch these views.
        target.toolbar_save = null;
        target.ti_custom = null;
        target.ti_pay_type = null;
        target.llAccounts = null;
        target.et_pay_all = null;
        target.et_pay = null;
        target.et_discount = null;
        target.tv_advance_receipt = null;
        target.tv_sale_fee_amount = null;
        target.ll_detail = null;
        target.ll_order = null;
        target.ti_creater = null;
        target.ll_orders = null;
        target.ll_advance_orders = null;
        target.ti_tdate = null;
        target.ti_shop = null;
        target.et_note = null;
        target.iv_revoke = null;
        target.iv_online_pay = null;
        target.bt_save = null;
    }
}
