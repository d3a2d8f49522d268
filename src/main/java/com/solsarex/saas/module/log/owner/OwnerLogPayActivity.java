/*
 * Runs a screen that either records a new payment to an owner or shows, prints and revokes a saved
 * one, depending on the intent extras. With an ID it asks for the saved record and fills a
 * read-only form when the detail event arrives. With an ACCOUNT or OWNER extra it opens an
 * editable form, and the save button builds a SupplierLogAccount from the inputs and attached
 * images. Results come back through EventBus handlers and through onActivityResult for the shop,
 * account, camera, gallery and printer screens. Printing goes to a cloud printer or to a Bluetooth
 * printer that is observed only between onStart and onStop.
 */
package com.solsarex.saas.module.log.owner;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.OrderAdapter;
import com.solsarex.saas.adapter.UploadImageCommonAdapter;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.controller.OwnerLogController;
import com.solsarex.saas.entity.AgentSettleSettingsEntity;
import com.solsarex.saas.entity.SupplierLogAccountEntity;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.event.Order;
import com.solsarex.saas.event.OwnerLogAccountEvent;
import com.solsarex.saas.event.OwnerLogCover;
import com.solsarex.saas.event.OwnerLogPayDetail;
import com.solsarex.saas.event.SupplierLogAccount;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.log.PaySupplierEvent;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity;
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity;
import com.solsarex.saas.module.buy.BuyReturnOrderActivity;
import com.solsarex.saas.module.log.account.AccountLogDetailShowActivity;
import com.solsarex.saas.module.log.agent.AgentSellLogDetailActivity;
import com.solsarex.saas.module.log.common.CommonLogBorrowActivity;
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity;
import com.solsarex.saas.module.log.supplier.PhotoPreActivity;
import com.solsarex.saas.module.log.supplier_new.SupplierLogPaySuccessActivity;
import com.solsarex.saas.module.printf.PrintfSettingActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SellReturnDetailActivity;
import com.solsarex.saas.service.PrintService;
import com.solsarex.saas.service.SystemConfigService;
import com.solsarex.saas.util.AgentSettleSettingsUtils;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.PhotoFromPhotoAlbum;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.print.PrintManyUtils;
import com.solsarex.saas.view.dialog.PermissionConfirmDialog;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing PrinterObserver lets printer connection changes, reported while the screen is
 * started, rerun the print check in printerObserverCallback.
 */
public class OwnerLogPayActivity extends BaseActivity implements PrinterObserver {
    
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    /**
     * In view mode this toolbar button becomes the print button. In both create modes it is
     * hidden.
     */
    @BindView(com.dralelin.common.R.id.toolbar_more) TextView toolbar_more;

    @BindView(R.id.tv_revoke) TextView tv_revoke;
    @BindView(R.id.ti_owner) TextItem ti_owner;
    @BindView(R.id.ti_shop) TextItem ti_shop;
    @BindView(R.id.ti_account) TextItem ti_account;
    /**
     * Only ever shows the payable total, set from the extras or the detail. setBillEditEnable
     * never toggles it.
     */
    @BindView(R.id.et_pay_all) EditTextItem et_pay_all;
    @BindView(R.id.et_pay) EditTextItem et_pay;
    /**
     * Shows the prepaid amount and is visible only in view mode. Nothing on this screen reads it
     * back.
     */
    @BindView(R.id.et_prepay) EditTextItem et_prepay;
    @BindView(R.id.et_discount) EditTextItem et_discount;
    @BindView(R.id.et_note) EditTextItem et_note;
    @BindView(R.id.ti_tdate) TextItem ti_tdate;
    /**
     * Shows who made the payment and is visible only when viewing a saved record.
     */
    @BindView(R.id.ti_pay_user_name) TextItem tiPayUserName;


    @BindView(R.id.bt_save) Button bt_save;

    @BindView(R.id.tvImageMax)
    TextView tvImageMax;
    @BindView(R.id.rcy_image)
    RecyclerView rcyImage;

