/*
 * Shows and edits one stock-check bill: warehouse, check date, checker, note, counted products
 * with their total stock-change amount, and attached photos. A new bill is built from intent
 * extras and the current user. An existing one is requested by ID through CheckController, and the
 * results come back as EventBus events handled on the main thread. Pickers and dialogs feed the
 * list adapter and header fields, and stockCheckPost turns them into one JSON save request. The
 * bill's state string decides what stays editable and which buttons and photo controls appear,
 * while a stored printer type chooses between cloud and Bluetooth printing.
 */
package com.solsarex.saas.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.UploadImageCommonAdapter;
import com.solsarex.saas.adapter.stock.CheckProductReadAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.bean.StockBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.CheckController;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.CommonFailResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.StockCheckDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.stock.StockSelectTypeBActivity;
import com.solsarex.saas.service.PrintService;
import com.solsarex.saas.service.UploadService;
import com.solsarex.saas.util.ActionButtonHelper;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UploadImageUtils;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.util.print.PrintManyUtils;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.dialog.CommonConfirmDialog;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;
import com.solsarex.saas.view.dialog.InventoryCheckDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements PrinterObserver so that a Bluetooth printer connection change can start a print of
 * the loaded bill.
 */
public class CheckDetailActivity extends BaseActivity implements PrinterObserver {

