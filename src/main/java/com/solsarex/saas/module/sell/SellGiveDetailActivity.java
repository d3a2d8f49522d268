/*
 * Drives one gift ("give") sales bill: it creates a new bill, or loads an existing one, edits it,
 * saves it as a draft or a published bill, revokes, deletes and prints it. When the intent carries
 * an "ID", the detail is requested through SellController and arrives as a
 * BaseEntity<SellGiveDetail> EventBus event. That event fills the form, sets editability from the
 * state and shows buttons from the bill's action list. Customer, warehouse, employee and product
 * pickers report back through onActivityResult by request code. Save, revoke and delete results
 * come back as CommonResultEvent, which clears the shared mSubmitFlag guard. Printing is either a
 * cloud request or a Bluetooth print, and the printer observer is attached only between onStart
 * and onStop.
 */
package com.solsarex.saas.module.sell;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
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
import com.solsarex.saas.adapter.SellGiveProductEditAdapter;
import com.solsarex.saas.adapter.UploadImageCommonAdapter;
import com.solsarex.saas.bean.DataAuthEntity;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.SellGiveDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.loss.StockLossSelectActivity;
import com.solsarex.saas.service.PrintService;
import com.solsarex.saas.service.SalesOrderService;
import com.solsarex.saas.service.UploadService;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UploadImageUtils;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.util.print.PrintManyUtils;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.dialog.StockLossCheckDialog;
import com.solsarex.saas.view.keyboard.KeyboardHelperAllot;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements PrinterObserver so the printer library's connection callbacks can start a Bluetooth
 * print once a connection succeeds.
 */
