/*
 * Drives a single stock-loss order screen: it creates a new order, pre-fills a copy of an existing
 * one, or loads a saved one by the "ID" extra. Loaded orders arrive through an EventBus
 * StockLossDetailEvent, and save, revoke and delete results arrive as CommonResultEvent. The
 * controller requests run between those two points, and onEventMainThread rebuilds the form,
 * product list, images and bottom buttons from the order state and its allowed actions. Picker
 * screens for warehouse, applicant, products and pictures hand their answers back through
 * onActivityResult. A printer observer and a cloud print call print the order.
 */
package com.solsarex.saas.module.loss;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.UploadImageCommonAdapter;
import com.solsarex.saas.adapter.stock.LossProductEditAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.StockLossController;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.StockLossDetailEvent;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.service.PrintService;
import com.solsarex.saas.service.StockLossService;
import com.solsarex.saas.service.UploadService;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.TabButton;
import com.solsarex.saas.util.TabManager;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UploadImageUtils;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.util.print.PrintManyUtils;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.pop.StockMenuSelectPop;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PrinterObserver so that a printer connection callback can start printing once a
 * printer reports it is connected.
 */
public class StockLossDetailActivity extends BaseActivity implements PrinterObserver {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.cl_order_status)
    ConstraintLayout cl_order_status;
    @BindView(R.id.ti_store)
    TextItem ti_store;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.et_creater)
    EditTextItem et_creater;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.ll_select_merchant)
    LinearLayout ll_select_merchant;
    @BindView(R.id.lv_product)
    MyListView lv_product;
    @BindView(R.id.tv_select_merchant)
    TextView tv_select_merchant;
    @BindView(com.dralelin.common.R.id.toolbar_more)
    TextView toolbar_more;
    @BindView(R.id.tv_check_count)
    TextView tv_check_count;
    @BindView(R.id.tv_sum)
    TextView tv_sum;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_applicant)
    TextItem tv_applicant;
    @BindView(R.id.iv_states)
    ImageView iv_states;
    @BindView(R.id.tv_pic_tips)
    TextView tv_pic_tips;
    @BindView(R.id.iv_revoke)
    ImageView iv_revoke;
    @BindView(R.id.rv_pic)
    RecyclerView rv_pic;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.et_order_no)
    TextView et_order_no;

    /**
     * Bottom buttons shown for the current order; rebuilt in onCreate for new orders and on each
     * loaded detail event before tabManager.showTap renders them.
     */
    private List<TabButton> tabButtons;
    private TabButton tabButtonRevoke, tabButtonSave, tabButtonPost;
    private TabManager tabManager;

    private StockLossController stockLossController;
    /**
     * Server loss id; null or empty means the order has not been saved yet, which switches
     * onCreate to the new/copy path and makes onBack ask before discarding products.
     */
    private String id;
    /**
     * Guards save and revoke against double taps; set before the controller call and cleared only
     * when the matching CommonResultEvent arrives.
     */
    private boolean mSubmitFlag = false;
    private boolean mIsCopy = false;
    /**
     * Selected warehouse id; product selection refuses to open until it is set, and changing it
     * clears the product list.
     */
    private String storeId;

    /**
     * Images already uploaded to the server (url and filename), which are what stockLossPost
     * sends.
     */
    private ArrayList<UploadImageEntity> uploadImageList = new ArrayList<>();
    /**
     * Local pictures from the last picker result, uploaded one by one starting at index 0.
     */
    private ArrayList<LocalMedia> selectImage = new ArrayList<>();
    private UploadImageCommonAdapter uploadImageAdapter;

    private ActionHelper actonHelper;
    private LossProductEditAdapter lossProductEditAdapter;
    /**
     * Applicant employee id sent as applicant_id; defaults to the logged-in user for a fresh
     * order.
     */
    private String applicantId;    //申请人id

    /**
     * Exposes the current warehouse id; null until a warehouse is chosen, copied or loaded.
     */
    public String getStoreId() {
        return storeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is checked first so a second register call cannot throw if the instance is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before the adapter is set below, because it reads the "ID" extra and
        // creates lossProductEditAdapter.
        initView();
        // Removed in onStop and added again in onRestart, so only a visible screen reacts to
        // printer state changes.
        PrinterObserverManager.getInstance().add(this);
        toolbar_more.setVisibility(View.GONE);
        toolbar_save.setVisibility(View.GONE);
        lv_product.setAdapter(lossProductEditAdapter);

        // A present id means an existing order: the detail request is sent and the form is filled
        // later by the StockLossDetailEvent handler.
        if (!TextUtils.isEmpty(id)){
            if (!TextUtils.isEmpty(id)) {
                getStockLossDetail(id);
            }
        }else {
            // Copy mode is reached from this screen's own menu, which puts warehouse, products,
            // date, applicant and note into the intent before finishing the source screen.
            mIsCopy = getIntent().getBooleanExtra("is_copy",false);
            if (mIsCopy){
                storeId = getIntent().getStringExtra("warehouse_id");
                ti_store.setContent(getIntent().getStringExtra("warehouse_name"));
                // The copied product list travels as a Serializable ArrayList of ProductBean;
                // count() then recomputes the item count and cost total from it.
                ArrayList<ProductBean> goodList = (ArrayList) getIntent().getSerializableExtra("good_list");
                lossProductEditAdapter.clear();
                lossProductEditAdapter.addAll(goodList);
                ti_tdate.setContent(getIntent().getStringExtra("tdate"));
                applicantId = getIntent().getStringExtra("applicantId");
                tv_applicant.setContent(getIntent().getStringExtra("applicantName"));
                et_note.setContent(getIntent().getStringExtra("note"));
                count();
            }else {
                // A fresh order defaults the applicant to the logged-in user and the date to
                // today.
                applicantId = UserInfoCRUD.getmUserId();
                tv_applicant.setContent(UserInfoCRUD.getmUserName());
                ti_tdate.setContent(TimeUtil.getDate());
            }
            // Creator always shows the current user for new and copied orders, whatever the copied
            // source had.
            et_creater.setContent(UserInfoCRUD.getmUserName());
            lv_product.setAdapter(lossProductEditAdapter);
            // New and copied orders are fully editable, matching the draft state "3" branch of the
            // detail handler.
            ti_store.setEnabled(true);
            ti_tdate.setEnabled(true);
            tv_applicant.setEnabled(true);
            et_note.setEnabled(true);
            ll_select_merchant.setEnabled(true);
            tv_select_merchant.setVisibility(View.VISIBLE);
            lossProductEditAdapter.notifyDataSetChanged();
            // Unsaved orders offer only draft and post; revoke needs a saved order, whose buttons
            // come from its actions instead.
            tabButtons.add(tabButtonSave);
            tabButtons.add(tabButtonPost);
            tabManager.showTap(mContext, tabButtons, ll_tab);//显示底部提交按钮
        }
        // Runs for every order; the answer switches cost price and total visibility in the adapter
        // and the sum label.
        checkShowStockPriceAuth();// 判断是否有可见成本价权限
    }

    private void initView() {
        id = getIntent().getStringExtra("ID");
        // Limits the note to 100 characters and passes it through EmojiInputFilter.
        et_note.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100),new EmojiInputFilter()});
        stockLossController = new StockLossController(mContext);
        tabButtons = new ArrayList<>();
        tabManager = new TabManager();
        lossProductEditAdapter = new LossProductEditAdapter(mContext);
        // Posting asks for confirmation, then saves with state 0; an empty product list is
        // rejected before any dialog.
        tabButtonPost = new TabButton("报损", R.color.colorSaffronYellow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lossProductEditAdapter.getCount() <= 0) {
                    ToastUtil.show("至少选择一个商品");
                } else {
                    DefinedDialog dialog = DefinedDialog.newInstance("提示", "是否确认提交报损单？", "确定", "取消");
                    dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            // The confirm action is wired as the dialog's negative listener while
                            // the first button label reads "确定"; which button triggers it depends
                            // on DefinedDialog.
                            stockLossPost(0);
                        }
                    });
                    dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_post");
                }
            }
        });
        // Saving as draft sends state 3 straight away, with no confirmation.
        tabButtonSave = new TabButton("草稿", R.color.colorAquamarine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lossProductEditAdapter.getCount() <= 0) {
                    ToastUtil.show("至少选择一个商品");
                } else {
                    stockLossPost(3);
                }
            }
        });
        tabButtonRevoke = new TabButton("撤销", R.color.colorOrange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revoke warns that stock and finance entries are undone for good, then calls
                // revokeLossDetail.
                DefinedDialog dialog = DefinedDialog.newInstance("提示", "单据撤销将撤销相应的库存、财务,且撤销后不能恢复,是否确认撤销该单据？", "确定", "取消");
                dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        revokeLossDetail();
                    }
                });
                dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_revoke");
            }
        });

        ti_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3 returns STORE_ID and STORE_NAME, handled in onActivityResult.
                Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
                intent.putExtra("filter_warehouse", "1");
                startActivityForResult(intent, 3);
            }
        });
        ti_tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_tdate.getContent());
            }
        });
        ll_select_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products can only be chosen once a warehouse is known, because the selector is
                // given WAREHOUSE_ID.
                if (storeId != null) {
                    Intent intent = new Intent(mContext, StockLossSelectActivity.class);
                    // The current list is passed in as STOCK_ARRAY so the selector starts from it;
                    // request code 6 then replaces the whole list with the returned array.
                    List<ProductBean> checkGoodBean = new ArrayList<>();
                    for (int i = 0; i < lossProductEditAdapter.getCount(); i++) {
                        checkGoodBean.add(lossProductEditAdapter.getItem(i));
                    }
                    intent.putExtra("STOCK_ARRAY", (Serializable) checkGoodBean);
                    intent.putExtra("WAREHOUSE_ID", storeId);
                    intent.putExtra("DEAL_TYPE", 5);
                    // Passes the cost price permission on, so the selector can apply the same
                    // visibility.
                    intent.putExtra("isShowCostPrice", isShowCostPrice);
                    startActivityForResult(intent, 6);
                } else {
                    ToastUtil.show("请选择仓库");
                }
            }
        });
        tv_applicant.setOnClickListener(v -> {
            // Request code 5 returns EMPLOYEE_ID and EMPLOYEE_NAME for the applicant.
            startActivityForResult(new Intent(mContext, EmployeeSelectActivity.class),
                    5);
        });
        // Pictures show in a three-column grid backed by uploadImageList.
        rv_pic.setLayoutManager(new GridLayoutManager(this, 3));
        uploadImageAdapter = new UploadImageCommonAdapter(uploadImageList);
        rv_pic.setAdapter(uploadImageAdapter);
        uploadImageAdapter.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add);
        uploadImageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_upload_image_item_add) {
                    // The add tile opens the permission and picker flow; the picker result comes
                    // back under request code 188.
                    UploadImageUtils.INSTANCE.showPermissionDialog(StockLossDetailActivity.this,
                            uploadImageList, false);
                } else if (view.getId() == R.id.iv_delete) {
                    // Deleting removes the entry from the backing list, so the image is no longer
                    // sent on the next save.
                    uploadImageList.remove(position);
                    uploadImageAdapter.notifyDataSetChanged();
                }
            }
        });

        uploadImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The preview list skips entries without a path, and an index past its end opens
            // nothing.
            ArrayList<LocalMedia> imagePreList = new ArrayList<>();
            for (UploadImageEntity entity : uploadImageList) {
                if (!TextUtils.isEmpty(entity.getPath())) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(entity.getPath());
                    imagePreList.add(localMedia);
                }
            }
            if (position < imagePreList.size()) {
                PictureSelector.create(this)
                        .openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(position, false, imagePreList);
            }
        });
    }

    //检查是否展示成本价和成本价合计
    private void checkShowStockPriceAuth(){
        // Asks the server whether cost prices may be shown; the answer "1" allows them and any
        // other value hides them.
        StockLossService.INSTANCE.checkShowStockPriceAuth()
                .compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    protected void onSucceed(String allow) throws Exception {
                        isShowCostPrice = "1".equals(allow);
                        if (!isShowCostPrice){
                            // When hidden, the total shows "-" in place of an amount, and the
                            // adapter is told to hide cost columns.
                            tv_sum.setText("-");
                        }
                        lossProductEditAdapter.setShowCostPrice(isShowCostPrice);
                        // Visible totals are drawn in red, hidden ones in the main body colour.
                        tv_sum.setTextColor(ContextCompat.getColor(StockLossDetailActivity.this,
                                isShowCostPrice ? R.color.color_text_red_ed3131: R.color.colorMainBody));
                        lossProductEditAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailed(Throwable e, String message) {
                        super.onFailed(e, message);
                        // On failure the order detail is requested again when an id is known.
                        if (!TextUtils.isEmpty(id)) {
                            getStockLossDetail(id);
                        }
                    }
                });
    }

    /**
     * Rebuilds the whole screen from a loaded order, so it clears the product list, tab bar and
     * button list first to avoid duplicates on a reload.
     */
    public void onEventMainThread(StockLossDetailEvent event) {

        // Kept for Bluetooth printing, which prints from this loaded data.
        detail = event.getData();
        id = event.getData().getLoss_id();
        storeId = event.getData().getWarehouse_id();

        et_order_no.setVisibility(View.VISIBLE);
        lossProductEditAdapter.clear();
        ll_tab.removeAllViews();
        tabButtons.clear();
        // The server's action list decides which bottom buttons appear further down.
        actonHelper = new ActionHelper(event.getData().getActions());

        // Only draft state "3" leaves the header fields and product list editable; every other
        // state locks them and turns off product editing in the adapter.
        if (event.getData().getState().equals("3")) {
            ti_store.setEnabled(true);
            ti_tdate.setEnabled(true);
            tv_applicant.setEnabled(true);
            et_note.setEnabled(true);
            ll_select_merchant.setEnabled(true);
            tv_select_merchant.setVisibility(View.VISIBLE);
            lossProductEditAdapter.notifyDataSetChanged();
            lv_product.setAdapter(lossProductEditAdapter);
            lossProductEditAdapter.addAll(event.getData().getProducts());

        } else {
            ti_store.setEnabled(false);
            ti_tdate.setEnabled(false);
            tv_applicant.setEnabled(false);
            et_note.setEnabled(false);
            ll_select_merchant.setEnabled(false);
            tv_select_merchant.setVisibility(View.GONE);

            lossProductEditAdapter.notifyDataSetChanged();
            lossProductEditAdapter.setEditEnable(false);
            lossProductEditAdapter.addAll(event.getData().getProducts());

        }

        // State "0" is labelled as posted, "7" as revoked, and any other state as draft.
        if (TextUtils.equals("0",event.getData().getState())) {
            tv_state.setText("已报损");
            iv_states.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_stock_order_status_release));
        } else if (TextUtils.equals("7",event.getData().getState())) {
            tv_state.setText("已撤销");
            iv_states.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_order_state_cancel));
        } else {
            tv_state.setText("草稿");
            iv_states.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_stock_order_status_cg));
        }
        cl_order_status.setVisibility(View.VISIBLE);
        et_order_no.setText("单号: " + event.getData().getOrder_no());

        et_creater.setContent(event.getData().getCreate_user_name());
        applicantId = event.getData().getApplicant_id();
        tv_applicant.setContent(event.getData().getApplicant_user_name());

        ti_store.setContent(event.getData().getWarehouse_name());
        // An empty date or the placeholder "0000-00-00" is shown as a blank field.
        if (TextUtils.isEmpty(event.getData().getTdate()) || event.getData().getTdate().equals("0000-00-00")) {
            ti_tdate.setContent("");
        } else {
            ti_tdate.setContent(event.getData().getTdate());
        }
        et_note.setContent(event.getData().getNote());
        // The count is read after the products were added above, so it matches the loaded list.
        tv_check_count.setText(String.format("报损商品: %s", lossProductEditAdapter.getCount() + ""));
        // The total comes from the server's total_amount here, not from count(), and is masked
        // when cost prices are hidden.
        if (isShowCostPrice){
            tv_sum.setText("¥" + event.getData().getTotal_amount());
        }else {
            tv_sum.setText("-");
        }

        // The revoked stamp is shown only for state "7".
        switch (event.getData().getState()) {
            case "7":
                iv_revoke.setVisibility(View.VISIBLE);
                break;
        }

        // The save slot of a loaded order becomes a print button with a printer icon.
        toolbar_save.setVisibility(View.VISIBLE);
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this,R.mipmap.ic_printer_black),null,null,null);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print();
            }
        });
        toolbar_more.setVisibility(View.VISIBLE);
        toolbar_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whether the order is in state "3" to the menu, which is built fresh on
                // each tap.
                boolean isShowCopy = "3".equals(event.getData().getState());
                StockMenuSelectPop pop = new StockMenuSelectPop(StockLossDetailActivity.this,isShowCopy);
                pop.setOnClickListener(new StockMenuSelectPop.OnClickListener() {
                    @Override
                    public void OnClick(int code) {
                        // Code 0 opens a blank new order, code 1 opens a copy, and any other code
                        // asks to delete; both screen-opening codes finish this screen.
                        if (code == 0){
                            Intent intent = new Intent();
                            intent.setClass(mContext,StockLossDetailActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (code == 1){
                            Intent intent = new Intent();
                            intent.setClass(mContext,StockLossDetailActivity.class);
                            intent.putExtra("is_copy",true);
                            intent.putExtra("warehouse_id",event.getData().getWarehouse_id());
                            intent.putExtra("warehouse_name",event.getData().getWarehouse_name());
                            // The products are copied into an ArrayList so they can be put in the
                            // intent as a Serializable.
                            ArrayList<ProductBean> productBeans = new ArrayList<>();
                            productBeans.addAll(event.getData().getProducts());
                            intent.putExtra("good_list",productBeans);
                            intent.putExtra("tdate",event.getData().getTdate());
                            intent.putExtra("applicantId",event.getData().getApplicant_id());
                            intent.putExtra("applicantName",event.getData().getApplicant_user_name());
                            intent.putExtra("note",event.getData().getNote());
                            startActivity(intent);
                            finish();
                        }else {
                            new MaterialDialog.Builder(StockLossDetailActivity.this)
                                    .title("提醒")
                                    .content("确定删除该报损单吗？")
                                    .positiveText("确定")
                                    .negativeText("取消")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            deleteLossDetail();
                                        }
                                    }).show();
                        }
                    }
                });
                pop.show(toolbar);
            }
        });

        // Buttons are added in the fixed order revoke, draft, post, each only if the server lists
        // that action.
        if (actonHelper.isAction("REVOKE")) {
            tabButtons.add(tabButtonRevoke);
        }
        if (actonHelper.isAction("DRAFT")) {
            tabButtons.add(tabButtonSave);
        }
        if (actonHelper.isAction("PUBLISH")) {
            tabButtons.add(tabButtonPost);
        }
        tabManager.showTap(mContext, tabButtons, ll_tab);
        // The image list is refilled from the order each time, so a reload does not duplicate
        // images.
        uploadImageList.clear();
        // The picture area appears when the order has images or is a draft, and the tip text only
        // for drafts, where images can still be added.
        if ((event.getData().getImages() != null && event.getData().getImages().size() > 0) ||
                "3".equals(event.getData().getState())) {
            rv_pic.setVisibility(View.VISIBLE);
            tv_pic_tips.setVisibility("3".equals(event.getData().getState()) ? View.VISIBLE : View.GONE);
            if (event.getData().getImages() != null) {
                for (UploadImageEntity imageEntity : event.getData().getImages()) {
                    // The server url is copied into path because the preview and the grid read
                    // path; an empty local path marks a remote image.
                    imageEntity.setPath(imageEntity.getUrl());
                    imageEntity.setLocalPath("");
                    uploadImageList.add(imageEntity);
                }
            }
            // Only drafts let the grid add or delete images.
            uploadImageAdapter.isEdit = "3".equals(event.getData().getState());
            uploadImageAdapter.notifyDataSetChanged();
        } else {
            rv_pic.setVisibility(View.GONE);
            tv_pic_tips.setVisibility(View.GONE);
        }

    }//界面显示


    private StockLossDetailEvent.Data detail;

    /**
     * Sends the request only; the result comes back as a StockLossDetailEvent on the main thread.
     */
    private void getStockLossDetail(String id) {
        stockLossController.getStockLossDetail(id);
    }

    /**
     * 审核
     */
    private void stockLossApprove(int passFlag) {
        stockLossController.approveStockLoss(id, passFlag);
    }

    /**
     * 保存：草稿/报损
     */
    private void stockLossPost(int state) {
        // A repeat call while a save or revoke is pending is ignored.
        if (mSubmitFlag) return;   //防多重提交
        mSubmitFlag = true;
        JsonObject params = new JsonObject();
        // loss_id is sent only for an order that already exists; without it the request has no
        // loss_id at all.
        if (id != null) {
            params.addProperty("loss_id", id);
        }
        params.addProperty("warehouse_id", storeId);
        params.addProperty("tdate", ti_tdate.getContent());
        params.addProperty("applicant_id", applicantId);
        params.addProperty("note", et_note.getContent());
        // State travels as a string: "0" for post and "3" for draft, as chosen by the bottom
        // buttons.
        params.addProperty("state", state + "");
        JsonArray jsonArray = new JsonArray();
        JsonObject param_item;
        for (int i = 0; i < lossProductEditAdapter.getCount(); i++) {
            ProductBean loss = lossProductEditAdapter.getItem(i);
            param_item = new JsonObject();
            param_item.addProperty("product_id", loss.getProduct_id());
            param_item.addProperty("agent_sell_id", loss.getAgent_sell_id());
            param_item.addProperty("package", loss.getPackage_());
            param_item.addProperty("weight", loss.getWeight());
            param_item.addProperty("unit_id", loss.getUnit_id());
            // An empty or null batch number is sent as an empty string.
            if (TextUtils.isEmpty(loss.getBatch_number())) {
                param_item.addProperty("batch_number", "");
            } else {
                param_item.addProperty("batch_number", loss.getBatch_number());
            }
            // board_id is included only when the board system setting is on.
            if (SystemSetting.isOpenBoard()){
                param_item.addProperty("board_id", loss.getBoard_id());
            }
            param_item.addProperty("market_value", loss.getMarket_value());
            jsonArray.add(param_item);
        }
        //加入图片
        if (!uploadImageList.isEmpty()) {
            JsonArray images = new JsonArray();
            for (UploadImageEntity entity : uploadImageList) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("filename", entity.getFilename());
                jsonObject.addProperty("url", entity.getUrl());
                images.add(jsonObject);
            }
            params.add("images", images);
        }
        params.add("products", jsonArray);
        // The body is sent as a JSON string; the result returns as CommonResultEvent with type
        // stock_loss_save.
        stockLossController.saveStockLossDetail(params.toString());
    }

    /**
     * 选择图片时 上传图片开始操作
     */
    private void uploadImageData(int position) {
        // Uploads the picture at position; each success appends it to the grid and then uploads
        // the next one, so a batch goes up in order.
        File file = new File(UploadImageUtils.INSTANCE.getImagePath(selectImage, position));
        // A missing file stops the chain at that position without uploading later pictures.
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        }
        UploadService.INSTANCE.image(file, "sales")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<Map<String, String>>(){
                    @Override
                    protected void onSucceed(Map<String, String> stringStringMap) throws Exception {
                        UploadImageEntity entity = new UploadImageEntity();
                        entity.setPath(stringStringMap.get("url"));
                        entity.setUrl(stringStringMap.get("url"));
                        // Keeps the device path of the original picture next to the server url.
                        entity.setLocalPath(UploadImageUtils.INSTANCE.getImagePrimaryPath(selectImage, position));
                        entity.setFilename(stringStringMap.get("filename"));
                        uploadImageList.add(entity);
                        uploadImageAdapter.notifyDataSetChanged();
                        // Recursion continues only while pictures remain; for three pictures the
                        // calls run for positions 0, 1 and 2.
                        if (selectImage.size() > position + 1) {
                            uploadImageData(position + 1);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String message) {
                        super.onFailed(e, message);
                        // A failed upload shows a toast and ends the chain, so later pictures in
                        // the batch are not uploaded.
                        ToastUtils.show("上传失败");
                    }
                });
    }

    /**
     * The result arrives as CommonResultEvent with type stock_loss_delete, which closes the
     * screen.
     */
    private void deleteLossDetail() {
        stockLossController.deleteLossDetail(id);
    }

    private void revokeLossDetail() {
        // Shares the save guard, so a revoke cannot start while a save is pending, nor the other
        // way round.
        if (mSubmitFlag) return;   //防多重提交
        mSubmitFlag = true;
        stockLossController.revokeLossDetail(id);
    }

    /**
     * Results are told apart by string resource ids used as type keys; each branch calls
     * setResult(1) for the calling screen.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.stock_loss_save:
                mSubmitFlag = false;
                try {
                    // The response JSON's "state" picks the toast: "3" for a saved draft, "0" for
                    // a posted order.
                    JSONObject json = new JSONObject(event.getJsonStr());
                    String state = json.getString("state");
                    if (state.equals("3")) {
                        ToastUtil.show("草稿保存成功！");
                    } else if (state.equals("0")) {
                        ToastUtil.show("报损单提交成功！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setResult(1);
                break;
            case R.string.stock_loss_revoke:
                mSubmitFlag = false;
                ToastUtil.show("撤销成功！");
                setResult(1);
                break;
            case R.string.stock_loss_delete:
                ToastUtil.show("删除成功！");
                setResult(1);
                // Only delete closes the screen; after a save or revoke the user stays on it.
                finish();
                break;
        }
    }

    /**
     * Recomputes the product count and the cost total shown on screen from the adapter's current
     * items.
     */
    public void count() {
        Float total_weight = 0f;
        Float total_box = 0f;
        Float detailTotalMoney = 0f;
        for (int i = 0; i < lossProductEditAdapter.getCount(); i++) {
            ProductBean stock = lossProductEditAdapter.getItem(i);
            total_weight += NumberUtil.stringToFloat(stock.getWeight());
            // Fixed items cost package times cost price: package "2" at cost "10" adds 20.
            if (TransformUtil.INSTANCE.isFixed(stock.getIs_fixed())) {
                total_box += NumberUtil.stringToFloat(stock.getPackage_());
                detailTotalMoney += (NumberUtil.stringToFloat(stock.getPackage_()) * NumberUtil.stringToFloat(stock.getCost_price()));
            } else if (TransformUtil.INSTANCE.isFixedMultiUnit(stock.getIs_fixed())) {
                total_box += NumberUtil.stringToFloat(stock.getPackage_());
                // Multi-unit items divide the cost price by unit_relation_master, truncated to 2
                // decimals, then multiply by package: cost "12", relation "6", package "3" gives
                // 2.00 × 3 = 6.
                detailTotalMoney += (NumberUtil.stringToFloat(stock.getPackage_()) * NumberUtil.stringToFloat(BigDecimalUtils.divTrunc(stock.getCost_price(), stock.getUnit_relation_master(), 2).toString()));
            } else {
                total_box += NumberUtil.stringToFloat(stock.getPackage_());
                // All other items cost weight times cost price: weight "1.5" at "8" adds 12.
                detailTotalMoney += (NumberUtil.stringToFloat(stock.getWeight()) * NumberUtil.stringToFloat(stock.getCost_price()));
            }
        }
        tv_check_count.setText(String.format("报损商品: %s", lossProductEditAdapter.getCount() + ""));
        if (isShowCostPrice){
            // The float total is turned into a decimal string and then formatted as a price; it
            // shows "-" when cost prices are hidden.
            tv_sum.setText(NumberUtil.numberDealPrice2_RMB(NumberUtils.toStringDecimal(detailTotalMoney)));
        }else {
            tv_sum.setText("-");
        }
    }

    @Override
    public void onBack() {
        // Only unsaved orders that already hold products ask for confirmation before closing,
        // since the products would be lost.
        if (id == null || id.isEmpty()) {
            if (lossProductEditAdapter.getCount() > 0) {
                new MaterialDialog.Builder(this)
                        .title("温馨提示")
                        .content("已添加了商品，返回后商品信息不保留。是否继续？")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive((dialog1, which) -> {
                            finish();
                        })
                        .build()
                        .show();
                return;
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same confirmation as onBack.
        onBack();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_loss_edit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                // The applicant changes only when the employee picker returns data.
                if (data != null) {
                    applicantId = data.getStringExtra("EMPLOYEE_ID");
                    tv_applicant.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                }
                break;
            case 3:
                // Choosing a different warehouse clears the products and resets the totals,
                // because products are picked per warehouse; picking the same one keeps them.
                if (resultCode == 1) {
                    if (!TextUtils.isEmpty(storeId)) {
                        if (!data.getStringExtra("STORE_ID").equals(storeId)) {
                            lossProductEditAdapter.clear();
                            count();
                        }
                    }
                    storeId = data.getStringExtra("STORE_ID");
                    ti_store.setContent(data.getStringExtra("STORE_NAME"));
                }
                break;
            case 6:
                if (resultCode == 1) {
                    // A non-null STOCK_ARRAY replaces the list; the totals are recomputed either
                    // way.
                    if (data.getExtras().getSerializable("STOCK_ARRAY") != null) {
                        List<ProductBean> inventoryRecords = (List<ProductBean>) data.getExtras().getSerializable("STOCK_ARRAY");
                        lossProductEditAdapter.clear();
                        lossProductEditAdapter.addAll(inventoryRecords);
                    }
                    count();
                }
                break;
            case 188:  //选择图片
                // The picker's result replaces any earlier pending batch, and uploading starts
                // from index 0.
                List<LocalMedia> localMedia = PictureSelector.obtainSelectorList(data);
                if (!localMedia.isEmpty()) {
                    selectImage.clear();
                    selectImage.addAll(localMedia);
                    uploadImageData(0);
                }
                break;
            case 68:
                if (data != null) {
                    // Request code 68 is forwarded to the fragment tagged "inventoryCheckDialog"
                    // when that fragment exists.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("inventoryCheckDialog");
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case 76: //打印机连接结果
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Printing starts only when the connection screen returns OK and reports
                        // that it is connecting.
                        if (data.getBooleanExtra("intent_printer_connecting",false)) {
                            print();
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {

    }

    @Override
    public void printerObserverCallback(PrinterInterface printerInterface, int state) {
        // Only the "B" printer type reacts; other types ignore connection changes.
        if (!"B".equals(SpUtils.getString("sp_printer_type"))) return;
        // Moved onto the UI thread because it may print or show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // State 1 starts printing; any other state shows a connection failure toast.
                if (state == 1) {
                    print();
                } else {
                    ToastUtil.show("连接失败");
                }
            }
        });
    }

    private void print() {
        String printerType = SpUtils.getString("sp_printer_type");
        // Type "E" prints through the server by order id; any other type first needs Bluetooth
        // enabled, and only "B" then prints locally from the loaded detail.
        if ("E".equals(printerType)) {
            stockLossXpPrint();
        } else if (PrintManyUtils.INSTANCE.checkBluetoothEnable(this)) {
            if ("B".equals(printerType)) {
                PrintManyUtils.INSTANCE.printStockLossRD(this, detail);//蓝牙打印
            } else {
                ToastUtil.show("不支持的打印类型");
            }
        }
    }

    /**
     * Starts true, so totals computed before the permission answer show amounts until the answer
     * hides them.
     */
    private boolean isShowCostPrice = true;
    /**
     * Blocks repeat cloud print requests until the current one finishes.
     */
    private boolean cloudPrintFlag = false;

    private void stockLossXpPrint() {
        if (cloudPrintFlag) return;
        cloudPrintFlag = true;
        PrintService.INSTANCE.stockLossXpPrint(id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<Object>() {
                    @Override
                    protected void onSucceed(Object o) throws Exception {
                    }

                    @Override
                    protected void onFinish() {
                        // Cleared in onFinish, which runs after both success and failure, so a
                        // failed print does not block later ones.
                        cloudPrintFlag = false;
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Adds the observer again after the stop above removed it, so the screen listens to the
        // printer only while visible.
        PrinterObserverManager.getInstance().add(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PrinterObserverManager.getInstance().remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no event reaches the destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