    @BindView(R.id.et_stocker)
    TextItem et_stocker;
    @BindView(R.id.et_creater)
    TextItem et_creater;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.ti_store)
    TextItem ti_store;
    @BindView(R.id.tv_sum)
    TextView tv_sum;
    @BindView(R.id.lv_product)
    MyListView lv_product;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_order_id)
    TextView tv_order_id;
    @BindView(R.id.tv_check_count)
    TextView tv_check_count;
    @BindView(R.id.iv_revoke)
    ImageView iv_revoke;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.ll_order_desc)
    LinearLayout ll_order_desc;
    @BindView(com.dralelin.common.R.id.toolbar_more)
    TextView toolbar_more;
    @BindView(R.id.ll_select_merchant)
    LinearLayout ll_select_merchant;
    @BindView(R.id.tv_select_merchant)
    TextView tv_select_merchant;
    @BindView(R.id.sv_content)
    NestedScrollView sv_content;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.rv_pic)
    RecyclerView rv_pic;
    @BindView(R.id.tv_pic_tips)
    TextView tv_pic_tips;
    private CommonController commonController;
    private CheckController checkController;
    /**
     * Sent as check_user_id. It starts as the current user and is replaced by an employee picked
     * under request 5 or by the checker of a loaded bill.
     */
    private String stock_user_id = UserInfoCRUD.getmUserId();
    CheckProductReadAdapter checkProductReadAdapter;
    private UploadImageCommonAdapter uploadImageAdapter;

    /**
     * Comes from the WAREHOUSE_ID extra, the warehouse picker or a loaded bill. Product selection
     * refuses to open while it is null.
     */
    private String warehouseId;//仓库ID
    /**
     * Empty for a new bill. Once a bill is loaded it holds the check_id, which later saves send as
     * check_id and which delete, revoke and cloud print use.
     */
    private String id;
    private ActionButtonHelper buttonHelper;
    /**
     * Written by the detail handler together with mStockCheckDetail; Bluetooth printing reads
     * mStockCheckDetail.
     */
    private StockCheckDetail detail;

    /**
     * Sent as create_user_id: the current user for a new bill, the loaded bill's creator
     * afterwards.
     */
    private String create_user_id = UserInfoCRUD.getmUserId();
    private StockCheckDetail mStockCheckDetail;
    private ActionHelper actonHelper = null;
    /**
     * True from the moment a save is posted until the stock_check_save result or failure event
     * arrives.
     */
    private boolean mSubmitFlag = false;
    /**
     * Shared with the photo grid adapter and sent as the images array; each entry carries the
     * server url and filename.
     */
    private ArrayList<UploadImageEntity> uploadImageList = new ArrayList<>();
    /**
     * The batch last returned by the image picker, uploaded one index at a time by
     * uploadImageData.
     */
    private ArrayList<LocalMedia> selectImage = new ArrayList<>();

    private int checkCount;

    /**
     * Built from the STOCK_BEAN extra. It is added to a new bill only when a warehouse ID and name
     * arrived too.
     */
    private ProductBean product;
    private String warehouseName;
    /**
     * True while a cloud print request is in flight, so repeated taps send nothing.
     */
    private boolean cloudPrintFlag = false;

    /**
     * Registers for events, then runs init, which creates the adapter and button helper that the
     * code below uses. With an ID it only requests the detail, and the screen fills in when the
     * detail event arrives. Without one it sets up an empty editable bill for the current user and
     * today's date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard skips registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init();
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_printer_black, 0);
        toolbar_save.setVisibility(View.GONE);
        toolbar_more.setVisibility(View.GONE);
        toolbar_back.setText("");
        toolbar_title.setText("盘点单");

        if (!TextUtils.isEmpty(id)) {
            getCheckDetail(id);
        } else {
            // A new bill gives the adapter type "1"; a loaded bill passes its state string
            // instead.
            checkProductReadAdapter.setType("1");

            et_creater.setContent(UserInfoCRUD.getmUserName());
            // The creator row stays hidden on a new bill and is shown once a saved bill's detail
            // arrives.
            et_creater.setVisibility(View.GONE);
            et_stocker.setContent(UserInfoCRUD.getmUserName());
            ti_tdate.setContent(TimeUtil.getDate());
            lv_product.setAdapter(checkProductReadAdapter);
            setBillEditEnable(true);

            List<String> keys = new java.util.ArrayList<>();
            keys.add("DRAFT");
            keys.add("PUBLISH");
            // DRAFT saves with state 3. PUBLISH asks for confirmation and then submits with state
            // 0.
            buttonHelper.setAction(ll_tab, buttonHelper.createButton("DRAFT", "草稿", R.color.colorSaffronYellow),
                    buttonHelper.createButton("PUBLISH", "提交", R.color.color_26));

            // All three values are needed before the preselected stock item is added, so the item
            // and the displayed warehouse agree.
            if (product != null && !TextUtils.isEmpty(warehouseId) && !TextUtils.isEmpty(warehouseName)) {
                checkProductReadAdapter.add(product);
                ti_store.setContent(warehouseName);
            }
        }


    }

    /**
     * Reads the intent extras, creates the controllers, adapters and button helper, and wires
     * every click handler. Picker results come back to onActivityResult under the request codes
     * set here.
     */
    private void init() {
        // The scroll view takes focus instead of the product list when the page opens.
        lv_product.setFocusable(false);
        sv_content.setFocusable(true);
        sv_content.setFillViewport(true);
        sv_content.setFocusableInTouchMode(true);
        sv_content.requestFocus();

        id = getIntent().getStringExtra("ID");
        // Note input is cut at 100 characters and also passes through EmojiInputFilter.
        et_note.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        StockBean stockBean = (StockBean) getIntent().getSerializableExtra("STOCK_BEAN");
        warehouseId = getIntent().getStringExtra("WAREHOUSE_ID");
        warehouseName = getIntent().getStringExtra("WAREHOUSE_NAME");
        if (stockBean != null) {
            this.product = ProductBean.init(stockBean);
        }
        commonController = new CommonController(mContext);
        checkController = new CheckController(mContext);
        checkProductReadAdapter = new CheckProductReadAdapter(mContext);
        buttonHelper = new ActionButtonHelper(mContext);
        // Action keys map to save paths. DRAFT and PUBLISH both need at least one product row.
        // REVOKE asks the server to cancel the current id.
        buttonHelper.setActionListener(action -> {
            switch (action) {
                case "DRAFT":
                    if (checkProductReadAdapter.getCount() > 0) {
                        stockCheckPost(3);
                    } else {
                        ToastUtil.show("至少选择一个商品");
                    }
                    break;
                case "PUBLISH":
                    if (checkProductReadAdapter.getCount() > 0) {

                        // The state-0 post is attached to the dialog's negative listener, so
                        // submission happens only through this dialog.
                        final DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("", "确定提交盘点单?");
                        dialog.setNegativeListener(() -> stockCheckPost(0));
                        dialog.showTop(false);
                        dialog.show(getFragmentManager(), "definedSecondDialog");


                    } else {
                        ToastUtil.show("至少选择一个商品");
                    }
                    break;
                case "REVOKE":
                    cancelCheck();
                    break;
            }
        });
        // Request 3. Its result handler clears the product rows when a different warehouse is
        // picked.
        ti_store.setOnClickListener(v -> {
            Intent intent_check_store = new Intent(mContext, WareHouseSelectActivity.class);
            intent_check_store.putExtra("filter_warehouse", "1");
            startActivityForResult(intent_check_store, 3);
        });
        // Opens a date picker seeded with the current field text and writes the formatted date
        // back into the field.
        ti_tdate.setOnClickListener(v -> DatePickerUtils.initTime(getFragmentManager(), (view, year, month, day) -> ti_tdate.setContent(DatePickerUtils.dateForm(year, month, day)), ti_tdate.getContent()));

        et_stocker.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, EmployeeSelectActivity.class);
            startActivityForResult(intent, 5);
        });
        // Copies the current rows into STOCK_ARRAY so the picker starts from them. Its result
        // under request 6 replaces the whole list; DEAL_TYPE 4 is passed as is.
        ll_select_merchant.setOnClickListener(v -> {
            if (warehouseId != null) {
                Intent intent = new Intent(mContext, StockSelectTypeBActivity.class);
                List<ProductBean> list = new ArrayList<>();
                for (int i = 0; i < checkProductReadAdapter.getCount(); i++) {
                    ProductBean productBean = checkProductReadAdapter.getItem(i);
                    list.add(productBean);
                }
                intent.putExtra("STOCK_ARRAY", (Serializable) list);
                intent.putExtra("WAREHOUSE_ID", warehouseId);
                intent.putExtra("DEAL_TYPE", 4);
                startActivityForResult(intent, 6);
            } else {
                ToastUtil.show("请选择仓库");
            }
        });

        // Three-column grid over uploadImageList. The adapter reads that same list, so edits to it
        // only need notifyDataSetChanged.
        rv_pic.setLayoutManager(new GridLayoutManager(this, 3));
        uploadImageAdapter = new UploadImageCommonAdapter(uploadImageList);
        rv_pic.setAdapter(uploadImageAdapter);
        uploadImageAdapter.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add);
        uploadImageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // The add tile opens the permission dialog; picked images are handled under
                // request 188 in onActivityResult.
                if (view.getId() == R.id.iv_upload_image_item_add) {
                    UploadImageUtils.INSTANCE.showPermissionDialog(CheckDetailActivity.this, uploadImageList, false);
                } else if (view.getId() == R.id.iv_delete) {
                    // Removes the tapped photo by its adapter position.
                    uploadImageList.remove(i);
                    uploadImageAdapter.notifyDataSetChanged();
                }
            }
        });
        // Preview lists only entries that have a path, and a position at or past that list opens
        // nothing. For example, with two photos that have paths, a tap at position 2 does nothing.
        uploadImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<LocalMedia> list = new ArrayList<>();
            for (UploadImageEntity entity : uploadImageList) {
                if (!TextUtils.isEmpty(entity.getPath())) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(entity.getPath());
                    list.add(localMedia);
                }
            }

            if (position < list.size()) {
                PictureSelector.create(CheckDetailActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(position, false, list);
            }
        });
    }

    /**
     * Toggles the store, date and note fields and whether product rows can be tapped. When
     * enabled, a tap opens InventoryCheckDialog for that product and the current warehouse. The
     * checker field is not changed here; only the detail handler disables it for checked bills.
     */
    private void setBillEditEnable(Boolean enable) {
        if (enable) {
            ti_store.setEnabled(true);
            ti_tdate.setEnabled(true);
            et_note.setEnabled(true);
            checkProductReadAdapter.setOnItemClickListener((bean, position) -> {

                InventoryCheckDialog inventoryCheckDialog = InventoryCheckDialog.newInstance(bean, warehouseId);
                inventoryCheckDialog.setInventoryCheckDialogListener(new InventoryCheckDialog.InventoryCheckDialogListener() {
                    @Override
                    public void onComplete(ProductBean productBean) {

                        // The edited product goes back in at the same position so row order is
                        // kept, and the total and count are refreshed.
                        checkProductReadAdapter.remove(bean);
                        checkProductReadAdapter.insert(productBean, position);
                        calculateAmount();
                        setProductCount();
                    }

                    @Override
                    public void onDelete(ProductBean productBean) {
                        checkProductReadAdapter.remove(productBean);
                        calculateAmount();
                        setProductCount();
                    }
                });
                inventoryCheckDialog.show(getSupportFragmentManager(), "inventoryCheckDialog");
            });
        } else {
            // Without a listener the rows become read-only.
            checkProductReadAdapter.setOnItemClickListener(null);
            ti_store.setEnabled(false);
            ti_tdate.setEnabled(false);
            et_note.setEnabled(false);
        }
    }

    /**
     * The answer arrives as a stock_check_detail event handled below.
     */
    private void getCheckDetail(String check_id) {
        checkController.getCheckDetail(check_id);
    }

    /**
     * Sends a cancel request for the current id; the detail handler below also accepts
     * stock_check_revoke results.
     */
    public void cancelCheck() {
        checkController.cancelCheck(id);
    }

    /**
     * A stock_check_delete result event sets result 1 and closes the screen.
     */
    private void deleteStockCheck() {
        checkController.deleteCheckDetail(id);
    }

    /**
     * Detail, save and revoke results are handled alike: the bill is stored, then the header,
     * fields, buttons, rows, totals and photos are rebuilt from it. State "0" locks everything.
     * Other states get the draft look with a delete action. Only state "3" turns editing and photo
     * changes back on.
     */
    public void onEventMainThread(BaseEntity<StockCheckDetail> event) {
        if (event.getType().equals(R.string.stock_check_detail)
                || event.getType().equals(R.string.stock_check_save)
                || event.getType().equals(R.string.stock_check_revoke)) {

            this.mStockCheckDetail = event.getData();

            ll_order_desc.setVisibility(View.VISIBLE);
            tv_order_id.setText(String.format("单号: %s", event.getData().getOrder_no()));
            // A checked bill hides product selection, the button bar and the delete action, and
            // disables every header field.
            if (TextUtils.equals("0", event.getData().getState())) {
                tv_select_merchant.setVisibility(View.GONE);
                ll_select_merchant.setEnabled(false);
                tv_status.setText("已盘点");
                tv_status.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(CheckDetailActivity.this, R.drawable.icon_stock_order_status_release), null, null, null);
                et_stocker.setEnabled(false);
                et_note.setEnabled(false);
                ti_store.setEnabled(false);
                ti_tdate.setEnabled(false);

                ll_tab.setVisibility(View.GONE);
                toolbar_more.setVisibility(View.GONE);
            } else {
                tv_status.setText("草稿");
                tv_status.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(CheckDetailActivity.this, R.drawable.icon_stock_order_status_cg), null, null, null);
                // The bar is cleared later in this handler and refilled from the bill's server
                // actions, so the buttons that remain are the ones those actions give.
                buttonHelper.setAction(ll_tab, buttonHelper.createButton("DRAFT", "保存", R.color.colorSaffronYellow),
                        buttonHelper.createButton("PUBLISH", "保存", R.color.color_26));

                toolbar_more.setVisibility(View.VISIBLE);
                toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_delete, 0);
                toolbar_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteStockCheck();
                    }
                });
            }
            // Printing is offered for every loaded bill, whatever its state.
            toolbar_save.setVisibility(View.VISIBLE);
            toolbar_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    print();
                }
            });
            checkProductReadAdapter.setType(event.getData().getState());
            detail = event.getData();
            // Keeping the returned check_id means later saves send it as check_id.
            id = event.getData().getCheck_id();
            warehouseId = event.getData().getWarehouse_id();

            // Clearing first keeps a reloaded or re-saved bill from duplicating rows.
            checkProductReadAdapter.clear();
            ll_tab.removeAllViews();
            actonHelper = new ActionHelper(event.getData().getActions());

            // Both branches set the same adapter and rows and differ only in editing, which is on
            // for state "3".
            if (event.getData().getState().equals("3")) {
                setBillEditEnable(true);
                lv_product.setAdapter(checkProductReadAdapter);
                checkProductReadAdapter.addAll(event.getData().getProducts());
            } else {
                setBillEditEnable(false);
                lv_product.setAdapter(checkProductReadAdapter);
                checkProductReadAdapter.addAll(event.getData().getProducts());
            }

            et_creater.setVisibility(View.VISIBLE);
            et_creater.setContent(event.getData().getCreate_user_name());
            create_user_id = event.getData().getCreate_user_id();
            et_stocker.setContent(event.getData().getCheck_user_name());
            stock_user_id = event.getData().getCheck_user_id();
            ti_store.setContent(event.getData().getWarehouse_name());
            // An empty date or "0000-00-00" is shown as a blank field.
            if (TextUtils.isEmpty(event.getData().getTdate()) || event.getData().getTdate().equals("0000-00-00")) {
                ti_tdate.setContent("");
            } else {
                ti_tdate.setContent(event.getData().getTdate());
            }
            et_note.setContent(event.getData().getNote());
            // This server total is overwritten right after by calculateAmount, which sums the
            // rows.
            tv_sum.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_amount()));
            String state = event.getData().getState();
            // A one-character string hashes to its character code, so "7".hashCode() is 55. The
            // switch matches only 55, equals confirms the exact string, and s becomes 0, so the
            // revoked mark shows for state "7" alone.
            byte s = -1;
            switch (state.hashCode()) {
                case 55:
                    if (state.equals("7")) {
                        s = 0;
                    }
                    break;
            }
            switch (s) {
                case 0:
                    iv_revoke.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Rebuilds the action bar from the bill's actions, with 4 passed as the first
            // argument.
            buttonHelper.setAction(4, event.getData().getActions(), ll_tab);
            calculateAmount();
            setProductCount();

            // The grid shows when the bill has images or is in state "3", but the tip and editing
            // appear only in state "3". Server images take their url as the display path and get
            // an empty local path.
            uploadImageList.clear();
            if ((event.getData().getImages() != null && event.getData().getImages().size() > 0)
                    || "3".equals(event.getData().getState())) {
                rv_pic.setVisibility(View.VISIBLE);
                tv_pic_tips.setVisibility("3".equals(event.getData().getState()) ? View.VISIBLE : View.GONE);
                if (event.getData().getImages() != null) {
                    for (UploadImageEntity entity : event.getData().getImages()) {
                        entity.setPath(entity.getUrl());
                        entity.setLocalPath("");
                        uploadImageList.add(entity);
                    }
                }
                uploadImageAdapter.isEdit = "3".equals(event.getData().getState());
                uploadImageAdapter.notifyDataSetChanged();
            } else {
                rv_pic.setVisibility(View.GONE);
                tv_pic_tips.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Type "E" prints through the server by bill id. Other types first need the Bluetooth check to
     * pass; then "B" prints mStockCheckDetail locally and any other type shows a toast.
     */
    private void print() {
        String printerType = SpUtils.getString("sp_printer_type");
        if ("E".equals(printerType)) {
            stockPartialCheckXpPrint();
            return;
        }
        if (PrintManyUtils.INSTANCE.checkBluetoothEnable(this)) {
            if ("B".equals(printerType)) {
                PrintManyUtils.INSTANCE.printCheckOrderDetailRD(this, mStockCheckDetail);
            } else {
                ToastUtil.show("不支持的打印机类型");
            }
        }
    }

    private void stockPartialCheckXpPrint() {
        // Drops the call while a request is pending; onFinish clears the flag whether the request
        // succeeds or fails.
        if (cloudPrintFlag) return;

        cloudPrintFlag = true;
        // bindUntilDestroy ties the request to this activity's lifetime.
        PrintService.INSTANCE.stockPartialCheckXpPrint(id)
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

    /**
     * Handles delete and save results; other event types are ignored.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.stock_check_delete: {
                setResult(1);
                ToastUtil.show("删除成功！");
                finish();
            }
            break;

            case R.string.stock_check_save: {
                // Clearing the flag lets the next save go out, and result 1 tells the caller the
                // bill changed.
                mSubmitFlag = false;
                ToastUtil.show("保存成功！");
                setResult(1);

                // For a bill that already had an id, the event data is converted through JSON into
                // StockCheckDetail, and a non-empty filter_stock_text is shown in a tip dialog.
                if (!TextUtils.isEmpty(id)) {
                    StockCheckDetail stockCheckDetail = GsonUtils.fromJson(GsonUtils.toJson(event.getData()), StockCheckDetail.class);
                    if (stockCheckDetail != null && !TextUtils.isEmpty(stockCheckDetail.getFilter_stock_text())) {
                        showTipDialog(stockCheckDetail.getFilter_stock_text());
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * A refused or failed save or submit releases mSubmitFlag, so the bill can be sent again.
     */
    public void onEventMainThread(CommonFailResultEvent event) {
        if (event.getType() != null && event.getType() == R.string.stock_check_save) {
            mSubmitFlag = false;
        }
    }

    /**
     * Shows a centered dialog titled with a fixed prompt; its click listener only dismisses it.
     */
    private void showTipDialog(String content) {
        CommonConfirmDialog commonConfirmDialog = CommonConfirmDialog.Companion.newInstance("提示",
                content,
                false,
                Gravity.CENTER,
                "确定",
                false,
                "取消");
        commonConfirmDialog.setOnClickListener(commonConfirmDialog::dismiss);
        commonConfirmDialog.show(getSupportFragmentManager(), "common");
    }

    /**
     * Sums calculateStockChangeAmount over every row. For example, -12.5 and 10 add up to -2.5,
     * which is shown after "¥" through NumberUtil.toStringDecimal in color_ff3131. Positive sums
     * use color_26 and zero uses color_2f. It also refreshes the count, so a setProductCount call
     * right after repeats that work.
     */
    public void calculateAmount() {
        double ja = 0;
        for (int i = 0; i < checkProductReadAdapter.getCount(); i++) {
            ProductBean data = checkProductReadAdapter.getItem(i);
            ja = NumberUtil.add(ja, data.calculateStockChangeAmount());
        }
        tv_sum.setText(String.format("¥%s", NumberUtil.toStringDecimal(ja)));
        int colorRes;
        if (BigDecimalUtils.lessOther(ja, "0")) {
            colorRes = R.color.color_ff3131;
        } else if (BigDecimalUtils.greaterOther(ja, "0")) {
            colorRes = R.color.color_26;
        } else {
            colorRes = R.color.color_2f;
        }
        tv_sum.setTextColor(ContextCompat.getColor(mContext, colorRes));
        setProductCount();
    }

    /**
     * Request codes: 3 warehouse, 5 checker, 6 product list, 68 the open inventory dialog, 76
     * Bluetooth connection, 188 image picker. The warehouse, checker and product pickers count
     * only with result code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                if (resultCode == 1) {
                    // Example: rows picked under warehouse A are cleared and the total reset when
                    // B is chosen, but kept if A is chosen again. The first pick, with no
                    // warehouse yet, keeps the rows.
                    if (!TextUtils.isEmpty(warehouseId)) {
                        if (!data.getStringExtra("STORE_ID").equals(warehouseId)) {
                            checkProductReadAdapter.clear();
                            calculateAmount();
                        }
                    }

                    warehouseId = data.getStringExtra("STORE_ID");
                    ti_store.setContent(data.getStringExtra("STORE_NAME"));

                }
                break;
            case 68:
                if (data == null) return;
                // Forwards the result to the inventory dialog only when a fragment with that tag
                // is showing.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("inventoryCheckDialog");
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 5:
                if (resultCode == 1) {
                    stock_user_id = data.getStringExtra("EMPLOYEE_ID");
                    et_stocker.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                }
                break;
            //多选商品返回
            case 6:
                if (resultCode == 1) {
                    // The returned selection replaces the rows entirely, then the total and count
                    // are recomputed.
                    List<ProductBean> list = (List<ProductBean>) data.getExtras().getSerializable("STOCK_ARRAY");
                    checkProductReadAdapter.clear();
                    checkProductReadAdapter.addAll(list);
                    calculateAmount();
                    setProductCount();
                }
                break;
            case 76: {
                //打印连接蓝牙返回结果
                if (resultCode == RESULT_OK) {
                    // Prints again once the connect screen reports that the printer is connecting.
                    if (data != null && data.getBooleanExtra("intent_printer_connecting", false)) {
                        print();
                    }
                }
            }
            break;
            case 188:
                //加载单张或多张图片返回结果
                List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
                if (!list.isEmpty()) {
                    selectImage.clear();
                    selectImage.addAll(list);
                    uploadImageData(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The count shown is the number of product rows in the adapter.
     */
    final void setProductCount() {
        checkCount = checkProductReadAdapter.getCount();
        tv_check_count.setText("已盘点商品: " + checkCount);
    }

    /**
     * The category becomes the bill state sent to the server. Draft saves pass 3 and confirmed
     * submits pass 0, matching the "3" (editable draft) and "0" (checked, locked) states handled
     * in onEventMainThread. mSubmitFlag blocks a second post while one is pending, and the
     * stock_check_save result or its failure clears it.
     */
    private void stockCheckPost(int category) {
        if (mSubmitFlag) {
            return;
        }
        mSubmitFlag = true;
        JsonObject params = new JsonObject();
        // Without an id the request carries no check_id.
        if (id != null) {
            params.addProperty("check_id", id);
        }
        params.addProperty("warehouse_id", warehouseId);
        params.addProperty("tdate", ti_tdate.getContent());
        params.addProperty("note", et_note.getContent());
        params.addProperty("state", "" + category);
        params.addProperty("create_user_id", create_user_id);
        params.addProperty("check_user_id", stock_user_id);

        JsonArray products = new JsonArray();
        for (int i = 0; i < checkProductReadAdapter.getCount(); i++) {
            ProductBean bean = checkProductReadAdapter.getItem(i);
            JsonObject product = new JsonObject();
            product.addProperty("product_id", bean.getProduct_id());
            product.addProperty("agent_sell_id", bean.getAgent_sell_id());
            product.addProperty("weight", bean.getWeight());
            product.addProperty("batch_number", bean.getBatch_number());
            if (SystemSetting.isOpenBoard()) {
                product.addProperty("board_id", bean.getBoard_id());
            }
            if (bean.getUnit_list() == null || bean.getUnit_list().isEmpty()) {
                product.addProperty("package", bean.getPackage_());
            } else {
                for (int j = 0; j < bean.getUnit_list().size(); j++) {
                    if (j == 0) {
                        product.addProperty("package", bean.getUnit_list().get(j).getStock_number());
                    } else if (j == 1) {
                        product.addProperty("first_number", bean.getUnit_list().get(j).getStock_number());
                    } else if (j == 2) {
                        product.addProperty("second_number", bean.getUnit_list().get(j).getStock_number());
                    }
                }
            }
            products.add(product);
        }
        params.add("products", products);
        // The images array is sent only when at least one photo exists.
        if (!uploadImageList.isEmpty()) {
            JsonArray images = new JsonArray();
            for (UploadImageEntity entity : uploadImageList) {
                JsonObject image = new JsonObject();
                image.addProperty("filename", entity.getFilename());
                image.addProperty("url", entity.getUrl());
                images.add(image);
            }
            params.add("images", images);
        }

        checkController.saveCheckDetail(params.toString());
    }

    /**
     * Uploads selectImage at index under "sales". On success it appends the server url and
     * filename, refreshes the grid and calls itself with index + 1, so photos upload one after
     * another in picker order. A missing file or a failed upload ends the chain. For example, with
     * three picked photos, a failure on the second leaves only the first added.
     */
    private void uploadImageData(int index) {
        String path = UploadImageUtils.INSTANCE.getImagePath(selectImage, index);
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        }
        UploadService.INSTANCE.image(file, "sales")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<Map<String, String>>() {
                    @Override
                    protected void onSucceed(Map<String, String> map) throws Exception {
                        UploadImageEntity localEntity = new UploadImageEntity();
                        localEntity.setPath(map.get("url"));
                        localEntity.setUrl(map.get("url"));
                        localEntity.setLocalPath(UploadImageUtils.INSTANCE.getImagePrimaryPath(selectImage, index));
                        localEntity.setFilename(map.get("filename"));
                        uploadImageList.add(localEntity);
                        uploadImageAdapter.notifyDataSetChanged();

                        if (selectImage.size() > (index + 1)) {
                            uploadImageData(index + 1);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorMessage) {
                        super.onFailed(e, errorMessage);
                        ToastUtils.show("上传失败");
                    }
                });
    }

    /**
     * A new, unsaved bill that already has rows asks before closing, because the rows would be
     * lost. Saved bills and empty new bills close at once.
     */
    @Override
    public void onBack() {
        if (id == null || id.isEmpty()) {
            if (checkProductReadAdapter.getCount() > 0) {
                new MaterialDialog.Builder(this)
                        .title("温馨提示")
                        .content("已添加了商品，返回后商品信息不保留。是否继续？")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive((dialog, which) -> finish())
                        .build().show();
                return;
            }
        }

        finish();
    }

    /**
     * Routes the system back key through the same unsaved-bill check.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_check_edit;
    }

    /**
     * The listener is added on start and removed on stop, so it is active while the activity is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PrinterObserverManager.getInstance().add(this); //添加连接状态监听
    }

    @Override
    protected void onStop() {
        super.onStop();
        PrinterObserverManager.getInstance().remove(this); //移出连接状态监听
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts only when the stored printer type is "B". State 1 starts a print and any other state
     * shows a connection failure. Both touch views, so they are posted to the UI thread.
     */
    @Override
    public void printerObserverCallback(PrinterInterface printerInterface, int state) {
        String printerType = SpUtils.getString("sp_printer_type");
        if (!"B".equals(printerType)) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    print();
                } else {
                    ToastUtil.show("连接失败");
                }
            }
        });
    }

    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {

    }
}