    /**
     * Filled with one tappable row per linked order when a saved record is shown. view_orders
     * wraps it and is hidden when the list is empty.
     */
    @BindView(R.id.ll_orders) LinearLayout llOrders;
    @BindView(R.id.view_orders) View view_orders;

    /**
     * Filled with one plain row per prepay order number. view_prepay wraps it and is hidden when
     * that list is empty.
     */
    @BindView(R.id.ll_prepay_orders) LinearLayout llPrepayOrders;
    @BindView(R.id.view_prepay) View view_prepay;

    /**
     * This one list is shared by the image grid adapter, the upload handler, the preview screen
     * and both save methods, so a change here shows up in all of them.
     */
    List<UploadImageEntity> uploadImageList = new ArrayList<>();


    /**
     * shop_id and account_id come only from the picker results in onActivityResult and stay null
     * until chosen. id is the saved record's ID from the intent and is null in both create modes.
     */
    private String account_id, shop_id, id;
    /**
     * Exactly one of these usually drives a create-mode screen. event carries the orders being
     * settled, and owner carries a plain amount owed.
     */
    private OwnerLogCover owner;
    private OwnerLogAccountEvent event;
    private OrderAdapter orderAdapter;

    private CommonController commonController;
    private OwnerLogController ownerLogController;
    private LogController logController;
    /**
     * Set once, from the first detail event, while viewing a saved record. It blocks later detail
     * events from refilling the form and is what the Bluetooth print sends.
     */
    private OwnerLogPayDetail detail;
    /**
     * Set just before a revoke request so the revoke-success event closes only the screen that
     * asked for it.
     */
    private boolean revokeRequested = false;
    
    @Override
    public int getLayoutResource() {
        return R.layout.activity_owner_log_pay;
    }

    /**
     * Switches between the editable create form (true) and the read-only saved record (false). The
     * form fields are toggled together with the save button, the paid-by row, the prepay field and
     * the order sections. It calls uploadImageAdapter.setEdit, so it must run after iniUploadImage
     * has created the adapter. onCreate keeps that order by calling init first.
     */
    private void setBillEditEnable(Boolean b) {
        et_pay.setEnabled(b);
        et_discount.setEnabled(b);
        et_note.setEnabled(b);

        ti_tdate.setEnabled(b);
        ti_shop.setEnabled(b);
        ti_account.setEnabled(b);

        // The create form hides the fields that only a saved record has and shows save. View mode
        // does the reverse.
        if(b){
            et_prepay.setVisibility(View.GONE);
            bt_save.setVisibility(View.VISIBLE);
            tiPayUserName.setVisibility(View.GONE);

            view_prepay.setVisibility(View.GONE);
            view_orders.setVisibility(View.GONE);
        }else{
            et_prepay.setVisibility(View.VISIBLE);
            bt_save.setVisibility(View.GONE);
            tiPayUserName.setVisibility(View.VISIBLE);

            // These sections are shown here but hidden again by the detail handler when the record
            // has no such orders.
            view_prepay.setVisibility(View.VISIBLE);
            view_orders.setVisibility(View.VISIBLE);
        }

        tvImageMax.setVisibility(b ? View.VISIBLE : View.GONE);
        // Lets the image grid show or hide its add and delete controls to match the mode.
        uploadImageAdapter.setEdit(b);
    }
    

