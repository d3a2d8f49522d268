/*
 * Shows one sales return and lets the user edit its goods lines, boxes, payment, account, reason,
 * note and images before submitting it. There are two starting points: a sale passed as
 * RETURN_BEAN becomes a new unsaved return through showDetail, or an ID extra makes SellController
 * fetch a stored return. Server replies arrive as EventBus events in the onEventMainThread
 * overloads. The detail handler redraws the whole screen from the returned data and refills the
 * shared lists productBeanList and boxList in place. Edits to goods or boxes end in count, which
 * recomputes pay, the total that the payment and owed fields are measured against. mSubmitFlag
 * blocks repeated save, modify and revoke requests until a success or failure event clears it.
 */
package com.solsarex.saas.module.sell;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.afollestad.materialdialogs.MaterialDialog;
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
import com.solsarex.saas.adapter.SalesReturnBoxAdapter;
import com.solsarex.saas.adapter.SellReturnProductAdapter;
import com.solsarex.saas.adapter.UploadImageCommonAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.entity.GoodsReturnItem;
import com.solsarex.saas.entity.ProductMultiUnitItemEntity;
import com.solsarex.saas.entity.ShareOwedOrder;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.CommonFailResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ReturnReason;
import com.solsarex.saas.event.SellDetail;
import com.solsarex.saas.event.SellReturnDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.box.BoxSelectActivity;
import com.solsarex.saas.module.buy.ReturnReasonActivity;
import com.solsarex.saas.service.SalesReturnOrderService;
import com.solsarex.saas.service.UploadService;
import com.solsarex.saas.util.ActionButtonHelper;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.ShareUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UploadImageUtils;
import com.solsarex.saas.util.keyboard.sales_return.KeyboardHelperSaleReturn;
import com.solsarex.saas.view.bill.BillMNPV_Red;
import com.solsarex.saas.view.keyboard.KeyboardBoxHelper;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.PaySellReturnItem;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.Cat;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as a printer observer between onStart and onStop, so a printer connection reported
 * while the screen is visible can start printing the current return.
 */
public class SellReturnDetailActivity extends BaseActivity implements PrinterObserver {

