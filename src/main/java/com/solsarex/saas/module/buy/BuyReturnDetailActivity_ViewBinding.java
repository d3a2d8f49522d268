/*
 * Fills twenty-two view fields of BuyReturnDetailActivity from a root view and sets them back to
 * null on unbind. Each lookup is required: ButterKnife's Utils throws an IllegalStateException
 * carrying the quoted field description when an id is absent or the view is not of the requested
 * class. Only toolbar_save takes its id from the common library's R, and the rest use the app's R.
 * The constructor writes straight into the activity's fields, so those fields cannot be private,
 * and a rename on either side has to be mirrored here.
 */
package com.solsarex.saas.module.buy;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class BuyReturnDetailActivity_ViewBinding implements Unbinder {
    private BuyReturnDetailActivity target;

    public BuyReturnDetailActivity_ViewBinding(BuyReturnDetailActivity target) {
        // Delegates with the decor view as root, which holds the activity's content once it has
        // been set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Stores target first so that unbind can later find the object whose fields it must clear.
     */
    public BuyReturnDetailActivity_ViewBinding(BuyReturnDetailActivity target, View source) {
        this.target = target;

        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        // view_order_state_no is bound as a plain View, so no type check applies to it.
        target.view_order_state_no = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_order_state_no, "field 'view_order_state_no'");
        target.tv_order_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_order_state, "field 'tv_order_state'", TextView.class);
        target.tv_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
        // EditTextItem and TextItem are the app's own row widgets, and the cast is checked against
        // those classes, so changing the layout element's type breaks this line at runtime.
        target.et_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_creater, "field 'et_creater'", EditTextItem.class);
        target.ti_supplier = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_supplier, "field 'ti_supplier'", TextItem.class);
        target.ti_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'ti_store'", TextItem.class);
        target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
        // Here and in several lookups below, the field name does not follow the id: et_paid_amount
        // reads et_amount_received, rcy_product reads the id named RecyclerView, and
        // tvProductTotalAmount reads tv_product_amount. When changing the layout, search by id,
        // not by field name.
        target.et_paid_amount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_amount_received, "field 'et_paid_amount'", EditText.class);
        target.et_pay_owe = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay_owe, "field 'et_pay_owe'", EditTextItem.class);
        target.et_pay_owe_all = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay_owe_all, "field 'et_pay_owe_all'", EditTextItem.class);
        target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
        target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
        target.ti_return_reason = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_return_reason, "field 'ti_return_reason'", TextItem.class);
        target.llGoods = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
        target.rcy_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.RecyclerView, "field 'rcy_product'", RecyclerView.class);
        target.llBoardGoods = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_board_goods, "field 'llBoardGoods'", LinearLayout.class);
        target.rvBoardGoods = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rv_board_goods, "field 'rvBoardGoods'", RecyclerView.class);
        target.ll_tab = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
        target.tv_sum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sum, "field 'tv_sum'", TextView.class);
        target.tvProductTotalAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_product_amount, "field 'tvProductTotalAmount'", TextView.class);
        target.tv_full = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_full, "field 'tv_full'", TextView.class);
    }

    @Override
    public void unbind() {
        BuyReturnDetailActivity target = this.target;
        // Guards against a second unbind; target is set to null before the fields are cleared, so
        // a repeat call fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_save = null;
        target.view_order_state_no = null;
        target.tv_order_state = null;
        target.tv_order_no = null;
        target.et_creater = null;
        target.ti_supplier = null;
        target.ti_store = null;
        target.ti_account = null;
        target.et_paid_amount = null;
        target.et_pay_owe = null;
        target.et_pay_owe_all = null;
        target.et_note = null;
        target.ti_tdate = null;
        target.ti_return_reason = null;
        target.llGoods = null;
        target.rcy_product = null;
        target.llBoardGoods = null;
        target.rvBoardGoods = null;
        target.ll_tab = null;
        target.tv_sum = null;
        target.tvProductTotalAmount = null;
        target.tv_full = null;

    }
}
