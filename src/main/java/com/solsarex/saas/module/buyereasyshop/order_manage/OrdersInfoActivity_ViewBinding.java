/*
 * Connects the views of an OrdersInfoActivity layout to the activity's fields and forwards clicks
 * on some of them, then undoes both. The constructor looks up each view under a root view by id
 * and stores it in the matching target field. For seven clickable views it also installs a
 * listener that calls target.onViewClicked, and keeps that view in a private field. unbind must
 * run at most once after construction: it nulls every bound field on the activity, detaches the
 * seven listeners, and throws if called again. Ids come from two R classes: the imported common
 * one and the app's own com.solsarex.saas.R.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class OrdersInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind, and null afterwards
     * marks the bindings as cleared.
     */
    private OrdersInfoActivity target;

    /**
     * Each of these seven fields holds a view that got a click listener, so unbind can detach
     * exactly those listeners later.
     */
    private View view2131363895;
    private View view2131368086;
    private View view2131368401;
    private View view2131364686;
    private View view2131368358;
    private View view2131364034;
    private View view2131368189;

    /**
     * Uses the window's decor view as the search root, so lookups cover the whole activity window.
     * The activity's layout must already be set, or the first required lookup throws.
     */
    public OrdersInfoActivity_ViewBinding(OrdersInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrdersInfoActivity_ViewBinding(final OrdersInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // quoted text names the field for that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        // This id is read from the app's R class rather than the imported common one, so the
        // layout must define it in that package.
        target.tvToBeReceived = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_to_be_received, "field 'tvToBeReceived'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvCustomInfo = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_custom_info, "field 'tvCustomInfo'", TextView.class);
        target.tvEditLogisticsInfo = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_edit_logistics_info, "field 'tvEditLogisticsInfo'", TextView.class);
        target.tvLogisticsCompanyName = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_logistics_company_name, "field 'tvLogisticsCompanyName'", TextView.class);
        target.tvLogisticsOrderNo = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_logistics_order_no, "field 'tvLogisticsOrderNo'", TextView.class);
        // A clickable view is fetched untyped first so the same View can be cast for the field,
        // kept for unbind and given a listener.
        view = Utils.findRequiredView(source, com.solsarex.saas.R.id.rl_logistics_info, "field 'rlLogisticsInfo' and method 'onViewClicked'");
        target.rlLogisticsInfo = Utils.castView(view, com.solsarex.saas.R.id.rl_logistics_info, "field 'rlLogisticsInfo'", RelativeLayout.class);
        view2131364686 = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap on the button
        // runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                // All seven listeners call the same method, so the activity must tell the buttons
                // apart by the clicked view's id.
                target.onViewClicked(clickView);
            }
        });
        target.tvDingDanNum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_ding_dan_num, "field 'tvDingDanNum'", TextView.class);
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.tvMeansOfTransaction = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_means_of_transaction, "field 'tvMeansOfTransaction'", TextView.class);
        target.tvMeansOfTransactionTitle = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_means_of_transaction_title, "field 'tvMeansOfTransactionTitle'", TextView.class);
        target.tvCreateDate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_create_date, "field 'tvCreateDate'", TextView.class);
        target.tvPayDate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pay_date, "field 'tvPayDate'", TextView.class);
        target.tvGoodsNum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
        view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_change_order, "field 'tvChangeOrder' and method 'onViewClicked'");
        target.tvChangeOrder = Utils.castView(view, com.solsarex.saas.R.id.tv_change_order, "field 'tvChangeOrder'", TextView.class);
        view2131368401 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        target.tvGoodsAllMoney = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_goods_all_money, "field 'tvGoodsAllMoney'", TextView.class);
        target.tvThisMoney = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_this_money, "field 'tvThisMoney'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
        // Bound as a plain View with no type check, so any view type under this id is accepted.
        target.viewLine1 = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_line1, "field 'viewLine1'");
        target.tvRefundMoney = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
        target.recyclerViewRefund = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.recycler_view_refund, "field 'recyclerViewRefund'", RecyclerView.class);
        target.rlRefund = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rl_refund, "field 'rlRefund'", RelativeLayout.class);
        // tv_phone and tv_cancel, like tv_state and tv_order_num, come from the common R class;
        // the remaining ids come from the app's R class.
        view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
        target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        view2131368086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_confirm_delivery, "field 'tvConfirmDelivery' and method 'onViewClicked'");
        target.tvConfirmDelivery = Utils.castView(view, com.solsarex.saas.R.id.tv_confirm_delivery, "field 'tvConfirmDelivery'", TextView.class);
        view2131368189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_resale_order, "field 'tvResaleOrder' and method 'onViewClicked'");
        target.tvResaleOrder = Utils.castView(view, com.solsarex.saas.R.id.tv_resale_order, "field 'tvResaleOrder'", TextView.class);
        view2131368358 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view2131363895 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // The constructor interleaves plain fields and clickable views, but every required lookup
        // must succeed or the constructor throws partway, leaving earlier fields already set.
        target.tvCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'", TextView.class);
        view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_confirm_payed, "field 'tvConfirmPayed' and method 'onViewClicked'");
        target.tvConfirmPayed = Utils.castView(view, com.solsarex.saas.R.id.tv_confirm_payed, "field 'tvConfirmPayed'", TextView.class);
        view2131364034 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        target.tvPiecesCount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pieces_count, "field 'tvPiecesCount'", TextView.class);
        target.tvWeightCount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_weight_count, "field 'tvWeightCount'", TextView.class);
        target.tvAmountCount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_amount_count, "field 'tvAmountCount'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local and clears the field before any other work, so a second
        // unbind call hits the null check and throws.
        OrdersInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the view tree, so the fields
        // must not be read after unbind.
        target.recyclerView = null;
        target.tvState = null;
        target.tvToBeReceived = null;
        target.tvAddress = null;
        target.tvCustomInfo = null;
        target.tvEditLogisticsInfo = null;
        target.tvLogisticsCompanyName = null;
        target.tvLogisticsOrderNo = null;
        target.rlLogisticsInfo = null;
        target.tvDingDanNum = null;
        target.tvOrderNum = null;
        target.tvMeansOfTransaction = null;
        target.tvMeansOfTransactionTitle = null;
        target.tvCreateDate = null;
        target.tvPayDate = null;
        target.tvGoodsNum = null;
        target.tvChangeOrder = null;
        target.tvGoodsAllMoney = null;
        target.tvThisMoney = null;
        target.tvNote = null;
        target.viewLine1 = null;
        target.tvRefundMoney = null;
        target.recyclerViewRefund = null;
        target.rlRefund = null;
        target.tvPhone = null;
        target.tvConfirmDelivery = null;
        target.tvResaleOrder = null;
        target.tvCancel = null;
        target.tvCouponAmount = null;
        target.tvConfirmPayed = null;
        target.tvPiecesCount = null;
        target.tvWeightCount = null;
        target.tvAmountCount = null;

        // Each stored view loses its listener, because the anonymous listeners hold the target and
        // would otherwise call onViewClicked on an unbound activity.
        view2131364686.setOnClickListener(null);
        view2131364686 = null;
        view2131368401.setOnClickListener(null);
        view2131368401 = null;
        view2131368086.setOnClickListener(null);
        view2131368086 = null;
        view2131368189.setOnClickListener(null);
        view2131368189 = null;
        view2131368358.setOnClickListener(null);
        view2131368358 = null;
        view2131363895.setOnClickListener(null);
        view2131363895 = null;
        view2131364034.setOnClickListener(null);
        view2131364034 = null;
    }
}
