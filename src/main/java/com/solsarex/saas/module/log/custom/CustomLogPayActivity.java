/*
 * Shows one existing customer receipt on a read-only screen and lets the user void it. onCreate
 * registers the activity on the default EventBus, and initView then reads the "ID" extra, locks
 * the editable fields and asks LogController for the receipt detail. The answer arrives as a
 * CustomPayEvent, which fills the fields and builds rows for accounts, linked orders and
 * prepaid-receipt orders. The state in that event decides whether the revoke stamp or the toolbar
 * void action shows, and the online-pay flags choose the confirmation text. A CommonResultEvent
 * for an add or a revoke shows a toast, sets result 1 and closes the screen.
 */
package com.solsarex.saas.module.log.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.CustomShopOweEvent;
import com.solsarex.saas.event.Order;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.log.CustomPayEvent;
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity;
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity;
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity;
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity;
import com.solsarex.saas.module.buy.BuyReturnOrderActivity;
import com.solsarex.saas.module.log.account.AccountLogDetailShowActivity;
import com.solsarex.saas.module.log.owner.OwnerLogPayActivity;
import com.solsarex.saas.module.log.supplier_new.SupplierLogPaySuccessActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SellReturnDetailActivity;
import com.solsarex.saas.util.DensityUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.List;

