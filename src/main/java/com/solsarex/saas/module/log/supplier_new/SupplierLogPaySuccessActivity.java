/*
 * Shows one supplier payment record. onCreate registers for EventBus, binds the views and asks
 * LogController to load the record whose id came in the "ID" extra, and the matching main-thread
 * event fills the text items, the prepay and offset order lists and the image grid. Offset order
 * rows open the detail screen for their deal type. The revoke button sends a revoke request, and
 * the matching result event switches the screen to its revoked look. The toolbar print action
 * picks a cloud or Bluetooth printer from stored settings, and printer connection callbacks,
 * received only between onStart and onStop, rerun that print flow once a connection succeeds.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.content.Intent;
import android.os.Bundle;
import java.io.Serializable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.UploadImageCommonAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.Order;
import com.solsarex.saas.event.OwnerLogPayDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.log.PaySupplierEvent;
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity;
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity;
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity;
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity;
import com.solsarex.saas.module.buy.BuyReturnOrderActivity;
import com.solsarex.saas.module.log.account.AccountLogDetailShowActivity;
import com.solsarex.saas.module.log.common.CommonLogBorrowActivity;
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity;
import com.solsarex.saas.module.log.owner.OwnerLogPayActivity;
import com.solsarex.saas.module.log.supplier.PhotoPreActivity;
import com.solsarex.saas.module.printf.PrintfSettingActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SellReturnDetailActivity;
import com.solsarex.saas.service.PrintService;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.print.PrintManyUtils;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PrinterObserver so the printer library can report connection changes and incoming
 * data to this screen once it is added to the observer manager.
 */