public class SellGiveDetailActivity extends BaseActivity implements PrinterObserver {
    @BindView(R.id.lv_product)
    MyListView lv_product;
    @BindView(com.dralelin.common.R.id.toolbar_more)
    TextView toolbar_more;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.btn_give)
    Button btn_give;
    @BindView(R.id.tv_give_count)
    TextView tv_give_count;
    @BindView(R.id.ti_store)
    TextItem ti_store;
    @BindView(R.id.img_status)
    ImageView img_status;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.rv_pic)
    RecyclerView rv_pic;



    /**
     * Holds the value passed to the last setBillEditEnable call and is exposed through
     * isEditEnable.
     */
    private boolean editEnable = false;
    /**
     * Set before a save or revoke request is sent and cleared only when the matching
     * CommonResultEvent arrives, so repeated taps meanwhile are ignored.
     */
    private boolean mSubmitFlag = false;
    /**
     * Starts true and is overwritten either by getGiveAuth for a new bill or by cost_price_show of
     * a loaded bill; it is forwarded to the product picker and the product edit dialog.
     */
    public boolean isShowCostPriceAuth = true;

    @BindView(R.id.vg_header)
    View vg_header;

    @BindView(R.id.btn_draft)
    Button btn_draft;

    @BindView(R.id.btn_revoke)
    Button btn_revoke;

    @BindView(R.id.tv_state)
    TextView tv_state;

    private CommonController commonController;
    private SellController sellController;
    private SellGiveProductEditAdapter sellGiveProductEditAdapter;
    /**
     * An empty sell_give_id means a new bill. custom_id must be set before saving, and
     * warehouse_id must be set before the product picker can open.
     */
    private String sell_give_id, custom_id, warehouse_id;
    private String applicantId;

    @BindView(R.id.tv_pic_tips)
    TextView tv_pic_tips;

    private UploadImageCommonAdapter uploadImageAdapter;
    /**
     * Backing list of the image grid; only entries with a server filename are sent when saving.
     */
    private ArrayList<UploadImageEntity> uploadImageList = new ArrayList<>();

    /**
     * Latest picker selection, walked index by index by uploadImageData.
     */
    private ArrayList<LocalMedia> selectImage = new ArrayList<>();

    /**
     * Every use is guarded by a null check.
     */
    private KeyboardHelperAllot keyboardHelper;

    @BindView(R.id.tv_order_no)
    TextView tv_order_no;

    @BindView(R.id.tv_total_amount)
    TextView tv_total_amount;

    @BindView(R.id.tv_applicant)
    TextItem tv_applicant;

    @BindView(R.id.ti_custom)
    TextItem ti_custom;

    @BindView(R.id.et_note)
    EditTextItem et_note;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Last loaded bill, used by the Bluetooth print path; it stays null until the detail event has
     * been handled.
     */
    private SellGiveDetail detail;
    /**
     * True while a cloud print request is in flight, so that print taps meanwhile start no second
     * request.
     */
    private boolean cloudPrintFlag = false;

    @BindView(R.id.tv_product_add)
    View tv_product_add;
    /**
     * Built from the bill's action list; it decides which bottom buttons and which overflow menu
     * are shown.
     */
    private ActionHelper actonHelper;
    private Boolean isFirst = true;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_give_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before getSellGiveDetail so the detail event is not missed, and
        // the guard avoids registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        commonController = new CommonController(mContext);

        // initView must run first because it reads sell_give_id and creates the adapter that is
        // attached on the next line.
        initView();

        lv_product.setAdapter(sellGiveProductEditAdapter);
        // A non-empty ID loads an existing bill asynchronously. Otherwise the form starts as a
        // new, editable bill with the current user as applicant and today's date.
        if (!TextUtils.isEmpty(sell_give_id)) {
            vg_header.setVisibility(View.VISIBLE);
            getSellGiveDetail();
        } else {
            toolbar_title.setText("赠送开单");
            vg_header.setVisibility(View.GONE);
            applicantId = UserInfoCRUD.getmUserId();
            tv_applicant.setContent(UserInfoCRUD.getmUserName());
            ti_tdate.setContent(TimeUtil.getDate());
            setBillEditEnable(true);
            btn_revoke.setVisibility(View.GONE);
            btn_draft.setVisibility(View.VISIBLE);
            btn_give.setVisibility(View.VISIBLE);
            // Only new bills ask the server for cost-price visibility here; loaded bills take it
            // from the detail event.
            getGiveAuth();
        }

    }

    private void getSystemSetting() {
        commonController.getSystemSetting();
    }

    private void initView() {
        // Limits the note to 100 characters and rejects emoji input.
        et_note.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});

        sell_give_id = getIntent().getStringExtra("ID");
        // The print and more toolbar icons stay hidden until a bill has been loaded, because both
        // act on an existing bill.
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_printer_black, 0);
        toolbar_save.setVisibility(View.GONE);
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_more_black, 0);
        toolbar_more.setVisibility(View.GONE);


        sellController = new SellController(mContext);

        sellGiveProductEditAdapter = new SellGiveProductEditAdapter(mContext);
        // Tapping a product row opens the edit dialog for that row, identified by its position.
        sellGiveProductEditAdapter.setOnItemClickListener((goodData, productPosition) -> showGoodEditDialog(goodData, productPosition));

        btn_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revoke shares the submit guard with saving, so a revoke and a save cannot be
                // sent at the same time.
                if (mSubmitFlag) {
                    return;
                }
                mSubmitFlag = true;
                revokeSellGiveDetail();
            }
        });
        btn_draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both draft (state "3") and publish (state "0") require a customer and at least
                // one product. The warehouse is not checked here.
                if (TextUtils.isEmpty(custom_id)) {
                    ToastUtil.show("请选择客户");
                } else {
                    if (sellGiveProductEditAdapter.getCount() <= 0) {
                        ToastUtil.show("至少选择一个商品");
                    } else {
                        saveSellGiveDetail("3");
                    }
                }
            }
        });
        btn_give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(custom_id)) {
                    ToastUtil.show("请选择客户");
                } else {
                    if (sellGiveProductEditAdapter.getCount() <= 0) {
                        ToastUtil.show("至少选择一个商品");
                    } else {
                        saveSellGiveDetail("0");
                    }
                }
            }
        });
        // Request codes link each picker to its branch in onActivityResult: 1 customer, 3
        // warehouse, 5 applicant, 6 products.
        ti_custom.setOnClickListener(v -> startActivityForResult(new Intent(mContext, CustomSelectActivity.class), 1));
        ti_store.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
            intent.putExtra("filter_warehouse", "1");
            startActivityForResult(intent, 3);
        });
        ti_tdate.setOnClickListener(v -> {
            // The picker opens on the date already shown and writes the chosen date back in the
            // same formatted form.
            DatePickerUtils.initTime(getFragmentManager(), (view, year, monthOfYear, dayOfMonth) -> ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)), ti_tdate.getContent());
        });

        // Hidden until setBillEditEnable(true) shows it.
        tv_product_add.setVisibility(View.GONE);
        tv_product_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products are picked per warehouse, so a warehouse is required. The current rows
                // are sent as STOCK_ARRAY, and the returned list replaces them in request 6.
                if (warehouse_id != null) {
                    Intent intent = new Intent(mContext, StockLossSelectActivity.class);
                    List<ProductBean> arrays = new ArrayList<>();
                    for (int i = 0; i < sellGiveProductEditAdapter.getCount(); i++) {
                        arrays.add(sellGiveProductEditAdapter.getItem(i));
                    }
                    intent.putExtra("STOCK_ARRAY", (Serializable) arrays);
                    intent.putExtra("WAREHOUSE_ID", warehouse_id);
                    intent.putExtra("DEAL_TYPE", 3);
                    intent.putExtra("isShowCostPrice", isShowCostPriceAuth);
                    startActivityForResult(intent, 6);
                } else {
                    ToastUtil.show("请选择仓库");
                }
            }
        });

        tv_applicant.setOnClickListener(v -> startActivityForResult(new Intent(mContext, EmployeeSelectActivity.class), 5));

        initGoodView();

        // The image grid shows three thumbnails per row.
        rv_pic.setLayoutManager(new GridLayoutManager(this, 3));
        uploadImageAdapter = new UploadImageCommonAdapter(uploadImageList);
        rv_pic.setAdapter(uploadImageAdapter);
        // Registers the delete and add child views so that onItemChildClick receives their taps.
        uploadImageAdapter.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add);
        uploadImageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_upload_image_item_add) {
                    UploadImageUtils.INSTANCE.showPermissionDialog(SellGiveDetailActivity.this, uploadImageList, false);
                } else if (view.getId() == R.id.iv_delete) {
                    // Removes the entry at the tapped position and redraws the whole grid.
                    uploadImageList.remove(position);
                    uploadImageAdapter.notifyDataSetChanged();
                }
            }
        });
        // Preview uses only entries with a non-empty path. For example, with two such images,
        // tapping position 2 or higher fails the index check and nothing opens.
        uploadImageAdapter.setOnItemClickListener((adapter, view, i) -> {
            ArrayList<LocalMedia> selectImage = new ArrayList<>();
            for (UploadImageEntity img : uploadImageList) {
                if (!TextUtils.isEmpty(img.getPath())) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(img.getPath());
                    selectImage.add(localMedia);
                }
            }
            if (i < selectImage.size()) {
                //图片的点击事件
                PictureSelector.create(SellGiveDetailActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(i, false, selectImage);
            }
        });
    }

    /**
     * Cost price is shown only when cost_price is "1". A null entity leaves the default true in
     * place.
     */
    private void getGiveAuth() {
        SalesOrderService.INSTANCE.getGiveAuth().compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<DataAuthEntity>() {
                    @Override
                    protected void onSucceed(DataAuthEntity entity) throws Exception {
                        if (entity != null) {
                            isShowCostPriceAuth = "1".equals(entity.getCost_price());
                        }
                    }
                });
    }

    /**
     * Toggles every header input together and shows or hides the add-product entry.
     */
    private void setBillEditEnable(Boolean enable) {
        editEnable = enable;
        if (enable) {
            ti_custom.setEnabled(true);
            ti_store.setEnabled(true);
            ti_tdate.setEnabled(true);
            tv_applicant.setEnabled(true);
            et_note.setEnabled(true);
            tv_product_add.setVisibility(View.VISIBLE);
        } else {
            ti_custom.setEnabled(false);
            ti_store.setEnabled(false);
            ti_tdate.setEnabled(false);
            tv_applicant.setEnabled(false);
            et_note.setEnabled(false);
            tv_product_add.setVisibility(View.GONE);
        }
    }


    /**
     * The dialog gets the current warehouse and cost-price flag. Its callbacks find the row by
     * productPosition and then recompute totals.
     */
    private void showGoodEditDialog(ProductBean productBean, int productPosition) {
        final StockLossCheckDialog dialog = StockLossCheckDialog.newInstance(mContext, productBean, warehouse_id, isShowCostPriceAuth);
        dialog.setInventoryCheckDialogListener(new StockLossCheckDialog.InventoryCheckDialogListener() {
            @Override
            public void onComplete(ProductBean productBean) {

                // The edited bean is added after the old row at that position is removed, and the
                // loop stops at the first match.
                for (int i = 0; i < sellGiveProductEditAdapter.getCount(); i++) {
                    if (productPosition == i) {
                        sellGiveProductEditAdapter.remove(sellGiveProductEditAdapter.getItem(i));
                        sellGiveProductEditAdapter.add(productBean);

                        count();
                        break;
                    }
                }

            }

            @Override
            public void onDelete(ProductBean productBean) {
                // Removes the row, dismisses the keyboard helper if present and refreshes the
                // totals.
                for (int i = 0; i < sellGiveProductEditAdapter.getCount(); i++) {
                    if (productPosition == i) {
                        sellGiveProductEditAdapter.remove(sellGiveProductEditAdapter.getItem(i));
                        if (keyboardHelper != null) {
                            keyboardHelper.dismiss();
                        }
                        initGoodView();

                        count();
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "inventoryCheckDialog");
    }

    /**
     * The result is not returned here; it arrives as a BaseEntity<SellGiveDetail> event on the
     * main thread.
     */
    private void getSellGiveDetail() {
        sellController.getSellGiveDetail(sell_give_id);
    }


    @Override
    public void onBack() {
        // Asks for confirmation only for an unsaved new bill that already has products; in every
        // other case it closes at once.
        if ((sell_give_id == null || sell_give_id.isEmpty()) && sellGiveProductEditAdapter.getCount() > 0) {
            new MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("已添加了商品，返回后商品信息不保留。是否继续？")
                    .negativeText("取消").positiveText("确定").onPositive((dialog, which) ->
                    finish()).build().show();
        } else {
            finish();
        }
    }

    /**
     * Builds a fresh request from the form. The state argument chooses draft or publish, and a
     * null sell_give_id is sent for a new bill. The outcome arrives as a CommonResultEvent.
     */
    private void saveSellGiveDetail(String state) {
        if (mSubmitFlag) {
            return;
        }
        mSubmitFlag = true;

        SellGiveDetail sellGiveDetail = new SellGiveDetail();
        sellGiveDetail.setSell_give_id(sell_give_id);
        sellGiveDetail.setCustom_id(custom_id);
        sellGiveDetail.setWarehouse_id(warehouse_id);
        sellGiveDetail.setTdate(ti_tdate.getContent());
        sellGiveDetail.setNote(et_note.getContent());
        sellGiveDetail.setState(state);
        sellGiveDetail.setApplicant_id(applicantId);
        for (int i = 0; i < sellGiveProductEditAdapter.getCount(); i++) {
            ProductBean productBean = sellGiveProductEditAdapter.getItem(i);
            // Copies only the product fields the request needs into a new bean, rather than
            // sending the full row.
            ProductBean request = new ProductBean();
            request.setProduct_id(productBean.getProduct_id());
            request.setPackage_(productBean.getPackage_());
            request.setWeight(productBean.getWeight());
            request.setCost_price(productBean.getCost_price());
            request.setAgent_sell_id(productBean.getAgent_sell_id());
            request.setBatch_number(productBean.getBatch_number());
            request.setUnit_id(productBean.getUnit_id());
            if (SystemSetting.isOpenBoard()) {  //只有开启了板块功能才传板块Id
                request.setBoard_id(productBean.getBoard_id());
            }
            request.setMarket_value(productBean.getMarket_value());
            sellGiveDetail.getProducts().add(request);
        }
        List<UploadImageEntity> list = new ArrayList<>();
        list.clear();
        // Only images that finished uploading carry a filename, so only those are sent.
        for (UploadImageEntity img : uploadImageList) {
            if (!TextUtils.isEmpty(img.getFilename())) {
                list.add(img);
            }
        }
        sellGiveDetail.setImages(list);
        sellController.saveSellGiveDetail(sellGiveDetail);
    }

    /**
     * Uploads the selected images one at a time. Each success appends an entry and recurses with
     * the next index, so three selections go 0, 1, 2 and stop when size is not greater than posit
     * + 1. A missing file or a failed upload ends the chain.
     */
    private void uploadImageData(int posit) {
        File file = new File(UploadImageUtils.INSTANCE.getImagePath(selectImage, posit));
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        }

        // bindUntilDestroy ties the upload subscription to this activity's lifecycle.
        UploadService.INSTANCE.image(file, "sales").compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(new HttpObserver<Map<String, String>>() {
            @Override
            protected void onSucceed(Map<String, String> result) throws Exception {
                UploadImageEntity item = new UploadImageEntity();
                // The returned url serves both as the display path and as the url, while the local
                // path is kept from the selection.
                item.setPath(result.get("url"));
                item.setUrl(result.get("url"));
                item.setLocalPath(UploadImageUtils.INSTANCE.getImagePrimaryPath(selectImage, posit));
                item.setFilename(result.get("filename"));
                uploadImageList.add(item);
                uploadImageAdapter.notifyDataSetChanged();
                if (selectImage.size() > posit + 1) {
                    uploadImageData(posit + 1);
                }

            }

            @Override
            protected void onFailed(Throwable e, String errorCode) {
                super.onFailed(e, errorCode);
                ToastUtils.show("上传失败");
            }
        });
    }

    private void revokeSellGiveDetail() {
        sellController.revokeSellGiveDetail(sell_give_id);
    }

    private void deleteSellGiveDetail() {
        sellController.deleteSellGiveDetail(sell_give_id);
    }


    /**
     * Fills the whole screen from a loaded bill. It replaces the ids, products, header fields,
     * totals, action buttons and images.
     */
    public void onEventMainThread(BaseEntity<SellGiveDetail> result) {

        isShowCostPriceAuth = "1".equals(result.getData().getCost_price_show());

        sell_give_id = result.getData().getSell_give_id();
        // The header block appears only when the loaded bill has an id.
        if (TextUtils.isEmpty(sell_give_id)) {
            vg_header.setVisibility(View.GONE);
        } else {
            vg_header.setVisibility(View.VISIBLE);
        }

        custom_id = result.getData().getCustom_id();
        warehouse_id = result.getData().getWarehouse_id();


        detail = result.getData();
        // Three states map to a status image and label; any other state leaves the image as it
        // was.
        if (Constant.ORDER_STATE_DEFAULT.equals(detail.getState())) {
            img_status.setImageResource(R.mipmap.ic_sales_status);
            tv_state.setText("已赠送");
        } else if (Constant.ORDER_STATE_DRAFT.equals(detail.getState())) {
            img_status.setImageResource(R.mipmap.ic_draft_status);
            tv_state.setText("草稿");
        } else if ("7".equals(detail.getState())) {
            img_status.setImageResource(R.mipmap.ic_revoke_status);
            tv_state.setText("已撤销");
        }

        tv_order_no.setText(String.format("单号：%s", detail.getOrder_no()));
        // Clearing before addAll makes a reload replace the rows instead of appending to them.
        sellGiveProductEditAdapter.clear();


        actonHelper = new ActionHelper(result.getData().getActions());


        sellGiveProductEditAdapter.addAll(result.getData().getProducts());
        // Only a draft ("3") stays editable; every other state is shown read-only.
        if (result.getData().getState().equals("3")) {
            toolbar_title.setText("草稿单");
            setBillEditEnable(true);
        } else {
            toolbar_title.setText("赠送单");
            setBillEditEnable(false);
        }
        ti_custom.setContent(result.getData().getCustom_name());
        ti_store.setContent(result.getData().getWarehouse_name());
        et_note.setContent(result.getData().getNote());
        applicantId = result.getData().getApplicant_id();
        tv_applicant.setContent(result.getData().getApplicant_user_name());
        // A "0000-00-00" date is treated the same as no date.
        if (TextUtils.isEmpty(result.getData().getTdate()) || result.getData().getTdate().equals("0000-00-00")) {
            ti_tdate.setContent("");
        } else {
            ti_tdate.setContent(result.getData().getTdate());
        }

        tv_give_count.setText(String.format("赠送商品：%s", sellGiveProductEditAdapter.getCount()));
        // The total uses the server's total_product_cost; local edits later recompute it in count.
        SpanUtil.setOrderNoDataTextColor(this, tv_total_amount, String.format("合计金额：¥%s", NumberUtil.toStringDecimal(detail.getTotal_product_cost())), "¥", R.style.tvStyleThree, R.style.tvStyleSeven);


        toolbar_save.setVisibility(View.VISIBLE);
        toolbar_save.setOnClickListener(v -> print());
        toolbar_more.setVisibility(View.VISIBLE);
        toolbar_more.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(this, v);
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            // A DELETE action picks the menu variant that includes the delete item.
            if (actonHelper.isAction("DELETE")) {
                menuInflater.inflate(R.menu.menu_bill_sell_give_edit, popupMenu.getMenu());
            } else {
                menuInflater.inflate(R.menu.menu_bill_sell_give_detail, popupMenu.getMenu());
            }
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.action_new:
                        // Opens a new empty bill with request 16; a result of 1 from it is passed
                        // on through setResult(1).
                        startActivityForResult(new Intent(mContext, SellGiveDetailActivity.class), 16);
                        break;
                    case R.id.action_delete:
                        deleteSellGiveDetail();
                        break;
                }
                return false;
            });
            popupMenu.show();
        });

        // All three buttons are hidden first and then shown only for the actions the bill allows.
        btn_revoke.setVisibility(View.GONE);
        btn_draft.setVisibility(View.GONE);
        btn_give.setVisibility(View.GONE);
        if (actonHelper.isAction("REVOKE")) {
            btn_revoke.setVisibility(View.VISIBLE);
        }

        if (actonHelper.isAction("DRAFT")) {
            btn_draft.setVisibility(View.VISIBLE);
        }

        if (actonHelper.isAction("PUBLISH")) {
            btn_give.setVisibility(View.VISIBLE);
        }

        initGoodView();

        uploadImageList.clear();
        // The image section appears when the bill has images or is a draft. Server images get
        // their url as path and an empty local path, and only drafts allow editing.
        if ((result.getData().getImages() != null && result.getData().getImages().size() > 0) || "3".equals(result.getData().getState())) {
            rv_pic.setVisibility(View.VISIBLE);
            tv_pic_tips.setVisibility("3".equals(result.getData().getState()) ? View.VISIBLE : View.GONE);
            if (result.getData().getImages() != null) {
                for (UploadImageEntity img : result.getData().getImages()) {
                    img.setPath(img.getUrl());
                    img.setLocalPath("");
                    uploadImageList.add(img);
                }
            }
            uploadImageAdapter.isEdit = "3".equals(result.getData().getState());
            uploadImageAdapter.notifyDataSetChanged();
        } else {
            rv_pic.setVisibility(View.GONE);
            tv_pic_tips.setVisibility(View.GONE);
        }
    }


    private void initGoodView() {

    }


    private void print() {
        // Type "E" sends a cloud print by bill id. Any other type first needs Bluetooth enabled,
        // then prints the loaded detail when the type is "B", and shows a toast otherwise.
        String type = SpUtils.getString("sp_printer_type");
        if ("E".equals(type)) {
            sellGiveXpPrint();
        } else if (PrintManyUtils.INSTANCE.checkBluetoothEnable(this)) {
            if ("B".equals(type)) {
                PrintManyUtils.INSTANCE.printGiveOrderRD(this, detail);
            } else {
                ToastUtil.show("不支持的打印类型");
            }
        }
    }

    private void sellGiveXpPrint() {
        // Prevents a second cloud print request while one is pending; onFinish clears the flag.
        if (cloudPrintFlag) {
            return;
        }
        cloudPrintFlag = true;
        PrintService.INSTANCE.sellGiveXpPrint(sell_give_id).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(new HttpObserver<Object>() {
            @Override
            protected void onFinish() {
                cloudPrintFlag = false;
            }

            @Override
            protected void onSucceed(Object result) throws Exception {

            }
        });
    }

    public void onEventMainThread(CommonResultEvent event) {
        // Sets result 1 for every event type, so the caller can refresh. Save and revoke clear the
        // submit guard, and delete closes the screen.
        setResult(1);
        switch (event.getType()) {
            case R.string.sell_give_save:
                mSubmitFlag = false;
                ToastUtil.show("保存成功！");
                break;
            case R.string.sell_give_revoke:
                mSubmitFlag = false;
                ToastUtil.show("撤销成功！");
                break;
            case R.string.sell_give_delete:
                ToastUtil.show("删除成功！");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sums a line amount per row. Fixed multi-unit rows use package times the selected unit's cost
     * price, falling back to the row's cost_price when no unit matches. Fixed rows use package
     * times cost_price, and other rows use weight times cost_price. For example, weight "1.5" and
     * cost "10" on a non-fixed row gives 15.
     */
    public void count() {
        initGoodView();
        double bill_count = 0;
        for (int i = 0; i < sellGiveProductEditAdapter.getCount(); i++) {
            ProductBean bean = sellGiveProductEditAdapter.getItem(i);
            double total = 0;
            double bill = 0;
            if (TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
                total = NumberUtil.toDouble(bean.getPackage_());

            } else {
                total = NumberUtil.toDouble(bean.getPackage_()) * NumberUtil.toDouble(bean.getWeight());
            }

            if (TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
                String price = bean.getCost_price();
                for (ProductBean.Unit unit : bean.getUnit_list()) {
                    // Matches the row's unit_id against unit_list to take that unit's price.
                    if (TextUtils.equals(unit.getUnit_id(), bean.getUnit_id())) {   //获取当前选中的单位的单价
                        price = unit.getCost_price();
                        break;
                    }
                }
                bill = NumberUtil.mul(NumberUtil.toString(bean.getPackage_()), NumberUtil.toString(price));
            } else {
                if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())) {
                    bill = NumberUtil.toDouble(bean.getPackage_()) * NumberUtil.toDouble(bean.getCost_price());
                } else {
                    bill = NumberUtil.toDouble(bean.getWeight()) * NumberUtil.toDouble(bean.getCost_price());
                }
            }
            bill_count += bill;
        }
        tv_give_count.setText(String.format("赠送商品：%s", sellGiveProductEditAdapter.getCount()));
        SpanUtil.setOrderNoDataTextColor(this, tv_total_amount, String.format("合计金额：¥%s", NumberUtil.toStringDecimal(Double.valueOf(bill_count))), "¥", R.style.tvStyleThree, R.style.tvStyleSeven);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pickers here return result 1; RESULT_OK is handled only for request 76, the printer
        // connection screen.
        if (resultCode == 1) {
            switch (requestCode) {
                case 1:
                    custom_id = data.getStringExtra("customId");
                    ti_custom.setContent(data.getStringExtra("customName"));
                    break;

                case 5:
                    if (data != null) {
                        applicantId = data.getStringExtra("EMPLOYEE_ID");
                        tv_applicant.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                    }
                    break;


                case 3:
                    // Changing to a different warehouse clears the chosen products and totals. The
                    // first selection, made while warehouse_id is still empty, keeps them.
                    if (!TextUtils.isEmpty(warehouse_id) && !data.getStringExtra("STORE_ID").equals(warehouse_id)) { //切换仓库时清空已选商品
                        sellGiveProductEditAdapter.clear();
                        count();
                    }
                    warehouse_id = data.getStringExtra("STORE_ID");
                    ti_store.setContent(data.getStringExtra("STORE_NAME"));
                    break;
                case 6:
                    // The picker returns the full selection, so the list is rebuilt from it rather
                    // than merged.
                    sellGiveProductEditAdapter.clear();
                    List<ProductBean> product = (List<ProductBean>) data.getExtras().getSerializable("STOCK_ARRAY");
                    for (ProductBean bean : product) {
                        sellGiveProductEditAdapter.add(bean);
                    }
                    count();
                    break;
                case 16:
                    setResult(1);
                    break;
                case 68: //板块
                    // Board choices are passed to the keyboard helper only if one exists.
                    if (data != null) {
                        String boardId = data.getStringExtra("BoardId");
                        String boardName = data.getStringExtra("BoardNumber");
                        String boardCostPrice = data.getStringExtra("CostPrice");
                        if (keyboardHelper != null) {
                            keyboardHelper.setBoardId(boardId, boardName, boardCostPrice);
                        }
                    }
                    break;
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 76) {
                // Prints once the printer screen reports that a connection was made.
                if (data != null && data.getBooleanExtra("intent_printer_connecting", false)) {
                    print();
                }
            }
        }
        // Checked for any result code. A non-empty selection replaces selectImage and starts the
        // sequential upload at index 0.
        if (requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
            if (!list.isEmpty()) {
                selectImage.clear();
                selectImage.addAll(list);
                uploadImageData(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a dialog the adapter has open, and only when none is showing goes
        // through onBack's confirmation.
        if (sellGiveProductEditAdapter != null && sellGiveProductEditAdapter.dialogIsShowing()) {
            sellGiveProductEditAdapter.dialogDismiss();
        } else {
            onBack();
        }
    }

    public boolean isEditEnable() {
        return editEnable;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The connection listener is added in onStart, so it is active while the activity is
        // visible. onStop removes it.
        PrinterObserverManager.getInstance().add(this);//添加连接状态监听
    }

    @Override
    protected void onStop() {
        super.onStop();
        PrinterObserverManager.getInstance().remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 打印机连接状态
     */
    @Override
    public void printerObserverCallback(PrinterInterface printerInterface, int i) {
        // Acts only for Bluetooth type "B". Status 1 counts as connected and starts printing, and
        // any other status shows a failure toast, both posted to the UI thread.
        if (!"B".equals(SpUtils.getString("sp_printer_type"))) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (i == 1) {
                    print();
                } else {
                    ToastUtil.show("连接失败");
                }
            }
        });
    }

    /**
     * 打印机回显信息
     */
    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {
    }
}