@Deprecated
public class CustomLogPayActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ti_custom)
    com.solsarex.saas.view.tableitem.TextItem ti_custom;
    @BindView(R.id.ti_pay_type)
    com.solsarex.saas.view.tableitem.TextItem ti_pay_type;
    @BindView(R.id.llAccounts)
    LinearLayout llAccounts;
    @BindView(R.id.et_pay_all)
    EditTextItem et_pay_all;
    @BindView(R.id.et_pay)
    EditTextItem et_pay;
    @BindView(R.id.et_discount)
    EditTextItem et_discount;
    @BindView(R.id.tv_advance_receipt)
    TextItem tv_advance_receipt;
    @BindView(R.id.tv_sale_fee_amount)
    TextItem tv_sale_fee_amount;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    @BindView(R.id.ti_creater)
    TextItem ti_creater;
    @BindView(R.id.ll_orders)
    LinearLayout ll_orders;
    @BindView(R.id.ll_advance_orders)
    LinearLayout ll_advance_orders;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.et_note)
    com.solsarex.saas.view.tableitem.EditTextItem et_note;
    @BindView(R.id.iv_revoke)
    ImageView iv_revoke;
    @BindView(R.id.iv_online_pay)
    ImageView iv_online_pay;
    @BindView(R.id.bt_save)
    Button bt_save;

    /**
     * Created in initView. Both the detail request and the revoke call go through it, and their
     * results come back as EventBus events rather than as return values.
     */
    private LogController logController;
    /**
     * Receipt id taken from the "ID" extra. When it is null, no detail is requested and the screen
     * keeps its empty layout values.
     */
    private String id;
    /**
     * 是否为在线交易
     */
    private boolean isOnlineOrderPay = false;

    /**
     * Disables every field the user could change and hides the save button, so the screen stays
     * view-only whatever data arrives later.
     */
    private void setBillEditEnable() {
        et_pay.setEnabled(false);
        et_discount.setEnabled(false);
        et_note.setEnabled(false);
        ti_tdate.setEnabled(false);
        ti_shop.setEnabled(false);

        bt_save.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before initView, because the detail request made there
        // answers through an event that needs this subscriber. The guard skips a second
        // registration of the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        logController = new LogController(mContext);
        Intent intent = getIntent();
        id = intent.getStringExtra("ID");

        // The void action is wired here but kept hidden and stripped of its icon. The detail
        // handler shows it only when the receipt state is "0".
        toolbar_save.setOnClickListener(view -> showRevokeDialog());
        toolbar_save.setVisibility(View.GONE);
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        toolbar_save.setText("废除");
        setBillEditEnable();
        /*是否显示销售费用*/
        tv_sale_fee_amount.setVisibility("1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).is_show_sell_fee()) ? View.VISIBLE : View.GONE);
        if (id != null) {
            bt_save.setVisibility(View.GONE); //这里不让编辑
            // Restricts input to digits and a dot. The field was already disabled by
            // setBillEditEnable.
            et_pay.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            getLogReceiveDetail();
        }
    }

    private void getLogReceiveDetail() {
        // Returns nothing. The result reaches this screen later through
        // onEventMainThread(CustomPayEvent).
        logController.getLogReceiptDetail(id);
    }

    /**
     * Runs on the main thread for each detail result and rebuilds the screen from it. Each list
     * container is cleared before it is filled, so a repeated event replaces the rows instead of
     * appending duplicates.
     */
    public void onEventMainThread(final CustomPayEvent event) {
        tv_advance_receipt.setVisibility(View.VISIBLE);
        ll_detail.setVisibility(View.VISIBLE);
        ti_custom.setContent(event.getData().getCustom_name());
        ti_pay_type.setContent(event.getData().getPayment_type_name());
        ti_shop.setContent(event.getData().getShop_name());
        et_pay_all.setContent(event.getData().getAmount_receivable());
        et_pay.setContent(event.getData().getAmount_received());
        et_discount.setContent(event.getData().getDiscount_amount());
        tv_advance_receipt.setContent(event.getData().getPrepare_receipt_amount());
        tv_sale_fee_amount.setContent(event.getData().getTotal_service_amount());
        et_note.setContent(event.getData().getNote());
        ti_creater.setContent(event.getData().getCreate_user_name());

        // A null, empty or "0000-00-00" date is shown as blank rather than as that placeholder
        // text.
        if (!TextUtils.isEmpty(event.getData().getTdate()) && !event.getData().getTdate().equals("0000-00-00")) {
            ti_tdate.setContent(event.getData().getTdate());
        } else {
            ti_tdate.setContent("");
        }

        llAccounts.removeAllViews();
        if (event.getData().getReceipt_detail() != null && !event.getData().getReceipt_detail().isEmpty()) {
            for (Account account : event.getData().getReceipt_detail()) {
                TextView tvAccount = new TextView(this);
                // Each row is 48 dp high, converted to pixels through DensityUtil, so rows keep
                // the same physical size on screens of different density.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 48));
                tvAccount.setLayoutParams(lp);
                tvAccount.setGravity(Gravity.CENTER_VERTICAL);
                tvAccount.setTextColor(getResources().getColor(R.color.colorMainBody));
                tvAccount.setTextSize(14);
                tvAccount.setBackgroundResource(R.drawable.bg_white_line_bottom);
                tvAccount.setText(account.getAccount_name());
                llAccounts.addView(tvAccount);
            }
        }

        //订单列表
        ll_orders.removeAllViews();
        List<Order> orderList = event.getData().getOrder_list();
        if (orderList != null && event.getData().getOrder_list().size() > 0) {
            for (final Order order : event.getData().getOrder_list()) {
                TextView tvOrder = new TextView(this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 48));
                tvOrder.setLayoutParams(lp);
                tvOrder.setGravity(Gravity.CENTER_VERTICAL);
                tvOrder.setTextSize(14);
                tvOrder.setBackgroundResource(R.drawable.bg_white_line_bottom);

                // The opening-balance row is disabled, drawn in the body colour and shows its type
                // name instead of an order number. Because it is disabled, a tap does not trigger
                // its click listener.
                if ("期初余额".equals(order.getDeal_type_name())) {
                    tvOrder.setEnabled(false);
                    tvOrder.setText("期初余额");
                    tvOrder.setTextColor(getResources().getColor(R.color.colorMainBody));
                } else {
                    tvOrder.setEnabled(true);
                    tvOrder.setText(order.getDeal_order_no());
                    tvOrder.setTextColor(getResources().getColor(R.color.color_539cff));
                }
                // Maps the deal type id to its detail screen. For example, id "2" opens the basic
                // sales detail when sp_version_type is 5 (default 1) and the full sales detail
                // otherwise. Any id not listed leaves intent null, so the tap does nothing. The
                // opened screen receives the order's old_order_id as "ID".
                tvOrder.setOnClickListener(v -> {
                    Intent intent = null;
                    switch (order.getDeal_type_id()) {
                        case "1":
                            intent = new Intent(mContext, PurchaseOrderDetailNewActivity.class);
                            break;
                        case "2":
                            if (5 == SpUtils.getInt("sp_version_type", 1)) {
                                intent = new Intent(mContext, SalesDetailBasicActivity.class);
                            } else {
                                intent = new Intent(mContext, SalesDetailActivity.class);
                            }
                            break;
                        case "3":
                            intent = new Intent(mContext, BuyReturnOrderActivity.class);
                            break;
                        case "4":
                            intent = new Intent(mContext, SellReturnDetailActivity.class);
                            break;
                        case "5":
                            intent = new Intent(mContext, SupplierLogPaySuccessActivity.class);
                            break;
                        case "6":
                            intent = new Intent(mContext, CustomerReceiptsDetailNewActivity.class);
                            break;
                        case "15":
                            intent = new Intent(mContext, OwnerLogPayActivity.class);
                            break;
                        case "11":
                            intent = new Intent(mContext, BoxBuyReturnActivity.class);
                            break;
                        case "12":
                            intent = new Intent(mContext, BoxSellReturnActivity.class);
                            break;
                        case "8":
                            intent = new Intent(mContext, AgentOrderDetailNewActivity.class);
                            break;
                        // Types 14 and 13 open the same detail screen and are told apart only by
                        // the TYPE extra.
                        case "14":
                            intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                            intent.putExtra("TYPE", "14");
                            break;
                        case "13":
                            intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                            intent.putExtra("TYPE", "13");
                            break;
                    }
                    if (intent != null) {
                        intent.putExtra("ID", order.getOld_order_id());
                        startActivity(intent);
                    }
                });
                ll_orders.addView(tvOrder);
            }
        }

        //预收款订单
        ll_advance_orders.removeAllViews();
        // Prepaid-receipt rows are display-only: no click listener is set on them.
        if (event.getData().getPrepare_receipt_list() != null && event.getData().getPrepare_receipt_list().size() > 0) {
            for (CustomPayEvent.Data.PrepareReceiptOrder prepareReceiptOrder : event.getData().getPrepare_receipt_list()) {
                TextView tvOrder = new TextView(this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 48));
                tvOrder.setLayoutParams(lp);
                tvOrder.setGravity(Gravity.CENTER_VERTICAL);
                tvOrder.setTextColor(getResources().getColor(R.color.colorMainBody));
                tvOrder.setTextSize(14);
                tvOrder.setBackgroundResource(R.drawable.bg_white_line_bottom);
                tvOrder.setText(prepareReceiptOrder.getOrder_no());
                ll_advance_orders.addView(tvOrder);
            }
        }

        // State "1" shows the revoke stamp and hides the void action, and state "0" does the
        // reverse. Any other state leaves both visibilities as they were.
        if (event.getData().getState().equals("1")) {
            iv_revoke.setVisibility(View.VISIBLE);
            toolbar_save.setVisibility(View.GONE);
        } else if (event.getData().getState().equals("0")) {
            iv_revoke.setVisibility(View.GONE);
            toolbar_save.setVisibility(View.VISIBLE);
        }
        // Both is_online_order and pay_status must be "1". The badge below checks only
        // is_online_order, so an unpaid online order shows the badge but gets the ordinary void
        // prompt.
        isOnlineOrderPay = "1".equals(event.getData().getIs_online_order()) &&
                "1".equals(event.getData().getPay_status());
        iv_online_pay.setVisibility("1".equals(event.getData().getIs_online_order()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only the receivable amount and leaves every other field as it is.
     */
    public void onEventMainThread(final CustomShopOweEvent event) {
        et_pay_all.setContent(event.getData().getAmount_receivable());
    }

    /**
     * Both handled result types end the screen with result code 1, so the caller can tell that the
     * data changed. Other result types are ignored.
     */
    public void onEventMainThread(final CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.log_custom_pay_order_add:
                ToastUtil.show("收款成功！");
                setResult(1);
                finish();
                break;
            case R.string.log_custom_pay_revoke:
                ToastUtil.show("废除成功！");
                setResult(1);
                finish();
                break;
        }
    }

    /**
     * The prompt depends on isOnlineOrderPay, so it reflects the latest detail event. The revoke
     * request is sent from the dialog's negative listener with the current id, and its success
     * comes back as a CommonResultEvent.
     */
    private void showRevokeDialog() {
        DefinedDialog dialog = DefinedDialog.newInstance("提示", isOnlineOrderPay ? "在线支付的订单撤销后支付款将原路退回，是否撤销该订单？" : "是否废除此收款单?", "确定", "取消");
        dialog.setNegativeListener(() -> logController.revokeCustomPay(id));
        // mContext is cast to BaseActivity to reach its fragment manager; the dialog is shown
        // under the tag base_delete.
        dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_delete");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops results from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        // This layout must contain every id bound in CustomLogPayActivity_ViewBinding, because
        // each lookup there is required.
        return R.layout.activity_custom_pay;
    }

}
