/*
 * Fills fifteen view fields of ChangeGoodsResaleOrderActivity from one root view and wires the
 * resale-order and save text views to the activity's onViewClicked. The two clickable views are
 * also kept in fields of the binding itself, so unbind can still reach them and detach their
 * listeners after the activity's fields are cleared. Build it once the layout is in place, and
 * call unbind at most once.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

/**
 * Binds the views of ChangeGoodsResaleOrderActivity and routes its clicks, as ButterKnife generates it.
 */
public class ChangeGoodsResaleOrderActivity_ViewBinding implements Unbinder {
    private ChangeGoodsResaleOrderActivity target;

    /**
     * Held here and not only on the target, so unbind can reach these views to remove their
     * listeners after it has nulled the activity's own fields.
     */
    private View viewTv_resale_order;
    private View viewTv_save;

    public ChangeGoodsResaleOrderActivity_ViewBinding(ChangeGoodsResaleOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners below can call it; they keep a reference to the
     * activity until unbind removes them.
     */
    public ChangeGoodsResaleOrderActivity_ViewBinding(final ChangeGoodsResaleOrderActivity target, View source) {
        this.target = target;

        target.tvWeightTitle = Utils.findRequiredViewAsType(source, R.id.tv_weight_title, "field 'tvWeightTitle'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", TextView.class);
        target.tvReceivable = Utils.findRequiredViewAsType(source, R.id.tv_receivable, "field 'tvReceivable'", TextView.class);
        target.recyclerViewGoods = Utils.findRequiredViewAsType(source, R.id.recycler_view_goods, "field 'recyclerViewGoods'", RecyclerView.class);
        target.etClient = Utils.findRequiredViewAsType(source, R.id.et_client, "field 'etClient'", EditTextItem.class);
        target.tvWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse, "field 'tvWarehouse'", TextItem.class);
        target.tvSeller = Utils.findRequiredViewAsType(source, R.id.tv_seller, "field 'tvSeller'", TextItem.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextItem.class);
        target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditTextItem.class);
        // tv_resale_order and tv_save are looked up twice: here as typed fields and below as plain
        // views for the click hookup; both lookups use the same id under the same root.
        target.tvResaleOrder = Utils.findRequiredViewAsType(source, R.id.tv_resale_order, "field 'tvResaleOrder'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.tvCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_resale_order, "method 'onViewClicked'");
        viewTv_resale_order = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has moved past
        // the one being handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both views call the same method, each passing itself as p0.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        viewTv_save = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChangeGoodsResaleOrderActivity target = this.target;
        // The first unbind nulls target, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWeightTitle = null;
        target.tvTitle = null;
        target.tvNum = null;
        target.tvWeight = null;
        target.tvAllMoney = null;
        target.tvReceivable = null;
        target.recyclerViewGoods = null;
        target.etClient = null;
        target.tvWarehouse = null;
        target.tvSeller = null;
        target.tvDate = null;
        target.etNote = null;
        target.tvResaleOrder = null;
        target.tvSave = null;
        target.tvCouponAmount = null;
        // Removing the listeners drops the anonymous classes that point at the activity, so the
        // views no longer reach it.
        viewTv_resale_order.setOnClickListener(null);
        viewTv_resale_order = null;
        viewTv_save.setOnClickListener(null);
        viewTv_save = null;
    }
}