    @BindView(R.id.pi_sell_return)
    PaySellReturnItem pi_sell_return;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.ti_custom)
    TextItem ti_custom;
    @BindView(R.id.ti_store)
    TextItem ti_store;
    @BindView(R.id.view_cat)
    Cat view_cat;
    @BindView(R.id.rcy_product)
    RecyclerView rcyProduct;
    @BindView(R.id.et_creater)
    EditTextItem et_creater;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.ti_account)
    TextItem ti_account;
    @BindView(R.id.view_state_no)
    View view_state_no;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.view_bill_m_n_p_v_red)
    BillMNPV_Red view_bill_m_n_p_v_red;
    @BindView(R.id.tv_total_amount_label)
    TextView tv_total_amount_label;
    @BindView(R.id.ti_return_reason)
    TextItem ti_return_reason;
    @BindView(R.id.total_return_count)
    TextView total_return_count;
    @BindView(R.id.total_return_weight)
    TextView total_return_weight;
    @BindView(R.id.total_amount)
    TextView total_amount;
    @BindView(R.id.rcy_box)
    RecyclerView rcy_box;
    @BindView(R.id.tv_box_add)
    TextView tv_box_add;
    @BindView(R.id.rcy_image)
    RecyclerView rcy_image;
    @BindView(R.id.tv_image_label)
    TextView tv_image_label;
    @BindView(R.id.tv_sum)
    TextView tv_sum;

    /**
     * Server id of the return. It is empty for a new return built from a sale and is filled from
     * each detail-type event, so after the first save, delete, revoke, approve, share and print
     * all address it.
     */
    private String return_id;
    private SellController sellController;
    private ActionButtonHelper buttonHelper;
    private SellReturnProductAdapter sellReturnProductEditAdapter;
    /**
     * Holds the value of the last setBillEditEnable call and is passed to the goods adapter each
     * time its rows are rebuilt.
     */
    private boolean editEnable = false;
    /**
     * Backing list shared with the goods adapter. It is always cleared and refilled rather than
     * reassigned, so the adapter keeps reading the same list object.
     */
    private List<GoodsReturnItem> productBeanList = new ArrayList<>();
    /**
     * Built from the action list of each detail event and stays null until the first one arrives.
     * New returns use a fixed button set instead.
     */
    private ActionHelper actonHelper = null;
    /**
     * Sale passed in to start a new return. It is only read when no ID extra is present.
     */
    private SellDetail detail;
    /**
     * Data of the last detail-type event. It stays null for a new return, which is why readers
     * check it first.
     */
    private SellReturnDetail returnDetail;
    private String sell_id;
    private String customId;
    private String warehouse_id;
    /**
     * Base total for the owed amount. After count it is goods amounts plus box totals. The detail
     * handler first sets it from the server total, and count then replaces it at the end of the
     * same handler.
     */
    private double pay = 0;
    /**
     * True while a save, modify or revoke request is outstanding. Success and failure events for
     * those three types reset it.
     */
    private boolean mSubmitFlag = false;
    private ReturnReason returnReason;
    /**
     * Chosen settlement account. The value "0" is treated as credit: it is shown with its own
     * label, it forces paid_amount "0" on save, and picking it clears the pay field.
     */
    private String account_id;
    private SalesReturnBoxAdapter boxAdapter;
    /**
     * Backing list shared with the box adapter. It is filled from the sale, from the server, or
     * from the box selector.
     */
    private List<Box> boxList = new ArrayList<>();
    private HashMap<String, Box> plasticBoxMap = new HashMap<>();
    /**
     * Images already uploaded. Each entry holds url and filename, and only those two fields are
     * sent in the save requests.
     */
    private ArrayList<UploadImageEntity> uploadImageList = new ArrayList<>();
    private UploadImageCommonAdapter uploadImageAdapter;
    private PrintOrderReturnUtil printOrderReturnUtil;
    /**
     * Media chosen in the latest picker result. uploadImageData reads it by index to upload the
     * files one at a time.
     */
    private ArrayList<LocalMedia> selectImage = new ArrayList<>();

    public boolean isEditEnable() {
        return editEnable;
    }

    /**
     * Locks or unlocks the header fields and the payment item together and swaps the goods section
     * label. The goods and box adapters are not touched here; callers set them separately.
     */
    private void setBillEditEnable(Boolean editEnable) {
        this.editEnable = editEnable;
        if (editEnable) {
            ti_tdate.setEnabled(true);
            ti_return_reason.setEnabled(true);
            ti_account.setEnabled(true);
            et_note.setEnabled(true);
            view_cat.setLabel("已选商品");
            pi_sell_return.setEnabled(true);
        } else {
            ti_tdate.setEnabled(false);
            ti_return_reason.setEnabled(false);
            ti_account.setEnabled(false);
            et_note.setEnabled(false);
            view_cat.setLabel("退货商品明细");
            pi_sell_return.setEnabled(false);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_return_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        printOrderReturnUtil = new PrintOrderReturnUtil(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // The ID extra takes priority over RETURN_BEAN. A stored return is fetched and drawn later
        // when its event arrives; otherwise the form is prefilled from the sale with today's date.
        // With neither extra, nothing is filled.
        if (!TextUtils.isEmpty(return_id)) {
            getSellReturnDetail();
        } else if (detail != null) {
            // A new return has no order number or state yet, so that strip stays hidden until a
            // detail event shows it.
            view_state_no.setVisibility(View.GONE);
            ti_tdate.setContent(TimeUtil.getDate());
            setBillEditEnable(true);
            // A new return only offers the draft and publish buttons. Once the return exists, the
            // server's action list replaces them.
            List<String> actions = new ArrayList<>();
            actions.add("DRAFT");
            actions.add("PUBLISH");
            buttonHelper.setAction(9, actions, ll_tab);
            // Runs after setBillEditEnable(true) so that showDetail passes editEnable as true to
            // the goods adapter.
            showDetail(detail);
            tv_total_amount_label.setText("退款金额");
        }
        // The adapters are created in initView, which has already run, so they are non-null here.
        rcyProduct.setLayoutManager(new LinearLayoutManager(this));
        rcyProduct.setAdapter(sellReturnProductEditAdapter);
        sellReturnProductEditAdapter.addChildClickViewIds(R.id.iv_delete);
        // The row is removed by adapter position from the shared list and every row is then
        // refreshed, which keeps positions in step. count then drops that row's amount from the
        // totals.
        sellReturnProductEditAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete){
                productBeanList.remove(position);
                sellReturnProductEditAdapter.notifyDataSetChanged();
                count();
            }
        });
        sellReturnProductEditAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A new return, or one without a state, gives an empty state string. Only state "7"
            // blocks the edit dialog entirely.
            String state = returnDetail != null && !TextUtils.isEmpty(returnDetail.getState()) ? returnDetail.getState() : "";
            if ("7".equals(state)){
                return;
            }
            showGoodEditDialog(position, state);
        });

        // The current boxes are handed to the selector so it can show them as chosen. Its reply
        // comes back under request code 30 in onActivityResult.
        tv_box_add.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, BoxSelectActivity.class);
            intent.putExtra("BOX_LIST", (Serializable) boxList);
            startActivityForResult(intent, 30);
        });
        rcy_box.setLayoutManager(new LinearLayoutManager(this));
        rcy_box.setAdapter(boxAdapter);
        boxAdapter.addChildClickViewIds(R.id.iv_delete);
        boxAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete){
                boxList.remove(position);
                boxAdapter.notifyDataSetChanged();
                count();
            }
        });
        boxAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Box rows open the number keyboard only while the adapter allows edits. Detail events
            // turn that off for state "7".
            if (! boxAdapter.isCanEdit()) return;
            Box item = (Box) adapter.getItem(position);
            // The keyboard writes the new count into the same Box object, so only that row needs
            // redrawing before the totals are recomputed.
            new KeyboardBoxHelper().initBoxKeyBoard(this, item, input -> {
                item.setCount(input);
                adapter.notifyItemChanged(position);
                count();
            });
        });
    }

    /**
     * Reads the intent extras first, because onCreate chooses between loading and prefilling based
     * on return_id and detail. It then builds the adapters and wires every listener.
     */
    private void initView() {
        return_id = getIntent().getStringExtra("ID");
        detail = (SellDetail) getIntent().getSerializableExtra("RETURN_BEAN");
        if (detail != null) {
            // The sale's id and customer are kept so a new return can be saved against that sale.
            sell_id = detail.getSell_id();
            customId = detail.getCustom_id();
        }
        sellController = new SellController(mContext);
        sellReturnProductEditAdapter = new SellReturnProductAdapter(productBeanList);
        boxAdapter = new SalesReturnBoxAdapter(boxList);
        buttonHelper = new ActionButtonHelper(mContext);
        buttonHelper.setActionListener(new ActionButtonHelper.ActionListener() {
            @Override
            public void OnClick(String action) {
                switch (action) {
                    // A draft is saved with state 3 and only needs an account. The pay amount is
                    // not checked.
                    case "DRAFT":
                        if (TextUtils.isEmpty(account_id)){
                            ToastUtil.show("请选择结算账户");
                            return;
                        }
                        // setResult is called before the request is sent, so the result is already
                        // set whether or not the response arrives before the screen closes.
                        setResult(1);
                        saveSellReturn(3);
                        break;
                    case "PUBLISH":
                        // The checks run in order. A non-credit account needs a pay amount.
                        // Customer id "0" may not be left owing, so pay below the total is
                        // refused. A nonzero pay with no account is refused. Example: total 100,
                        // customer "0" and pay 80 stops at the second check.
                        if (!"0".equals(account_id) && TextUtils.isEmpty(pi_sell_return.getPay())) {
                            ToastUtil.show("请填写实付金额！");
                            return;
                        } else if (NumberUtil.toDouble(pi_sell_return.getPay()) < pay && "0".equals(customId)) {
                            ToastUtil.show("顾客不能欠款！");
                            return;
                        } else if (TextUtils.isEmpty(account_id) && NumberUtil.toDouble(pi_sell_return.getPay()) != 0) {
                            ToastUtil.show("请选择结算账户");
                            return;
                        }
                        // With the auto-loss setting on, publishing waits for confirmation in a
                        // dialog. Both paths save with state 0.
                        if (SystemSetting.isSellReturnAutoLoss()) {
                            showAutoLossDialog();
                        } else {
                            setResult(1);
                            saveSellReturn(0);
                        }
                        break;
                    // saveModifyReturn does not check mSubmitFlag itself, so the guard and the
                    // flag are set here before it is called.
                    case "SAVE":
                        if (!"0".equals(account_id) && TextUtils.isEmpty(pi_sell_return.getPay())) {
                            ToastUtil.show("请填写实付金额！");
                            return;
                        }
                        if (TextUtils.isEmpty(account_id)){
                            ToastUtil.show("请选择结算账户");
                            return;
                        }
                        if (mSubmitFlag) {
                            return;
                        }
                        mSubmitFlag = true;
                        setResult(1);
                        saveModifyReturn();
                        break;
                    // Revoke has no guard of its own either, so the flag is tested and set here
                    // too.
                    case "REVOKE":
                        if (mSubmitFlag) {
                            return;
                        }
                        mSubmitFlag = true;
                        revokeSellReturn();
                        break;
                    // Approval and revoke-approval send "0" to pass and "1" to reject. They do not
                    // use mSubmitFlag.
                    case "APPROVE_PASS":
                        approveSellReturn("0");
                        break;
                    case "APPROVE_REJECT":
                        approveSellReturn("1");
                        break;
                    case "REVOKE_APPROVE_PASS":
                        approveRevokeSellReturn("0");
                        break;
                    case "REVOKE_APPROVE_REJECT":
                        approveRevokeSellReturn("1");
                        break;
                }
            }
        });

        ti_tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date currently shown and writes the chosen date back
                // into the same field.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_tdate.getContent());
            }
        });

        // Each edit to the pay field recomputes owed as total minus the entered amount. For
        // example, total 120 with 100 typed shows 20.
        pi_sell_return.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pi_sell_return.setOwe(NumberUtil.toString(NumberUtil.sub(pay, NumberUtil.toString(pi_sell_return.getPay()))));
            }
        });

        // Tapping the pay shortcut fills in the full total, which brings owed to zero through the
        // text watcher.
        pi_sell_return.setOnClickPayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pi_sell_return.setPay(NumberUtil.toStringDecimal(pay));
            }
        });

        ti_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountSelectActivity.class);
                // The selector's reply comes back under request code 49, where account_id and the
                // displayed name are updated.
                intent.putExtra("isShowCredit", true);
                startActivityForResult(intent, 49);
            }
        });

        ti_return_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current reason is passed along so the reason screen can start from it. The
                // chosen reason is read back in onActivityResult under request code 42.
                ReturnReasonActivity.Companion.start(SellReturnDetailActivity.this, returnReason);
            }
        });

        // Emoji input is filtered out of the note.
        et_note.getEditText().setFilters(new InputFilter[]{new EmojiInputFilter()});

        // Images show in a three-column grid. The same adapter also provides the add tile.
        rcy_image.setLayoutManager(new GridLayoutManager(this, 3));
        uploadImageAdapter = new UploadImageCommonAdapter(uploadImageList);
        rcy_image.setAdapter(uploadImageAdapter);
        uploadImageAdapter.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete);
        // The add tile opens the permission dialog for choosing images. The delete icon removes
        // that entry from the list the save requests send.
        uploadImageAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            if (v.getId() == R.id.iv_upload_image_item_add) {
                UploadImageUtils.INSTANCE.showPermissionDialog(SellReturnDetailActivity.this, uploadImageList, false);
            } else if (v.getId() == R.id.iv_delete) {
                uploadImageList.remove(position);
                uploadImageAdapter.notifyDataSetChanged();
            }
        });
        // The preview list is built only from entries that have a path. A tap whose position falls
        // past the collected paths does nothing.
        uploadImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<LocalMedia> images = new ArrayList<>();
            for (UploadImageEntity entity : uploadImageList) {
                if(!TextUtils.isEmpty(entity.getPath())){
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(entity.getPath());
                    images.add(localMedia);
                }
            }
            if (position < images.size()) {
                PictureSelector.create(SellReturnDetailActivity.this)
                    .openPreview()
                    .setImageEngine(GlideEngine.Companion.createGlideEngine())
                    .startActivityPreview(position, false, images);
            }
        });

        // The toolbar save button is turned into a share button. Detail events hide it for state
        // "3" and show it for other states.
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_share3,0,0);
        toolbar_save.setText("分享");
        toolbar_save.setOnClickListener(view -> {
            shareReturnOrder();
        });
    }

    /**
     * Turns a sale into an unsaved return. Each sold product becomes a return line with zero
     * package, weight and amount. Each line keeps the sale's return limits, unit list, pricing
     * unit and ids, so the keyboard dialog can fill in quantities within range.
     */
    public void showDetail(SellDetail bean) {
        warehouse_id = bean.getWarehouse_id();
        et_creater.setContent(bean.getCreate_user_name());
        ti_custom.setContent(bean.getCustom_name());
        ti_store.setContent(bean.getWarehouse_name());
        et_note.setContent("");
        // The sale's owed amount is shown first; count at the end of this method overwrites it
        // from the new lines.
        pi_sell_return.setOwe(bean.getOwed_amount());
        productBeanList.clear();
        if (bean.getProducts() != null) {
            for (ProductBean item : bean.getProducts()) {
                GoodsReturnItem productBean = new GoodsReturnItem();
                productBean.setName(item.getName());
                productBean.setProduct_id(item.getProduct_id());
                productBean.setPrice(item.getPrice());
                productBean.setPackageValue("0");
                productBean.setWeight("0");
                productBean.setIfFixed(item.getIs_fixed());
                productBean.setIfSell(item.getIs_sell());
                productBean.setFixed_weight(item.getFixed_weight());
                // The sales number is left null on each new line.
                productBean.setSales_number(null);
                productBean.setAmount("0");
                productBean.setAgent_sell_id(item.getAgent_sell_id());
                productBean.setMax_return_amount(item.getMax_return_amount());
                productBean.setMax_return_weight(item.getMax_return_weight());
                productBean.setMax_return_package(item.getMax_return_package());
                productBean.setBatch_number(item.getBatch_number());
                productBean.setContainer_no(item.getContainer_no());
                productBean.setOwner_name(item.getOwner_name());
                productBean.setCustom_commission(item.getCustom_commission());
                productBean.setCustom_commission_unit(item.getCustom_commission_unit());
                // 多单位相关
                productBean.setSell_product_id(item.getId());
                List<ProductMultiUnitItemEntity> multiUnitItems = new ArrayList<>();
                if (item.getReturn_unit_list() != null) {
                    // Each return unit of the sold product is copied into the line's unit list,
                    // including its convertible relation values and can-return number.
                    for (ProductBean.Unit unit : item.getReturn_unit_list()) {
                        ProductMultiUnitItemEntity unitItem = new ProductMultiUnitItemEntity();
                        unitItem.setUnit_id(unit.getUnit_id());
                        unitItem.setName(unit.getName());
                        unitItem.setLevel(unit.getLevel());
                        unitItem.setCan_return_num(unit.getCan_return_num());
                        unitItem.setCommission(unit.getCommission());
                        unitItem.setPrice(unit.getPrice());
                        unitItem.setRelation_master(unit.getRelation_master());
                        unitItem.setRelation_value(unit.getRelation_value());
                        unitItem.setLast_unit_name(unit.getLast_unit_name());
                        multiUnitItems.add(unitItem);
                    }
                }
                productBean.setReturn_unit_list(multiUnitItems);
                productBean.setUnit_id(item.getUnit_id());
                productBean.setUnit_name(item.getUnit_name());
                productBean.setUnit_level(item.getUnit_level());
                productBean.setProduct_level_name(item.getProduct_level_name());
                productBean.setBoard_id(item.getBoard_id());
                productBean.setBoard_number(item.getBoard_number());
                // 按选择的sku规则计价
                productBean.setCompute_price_unit_id(item.getCompute_price_unit_id());
                productBean.setCompute_price_unit_name(item.getCompute_price_unit_name());
                productBean.setPackage_unit_name(item.getPackage_unit_name());
                productBean.setImg_url(item.getImg_url());
                productBean.setOwner_id(item.getOwner_id());
                productBeanList.add(productBean);
            }
        }
        sellReturnProductEditAdapter.setEditEnable(editEnable);
        // Marks the rows as belonging to a new order. Detail events set this to false.
        sellReturnProductEditAdapter.setNewOrder(true);
        sellReturnProductEditAdapter.notifyDataSetChanged();
        tv_box_add.setVisibility(View.VISIBLE);
        boxList.clear();
        // The sale's boxes become the starting box list, and they stay editable because no return
        // state exists yet.
        boxList.addAll(bean.getMetarials());
        boxAdapter.setCanEdit(true);
        boxAdapter.notifyDataSetChanged();
        count();
    }

    /**
     * The answer arrives later as a BaseEntity event of type sell_return_detail.
     */
    public void getSellReturnDetail() {
        sellController.getSellReturnDetail(return_id);
    }

    /**
     * Treats detail, save, modify, approve, revoke and revoke-approve replies the same way, since
     * each carries the full return, and redraws the whole screen from it.
     */
    public void onEventMainThread(BaseEntity<SellReturnDetail> baseEntity) {

        if (baseEntity.getType().equals(R.string.sell_return_detail) || baseEntity.getType().equals(R.string.sell_return_save)
            || baseEntity.getType().equals(R.string.sell_return_modify) || baseEntity.getType().equals(R.string.sell_return_approve)
            || baseEntity.getType().equals(R.string.sell_return_revoke) || baseEntity.getType().equals(R.string.sell_return_revoke_approve)) {
            // Only the three request types that set mSubmitFlag clear it here.
            if (baseEntity.getType().equals(R.string.sell_return_save)){
                mSubmitFlag = false;
            } else if (baseEntity.getType().equals(R.string.sell_return_modify)){
                mSubmitFlag = false;
            } else if (baseEntity.getType().equals(R.string.sell_return_revoke)){
                mSubmitFlag = false;
            }
            view_state_no.setVisibility(View.VISIBLE);
            // A save of a new return sets return_id here, so the next save sends it and later
            // actions target the stored return.
            sell_id = baseEntity.getData().getSell_id();
            return_id = baseEntity.getData().getReturn_id();
            returnDetail = baseEntity.getData();
            customId = baseEntity.getData().getCustom_id();
            warehouse_id = baseEntity.getData().getWarehouse_id();
            // State "3", which is what a draft save sends, keeps the form editable and hides
            // share. Every other state locks the form and shows share.
            if (baseEntity.getData().getState().equals("3")) {
                setBillEditEnable(true);
                tv_total_amount_label.setText("退款金额：");
                toolbar_save.setVisibility(View.GONE);
            } else {
                setBillEditEnable(false);
                tv_total_amount_label.setText("合计：");
                toolbar_save.setVisibility(View.VISIBLE);
            }
            productBeanList.clear();
            // The button row is emptied so that setAction and the extra buttons below rebuild it
            // from this reply's actions.
            ll_tab.removeAllViews();
            actonHelper = new ActionHelper(baseEntity.getData().getActions());
            productBeanList.addAll(baseEntity.getData().getProducts());
            sellReturnProductEditAdapter.setEditEnable(editEnable);
            sellReturnProductEditAdapter.setNewOrder(false);
            sellReturnProductEditAdapter.notifyDataSetChanged();
            boxList.clear();
            if (baseEntity.getData().getMaterials() != null && baseEntity.getData().getMaterials().size() > 0) {
                for (Box item : baseEntity.getData().getMaterials()) {
                    // Server boxes use material_id and return_* fields. Copying them into the
                    // fields that the adapter, count and both save payloads read gives one Box
                    // shape for both sources.
                    item.setMetarial_id(item.getMaterial_id());
                    item.setCount(item.getReturn_count());
                    item.setDeposit(item.getReturn_deposit());
                    boxList.add(item);
                }
            }
            // Boxes stay editable, and the add button visible, for every state except "7".
            boxAdapter.setCanEdit(! "7".equals(baseEntity.getData().getState()));
            tv_box_add.setVisibility(boxAdapter.isCanEdit() ? View.VISIBLE : View.GONE);
            boxAdapter.notifyDataSetChanged();
            tv_order_no.setText(baseEntity.getData().getOrder_no());
            et_creater.setContent(baseEntity.getData().getCreate_user_name());
            ti_custom.setContent(baseEntity.getData().getCustom_name());
            ti_store.setContent(baseEntity.getData().getWarehouse_name());
            account_id = baseEntity.getData().getAccount_id();
            // Account "0" is shown with the credit label instead of an account name.
            if ("0".equals(baseEntity.getData().getAccount_id())){
                ti_account.setContent("赊账");
            } else {
                ti_account.setContent(baseEntity.getData().getAccount_name());
            }

            // The reason is rebuilt from its id and custom text, so saving again without opening
            // the reason screen sends the same values.
            returnReason = new ReturnReason();
            returnReason.setReason_id(baseEntity.getData().getReason_id());
            returnReason.setReason_detail(baseEntity.getData().getDefine_reason());
            ti_return_reason.setContent(baseEntity.getData().getReason());

            et_note.setContent(baseEntity.getData().getNote());

            pi_sell_return.setPay(baseEntity.getData().getPaid_amount());

            // Owed is total minus paid. For example, 150 total with 100 paid shows 50.
            pi_sell_return.setOwe("" + NumberUtils.sub(baseEntity.getData().getTotal_amount(), baseEntity.getData().getPaid_amount()));

            // "0000-00-00" is treated the same as an empty date and shown as blank.
            if (!baseEntity.getData().getTdate().equals("0000-00-00") && !TextUtils.isEmpty(baseEntity.getData().getTdate())) {
                ti_tdate.setContent(baseEntity.getData().getTdate());
            } else {
                ti_tdate.setContent("");
            }
            view_bill_m_n_p_v_red.setNumber(baseEntity.getData().getTotal_package());
            view_bill_m_n_p_v_red.setWeight(baseEntity.getData().getTotal_weight());
            view_bill_m_n_p_v_red.setPay(baseEntity.getData().getTotal_amount());

            uploadImageList.clear();
            String state = baseEntity.getData().getState();
            // Images can only be added or deleted in state "0" or "3".
            if ("0".equals(state) || "3".equals(state)) {
                uploadImageAdapter.isEdit = true;
                tv_image_label.setVisibility(View.VISIBLE);
            } else {
                uploadImageAdapter.isEdit = false;
                tv_image_label.setVisibility(View.GONE);
            }
            // The image grid shows when there are images to view or when images can be added.
            if ((baseEntity.getData().getImages() != null && !baseEntity.getData().getImages().isEmpty()) || ("0".equals(state) || "3".equals(state))) {
                rcy_image.setVisibility(View.VISIBLE);
                List<UploadImageEntity> images = baseEntity.getData().getImages();
                if (images != null) {
                    for (UploadImageEntity entity : images) {
                        // Server images display from their url and have no local path.
                        entity.setPath(entity.getUrl());
                        entity.setLocalPath("");
                        uploadImageList.add(entity);
                    }
                }
                uploadImageAdapter.notifyDataSetChanged();
            } else {
                rcy_image.setVisibility(View.GONE);
            }

            pay = NumberUtil.toDouble(baseEntity.getData().getTotal_amount());
            tv_sum.setText(NumberUtil.numberDealPrice2_RMB(baseEntity.getData().getTotal_amount()));
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(baseEntity.getData().getStatus(baseEntity.getData().getState()));
            // A MODIFY action is shown as SAVE, which routes to saveModifyReturn. It also unlocks
            // pay and account even when setBillEditEnable(false) locked them. The reply's action
            // list is changed in place before setAction draws it.
            if (actonHelper.isAction("MODIFY")) {
                baseEntity.getData().getActions().remove("MODIFY");
                baseEntity.getData().getActions().add("SAVE");
                pi_sell_return.setEnabled(true);
                ti_account.setEnabled(true);
            }
            buttonHelper.setAction(9, baseEntity.getData().getActions(), ll_tab);
            // The delete button goes first in the row, and the row width is then reset to 60dp per
            // child.
            if (actonHelper.isAction("DELETE")) {
                TextView tvDelete = buttonHelper.createButton("DELETE", "删除", R.color.color_ffff4444);
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteSellReturn();
                    }
                });
                ll_tab.addView(tvDelete, 0);
                ViewGroup.LayoutParams layoutParams = ll_tab.getLayoutParams();
                // For example, three buttons give the px value of 180dp. Height -1 is
                // ViewGroup.LayoutParams.MATCH_PARENT.
                layoutParams.width = DisplayUtil.dip2px(SellReturnDetailActivity.this, 60) * ll_tab.getChildCount();
                layoutParams.height = -1;
                ll_tab.setLayoutParams(layoutParams);
            }
            // When revoke is allowed, a print button is added at the front using the "DELETE" key
            // with its own label and colour. Tapping it prints the current return through
            // PrintOrderReturnUtil.
            if (actonHelper.isAction("REVOKE")) {
                TextView tvDelete = buttonHelper.createButton("DELETE", "打印", R.color.color_b2);
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        printOrderReturnUtil.judgeConnection(return_id);
                    }
                });
                ll_tab.addView(tvDelete, 0);
                ViewGroup.LayoutParams layoutParams = ll_tab.getLayoutParams();
                layoutParams.width = DisplayUtil.dip2px(SellReturnDetailActivity.this, 60) * ll_tab.getChildCount();
                layoutParams.height = -1;
                ll_tab.setLayoutParams(layoutParams);
            }

            // Recomputes pay and the owed and sum fields from the lines and boxes just loaded.
            count();
        }
    }


    /**
     * The second dialog argument is true for a new return, or when the loaded return's sell_id is
     * not "0". For a stored return, returnDetail must already be set, which is true once a detail
     * event has arrived and given return_id.
     */
    private void showGoodEditDialog(int position, String state){
        GoodsReturnItem singleProduct = sellReturnProductEditAdapter.getItem(position);
        KeyboardHelperSaleReturn khsr = new KeyboardHelperSaleReturn().initDialog(this, TextUtils.isEmpty(return_id) || !"0".equals(returnDetail.getSell_id()), singleProduct, state);
        khsr.setOnClickListener(productBean -> {
            // The edited line replaces the original at the same position, so order and indexes
            // stay stable.
            productBeanList.remove(position);
            productBeanList.add(position, productBean);
            sellReturnProductEditAdapter.notifyDataSetChanged();
            count();
        });
        khsr.show();
    }

    /**
     * A failure event with a null type clears the flag as well. Failure events of any other type
     * are ignored.
     */
    public void onEventMainThread(CommonFailResultEvent baseEntity) {
        if (baseEntity.getType() != null && baseEntity.getType() != R.string.sell_return_save
                && baseEntity.getType() != R.string.sell_return_modify && baseEntity.getType() != R.string.sell_return_revoke) {
            return;
        }
        mSubmitFlag = false;
    }

    /**
     * Builds the full payload from the form, lines, boxes and images and sends it through
     * SellController. state is 3 for draft and 0 for publish. A success or failure event clears
     * the flag set here.
     */
    public void saveSellReturn(int state) {
        if (mSubmitFlag) {
            return;
        }
        mSubmitFlag = true;
        JsonObject jsonObject = new JsonObject();
        // return_id is only sent once it exists, so a new return is created and a draft is
        // updated.
        if (!TextUtils.isEmpty(return_id)) {
            jsonObject.addProperty("return_id", return_id);
        }
        if (sell_id != null) {
            jsonObject.addProperty("sell_id", sell_id);
        }
        jsonObject.addProperty("custom_id", customId);
        jsonObject.addProperty("warehouse_id", warehouse_id);
        // A credit account always sends a paid amount of "0", whatever the pay field holds.
        if ("0".equals(account_id)) {
            jsonObject.addProperty("paid_amount", "0");
        } else {
            jsonObject.addProperty("paid_amount", pi_sell_return.getPay());
        }
        jsonObject.addProperty("account_id", account_id);
        jsonObject.addProperty("note", et_note.getContent());
        jsonObject.addProperty("state", state + "");
        if (returnReason != null){
            if (!TextUtils.isEmpty(returnReason.getReason_id())){
                jsonObject.addProperty("reason_id", returnReason.getReason_id());
            }
            if (!TextUtils.isEmpty(returnReason.getReason_detail())){
                jsonObject.addProperty("define_reason", returnReason.getReason_detail());
            }
        }
        jsonObject.addProperty("tdate", ti_tdate.getContent());
        JsonArray jsonArray = new JsonArray();
        // The adapter's data is productBeanList, so every line is sent in display order.
        for (int i = 0; i < sellReturnProductEditAdapter.getData().size(); i++) {
            GoodsReturnItem item = sellReturnProductEditAdapter.getItem(i);
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("product_id", item.getProduct_id());
            jsonObject1.addProperty("agent_sell_id", item.getAgent_sell_id());
            jsonObject1.addProperty("weight", NumberUtil.toString(item.getWeight()));
            jsonObject1.addProperty("package", NumberUtil.toString(item.getPackageValue()));
            jsonObject1.addProperty("amount", item.getAmount());
            jsonObject1.addProperty("batch_number", item.getBatch_number());
            // board_id is only sent when the board setting is on.
            if (SystemSetting.isOpenBoard()) {
                jsonObject1.addProperty("board_id", item.getBoard_id());
            }
            // Unit id and level are only sent for lines whose fixed type marks them as multi-unit.
            if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIfFixed())) {
                jsonObject1.addProperty("unit_id", item.getUnit_id());
                jsonObject1.addProperty("unit_level", item.getUnit_level());
            }
            jsonObject1.addProperty("sell_product_id", item.getSell_product_id());
            jsonArray.add(jsonObject1);
        }
        jsonObject.add("products", jsonArray);
        // The materials and images keys are left out entirely when their lists are empty.
        if (! boxList.isEmpty()){
            JsonArray jsonArrayBox = new JsonArray();
            for (Box box : boxList) {
                JsonObject jo = new JsonObject();
                jo.addProperty("return_count", box.getCount());
                jo.addProperty("return_deposit", box.getDeposit());
                jo.addProperty("material_id", box.getMetarial_id());
                // An id is only sent for boxes that already exist on the server.
                if (!TextUtils.isEmpty(box.getId())){
                    jo.addProperty("id", box.getId());
                }
                jsonArrayBox.add(jo);
            }
            jsonObject.add("materials", jsonArrayBox);
        }
        if (! uploadImageList.isEmpty()){
            JsonArray array = new JsonArray();
            for (UploadImageEntity uploadImageEntity : uploadImageList) {
                JsonObject jo = new JsonObject();
                jo.addProperty("filename", uploadImageEntity.getFilename());
                jo.addProperty("url", uploadImageEntity.getUrl());
                array.add(jo);
            }
            jsonObject.add("images", array);
        }
        sellController.saveSellReturn(jsonObject.toString());
    }

    /**
     * Sends only the parts a stored return can change: line package, weight, amount, price and
     * ids, plus payment, account, boxes and images. Date, note, reason, customer and warehouse are
     * not included.
     */
    private void saveModifyReturn() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("return_id", return_id);
        if ("0".equals(account_id)) {
            jsonObject.addProperty("paid_amount", "0");
        } else {
            jsonObject.addProperty("paid_amount", pi_sell_return.getPay());
        }
        jsonObject.addProperty("account_id", account_id);
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < sellReturnProductEditAdapter.getData().size(); i++) {
            GoodsReturnItem item = sellReturnProductEditAdapter.getItem(i);
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("package", NumberUtil.toString(item.getPackageValue()));
            jsonObject1.addProperty("weight", NumberUtil.toString(item.getWeight()));
            jsonObject1.addProperty("amount", item.getAmount());
            // The line id comes from the server data loaded by the detail event, linking each
            // entry to its stored row.
            jsonObject1.addProperty("id", item.getId());
            if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIfFixed())) {
                jsonObject1.addProperty("unit_id", item.getUnit_id());
                jsonObject1.addProperty("unit_level", item.getUnit_level());
            }
            jsonObject1.addProperty("price", item.getPrice());
            jsonObject1.addProperty("product_id", item.getProduct_id());
            jsonObject1.addProperty("sell_product_id", item.getSell_product_id());
            jsonObject1.addProperty("agent_sell_id", item.getAgent_sell_id());
            jsonObject1.addProperty("batch_number", item.getBatch_number());
            if (SystemSetting.isOpenBoard()) {
                jsonObject1.addProperty("board_id", item.getBoard_id());
            }
            jsonObject1.addProperty("is_fixed", item.getIfFixed());
            jsonArray.add(jsonObject1);
        }
        jsonObject.add("products", jsonArray);
        if (! boxList.isEmpty()){
            JsonArray jsonArrayBox = new JsonArray();
            for (Box box : boxList) {
                JsonObject jo = new JsonObject();
                jo.addProperty("return_count", box.getCount());
                jo.addProperty("return_deposit", box.getDeposit());
                jo.addProperty("material_id", box.getMetarial_id());
                if (!TextUtils.isEmpty(box.getId())){
                    jo.addProperty("id", box.getId());
                }
                jsonArrayBox.add(jo);
            }
            jsonObject.add("materials", jsonArrayBox);
        }
        if (! uploadImageList.isEmpty()){
            JsonArray array = new JsonArray();
            for (UploadImageEntity uploadImageEntity : uploadImageList) {
                JsonObject jo = new JsonObject();
                jo.addProperty("filename", uploadImageEntity.getFilename());
                jo.addProperty("url", uploadImageEntity.getUrl());
                array.add(jo);
            }
            jsonObject.add("images", array);
        }
        sellController.saveModifyReturn(jsonObject.toString());
    }

    /**
     * This delete and the revoke and approval calls below only pass return_id to SellController.
     * Their outcomes arrive as events.
     */
    public void deleteSellReturn() {
        sellController.deleteSellReturn(return_id);
    }

    public void revokeSellReturn() {
        sellController.revokeSellReturn(return_id);
    }

    public void approveSellReturn(String state) {
        sellController.approveSellReturn(return_id, state);
    }

    public void approveRevokeSellReturn(String state) {
        sellController.approveRevokeSellReturn(return_id, state);
    }

    /**
     * On success, delete closes the screen, and modify fetches the return again so the screen
     * shows the stored version. The other types only clear the flag where one was set and show a
     * toast.
     */
    public void onEventMainThread(CommonResultEvent commonResultEvent) {
        switch (commonResultEvent.getType()) {
            case R.string.sell_return_delete:
                ToastUtil.show("删除成功！");
                setResult(1);
                finish();
                break;
            case R.string.sell_return_save:
                mSubmitFlag = false;
                ToastUtil.show("保存成功！");
                setResult(1);
                break;
            case R.string.sell_return_modify:
                mSubmitFlag = false;
                ToastUtil.show("保存成功！");
                setResult(1);
                getSellReturnDetail();
                break;
            case R.string.sell_return_revoke:
                mSubmitFlag = false;
                ToastUtil.show("撤销成功！");
                setResult(1);
                break;
            case R.string.sell_return_revoke_approve:
                ToastUtil.show("撤销审核成功！");
                setResult(1);
                break;
        }
    }

    /**
     * Sums the package counts and amounts of all lines. Weight is only summed for weighed lines:
     * fixed lines when the fixed-weight setting is on, and calibration and bulk lines always. Box
     * totals are added to the goods amount to form pay. Example: lines of 30 and 20 plus boxes of
     * 5 give pay 55, and with 40 paid the owed field shows 15.
     */
    public void count() {
        Float count = 0f;
        Float weight = 0f;
        double amount = 0;
        for (int i = 0; i < sellReturnProductEditAdapter.getData().size(); i++) {
            GoodsReturnItem item = sellReturnProductEditAdapter.getItem(i);
            if (SystemSetting.isOpenFixedWeight() && TransformUtil.INSTANCE.isFixed(item.getIfFixed()) ||
                    TransformUtil.INSTANCE.isCalibration(item.getIfFixed()) || TransformUtil.INSTANCE.isBulk(item.getIfFixed())) {
                weight += NumberUtil.stringToFloat(item.getWeight());
            }
            count += NumberUtil.stringToFloat(item.getPackageValue());
            amount = NumberUtil.add(amount, NumberUtil.toString(item.getAmount()));
        }
        double materialAmount = 0;
        for (Box box : boxList) {
            materialAmount = NumberUtil.add(materialAmount, NumberUtil.toString(box.getTotalPrice()));
        }
        // The summary view shows the goods amount without boxes, while tv_sum and the owed amount
        // use pay, which includes boxes.
        pay = NumberUtil.add(materialAmount, amount);
        view_bill_m_n_p_v_red.setNumber(count);
        view_bill_m_n_p_v_red.setWeight(weight);
        view_bill_m_n_p_v_red.setPay(NumberUtil.toStringDecimal(amount));
        pi_sell_return.setOwe(NumberUtil.toStringDecimal(NumberUtil.sub(pay, NumberUtil.toString(pi_sell_return.getPay()))));
        tv_sum.setText(NumberUtil.numberDealPrice2_RMB(pay + ""));
    }

    /**
     * Only the confirm button publishes; cancel leaves the form unchanged.
     */
    private void showAutoLossDialog() {
        new MaterialDialog.Builder(this)
                .title("提醒")
                .content("退货商品将自动报损，是否继续操作？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    setResult(1);
                    saveSellReturn(0);
                })
                .show();
    }

    /**
     * Result code 1 carries the app's own pickers. RESULT_OK carries the printer and image picker
     * results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            switch (requestCode) {
                case 30:
                    // The selector's list replaces the boxes entirely. A missing or empty list
                    // leaves no boxes.
                    List<Box> boxs = (List<Box>) data.getSerializableExtra("BOX_LIST");
                    boxList.clear();
                    if (boxs != null && boxs.size() > 0){
                        boxList.addAll(boxs);
                    }
                    boxAdapter.notifyDataSetChanged();
                    count();
                    break;
                case 42:
                    // A reason with a nonzero id shows its text plus the custom detail. An empty
                    // or "0" id shows only the custom detail.
                    returnReason = (ReturnReason) data.getSerializableExtra("returnReason");
                    if (returnReason != null){
                        if (!TextUtils.isEmpty(returnReason.getReason_id()) && ! "0".equals(returnReason.getReason_id())){
                            ti_return_reason.setContent(returnReason.getContent() + " " + returnReason.getReason_detail());
                        } else {
                            ti_return_reason.setContent(returnReason.getReason_detail());
                        }
                    }
                    break;
                case 49:
                    // Picking the credit account clears the pay field, matching the "0" paid
                    // amount that saving sends.
                    account_id = data.getStringExtra ("ACCOUNT_ID");
                    ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
                    if ("0".equals(account_id)){
                        pi_sell_return.setPay(null);
                    }
                    break;
            }
        } else if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 76:
                    if (data != null) {
                        // Printing only starts when the printer screen reports that it is
                        // connecting.
                        boolean isConnecting = data.getBooleanExtra("intent_printer_connecting", false);
                        if (isConnecting){
                            printOrderReturnUtil.judgeConnection(return_id);
                        }
                    }
                    break;
                case 188:
                    // A new pick replaces the previous selection, and uploading starts again from
                    // index 0.
                    List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                    if (!result.isEmpty()) {
                        selectImage.clear();
                        selectImage.addAll(result);
                        uploadImageData(0);
                    }
            }
        }
    }

    /**
     * Uploads picked images one after another. Each success appends the server url and filename
     * and, if picks remain, calls itself with the next index. A missing file or a failed upload
     * stops the chain, and images uploaded before it are kept.
     */
    private void uploadImageData(int index) {
        File file = new File(UploadImageUtils.INSTANCE.getImagePath(selectImage, index));
        if (!file.exists()){
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        }
        UploadService.INSTANCE
                .image(file, "sales")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<Map<String, String>>() {
                    @Override
                    protected void onSucceed(Map<String, String> data) throws Exception {
                        UploadImageEntity entity = new UploadImageEntity();
                        entity.setPath(data.get("url"));
                        entity.setUrl(data.get("url"));
                        // The local path is taken from the same index of the selection that was
                        // uploaded.
                        entity.setLocalPath(UploadImageUtils.INSTANCE.getImagePrimaryPath(selectImage, index));
                        entity.setFilename(data.get("filename"));
                        uploadImageList.add(entity);
                        uploadImageAdapter.notifyDataSetChanged();
                        if (selectImage.size() > index + 1){
                            uploadImageData(index + 1);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String message) {
                        super.onFailed(e, message);
                        ToastUtils.show("上传失败");
                    }
                });
    }

    /**
     * Fetches a share title and base64 image for the return and passes them to ShareUtil with
     * return_id. A null reply does nothing.
     */
    private void shareReturnOrder() {
        SalesReturnOrderService.INSTANCE.shareReturnOrder(return_id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<ShareOwedOrder>() {
                    @Override
                    protected void onSucceed(ShareOwedOrder data) throws Exception {
                        if (data != null){
                            ShareUtil.shareReturnOrderProgram(data.getTitle(), data.getImage_base64(), return_id);
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Printer state callbacks are only received while the screen is started.
        PrinterObserverManager.getInstance().add(this);// 打印机状态监听
    }

    @Override
    protected void onStop() {
        super.onStop();
        PrinterObserverManager.getInstance().remove(this);// 取消监听
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only acts when the stored printer type is "B". Status 1 prints the current return and any
     * other status shows a failure toast. The work is posted to the UI thread because it touches
     * views and toasts.
     */
    @Override
    public void printerObserverCallback(PrinterInterface printerInterface, int i) {
        if ("B".equals(SpUtils.getString("sp_printer_type"))){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(i==1){
                        printOrderReturnUtil.judgeConnection(return_id);
                    }else{
                        ToastUtil.show("连接失败");
                    }
                }
            });
        }
    }

    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {

    }
}
