/*
 * Shows one order's details and lets the user act on it. onCreate reads the order id and an
 * optional flag from the intent, asks OrderManageController for the order detail, and sets up two
 * lists: products, with a weight header, and refunds. The OrderDetailEntity handler fills every
 * view from the response and decides which action buttons to show. Clicks either open a child
 * screen with request code 90 or confirm through a dialog and then call the controller. Cancel and
 * status-change events, and a RESULT_OK from any child screen, all run the same detail request
 * again, so the page redraws through the one handler.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buyer_easy_shop.OrderInfoAdapter;
import com.solsarex.saas.adapter.buyer_easy_shop.RefundAdapter;
import com.solsarex.saas.constant.OrderTypeList;
import com.solsarex.saas.controller.OrderManageController;
import com.solsarex.saas.entity.buyer_easy_shop.OrderDetailEntity;
import com.solsarex.saas.entity.buyer_easy_shop.OrderSendCancelEntity;
import com.solsarex.saas.entity.buyer_easy_shop.OrderSendStatusChangeEntity;
import com.solsarex.saas.module.common.BaseRegisterEventRefreshSystemSettingActivity;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.PhoneUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrdersInfoActivity extends BaseRegisterEventRefreshSystemSettingActivity {

    @BindView(com.dralelin.common.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view_refund)
    RecyclerView recyclerViewRefund;
    @BindView(R.id.rl_logistics_info)
    RelativeLayout rlLogisticsInfo;

    @BindView(R.id.tv_weight_count)
    TextView tvWeightCount;
    @BindView(R.id.tv_goods_all_money)
    TextView tvGoodsAllMoney;
    @BindView(R.id.tv_this_money)
    TextView tvThisMoney;

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_create_date)
    TextView tvCreateDate;
    @BindView(R.id.tv_pay_date)
    TextView tvPayDate;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_resale_order)
    TextView tvResaleOrder;
    @BindView(R.id.tv_confirm_delivery)
    TextView tvConfirmDelivery;
    @BindView(R.id.tv_confirm_payed)
    TextView tvConfirmPayed;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.tv_logistics_company_name)
    TextView tvLogisticsCompanyName;
    @BindView(R.id.tv_logistics_order_no)
    TextView tvLogisticsOrderNo;
    @BindView(R.id.tv_edit_logistics_info)
    TextView tvEditLogisticsInfo;
    @BindView(R.id.tv_means_of_transaction)
    TextView tvMeansOfTransaction;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.rl_refund)
    RelativeLayout rlRefund;

    @BindView(R.id.tv_ding_dan_num)
    TextView tvDingDanNum;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.tv_change_order)
    TextView tvChangeOrder;
    @BindView(R.id.tv_means_of_transaction_title)
    TextView tvMeansOfTransactionTitle;
    @BindView(R.id.tv_coupon_amount)
    TextView tvCouponAmount;
    @BindView(R.id.tv_custom_info)
    TextView tvCustomInfo;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_pieces_count)
    TextView tvPiecesCount;
    @BindView(R.id.tv_amount_count)
    TextView tvAmountCount;
    @BindView(R.id.tv_to_be_received)
    TextView tvToBeReceived;

    /**
     * Order id from the "orderId" extra; it is sent unchanged in every controller call, and is
     * null if the extra is missing.
     */
    private String orderId;
    /**
     * One-shot flag from the intent: when true, the first successful detail load opens the
     * logistics editor on its own.
     */
    private boolean fillLogisticsInformation;
    /**
     * Latest successful response, passed whole to the resale and change screens; null until the
     * first load succeeds.
     */
    private OrderDetailEntity orderDetailEntity;
    /**
     * Logistics data edited by ChangeOrdersLogisticsActivity. After each successful load it is
     * never null: it is either the response's bean or a new one, and either way it is tagged with
     * the order id.
     */
    private OrderDetailEntity.DataBean.LogisticsInfoBean logisticsInfoBean;
    private OrderInfoAdapter orderInfoAdapter;
    /**
     * List owned by orderInfoAdapter. It is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing the same list.
     */
    private List<OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX> productInfoBeans;
    /**
     * Refund rows shared with refundAdapter. Like the product list, it is only changed in place.
     */
    private List<OrderDetailEntity.DataBean.ReturnInfoBean.ListBean> refundData;
    private RefundAdapter refundAdapter;//退款信息adapter
    private OrderManageController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");
        // The detail request starts before the adapters exist; its result is handled by
        // onEventMainThread(OrderDetailEntity).
        controller = new OrderManageController(this);
        orderId = getIntent().getStringExtra("orderId");
        fillLogisticsInformation = getIntent().getBooleanExtra("fillLogisticsInformation", false);
        controller.orderDetail(orderId);
        productInfoBeans = new ArrayList<>();
        orderInfoAdapter = new OrderInfoAdapter(productInfoBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(orderInfoAdapter);
        // The header row of the product list labels the weight column with the unit from
        // UnitUtils2, for example a unit "kg" gives "重量(kg)".
        View headView = View.inflate(mContext, R.layout.view_order_info_recycler_head, null);
        TextView tv_weight = headView.findViewById(R.id.tv_weight);
        tv_weight.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));
        orderInfoAdapter.setHeaderView(headView);

        refundData = new ArrayList<>();//退款相关订单加载
        refundAdapter = new RefundAdapter(refundData);
        recyclerViewRefund.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRefund.setAdapter(refundAdapter);
    }

    /**
     * A cancel or status-change event only reloads the detail; the views change when the new
     * response arrives.
     */
    public void onEventMainThread(OrderSendCancelEntity entity) {
        controller.orderDetail(orderId);
    }

    public void onEventMainThread(OrderSendStatusChangeEntity entity) {
        controller.orderDetail(orderId);
    }

    /**
     * Responses with a nonzero code or no data are ignored, so the screen keeps its previous
     * contents.
     */
    public void onEventMainThread(OrderDetailEntity response) {
        if (response.getCode() == 0 && response.getData() != null) {
            orderDetailEntity = response;
            OrderDetailEntity.DataBean dataBean = response.getData();
            boolean isResoldOrder, isCancelOrder, isConfirmPayedOrder;
            // Order type "1", retail per the existing comment, may also be transferred while in
            // the ToBeReceived state. Other types may be transferred only in ToBePickedUp or
            // ResoldOrder. In every case both buttons need an empty sell_order_sn. Cancel is
            // offered only in ToBePickedUp.
            if (TextUtils.equals(dataBean.getOrder_type(), "1")) {  //零售订单
                isResoldOrder = (TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ToBePickedUp.getState())  //待出货 待转单
                        || TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ToBeReceived.getState())     //待收货 待转单
                        || TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ResoldOrder.getState()))     //已转单
                        && TextUtils.isEmpty(dataBean.getSell_order_sn());                                     //自动转单
                isCancelOrder = TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ToBePickedUp.getState()) //待出货 待转单
                        && TextUtils.isEmpty(dataBean.getSell_order_sn());                                     //自动转单
            } else {
                isResoldOrder = (TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ToBePickedUp.getState()) //待取货 待转单
                        || TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ResoldOrder.getState()))      //已转单
                        && TextUtils.isEmpty(dataBean.getSell_order_sn());                                     //自动转单
                isCancelOrder = TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ToBePickedUp.getState()) //待取货 待转单
                        && TextUtils.isEmpty(dataBean.getSell_order_sn());                                     //自动转单
            }
            // Confirm-payment needs all three conditions: state ToBeDelivered, pay_state "0", and
            // delay_pay not "1". For example, an offline-payment order with delay_pay "1" never
            // shows the button.
            isConfirmPayedOrder = OrderTypeList.OrderStateListEnum.ToBeDelivered.getState().equals(dataBean.getState()) && "0".equals(dataBean.getPay_state()) && !TextUtils.equals(dataBean.getDelay_pay(), "1");

            //转单
            tvResaleOrder.setVisibility(isResoldOrder ? View.VISIBLE : View.GONE);
            //取消订单
            tvCancel.setVisibility(isCancelOrder ? View.VISIBLE : View.GONE);
            //确认发货
            tvConfirmDelivery.setVisibility(dataBean.getActions().contains(OrderTypeList.OrderAction.SEND.name()) ? View.VISIBLE : View.GONE);
            //确认收款
            tvConfirmPayed.setVisibility(isConfirmPayedOrder ? View.VISIBLE : View.GONE);

            //更新产品信息
            productInfoBeans.clear();
            // The product list from the response is required here: a null product_info or list
            // would throw.
            productInfoBeans.addAll(dataBean.getProduct_info().getList());
            double packageCount = 0d;
            double weightCount = 0d;
            double amountCount = 0d;
            for (OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX listBeanX : productInfoBeans) {
                // Each column is summed as a double, and empty or "-" cells count as 0. Packages
                // "2", "-" and "3" give 5.0, shown as "5.0" by String.valueOf. Any other text that
                // is not a number makes Double.parseDouble throw NumberFormatException.
                packageCount += TextUtils.isEmpty(listBeanX.getPackageX()) || TextUtils.equals("-", listBeanX.getPackageX()) ? 0D : Double.parseDouble(listBeanX.getPackageX());
                weightCount += TextUtils.isEmpty(listBeanX.getWeight()) || TextUtils.equals("-", listBeanX.getWeight()) ? 0D : Double.parseDouble(listBeanX.getWeight());
                amountCount += TextUtils.isEmpty(listBeanX.getAmount()) || TextUtils.equals("-", listBeanX.getAmount()) ? 0D : Double.parseDouble(listBeanX.getAmount());
            }
            tvPiecesCount.setText(String.valueOf(packageCount));
            tvWeightCount.setText(UnitUtils2.INSTANCE.formatWeightUnit(String.valueOf(weightCount)));
            tvAmountCount.setText(String.valueOf(amountCount));
            orderInfoAdapter.notifyDataSetChanged();
            // The coupon is shown as a deduction: coupon_amount "5" displays "-5元".
            tvCouponAmount.setText(String.format("-%s元", dataBean.getCoupon_amount()));
            tvGoodsAllMoney.setText(String.format("%s元", dataBean.getProduct_info().getTotal_amount()));
            // The amount due is the product total minus the coupon, computed in double and then
            // passed through NumberUtil.isZero2 and BigDecimalUtils for display. Total "100.5" and
            // coupon "10" give 90.5 before formatting. Both strings must parse as numbers.
            String thisMoney = NumberUtil.isZero2(String.valueOf(Double.parseDouble(dataBean.getProduct_info().getTotal_amount()) - Double.parseDouble(dataBean.getCoupon_amount())));
            tvThisMoney.setText(String.format("%s元", BigDecimalUtils.toBigDecimal(thisMoney).toString()));
            //退款相关订单加载
            if (dataBean.getReturn_info() != null && dataBean.getReturn_info().getList() != null) {
                // The refund section appears whenever the response has a refund list, even an
                // empty one.
                rlRefund.setVisibility(View.VISIBLE);
                refundData.clear();
                refundData.addAll(dataBean.getReturn_info().getList());
                refundAdapter.notifyDataSetChanged();
                tvRefundMoney.setText(String.format("合计退款: %s元", dataBean.getReturn_info().getAmount()));
            } else {
                rlRefund.setVisibility(View.GONE);
            }
            //备注
            tvNote.setText(String.format("备注: %s", dataBean.getNote()));
            tvState.setText(dataBean.getState_text());
            tvAddress.setText(dataBean.getAddress());
            tvOrderNum.setText(dataBean.getOrder_sn());
            tvCreateDate.setText(dataBean.getCreate_time());
            tvPayDate.setText(dataBean.getPay_time());
            // This counts product lines, not pieces; the piece total is tvPiecesCount.
            tvGoodsNum.setText(String.valueOf(dataBean.getProduct_info().getList().size()));

            //订单状态图标
            int stateIcon = -1;
            // States not listed here leave the drawable unchanged, so an icon from an earlier load
            // can stay on reload.
            if (TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ToBeDelivered.getState())) {
                stateIcon = R.drawable.icon_order_wait_pay;
            } else if (TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ToBePickedUp.getState())) {
                stateIcon = R.drawable.icon_order_wait_ship;
            } else if (TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ResoldOrder.getState())) {
                stateIcon = R.drawable.icon_order_complete;
            } else if (TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.Cancelled.getState())) {
                stateIcon = R.drawable.icon_order_cancel;
            } else if (TextUtils.equals(dataBean.getState(), OrderTypeList.OrderStateListEnum.ToBeReceived.getState())) {
                stateIcon = R.drawable.icon_order_wait_receipt;
            }
            if (stateIcon != -1) {
                tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, stateIcon), null, null, null);
            }
            //交易方式
            if (TextUtils.equals("1", dataBean.getDelay_pay())) {
                tvMeansOfTransaction.setText("线下支付");
            } else if (TextUtils.equals(dataBean.getPay_type(), "1")) {
                tvMeansOfTransaction.setText("微信支付");
            } else if (TextUtils.equals(dataBean.getPay_type(), "2")) {
                tvMeansOfTransaction.setText("赊账");
            }
            //物流信息
            if (OrderTypeList.OrderStateListEnum.ToBeDelivered.getState().equals(dataBean.getOrder_type())) {
                rlLogisticsInfo.setVisibility(View.GONE);  //隐藏物流信息
            } else {
                rlLogisticsInfo.setVisibility(View.VISIBLE);
            }

            // The bean is kept so a tap on the logistics row, or the one-shot flag, can pass it to
            // the editor along with the order id.
            this.logisticsInfoBean = dataBean.getLogistics_info();

            if (logisticsInfoBean != null) {
                logisticsInfoBean.setOrderId(dataBean.getOrder_id());
                // logistics_type must be numeric, or parseInt throws. Type 1 shows car number and
                // deliverer; any other value shows the carrier and its tracking number.
                int logistics_type = Integer.parseInt(logisticsInfoBean.getLogistics_type());
                tvEditLogisticsInfo.setVisibility(View.GONE);
                tvLogisticsCompanyName.setVisibility(View.VISIBLE);
                tvLogisticsOrderNo.setVisibility(View.VISIBLE);
                if (logistics_type == 1) {
                    tvLogisticsCompanyName.setText(logisticsInfoBean.getCar_number());
                    tvLogisticsOrderNo.setText(String.format("送货人:%s %s",
                            logisticsInfoBean.getSend_user_name(), logisticsInfoBean.getSend_user_phone()));
                } else {
                    tvLogisticsCompanyName.setText(logisticsInfoBean.getLogistics_company_name());
                    tvLogisticsOrderNo.setText(String.format("物流编号:%s", logisticsInfoBean.getLogistics_order_no()));
                }
            } else {
                // With no logistics data, a blank bean carrying only the order id is created, and
                // the edit prompt is shown in place of the two text rows.
                logisticsInfoBean = new OrderDetailEntity.DataBean.LogisticsInfoBean();
                logisticsInfoBean.setOrderId(dataBean.getOrder_id());
                tvEditLogisticsInfo.setVisibility(View.VISIBLE);
                tvLogisticsCompanyName.setVisibility(View.GONE);
                tvLogisticsOrderNo.setVisibility(View.GONE);
            }
            //根据订单状态 隐藏交易方式Item和物流信息
            if ((dataBean.getState().equals("0") && dataBean.getPay_state().equals("0"))) {
                tvMeansOfTransaction.setVisibility(View.GONE);
                tvMeansOfTransactionTitle.setVisibility(View.GONE);
                rlLogisticsInfo.setVisibility(View.GONE);
            } else {
                tvMeansOfTransaction.setVisibility(View.VISIBLE);
                tvMeansOfTransactionTitle.setVisibility(View.VISIBLE);
                rlLogisticsInfo.setVisibility(View.VISIBLE);
            }

            //判断订单类型
            if (Integer.parseInt(dataBean.getOrder_type()) == OrderTypeList.OrderTypeListEnum.PickUpOrder.getOrderType()) {  //自提订单
                tvToBeReceived.setText("提货地址");
                tvCustomInfo.setText(String.format("客户: %s", dataBean.getCustom_name()));
                tvPhone.setText(dataBean.getPhone());
                rlLogisticsInfo.setVisibility(View.GONE);  //隐藏物流信息
            } else {
                tvToBeReceived.setText("收货地址");
                tvCustomInfo.setText(String.format("收货人: %s", dataBean.getReceived_user_name()));
                tvPhone.setText(dataBean.getReceived_phone());
            }

            // A cancelled order keeps its logistics row only when the bean has an id. The row is
            // then disabled so a tap no longer opens the editor.
            if (dataBean.getState().equals(OrderTypeList.OrderStateListEnum.Cancelled.getState())) {  //取消订单，而且物流信息存在，再显示物流item
                if (logisticsInfoBean == null || logisticsInfoBean.getId() == null) {  //不存在时直接隐藏
                    rlLogisticsInfo.setVisibility(View.GONE);
                } else {
                    rlLogisticsInfo.setEnabled(false);
                }
            }

            // The flag is cleared before the editor starts, so later reloads, such as the one
            // after the editor returns RESULT_OK, do not open it again.
            if (fillLogisticsInformation) {
                fillLogisticsInformation = false;
                Intent intent = new Intent(mContext, ChangeOrdersLogisticsActivity.class);
                intent.putExtra("data", logisticsInfoBean);
                startActivityForResult(intent, 90);
            }
        }
    }

    @OnClick({R.id.rl_logistics_info, R.id.tv_change_order, R.id.tv_phone, R.id.tv_confirm_delivery, R.id.tv_cancel, R.id.tv_confirm_payed, R.id.tv_resale_order})
    public void onViewClicked(View view) {
        // Every screen launched here uses request code 90, which onActivityResult answers with a
        // reload. The three confirmations run their controller call only when the dialog's
        // negative listener fires.
        switch (view.getId()) {
            case R.id.tv_resale_order:   //转单操作
                // Transfer and change open the same screen with the full response; change also
                // passes isShowRButton false.
                Intent intent1 = new Intent(mContext, ChangeGoodsResaleOrderActivity.class);
                intent1.putExtra("data", orderDetailEntity);
                startActivityForResult(intent1, 90);
                break;
            case R.id.tv_change_order:   //更改操作
                Intent intent4 = new Intent(mContext, ChangeGoodsResaleOrderActivity.class);
                intent4.putExtra("isShowRButton", false);
                intent4.putExtra("data", orderDetailEntity);
                startActivityForResult(intent4, 90);
                break;
            case R.id.rl_logistics_info:
                // logisticsInfoBean is null if this is tapped before the first successful load.
                Intent intent = new Intent(mContext, ChangeOrdersLogisticsActivity.class);
                intent.putExtra("data", logisticsInfoBean);
                startActivityForResult(intent, 90);
                break;
            case R.id.tv_cancel:   //取消订单
                DefinedSecondDialog cancelSecondDialog = DefinedSecondDialog.newInstance("", "是否确定取消订单?");
                cancelSecondDialog.showTop(false);
                cancelSecondDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        // Only the request is sent here; the screen changes when the controller's
                        // result leads to a new detail load.
                        controller.orderCancel(orderId);
                    }
                });
                cancelSecondDialog.show(getFragmentManager(), "cancelSecondDialog");
                break;
            case R.id.tv_confirm_delivery:   //确认发货
                DefinedSecondDialog deliverySecondDialog = DefinedSecondDialog.newInstance("", "是否确认发货?");
                deliverySecondDialog.showTop(false);
                deliverySecondDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        controller.orderSend(orderId);
                    }
                });
                deliverySecondDialog.show(getFragmentManager(), "deliverySecondDialog");
                break;
            case R.id.tv_confirm_payed:   //确认付款
                DefinedSecondDialog payedSecondDialog = DefinedSecondDialog.newInstance("", "是否确认付款?");
                payedSecondDialog.showTop(false);
                payedSecondDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        controller.orderConfirmPayment(orderId);
                    }
                });
                payedSecondDialog.show(getFragmentManager(), "payedSecondDialog");
                break;
            case R.id.tv_phone: //电话
                // Dials whatever number is currently shown, which is the customer's phone for
                // pick-up orders and the receiver's phone for the rest.
                PhoneUtil.callPhone(this, tvPhone.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other codes, or any code other than RESULT_OK, leave the data unchanged.
        if (requestCode == 90) {  //返回后更新数据
            if (resultCode == RESULT_OK) {
                controller.orderDetail(orderId);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        // Layout inflated by the base activity; it must contain every view bound above.
        return R.layout.activity_orders_info;
    }
}
