/*
 * Binds each order in a paged order list to one row. It sums the products' weight and package
 * fields to pick a quantity summary and nets the coupon off the total amount. It shows or hides
 * the resale, pick-up, delayed-pay, delivery and pay controls from the order's state, type,
 * payment flags and action list. It then fills a nested product list through
 * OrderStatusItemAdapter, whose item clicks open OrdersInfoActivity for the order's id.
 * LoadMoreModule supplies paging.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.OrderTypeList;
import com.solsarex.saas.entity.buyer_easy_shop.OrderListEntity;
import com.solsarex.saas.module.buyereasyshop.order_manage.OrdersInfoActivity;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

public class OrderStatusAdapter extends BaseQuickAdapter<OrderListEntity.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Holds the nested adapter made by the latest convert call; each bind replaces it.
     */
    private OrderStatusItemAdapter orderStatusItemAdapter;
    private String state;

    public OrderStatusAdapter(List<OrderListEntity.DataBean.ListBean> list) {
        super(R.layout.item_order_status_shop, list);
    }

    public void setState(String state) {
        this.state = state;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderListEntity.DataBean.ListBean item) {
        // Products with an empty weight or package string add nothing. The package sum is only
        // tested against zero, while the weight sum is also formatted for display.
        Double weightProductNumSum = 0.0;
        Double colorTypeNumSum = 0.0;

        for (OrderListEntity.DataBean.ListBean.ProductListBean productListBean : item.getProduct_list()) {

            if (!TextUtils.isEmpty(productListBean.getWeight())) {
                weightProductNumSum = weightProductNumSum + Double.parseDouble(productListBean.getWeight());
            }
            if (!TextUtils.isEmpty(productListBean.getPackageX())) {
                colorTypeNumSum = colorTypeNumSum + Double.parseDouble(productListBean.getPackageX());
            }
        }
        // The net total is total_amount minus coupon_amount, for example 120.5 - 20 = 100.5. It
        // passes through NumberUtil.isZero2 and is then turned into a BigDecimal string. Both
        // fields must parse as numbers.
        String totalText = NumberUtil.isZero2(String.valueOf(Double.parseDouble(item.getTotal_amount()) - Double.parseDouble(item.getCoupon_amount())));
        String totalMoneyToString = BigDecimalUtils.toBigDecimal(totalText).toString();
        String productAllNumText;

        // There are three formats. With no weight, only the order's total_package count in 件 is
        // shown. With weight but no packages, only the formatted weight is shown. With both, it
        // shows count/weight, so total_package 3 and a weight sum of 2.5 give 共3件/ followed by the
        // formatted 2.5 and 商品.
        if (weightProductNumSum == 0) {
            productAllNumText = String.format("共%s件商品  合计:%s元", item.getTotal_package(), totalMoneyToString);

        } else if (colorTypeNumSum == 0) {
            String convert = UnitUtils2.INSTANCE.formatWeightUnit(weightProductNumSum.toString());
            productAllNumText = String.format("共%s商品  合计:%s元", convert, totalMoneyToString);

        } else {
            String weight = UnitUtils2.INSTANCE.formatWeightUnit(weightProductNumSum.toString());
            /* 件+斤形式*/
            productAllNumText = String.format("共%s件/%s商品  合计:%s元", item.getTotal_package(), weight, totalMoneyToString);

        }
        // For either order_type, the pick-up tag shows only while the state is ToBePickedUp and
        // sell_order_sn is empty.
        boolean isDistributionItemVisible = false;

        /*自提 并且 订单类型为  待自提的*/
        if (TextUtils.equals(item.getOrder_type(), "1")) {
            isDistributionItemVisible = TextUtils.equals(item.getState(), OrderTypeList.OrderStateListEnum.ToBePickedUp.getState()) && TextUtils.isEmpty(item.getSell_order_sn());
        } else {
            isDistributionItemVisible = TextUtils.equals(item.getState(), OrderTypeList.OrderStateListEnum.ToBePickedUp.getState()) && TextUtils.isEmpty(item.getSell_order_sn());
        }
        // Resale needs an empty sell_order_sn. With order_type "1", the ToBeReceived state
        // qualifies as well as ToBePickedUp and ResoldOrder.
        boolean isResaleVisible = false;
        if (TextUtils.equals(item.getOrder_type(), "1")) {
            /*未支付 未发货（待收货） 自提的*/
            isResaleVisible = (
                    TextUtils.equals(item.getState(), OrderTypeList.OrderStateListEnum.ToBeReceived.getState())
                            || TextUtils.equals(item.getState(), OrderTypeList.OrderStateListEnum.ToBePickedUp.getState())
                            || TextUtils.equals(item.getState(), OrderTypeList.OrderStateListEnum.ResoldOrder.getState())
            ) && TextUtils.isEmpty(item.getSell_order_sn());

        } else {
            isResaleVisible = (
                    TextUtils.equals(item.getState(), OrderTypeList.OrderStateListEnum.ToBePickedUp.getState())
                            || TextUtils.equals(item.getState(), OrderTypeList.OrderStateListEnum.ResoldOrder.getState())
            ) && TextUtils.isEmpty(item.getSell_order_sn());
        }

        // Confirm-pay shows only for ToBeDelivered orders whose pay_state is "0" and whose
        // delay_pay is not "1".
        boolean isConfirmPayVisible =
                OrderTypeList.OrderStateListEnum.ToBeDelivered.getState().equals(item.getState())
                        && "0".equals(item.getPay_state())
                        && !TextUtils.equals(item.getDelay_pay(), "1");

        // The refund line hides only when return_state is not "1" and return_amount parses to
        // zero. The delivery button needs the SEND action name in the order's actions list.
        BaseViewHolder baseViewHolder1 = baseViewHolder.setText(R.id.tv_item_title, item.getCustom_name())
                .setText(R.id.tv_state, item.getState_text())
                .setText(R.id.tv_goods_number, productAllNumText)
                .setText(R.id.tv_return_amount, String.format("退款: %s元", item.getReturn_amount()))
                .setGone(R.id.tv_return_amount, !"1".equals(item.getReturn_state()) && Double.parseDouble(item.getReturn_amount()) == 0)


                .setGone(R.id.tv_resale_order, !isResaleVisible)

                .setGone(R.id.tv_distribution_state, !isDistributionItemVisible)
                .setGone(R.id.iv_order_change_pay_flag, !TextUtils.equals(item.getDelay_pay(), "1"))
                .setGone(R.id.tv_confirm_delivery, !item.getActions().contains(OrderTypeList.OrderAction.SEND.name()))
                .setGone(R.id.tv_confirm_pay, !isConfirmPayVisible);


        RecyclerView recyclerView = (RecyclerView) baseViewHolder1.getView(R.id.recycler_view_commodity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new layout manager and nested adapter are attached on every bind, so a recycled row
        // shows only this order's products.
        orderStatusItemAdapter = new OrderStatusItemAdapter(item.getProduct_list());
        recyclerView.setAdapter(orderStatusItemAdapter);
        // The lambda captures this order, so clicking any of its products opens the detail screen
        // for the order, not for the product.
        orderStatusItemAdapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(getContext(), OrdersInfoActivity.class);
            intent.putExtra("orderId", item.getOrder_id());
            getContext().startActivity(intent);
        });
    }
}