public class SupplierLogPaySuccessActivity extends BaseActivity implements PrinterObserver {
    @BindView(R.id.toolbar_more)
    TextView toolbar_more;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.ti_supplier)
    TextItem tiSupplier;
    @BindView(R.id.ti_shop)
    TextItem tiShop;
    @BindView(R.id.ti_payable_amount)
    TextItem tiPayableAmount;
    @BindView(R.id.ti_pay_amount)
    TextItem tiPayAmount;
    @BindView(R.id.ti_prepay_amount)
    TextItem tiPrepayAmount;
    @BindView(R.id.ti_discount_amount)
    TextItem tiDiscountAmount;
    @BindView(R.id.ti_account)
    TextItem tiAccount;
    @BindView(R.id.ti_payment_type)
    TextItem tiPaymentType;
    @BindView(R.id.ti_date)
    TextItem tiDate;
    @BindView(R.id.ti_pay_user_name)
    TextItem tiPayUserName;
    @BindView(R.id.ll_prepay_orders)
    LinearLayout llPrepayOrders;
    @BindView(R.id.ll_orders)
    LinearLayout llOrders;
    @BindView(R.id.view_prepay)
    View view_prepay;
    @BindView(R.id.view_orders)
    View view_orders;
    @BindView(R.id.ti_note)
    TextItem tiNote;
    @BindView(R.id.rcy_image)
    RecyclerView rcyImage;
    @BindView(R.id.iv_revoke)
    ImageView ivRevoke;
    @BindView(R.id.btn_revoke)
    AppCompatButton btnRevoke;

    private LogController logController;
    /**
     * Record id taken from the launching intent's "ID" extra; the detail load, the revoke request
     * and the cloud print all use it.
     */
    private String logId;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<UploadImageEntity> uploadImageList = new ArrayList<>();
    private UploadImageCommonAdapter uploadImageAdapter;
    /**
     * Stays null until the first matching detail event; after that it blocks later detail events
     * and supplies the data for Bluetooth printing.
     */
    private OwnerLogPayDetail detail;
    /**
     * Set only by this screen's revoke tap, so a revoke result event is acted on once, and only by
     * the instance that asked for it.
     */
    private boolean revokeRequested = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_log_pay_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the detail request below, so this screen is already subscribed
        // when the response event is posted; the isRegistered check keeps it from registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first, because it reads logId and creates logController, which
        // getLogPayDetail uses.
        initView();
        getLogPayDetail();
    }

    private void initView() {
        toolbar_title.setText("付款单详情");
        toolbar_more.setVisibility(View.VISIBLE);
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_print_flag2, 0, 0);
        toolbar_more.setText("打印");
        toolbar_more.setOnClickListener(view -> judgementConnection());
        logId = getIntent().getStringExtra("ID");
        logController = new LogController(this);

        // Images are shown in a three-column grid with nested scrolling turned off.
        rcyImage.setLayoutManager(new GridLayoutManager(this, 3));
        rcyImage.setHasFixedSize(true);
        rcyImage.setNestedScrollingEnabled(false);
        uploadImageAdapter = new UploadImageCommonAdapter(uploadImageList);
        uploadImageAdapter.setEdit(false);
        rcyImage.setAdapter(uploadImageAdapter);
        // Only entries with a non-empty URL open the preview, which receives the whole list plus
        // the tapped position so it can start at that image.
        uploadImageAdapter.setOnItemClickListener((adapter1, view, position) -> {
            UploadImageEntity entity = (UploadImageEntity) adapter1.getItem(position);
            if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
                Intent intent = new Intent(SupplierLogPaySuccessActivity.this, PhotoPreActivity.class);
                intent.putExtra("image_list", (Serializable) uploadImageList);
                intent.putExtra("image_position", position);
                startActivity(intent);
            }
        });
    }

    private void getLogPayDetail() {
        logController.getLogPayDetail(logId);
    }

    /**
     * EventBus matches this handler on the raw BaseEntity class, so the type id check is what
     * filters out other BaseEntity events.
     */
    public void onEventMainThread(BaseEntity<OwnerLogPayDetail> event) {
        if (event.getType() != R.string.log_supplier_pay_detail) {
            return;
        }
        // A detail arriving after this screen has loaded its own record belongs to another screen.
        if (detail != null) {
            return;
        }
        detail = event.getData();

        OwnerLogPayDetail orderDetail = event.getData();
        tiSupplier.setContent(orderDetail.getDeal_user_name());
        tiShop.setContent(orderDetail.getShop_name());
        tiPayableAmount.setContent(NumberUtil.numberDealPrice2_RMB(orderDetail.getAmount_payable()));
        tiPayAmount.setContent(NumberUtil.numberDealPrice2_RMB(orderDetail.getAmount_paid()));
        tiPrepayAmount.setContent(NumberUtil.numberDealPrice2_RMB(orderDetail.getPrepare_pay_amount()));
        tiDiscountAmount.setContent(NumberUtil.numberDealPrice2_RMB(orderDetail.getDiscount_amount()));
        tiAccount.setContent(orderDetail.getAccount_name());
        tiPaymentType.setContent(orderDetail.getType_name());
        tiPayUserName.setContent(orderDetail.getPay_user_name());

        // Each prepay order becomes a 48dp text row holding its order number, with no click
        // handling; with an empty or null list the section is hidden.
        if (orderDetail.getPrepare_pay_list() != null && orderDetail.getPrepare_pay_list().size() > 0) {
            //有预付单
            view_prepay.setVisibility(View.VISIBLE);
            List<PaySupplierEvent.DataBean.PrepayOrderBean> prepareList = orderDetail.getPrepare_pay_list();
            for (PaySupplierEvent.DataBean.PrepayOrderBean prepay : prepareList) {
                TextView textView = new TextView(SupplierLogPaySuccessActivity.this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 48));
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.color_30));
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.bg_white_line_bottom);
                textView.setText(prepay.order_no);
                llPrepayOrders.addView(textView);
            }
        } else {
            //没有预付单
            view_prepay.setVisibility(View.GONE);
        }

        // Offset orders get the same row style, but each row is a link in a different colour,
        // unless it is the opening-balance entry.
        if (orderDetail.getOrder_list() != null && orderDetail.getOrder_list().size() > 0) {
            view_orders.setVisibility(View.VISIBLE);
            //有订单抵扣
            List<Order> orderList = orderDetail.getOrder_list();
            for (Order order : orderList) {
                TextView textView = new TextView(SupplierLogPaySuccessActivity.this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 48));
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.bg_white_line_bottom);

                // Rows whose deal type name is the opening-balance label show only that label and
                // are disabled, so the click listener attached below does not fire for them, since
                // Android delivers no clicks to disabled views.
                if (!TextUtils.isEmpty(order.getDeal_type_name()) && "期初余额".equals(order.getDeal_type_name())) {
                    textView.setEnabled(false);
                    textView.setText("期初余额");
                    textView.setTextColor(getResources().getColor(R.color.color_30));
                } else {
                    textView.setEnabled(true);
                    textView.setText(order.getDeal_order_no());
                    textView.setTextColor(getResources().getColor(R.color.color_539cff));
                }
                llOrders.addView(textView);
                // The listener captures this iteration's order, so each row opens its own linked
                // record.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // Maps the deal type id to a detail screen; an id without a case leaves
                        // intent null, and the tap does nothing. Type "5" opens another instance
                        // of this same screen for the linked payment.
                        switch (order.getDeal_type_id()) {
                            case "1"://采购
                                intent = new Intent(mContext, PurchaseOrderDetailNewActivity.class);
                                break;
                            case "2"://销售
                                // Sales rows choose between two detail screens by the stored
                                // version type: 5 selects the basic screen, and any other value,
                                // including the default 1, selects the full one.
                                if (5 == SpUtils.getInt("sp_version_type", 1)) {
                                    intent = new Intent(mContext, SalesDetailBasicActivity.class);
                                } else {
                                    intent = new Intent(mContext, SalesDetailActivity.class);
                                }
                                break;
                            case "3"://采退
                                intent = new Intent(mContext, BuyReturnOrderActivity.class);
                                break;
                            case "4"://销退
                                intent = new Intent(mContext, SellReturnDetailActivity.class);
                                break;
                            case "5"://供应商付款
                                intent = new Intent(mContext, SupplierLogPaySuccessActivity.class);
                                break;
                            case "6"://客户收款
                                intent = new Intent(mContext, CustomerReceiptsDetailNewActivity.class);
                                break;
                            case "8":
                                intent = new Intent(mContext, AgentOrderDetailNewActivity.class);
                                break;
                            case "11":
                                intent = new Intent(mContext, BoxBuyReturnActivity.class);
                                break;
                            case "12":
                                intent = new Intent(mContext, BoxSellReturnActivity.class);
                                break;
                            case "13":
                                intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                                intent.putExtra("TYPE", "13");
                                break;
                            case "14":
                                intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                                intent.putExtra("TYPE", "14");
                                break;
                            case "15":
                                intent = new Intent(mContext, OwnerLogPayActivity.class);
                                break;
                            case "21": //借款
                                intent = new Intent(mContext, CommonLogBorrowActivity.class);
                                break;
                        }
                        if (intent != null) {
                            // Every target screen receives the linked record's old order id under
                            // the same "ID" key this screen reads.
                            intent.putExtra("ID", order.getOld_order_id());
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            //没有订单抵扣
            view_orders.setVisibility(View.GONE);
        }
        tiDate.setContent(orderDetail.getTdate());
        tiNote.setContent(orderDetail.getNote());
        // Clear before adding, so the list holds only this record's images.
        uploadImageList.clear();
        uploadImageList.addAll(orderDetail.getImages());
        uploadImageAdapter.notifyDataSetChanged();

        // State "7" shows the revoked stamp and hides the button, and "0" hides the stamp and
        // shows the button; any other state leaves both views as the layout defined them.
        if (orderDetail.getState().equals("7")) {
            //已废除
            ivRevoke.setVisibility(View.VISIBLE);
            btnRevoke.setVisibility(View.GONE);
        } else if (orderDetail.getState().equals("0")) {
            //已生效
            ivRevoke.setVisibility(View.GONE);
            btnRevoke.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs for every CommonResultEvent; the flag lets only a revoke this instance requested update
     * the screen. setResult(1) passes result code 1 back to the caller, and the views switch to
     * the same look as state "7".
     */
    public void onEventMainThread(CommonResultEvent event) {
        if (event.getType() == R.string.log_supplier_pay_revoke && revokeRequested) {
            revokeRequested = false;
            ToastUtil.show("废除成功！");
            setResult(1);
            ivRevoke.setVisibility(View.VISIBLE);
            btnRevoke.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_revoke)
    public void onViewClicked() {
        //撤销
        revokeRequested = true;
        // The flag is set before the request so the result event is recognised whenever it
        // arrives.
        logController.revokeSupplierPay(logId);
    }

    /**
     * 判断连接哪个打印机
     */
    private void judgementConnection() {
        // The stored printer type decides the path: "E" goes to cloud printing, "B" to Bluetooth
        // printing through PrintManyUtils, and any other value, including an unset one, shows an
        // unsupported-type toast once the Bluetooth check passes.
        String printType = SpUtils.getString("sp_printer_type");
        if ("E".equals(printType)) {
            //E打印机
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                //缺少云打印机id
                PrintfSettingActivity.Companion.startActivity(this);
            } else {
                //连接云打印机
                payOrderXpPrint();
            }
        } else {
            // checkBluetoothEnable gates every non-cloud path; when it returns false nothing is
            // printed here.
            if (PrintManyUtils.INSTANCE.checkBluetoothEnable(this)) {
                //B打印机，睿德
                // 校验蓝牙是否插上
                if ("B".equals(printType)) {
                    // Printing needs the loaded detail, so a tap before the detail event arrives
                    // is ignored.
                    if (detail != null) {
                        PrintManyUtils.INSTANCE.printPayOrderDetailRD(SupplierLogPaySuccessActivity.this, false, detail);
                    }
                } else {
                    ToastUtil.show("不支持的打印机类型");
                }
            }
        }
    }

    /**
     * True while a cloud print request is in flight; further taps return early until onFinish
     * clears it.
     */
    private boolean cloudPrintFlag = false;

    /**
     * 通过云打印机打印
     */
    private void payOrderXpPrint() {
        if (cloudPrintFlag) {
            return;
        }
        cloudPrintFlag = true;
        // The request is tied to the activity lifecycle by bindUntilDestroy, and onFinish resets
        // the flag so a later tap can print again; the success callback has nothing to update.
        PrintService.INSTANCE.payOrderXpPrint(logId).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<Object>() {

                    @Override
                    protected void onFinish() {
                        cloudPrintFlag = false;
                    }

                    @Override
                    protected void onSucceed(Object data) throws Exception {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 76 whose data carries
        // intent_printer_connecting set to true reruns the print flow; a missing extra defaults to
        // false.
        if (resultCode == RESULT_OK) {
            //连接打印机ok
            if (requestCode == 76) {
                if (data != null) {
                    //是否需要连接成功之后立马连接打印机打印
                    boolean toConnectPrinter = data.getBooleanExtra("intent_printer_connecting", false);
                    if (toConnectPrinter) {
                        //连接能打印的设备
                        judgementConnection();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PrinterObserverManager.getInstance().remove(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Adding here pairs with the removal in onStop, so printer callbacks reach this screen
        // only while it is started.
        PrinterObserverManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed screen no longer receives bus
        // events.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void printerObserverCallback(PrinterInterface printerInterface, int state) {
        // With no printer type stored, connection changes are ignored.
        if (TextUtils.isEmpty(SpUtils.getString("sp_printer_type"))) {
            return;
        }
        // The work is posted to the UI thread because it shows toasts and may start printing or
        // open the settings screen.
        runOnUiThread(() -> {
            // State 1 reruns the print flow; every other state is reported as a failed connection.
            switch (state) {
                case 1://连接成功
                    judgementConnection();
                    break;
                default:
                    ToastUtils.showShort("连接失败");
                    break;
            }
        });
    }

    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] buffer) {

    }
}