    /**
     * Sets input limits, creates the controllers, reads the three intent extras and wires every
     * click listener. It also builds the image grid, which setBillEditEnable depends on.
     */
    private void init() {
        // The amount fields share one FloorValueFilter set with setDigits(2). The note is capped
        // at 100 characters and emoji are filtered out.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        et_pay.getEditText().setFilters(filters);
        et_discount.getEditText().setFilters(filters);
        et_note.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});

        // A default camera path. goCamera replaces it with a file in the external cache before
        // each shot.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpeg");


        commonController = new CommonController(mContext);
        logController = new LogController(mContext);
        ownerLogController = new OwnerLogController(mContext);
        orderAdapter = new OrderAdapter(mContext);

        // ID selects view mode. ACCOUNT (an OwnerLogAccountEvent) and OWNER (an OwnerLogCover)
        // select the two create modes.
        id = getIntent().getStringExtra("ID");
        owner = (OwnerLogCover) getIntent().getSerializableExtra("OWNER");
        event = (OwnerLogAccountEvent) getIntent().getSerializableExtra("ACCOUNT");


        ti_tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date already shown and writes the chosen date back into
                // the same field.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                        ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_tdate.getContent());
            }
        });
        ti_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                intent.putExtra("isFilterShop", true);
                // Request code 4 is read in the second switch of onActivityResult, which sets
                // shop_id and the shop name.
                startActivityForResult(intent, 4);
            }
        });
        ti_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountSelectActivity.class);
                // Passes the chosen shop so the account list can depend on it. If no shop has been
                // chosen yet, the value is null.
                intent.putExtra("shop_id", shop_id);
                // Request code 49 is handled in onActivityResult, which sets account_id and the
                // account name.
                startActivityForResult(intent, 49);
            }
        });
        iniUploadImage();

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. For example, with an amount
                // of 0.00 the user sees the zero-amount toast even if no shop or account is
                // chosen. A later check reports a missing shop before a missing account.
                if (NumberUtil.stringToFloat(et_pay.getContent()) == 0) {
                    ToastUtil.show("付款金额不能为0！");
                } else if (TextUtils.isEmpty(shop_id)) {
                    ToastUtil.show("请选择门店！");
                } else if (TextUtils.isEmpty(account_id)) {
                    ToastUtil.show("请选择结算账户！");
                } else {
                    // When both extras are present, the ACCOUNT event wins and the order-linked
                    // save runs. When neither is present, the button does nothing.
                    if (event != null) {
                        saveOwnerLogPay();
                    } else if(owner != null) {
                        saveOwnerLogPayDefault();
                    }
                }
            }
        });

        tv_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the request so the success event, handled in the
                // CommonResultEvent handler, is recognised as this screen's own.
                revokeRequested = true;
                ownerLogController.revokeOwnerLogPay(id);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // init must come first: it reads id, event and owner and creates the image adapter that
        // setBillEditEnable uses.
        init();

        // View mode: the form stays empty and read-only until the detail event arrives, and
        // printing is offered from the toolbar.
        if (id != null) {
            toolbar_title.setText("付款单");
            toolbar_more.setVisibility(View.VISIBLE);
            toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_print_flag2, 0, 0);
            toolbar_more.setText("打印");
            // The print button runs the same check used after a printer connects or the settings
            // screen returns.
            toolbar_more.setOnClickListener(v -> judgementConnection());

            setBillEditEnable(false);
            ownerLogController.getOwnerLogPayDetail(id);
        } else {
            // ACCOUNT mode: the payable total comes from the event and the date defaults to today.
            if (event != null) {
                toolbar_title.setText("货主付款");
                toolbar_more.setVisibility(View.GONE);

                setBillEditEnable(true);
                ti_owner.setContent(event.getOwner_name());
                et_pay_all.setContent(NumberUtil.toStringDecimal(event.getAmount_payable()));
                // A negative payable total, for example -50.00 parsed from the formatted string,
                // switches the pay field to signed decimal input so a negative amount can be
                // typed. A zero or positive total keeps the layout's own input type.
                if(Double.parseDouble(NumberUtil.toStringDecimal(event.getAmount_payable())) < 0){
                    et_pay.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL );
                }
                ti_tdate.setContent(TimeUtil.getDate());
            } else if(owner != null) {
                toolbar_title.setText("货主付款");
                toolbar_more.setVisibility(View.GONE);

                setBillEditEnable(true);
                ti_owner.setContent(owner.getName());
                et_pay_all.setContent(NumberUtil.numberDealPrice2_RMB(NumberUtil.toStringDecimal(owner.getAmount_owed())));
                ti_tdate.setContent(TimeUtil.getDate());
            }
        }
    }

    private void iniUploadImage() {
        // Images sit in a three-column grid. The add tile and the delete icon are handled as child
        // clicks, and a tap on a whole item opens the preview.
        rcyImage.setLayoutManager(new GridLayoutManager(this, 3));
        uploadImageAdapter = new UploadImageCommonAdapter(uploadImageList);
        rcyImage.setAdapter(uploadImageAdapter);

        uploadImageAdapter.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete);
        uploadImageAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_upload_image_item_add) {
                // With three images already attached, tapping add shows a toast and never reaches
                // the permission flow.
                if (uploadImageList.size() >= 3) {
                    ToastUtil.show("上传图片不能多于3张");
                    return;
                }
                showPermissionDialog();
            } else if (view.getId() == R.id.iv_delete) {
                // Removes by the clicked adapter position and refreshes the whole grid.
                uploadImageList.remove(i);
                uploadImageAdapter.notifyDataSetChanged();
            }
        });

        uploadImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            UploadImageEntity entity = (UploadImageEntity) adapter.getItem(position);
            // Items without a URL, such as an empty add tile, do not open the preview.
            if (entity == null || TextUtils.isEmpty(entity.getUrl())) {
                return;
            }
            Intent intent = new Intent(this, PhotoPreActivity.class);
            // The full list goes to the preview together with the tapped position, so the preview
            // can start on that image.
            intent.putExtra("image_list", (Serializable) uploadImageList);
            intent.putExtra("image_position", position);
            startActivity(intent);
        });
    }

    /**
     * Builds the payment for ACCOUNT mode. It carries the event's payable total and orders, and
     * one account line with the selected account and the typed amount. The discount is sent
     * exactly as typed, and the object goes to saveSupplierLogPayById.
     */
    private void saveOwnerLogPay(){
        SupplierLogAccount account = new SupplierLogAccount();
        account.setAmount_payable(event.getAmount_payable());
        account.setDiscount_amount(et_discount.getContent());
        // Both save paths send deal user type "3". This path marks the payment with type "1", and
        // the OWNER path uses type "2".
        account.setDeal_user_type("3");
        account.setDeal_user_id(event.getOwner_id());
        account.setShop_id(shop_id);
        account.setTdate(ti_tdate.getContent());
        account.setType("1");
        account.setNote(et_note.getContent());
        // The orders come unchanged from the event that opened the screen, so the payment settles
        // the same set the previous screen passed in.
        account.getOrders().addAll(event.getOrders());
        account.getAccounts().add(new SupplierLogAccountEntity(account_id, et_pay.getContent()));

        List<UploadImageEntity> list = new ArrayList<>();
        list.clear();
        // Only images that have a filename are sent. The upload handler sets one on every image it
        // adds.
        for (UploadImageEntity entity : uploadImageList) {
            if (!TextUtils.isEmpty(entity.getFilename())) {
                list.add(entity);
            }
        }
        account.setImages(list);
        logController.saveSupplierLogPayById(account);
    }


    /**
     * Builds the payment for OWNER mode. It links no orders and normalises the discount and the
     * paid amount through NumberUtils.toStringDecimal. The request is sent as a Gson JSON string
     * through paySupplier instead of as an object.
     */
    private void saveOwnerLogPayDefault(){
        SupplierLogAccount account = new SupplierLogAccount();
        account.setAmount_payable(owner.getAmount_owed());
        account.setDiscount_amount(NumberUtils.toStringDecimal(et_discount.getContent()));
        account.setDeal_user_type("3");
        account.setDeal_user_id(owner.getOwner_id());
        account.setShop_id(shop_id);
        account.setTdate(ti_tdate.getContent());
        account.setType("2");
        account.setNote(et_note.getContent());
        account.getAccounts().add(new SupplierLogAccountEntity(account_id, NumberUtils.toStringDecimal(et_pay.getContent())));

        List<UploadImageEntity> list = new ArrayList<>();
        list.clear();
        for (UploadImageEntity entity : uploadImageList) {
            if (!TextUtils.isEmpty(entity.getFilename())) {
                list.add(entity);
            }
        }
        account.setImages(list);

        Gson gson = new Gson();
        logController.paySupplier(gson.toJson(account));
    }


    /**
     * Fills the read-only form from a saved record. It sets the text fields, builds the prepay and
     * order rows, and replaces the image list with the record's images. It reacts only to events
     * of type log_owner_pay_detail.
     */
    public void onEventMainThread(BaseEntity<OwnerLogPayDetail> entity) {
        switch (entity.getType()) {
            case R.string.log_owner_pay_detail:
                // A detail arriving after this screen has loaded its own record belongs to another
                // screen.
                if (detail != null) {
                    break;
                }
                detail = entity.getData();
                tv_revoke.setVisibility(View.VISIBLE);
                setBillEditEnable(false);
                ti_owner.setContent(entity.getData().getDeal_user_name());
                ti_shop.setContent(entity.getData().getShop_name());
                ti_account.setContent(entity.getData().getAccount_name());
                et_pay_all.setContent(NumberUtil.toStringDecimal(entity.getData().getAmount_payable()));
                et_pay.setContent(entity.getData().getAmount_paid());
                et_prepay.setContent(entity.getData().getPrepare_pay_amount());

                et_discount.setContent(entity.getData().getDiscount_amount());
                et_note.setContent(entity.getData().getNote());
                // An empty date or the all-zero date "0000-00-00" is shown as a blank field.
                if (!TextUtils.isEmpty(entity.getData().getTdate()) && !entity.getData().getTdate().equals("0000-00-00")) {
                    ti_tdate.setContent(entity.getData().getTdate());
                } else {
                    ti_tdate.setContent("");
                }
                tiPayUserName.setContent(entity.getData().getPay_user_name());

                // Copies the note's current layout params and clears only its margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(et_note.getLayoutParams());
                params.setMargins(0, 0, 0, 0);
                et_note.setLayoutParams(params);

                // A record whose state is "7" gets no revoke link. Any other state shows it.
                if(entity.getData().getState().equals("7")){
                    tv_revoke.setVisibility(View.GONE);
                }else{
                    tv_revoke.setVisibility(View.VISIBLE);
                }


                // Each prepay order becomes a 48dp row of plain text. Rows are appended without
                // clearing the container, and the detail guard above keeps this to one fill.
                if (entity.getData().getPrepare_pay_list() != null && entity.getData().getPrepare_pay_list().size() > 0) {
                    view_prepay.setVisibility(View.VISIBLE);
                    for (PaySupplierEvent.DataBean.PrepayOrderBean deal: entity.getData().getPrepare_pay_list()) {
                        TextView tv = new TextView(this);
                        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 48)));
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        tv.setTextColor(getResources().getColor(R.color.color_30));
                        tv.setTextSize(14);
                        tv.setBackgroundResource(R.drawable.bg_white_line_bottom);
                        tv.setText(deal.order_no);
                        llPrepayOrders.addView(tv);
                    }
                } else {
                    view_prepay.setVisibility(View.GONE);
                }

                if (entity.getData().getOrder_list() != null && entity.getData().getOrder_list().size() > 0) {
                    view_orders.setVisibility(View.VISIBLE);
                    for (Order deal: entity.getData().getOrder_list()) {
                        TextView tv = new TextView(this);
                        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 48)));
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        tv.setTextSize(14);
                        tv.setBackgroundResource(R.drawable.bg_white_line_bottom);

                        // Opening-balance rows are disabled and drawn in the plain colour. A
                        // disabled view does not get click events, so its listener never opens a
                        // screen. Every other row shows its order number in the link colour.
                        if("期初余额".equals(deal.getDeal_type_name())){
                            tv.setEnabled(false);
                            tv.setText("期初余额");
                            tv.setTextColor(getResources().getColor(R.color.color_30));
                        }else{
                            tv.setEnabled(true);
                            tv.setText(deal.getDeal_order_no());
                            tv.setTextColor(getResources().getColor(R.color.color_539cff));
                        }

                        llOrders.addView(tv);
                        tv.setOnClickListener(v -> {
                            // Deal type "8" must first load the agent settlement settings, so it
                            // goes through getAgentSettleSet instead of the switch below.
                            if("8".equals(deal.getDeal_type_id())){
                                getAgentSettleSet(deal.getAgent_sell_id(),deal.getOld_order_id());
                                return;
                            }
                            Intent intent = null;
                            // Each deal type ID picks the detail screen that is opened with the
                            // row's ID. Types not listed leave intent null, and the tap then does
                            // nothing.
                            switch (deal.getDeal_type_id()) {
                                case "1":
                                    intent = new Intent(mContext, PurchaseOrderDetailNewActivity.class);
                                    break;
                                case "2":
                                    // A stored version type of 5 opens the basic sales detail. Any
                                    // other value, with a default of 1, opens the full one.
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
                                case "12":
                                    intent = new Intent(mContext, BoxSellReturnActivity.class);
                                    break;
                                case "11":
                                    intent = new Intent(mContext, BoxBuyReturnActivity.class);
                                    break;
                                case "14":
                                    intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                                    intent.putExtra("TYPE", "14");
                                    break;
                                case "13":
                                    intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                                    intent.putExtra("TYPE", "13");
                                    break;
                                case "21":
                                    intent = new Intent(mContext, CommonLogBorrowActivity.class);
                                    break;
                                case "15":
                                    // Opens another instance of this screen in view mode. The
                                    // guards in its event handlers keep one instance from being
                                    // refilled or closed by the other's events.
                                    intent = new Intent(mContext, OwnerLogPayActivity.class);
                                    break;
                            }
                            if (intent != null) {
                                intent.putExtra("ID", deal.getId());
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    view_orders.setVisibility(View.GONE);
                }


                // The record's images replace the whole list. An empty image list hides the grid
                // instead.
                if (!entity.getData().getImages().isEmpty() && entity.getData().getImages().size() > 0) {
                    uploadImageList.clear();
                    rcyImage.setVisibility(View.VISIBLE);
                    uploadImageList.addAll(entity.getData().getImages());
                    uploadImageAdapter.notifyDataSetChanged();
                } else {
                    rcyImage.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * 获取代销设置
     */
    private void getAgentSettleSet(String agentSellId, String oldOrderId) {
        // The request is bound to the activity's lifetime through bindUntilDestroy.
        SystemConfigService.INSTANCE.getAgentSettleSet()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<AgentSettleSettingsEntity>() {
                    @Override
                    protected void onSucceed(AgentSettleSettingsEntity agentSettleSettingsEntity) throws Exception {
                        // The settings are stored only when the response has a body. The agent
                        // detail opens in either case, with the agent sale ID and the old order ID
                        // as the settlement ID.
                        if (agentSettleSettingsEntity != null) {
                            AgentSettleSettingsUtils.Companion.setAgentSettleSettings(agentSettleSettingsEntity);
                        }

                        Intent intent = new Intent(mContext, AgentSellLogDetailActivity.class);
                        intent.putExtra("AGENT_SELL_ID", agentSellId);
                        intent.putExtra("SETTLE_ID", oldOrderId);
                        startActivity(intent);
                    }
                });
    }

    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            // A successful save shows a toast, reports result code 1 to the caller and closes the
            // screen. Result code 1 is the same code this screen's own onActivityResult expects
            // from its pickers.
            case R.string.log_supplier_pay_order_add:
                ToastUtil.show("付款成功！");
                setResult(1);
                finish();
                break;
            case R.string.log_owner_pay_revoke:
                // A revoke success that this instance did not request is ignored.
                if (!revokeRequested) {
                    break;
                }
                ToastUtil.show("作废成功!");
                setResult(1);
                finish();
                break;
        }
    }




    //--------------------------------------图片上传Code--------------------------------------
    private UploadImageCommonAdapter uploadImageAdapter;
    private File cameraSavePath;
    private Uri uri;

    //检查权限
    private void showPermissionDialog() {
        // Once album permission has been agreed to, the explanation dialog is skipped and the
        // system request runs directly.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission();
            return;
        }
        PermissionConfirmDialog permissionConfirmDialog = PermissionConfirmDialog.Companion.newInstance(getResources().getString(R.string.permission_album_description));
        permissionConfirmDialog.setOnClickListener(new PermissionConfirmDialog.OnClickListener() {
            @Override
            public void onConfirm(int which) {
                // Only the dialog button reported as 2 goes on to the permission request. Any
                // other choice just closes the dialog.
                if (which == 2) {
                    judgePermission();
                }
            }
        });
        permissionConfirmDialog.show(getSupportFragmentManager(), "permission");
    }

    private void judgePermission() {
        final RxPermissions rxPermissions = new RxPermissions(this);
        // Storage and camera are requested together. RxPermissions emits a single true only when
        // both are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // The stored flag lets showPermissionDialog skip the explanation next time.
                    SpUtils.put("sp_is_album_permission_agree", true);
                    List<String> arr = new ArrayList<>();
                    arr.add("拍照");
                    arr.add("本地照片");
                    SelectDialog selectDialog = SelectDialog.newInstance(arr);
                    selectDialog.setOnClickListener(new SelectDialog.OnClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Choice 0 takes a photo. Choice 1 opens the gallery with request code
                            // 23, which is handled in onActivityResult.
                            switch (position) {
                                case 0:
                                    goCamera();
                                    break;
                                case 1:
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType("image/*");        //选择图片
                                    startActivityForResult(intent, 23);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    selectDialog.show(getFragmentManager(), "product_edit");
                } else {
                    ToastUtils.showShort("读取内存卡权限被拒绝");
                }
            }
        });
    }

    private void goCamera() {
        // 创建File对象，用于存储拍照后的图片路径
        File outputImage = new File(getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpeg");
        // The new file is kept in cameraSavePath because the camera result carries no path of its
        // own.
        cameraSavePath = outputImage;

        // 启动相机并存储照片文件
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7 (N) on, a FileProvider content URI with a read grant is passed to the
        // camera. Older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = MyFileProvider.getUriForFile(OwnerLogPayActivity.this, "com.solsarex.saas.fileProvider", outputImage);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 设置Uri的读权限
        } else {
            uri = Uri.fromFile(outputImage);
        }

        // The URI is kept in the uri field because the pre-N branch of onActivityResult rebuilds
        // the path from it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 22);
    }

    public void onEventMainThread(ImageUpdateEvent event) {
        // An upload counts only when the code is 0 and a URL came back. Both the code and the URL
        // must pass, or the user gets the failure toast.
        if (event.getCode() == 0) {
            if (!TextUtils.isEmpty(event.getData().getUrl())) {
                ToastUtils.showShort("上传成功");
                UploadImageEntity entity = new UploadImageEntity();
                entity.setFilename(event.getData().getFilename());
                entity.setUrl(event.getData().getUrl());
                // The entity keeps both the filename, which the save methods filter on, and the
                // URL, which the grid and the preview use.
                uploadImageList.add(entity);
                uploadImageAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShort("上传失败");
            }
        } else {
            ToastUtils.showShort("上传失败");
        }
    }

    //--------------------------------------选择图片回调--------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first switch handles image and printer results, whatever the result code. Shop and
        // account results are read only after the result-code check further down.
        switch (requestCode) {
            //拍照照片
            case 22:
                // A cancelled camera returns early and leaves no image.
                if (resultCode != RESULT_OK || cameraSavePath == null) {
                    break;
                }
                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Android 7 (N) and later the saved file path is compressed directly. Older
                    // versions use the encoded path of the file URI. In both cases a non-empty
                    // compressed file is uploaded through updatePayImage.
                    file = PhotoFromPhotoAlbum.compressImage(String.valueOf(cameraSavePath));
                } else {
                    file = PhotoFromPhotoAlbum.compressImage(uri.getEncodedPath());
                }
                if (file != null && !TextUtils.isEmpty(file.getPath())) {
                    commonController.updatePayImage(file.getPath());
                }
                break;
            //本地照片
            case 23:
                // A cancelled gallery pick returns no data and leaves the method at once.
                if (data == null) {
                    return;
                }
                // This local uri shadows the field, so the camera URI saved in goCamera is left
                // alone.
                Uri uri = data.getData();
                String imagePath = PhotoFromPhotoAlbum.getRealPathFromUri(this, uri);
                File file1 = PhotoFromPhotoAlbum.compressImage(imagePath);
                if (file1 != null && !TextUtils.isEmpty(file1.getPath())) {
                    commonController.updatePayImage(file1.getPath());
                }
                break;
            // When the printer screen returns RESULT_OK with intent_printer_connecting set to
            // true, the print check runs again.
            case 76:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        boolean isPrinterConnecting = data.getBooleanExtra("intent_printer_connecting", false);
                        if (isPrinterConnecting) {
                            judgementConnection();
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Picker results must carry result code 1. RESULT_OK (-1) skips the shop and account
        // updates.
        if (resultCode != 1) return;
        switch (requestCode) {
            case 4://门店选择
                shop_id = data.getStringExtra("SHOP_ID");
                ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                break;
            case 49: //结算账户
                account_id = data.getStringExtra("ACCOUNT_ID");
                ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
                break;
        }
    }

    //--------------------------------------打印代码--------------------------------------
    // 判断蓝牙是否连接成功
    private void judgementConnection() {
        String printerType = SpUtils.getString("sp_printer_type");
        // Printer type "E" uses the cloud printer. Without a stored printer ID the settings screen
        // opens; otherwise the record is printed by ID.
        if ("E".equals(printerType)) {
            String sn = SpUtils.getString("sp_cloud_printer_id");
            if (TextUtils.isEmpty(sn)) {
                PrintfSettingActivity.Companion.startActivity(this);
            } else {
                payOrderXpPrint();
            }
        } else if (PrintManyUtils.INSTANCE.checkBluetoothEnable(this)) {
            if ("B".equals(printerType)) {
                if (detail != null) {
                    PrintManyUtils.INSTANCE.printPayOrderDetailRD(this, true, detail);
                }
            } else {
                ToastUtil.show("不支持的打印机类型");
            }
        }
    }


    /**
     * True while a cloud print request is running, so repeated taps do not send the print again.
     */
    private boolean cloudPrintFlag = false;

    //付款单云打印
    private void payOrderXpPrint() {
        // The flag is cleared in onFinish, which lets the next tap print again.
        if (cloudPrintFlag) return;
        cloudPrintFlag = true;

        // Sends only the record ID. The success result is ignored, so the user gets no
        // confirmation here.
        PrintService.INSTANCE.payOrderXpPrint(id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<Object>() {

                    @Override
                    protected void onFinish() {
                        cloudPrintFlag = false;
                    }

                    @Override
                    protected void onSucceed(Object o) throws Exception {

                    }
                });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // 删除该Activity的连接状态回调
        PrinterObserverManager.getInstance().remove(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 将该Activity设置为连接状态回调
        PrinterObserverManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void printerObserverCallback(PrinterInterface printerInterface, int state) {
        // With no printer type stored, connection changes are ignored.
        if (TextUtils.isEmpty(SpUtils.getString("sp_printer_type"))) {
            return;
        }
        // Moves to the UI thread before showing toasts or starting a print. State 1 reruns the
        // print check, and any other state reports a failed connection.
        runOnUiThread(() -> {
            if (state == 1) {
                judgementConnection();
            } else {
                ToastUtils.showShort("连接失败");
            }
        });
    }

    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {

    }
}
