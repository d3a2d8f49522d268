/*
 * Shows and edits an existing purchase order. It starts from a BuyDetail passed in the "OBJECT"
 * intent extra, lays out sections for products, boxes, advance fees and other fees, and recomputes
 * the totals after each edit. onCreate only registers with EventBus and builds the controllers;
 * the screen is filled when a SystemSettingNotifyEvent arrives, which runs init, attaches the
 * adapters, then runs initData, loadData, setEnable and UIrefrsh in that order. Picker activities
 * return through onActivityResult, and row dialogs return through listeners; both paths end in
 * count(). Submitting copies the adapters into post_detail for BuyController. A CommonResultEvent
 * for buy_modify then closes the screen, and a BaseEntity for buy_modify_delete finishes a product
 * deletion.
 */
package com.solsarex.saas.module.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.BuyAdvanceAdapter;
import com.solsarex.saas.adapter.BuyChangeBoxAdapter;
import com.solsarex.saas.adapter.BuyChangeProductAdapter;
import com.solsarex.saas.adapter.BuyOtherFeeAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.bussiness.BuyController;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.entity.buy.BuyDetail;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.SystemSettingNotifyEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.log.AdvanceEntity;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.advance.AdvanceBuyActivity;
import com.solsarex.saas.module.basic.box.BoxSelectActivity;
import com.solsarex.saas.module.basic.other_fee.OtherFeeBuyActivity;
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.stock.StockSelectBuyActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.dialog.EditBoxDialog;
import com.solsarex.saas.view.dialog.FloorEditDialog;
import com.solsarex.saas.view.dialog.MessageDialog;
import com.solsarex.saas.view.dialog.PriceEditBuyDialog;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Buy;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.PayBuyItem;
import com.solsarex.saas.view.tableitem.SubTotalAdvance;
import com.solsarex.saas.view.tableitem.SubTotalBox;
import com.solsarex.saas.view.tableitem.SubTotalOtherFee;
import com.solsarex.saas.view.tableitem.SubTotalProduct;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 采购改单
 */
@Deprecated
public class BuyChangeDetailActivity extends BaseActivity {

    /**
     * Grand total text, formatted by numberDealPrice2_RMB. loadData sets it from the server total
     * and count() later replaces it with the recomputed payable.
     */
    @BindView(R.id.tv_sum)
    TextView tv_sum;

    private CommonController commonController;
    private BuyController buyController;
    /**
     * The four adapters hold the editable rows. count() sums them for the totals and
     * modifyBuyDetail copies them into post_detail, so they are the single source for both display
     * and submission.
     */
    private BuyChangeProductAdapter buyProductAdapter;
    private BuyChangeBoxAdapter buyBoxAdapter;
    private BuyAdvanceAdapter buyAdvanceAdapter;
    private BuyOtherFeeAdapter buyOtherFeeAdapter;

    @BindView(R.id.ll_detail_product)
    LinearLayout ll_detail_product;
    @BindView(R.id.ll_detail_box)
    LinearLayout ll_detail_box;
    @BindView(R.id.ll_detail_advance)
    LinearLayout ll_detail_advance;
    @BindView(R.id.ll_detail_other_fee)
    LinearLayout ll_detail_other_fee;


    @BindView(R.id.tv_action_public)
    TextView tv_action_public;

    @BindView(R.id.lv_product)
    MyListView lv_product;
    @BindView(R.id.lv_box)
    MyListView lv_box;
    @BindView(R.id.lv_advance)
    MyListView lv_advance;
    @BindView(R.id.lv_other_fee)
    MyListView lv_other_fee;

    @BindView(R.id.st_product)
    SubTotalProduct st_product;
    @BindView(R.id.st_box)
    SubTotalBox st_box;
    @BindView(R.id.st_advance)
    SubTotalAdvance st_advance;
    @BindView(R.id.st_other_fee)
    SubTotalOtherFee st_other_fee;
    @BindView(R.id.pi_buy)
    PayBuyItem pi_buy;


    @BindView(R.id.cb_detail_box)
    CheckBox cb_detail_box;
    @BindView(R.id.cb_detail_advance)
    CheckBox cb_detail_advance;
    @BindView(R.id.cb_detail_other_fee)
    CheckBox cb_detail_other_fee;

    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.et_creater)
    EditTextItem et_creater;


    @BindView(R.id.et_batch)
    EditTextItem et_batch;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.ti_supplier)
    TextItem ti_supplier;
    @BindView(R.id.ti_warehouse)
    TextItem ti_warehouse;
    @BindView(R.id.ti_account)
    TextItem ti_account;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.view_cat_product)
    Cat view_cat_product;
    @BindView(R.id.view_cat_box)
    Cat view_cat_box;
    @BindView(R.id.view_cat_advance)
    Cat view_cat_advance;
    @BindView(R.id.view_cat_other_fee)
    Cat view_cat_other_fee;
    @BindView(R.id.iv_box_empty)
    View iv_box_empty;
    @BindView(R.id.view_head_box)
    LinearLayout view_head_box;
    /**
     * Adapter position remembered by requestDelete; the BaseEntity handler reads it when the
     * server answers, so only one delete should be in flight at a time.
     */
    private int initPosition;
    /**
     * Set to true in init and to false after the first confirmed floor edit.
     */
    private Boolean isFirstFloor;
    /**
     * Running product total, the sum of each row's amount rounded to two decimals in count();
     * initData seeds it from before_buy_amount.
     */
    Double product_amount_ = 0.0;

    private BuyDetail detail;
    /**
     * The discount fields are read from the order in initData and nothing in this class changes
     * them afterwards; modifyBuyDetail sends type and value back as they were, and discount_amount
     * is subtracted in every payable formula.
     */
    private String discount_type = "1";
    private Double discount_value = 0.0;
    private Double discount_amount = 0.0;
    /**
     * Box count and deposit total, advance total and other-fee total are rebuilt from the adapters
     * in each count() call; floor_amount and paid_amount are not, they change only through the
     * floor dialog and the pay field watcher.
     */
    private Double box_number = 0.0;
    private Double box_amount = 0.0;
    private Double advance_amount = 0.0;
    private Double other_fee_amount = 0.0;
    private Double floor_amount = 0.0;
    private Double paid_amount = 0.0;
    /**
     * Object edited and submitted. Supplier, warehouse and account ids from the pickers go
     * straight into it, and its four lists are rebuilt from the adapters on submit.
     */
    private BuyDetail post_detail;

    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_suggest_price)
    TextView tv_suggest_price;

    /**
     * True when the loaded order has a batch number. It selects the product edit dialog, shows the
     * suggested price, is passed to the product picker, and decides whether source code and
     * suggested price are sent.
     */
    Boolean batch_on = false;
    /**
     * True only when is_can_edit_amount is exactly "1"; null, empty or any other value gives
     * false. Passed to the product edit dialogs and the product picker.
     */
    private boolean isCanEditAmount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard matters because greenrobot EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Controllers are created here and not in init, so they exist before any event handler
        // runs.
        commonController = new CommonController(mContext);
        buyController = new BuyController(mContext);

    }

    /**
     * Reports the same batch flag loadData derives from the batch number.
     */
    public boolean isEditEnable() {
        return batch_on;
    }

    /**
     * The whole screen is built here rather than in onCreate. init must run first because it reads
     * the order and creates new adapters; those are attached before loadData fills them, and
     * UIrefrsh comes last because it shows or hides sections by adapter row counts.
     */
    public void onEventMainThread(SystemSettingNotifyEvent event) {
        init();
        lv_product.setAdapter(buyProductAdapter);
        lv_box.setAdapter(buyBoxAdapter);
        lv_advance.setAdapter(buyAdvanceAdapter);
        lv_other_fee.setAdapter(buyOtherFeeAdapter);
        initData();
        loadData(detail);
        setEnable();
        UIrefrsh();


    }

    /**
     * 改单成功后关闭页面
     */
    public void onEventMainThread(CommonResultEvent event) {
        // Other result types are ignored, so only a finished modify request closes the screen.
        if (event.getType() == R.string.buy_modify) {
            ToastUtil.show("改单成功！");
            // Hands result code 1 back to the activity that started this screen before closing.
            setResult(1);
            finish();
        }
    }

    /**
     * Seeds the running totals from the server's stored amounts, so the floor dialog, pay button
     * and pay watcher give sensible numbers before any edit triggers count(). Example:
     * before_buy_amount "100", discount_amount "5", deposit "10", floor "0" makes the pay button
     * fill 100+10+0-5-0 = 105.
     */
    private void initData() {
        discount_type = detail.getDiscount_type();
        discount_value = NumberUtil.stringToDouble(detail.getDiscount_value());
        discount_amount = NumberUtil.stringToDouble(detail.getDiscount_amount());

        product_amount_ = NumberUtil.stringToDouble(detail.getBefore_buy_amount());
        box_number = NumberUtil.stringToDouble(detail.getTotal_metarial_count());
        box_amount = NumberUtil.stringToDouble(detail.getDeposit_amount());
        // Advance fees map to buy_other_amount and other fees to other_amount; count() rebuilds
        // them from buy_others and otherAmount respectively.
        advance_amount = NumberUtil.stringToDouble(detail.getBuy_other_amount());
        other_fee_amount = NumberUtil.stringToDouble(detail.getOther_amount());
        floor_amount = NumberUtil.stringToDouble(detail.getFloor_amount());
        paid_amount = NumberUtil.stringToDouble(detail.getPaid_amount());

    }

    /**
     * The parameter shadows the detail field; callers pass the same order. Fills every view and
     * adapter from the server values without recomputing them.
     */
    private void loadData(BuyDetail detail) {

        if (!TextUtils.isEmpty(detail.getBatch_number())) {
            batch_on = true;
        } else {
            batch_on = false;
        }

        // isCanEditAmount is true only for the literal "1"; a null or empty string is checked
        // first so equals is never called on null.
        post_detail.setIs_can_edit_amount(detail.getIs_can_edit_amount());
        isCanEditAmount = TextUtils.isEmpty(detail.getIs_can_edit_amount()) ? false : (detail.getIs_can_edit_amount().equals("1") ? true : false);

        et_order_no.setContent(detail.getOrder_no());
        et_creater.setContent(detail.getCreate_user_name());
        et_batch.setContent(detail.getBatch_number());
        ti_supplier.setContent(detail.getSupplier_name());
        ti_warehouse.setContent(detail.getWarehouse_name());
        ti_account.setContent(detail.getAccount_name());
        ti_tdate.setContent(detail.getTdate());
        et_note.setContent(detail.getNote());

        // Without a batch number the batch field is cleared and the suggested-price column is made
        // INVISIBLE, which keeps its space in the header.
        if (batch_on) {
            tv_suggest_price.setVisibility(View.VISIBLE);
        } else {
            et_batch.setContent("");
            tv_suggest_price.setVisibility(View.INVISIBLE);
        }

        st_product.setPackage(detail.getTotal_package());
        st_product.setWeight(detail.getTotal_weight());
        // The product subtotal shows the discount against the pre-discount product amount, both
        // parsed with stringToDouble.
        st_product.setDiscount(NumberUtil.stringToDouble(detail.getBefore_buy_amount()), NumberUtil.stringToDouble(detail.getDiscount_amount()));
        st_box.setNumber(detail.getTotal_metarial_count());
        st_box.setDepositTotal(detail.getDeposit_amount());
        st_advance.setAmount(detail.getBuy_other_amount());
        st_other_fee.setAmount(detail.getOther_amount());

        // The pay panel starts from the server's own figures; the first count() call replaces the
        // total and owed values with recomputed ones.
        pi_buy.setPayAll(detail.getTotal_amount());
        pi_buy.setFloor(detail.getFloor_amount());
        pi_buy.setPay(detail.getPaid_amount());
        pi_buy.setOwe(detail.getOwed_amount());
        pi_buy.setOweAll(detail.getTotal_owed());
        tv_sum.setText(NumberUtil.numberDealPrice2_RMB(detail.getTotal_amount()));

        // Each adapter is cleared before addAll, so the lists hold exactly the order's rows.
        buyProductAdapter.clear();
        buyProductAdapter.addAll(detail.getProducts());
        buyBoxAdapter.clear();
        buyBoxAdapter.addAll(detail.getMetarials());
        buyAdvanceAdapter.clear();
        buyAdvanceAdapter.addAll(detail.getBuy_others());
        buyOtherFeeAdapter.clear();
        buyOtherFeeAdapter.addAll(detail.getOtherAmount());

    }

    /**
     * Supplier and warehouse are locked in both branches. The batch number decides whether the
     * batch field stays editable and whether the product section is enabled; account, date, note,
     * the fee sections and the pay panel are always enabled.
     */
    private void setEnable() {

        if (!TextUtils.isEmpty(detail.getBatch_number())) {
            et_batch.setEnabled(true);
            ti_supplier.setEnabled(false);
            ti_warehouse.setEnabled(false);
            view_cat_product.setEnabled(true);
        } else {
            // In non-batch mode the batch field is removed from the layout and the product section
            // is disabled and relabelled.
            et_batch.setVisibility(View.GONE);
            ti_supplier.setEnabled(false);
            ti_warehouse.setEnabled(false);
            view_cat_product.setEnabled(false);

            view_cat_product.setLabel("已选商品");
        }
        ti_account.setEnabled(true);
        ti_tdate.setEnabled(true);
        et_note.setEnabled(true);
        view_cat_box.setEnabled(true);
        view_cat_advance.setEnabled(true);
        view_cat_other_fee.setEnabled(true);
        // The product subtotal is display-only here.
        st_product.setEnabled(false);
        pi_buy.setEnabled(true);
        iv_box_empty.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the same "OBJECT" extra into detail, the source for display, and into post_detail, the
     * object that is edited and sent. It then creates the adapters and wires every listener.
     * Request codes used: 2 supplier, 3 warehouse, 49 account, 6 products, 30 boxes, 61 advance
     * fees, 40 other fees; onActivityResult matches on them.
     */
    private void init() {
        isFirstFloor = true;
        detail = (BuyDetail) getIntent().getSerializableExtra("OBJECT");

        post_detail = (BuyDetail) getIntent().getSerializableExtra("OBJECT");

        buyProductAdapter = new BuyChangeProductAdapter(this);
        buyBoxAdapter = new BuyChangeBoxAdapter(mContext);
        buyAdvanceAdapter = new BuyAdvanceAdapter(mContext);
        buyOtherFeeAdapter = new BuyOtherFeeAdapter(mContext);

        // The weight header shows the unit configured in UnitUtils2.
        tv_weight.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));
        //过滤表情

        et_note.getEditText().setFilters(new InputFilter[]{new EmojiInputFilter()});

        // This setting only decides the box section's first visibility; UIrefrsh later shows or
        // hides it by box row count regardless.
        if (UnitUtils.isBuyBoxOpen()) {
            ll_detail_box.setVisibility(View.VISIBLE);
        } else {
            ll_detail_box.setVisibility(View.GONE);
        }
        st_product.setType("1");
        //编辑商品
        buyProductAdapter.setDeleteClikListener(position -> {
            // Tapping a product row opens an editor. In batch mode that is the keyboard dialog in
            // mode 1; otherwise it is the price dialog. Both edit the bean in place, then refresh
            // the list and recount.
            ProductBean bean = buyProductAdapter.getItem(position);
            if (!TextUtils.isEmpty(detail.getBatch_number())) {
                KeyboardHelper_Buy keyboardHelper = new KeyboardHelper_Buy();
                keyboardHelper.createDialog(mContext, bean, 1, true, isCanEditAmount).setOnClickListener(bean1 -> {
                    buyProductAdapter.notifyDataSetChanged();
                    count();
                });

            } else {
                PriceEditBuyDialog dialog = PriceEditBuyDialog.newInstance(bean.getName(), bean.getIs_fixed(), bean.getPackage_(), bean.getWeight(), bean.getBuy_commission(), bean.getPrice(), bean.getAmount(), isCanEditAmount);
                dialog.setRightListener((price, amount) -> {
                    // The entered price is stored after getPriceSwitchKilogram, whose flag is true
                    // for fixed and fixed multi-unit products; the amount is stored as entered.
                    bean.setPrice(UnitUtils.getPriceSwitchKilogram((TransformUtil.INSTANCE.isFixed(bean.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())), price));
                    bean.setAmount(amount);
                    buyProductAdapter.notifyDataSetChanged();
                    count();
                });
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });
        //删除周转箱
        buyBoxAdapter.setDeleteClikListener(view -> {
            // Removing a box row only needs a recount; the adapter already holds the new list.
            count();

        });
        //选择供应商
        ti_supplier.setOnClickListener(view -> startActivityForResult(new Intent(mContext, SupplierSelectActivity.class), 2));
        //选择仓库
        ti_warehouse.setOnClickListener(view -> {
            // The picked warehouse id goes into post_detail (request 3), and the product picker
            // later requires it.
            Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
            startActivityForResult(intent, 3);
        });
        //修改日期
        ti_tdate.setOnClickListener(view -> {
            // The picker opens on the current date text and writes the chosen date back in
            // DatePickerUtils.dateForm format.
            DatePickerUtils.initTime(getFragmentManager(), (dialog, year, monthOfYear, dayOfMonth) -> ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)), ti_tdate.getContent());
        });
        //选择账户
        ti_account.setOnClickListener(view -> startActivityForResult(new Intent(mContext, AccountSelectActivity.class), 49));
        //添加商品
        view_cat_product.setOnClickListenerAdd(view -> {
            // Adding products needs a warehouse id. The current rows are sent as STOCK_ARRAY so
            // the picker can start from them, and its result under request 6 replaces the whole
            // product list.
            if (post_detail.getWarehouse_id() != null) {
                Intent intent = new Intent(mContext, StockSelectBuyActivity.class);
                List<ProductBean> list = new ArrayList<ProductBean>();
                for (int i = 0; i < buyProductAdapter.getCount(); i++) {
                    list.add(buyProductAdapter.getItem(i));
                }
                intent.putExtra("STOCK_ARRAY", (Serializable) list);
                intent.putExtra("WAREHOUSE_ID", post_detail.getWarehouse_id());
                intent.putExtra("DEAL_TYPE", 1);
                intent.putExtra("BATCH_ON", batch_on);
                intent.putExtra("IS_CAN_EDIT_AMOUNT", isCanEditAmount);
                startActivityForResult(intent, 6);
            } else {
                ToastUtil.show("请选择仓库");
            }

        });
        //选择周转箱
        view_cat_box.setOnClickListenerAdd(view -> {
            // The current boxes are passed as BOX_LIST; request 30 replaces the box list with the
            // returned one.
            Intent intent = new Intent(mContext, BoxSelectActivity.class);
            List<Box> list = new ArrayList<Box>();
            for (int i = 0; i < buyBoxAdapter.getCount(); i++) {
                list.add(buyBoxAdapter.getItem(i));
            }
            intent.putExtra("BOX_LIST", (Serializable) list);
            startActivityForResult(intent, 30);
        });
        //垫付费用
        view_cat_advance.setOnClickListenerAdd(view -> {
            // Advance fees reuse the shared fee editor under a purchase title; request 61 replaces
            // the list.
            Intent intent = new Intent(mContext, AdvanceBuyActivity.class);
            List<AdvanceEntity> list = new ArrayList<AdvanceEntity>();
            for (int i = 0; i < buyAdvanceAdapter.getCount(); i++) {
                list.add(buyAdvanceAdapter.getItem(i));
            }
            intent.putExtra("TITLE", "采购垫付费用");
            intent.putExtra("LIST", (Serializable) list);
            startActivityForResult(intent, 61);
        });
        //其他费用
        view_cat_other_fee.setOnClickListenerAdd(view -> {
            // Other fees use the same LIST extra pattern under request 40.
            Intent intent = new Intent(mContext, OtherFeeBuyActivity.class);
            List<OtherFee> list = new ArrayList<OtherFee>();
            for (int i = 0; i < buyOtherFeeAdapter.getCount(); i++) {
                list.add(buyOtherFeeAdapter.getItem(i));
            }
            intent.putExtra("TITLE", "其他费用");
            intent.putExtra("LIST", (Serializable) list);
            startActivityForResult(intent, 40);
        });

        // A checked box collapses its section; for boxes the column header is hidden with the
        // list.
        cb_detail_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lv_box.setVisibility(View.GONE);
                view_head_box.setVisibility(View.GONE);
            } else {
                lv_box.setVisibility(View.VISIBLE);
                view_head_box.setVisibility(View.VISIBLE);
            }
        });

        cb_detail_advance.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lv_advance.setVisibility(View.GONE);
            } else {
                lv_advance.setVisibility(View.VISIBLE);
            }
        });
        cb_detail_other_fee.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lv_other_fee.setVisibility(View.GONE);
            } else {
                lv_other_fee.setVisibility(View.VISIBLE);
            }
        });

        // Keeps paid_amount and the owed figure in step with whatever is typed into the pay field.
        pi_buy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or invalid text goes through stringToDouble. Owed = products + boxes +
                // advances - discount - floor - paid; for example 100 + 10 + 5 - 5 - 0 - 50 = 60,
                // shown as the raw double string "60.0".
                paid_amount = NumberUtil.stringToDouble(s.toString());
                pi_buy.setOwe(product_amount_ + box_amount + advance_amount - discount_amount - floor_amount - paid_amount + "");

            }
        });
        pi_buy.setOnClickFloorListener(view -> {
            // The dialog gets the current floor and the payable before floor (products + boxes +
            // advances - discount), with mode 1.
            FloorEditDialog dialog = FloorEditDialog.newInstance(floor_amount, product_amount_ + box_amount + advance_amount - discount_amount, 1);
            dialog.setNegativeListener(floor -> {
                if (isFirstFloor) {
                    isFirstFloor = false;
                }
                // The new floor is kept as a number for the formulas and shown as entered, then
                // count() redoes payable and owed.
                floor_amount = NumberUtil.stringToDouble(floor);
                pi_buy.setFloor(floor);
                count();
            });
            dialog.show(getFragmentManager(), "floor");
        });
        //付款点击：填入应付金额
        pi_buy.setOnClickPayListener(view -> {
            // Fills the pay field with the full payable after discount and floor, formatted by
            // numberDeal2.
            pi_buy.setPay(NumberUtil.numberDeal2(product_amount_ + box_amount + advance_amount - discount_amount - floor_amount + ""));
        });
        //提交
        tv_action_public.setOnClickListener(view -> {
            // Submission needs at least one product row and a non-empty pay field; either failure
            // only shows a toast.
            if (buyProductAdapter.getCount() > 0) {
                if (!TextUtils.isEmpty(pi_buy.getPay())) {
                    modifyBuyDetail();
                } else {
                    ToastUtil.show("请填写付款金额！");
                }
            } else {
                ToastUtil.show("至少选择一个商品");
            }
        });
        // Tapping a box row edits that Box in place; on confirm the list is redrawn and totals
        // recounted.
        lv_box.setOnItemClickListener((parent, view, position, id) -> {
            EditBoxDialog dialog = EditBoxDialog.newInstance(buyBoxAdapter.getItem(position));
            dialog.setNegativeListener(() -> {
                buyBoxAdapter.notifyDataSetChanged();
                count();
            });
            dialog.show(getFragmentManager(), "dialog");
        });

        // Pay starts at "0.00". The focus listener clears that exact placeholder so typing
        // replaces it instead of appending; any other value is left alone.
        pi_buy.setPay("0.00");
        pi_buy.getEditText().setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                if (pi_buy.getPay().equals("0.00")) {
                    pi_buy.setPay("");
                }
            }
        });


    }

    /**
     * Shows each section only when its adapter has rows. With no products, the pay panel and
     * account row are hidden too.
     */
    private void UIrefrsh() {
        //商品
        if (buyProductAdapter.getCount() > 0) {
            ll_detail_product.setVisibility(View.VISIBLE);
            pi_buy.setVisibility(View.VISIBLE);
            ti_account.setVisibility(View.VISIBLE);
        } else {
            ll_detail_product.setVisibility(View.GONE);
            pi_buy.setVisibility(View.GONE);
            ti_account.setVisibility(View.GONE);
        }

        //周转箱
        if (buyBoxAdapter.getCount() > 0) {
            ll_detail_box.setVisibility(View.VISIBLE);
            cb_detail_box.setVisibility(View.VISIBLE);
        } else {
            ll_detail_box.setVisibility(View.GONE);
            cb_detail_box.setVisibility(View.GONE);
        }
        //垫付费用
        if (buyAdvanceAdapter.getCount() > 0) {
            ll_detail_advance.setVisibility(View.VISIBLE);
            cb_detail_advance.setVisibility(View.VISIBLE);
        } else {
            ll_detail_advance.setVisibility(View.GONE);
            cb_detail_advance.setVisibility(View.GONE);
        }
        //其他费用
        if (buyOtherFeeAdapter.getCount() > 0) {
            ll_detail_other_fee.setVisibility(View.VISIBLE);
            cb_detail_other_fee.setVisibility(View.VISIBLE);
        } else {
            ll_detail_other_fee.setVisibility(View.GONE);
            cb_detail_other_fee.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every total from the adapters. Example: product amounts 12.5 and 7.25 give 19.75;
     * one box row with count 3 and deposit 2 gives 6; one advance of 4 gives 4. With discount 1.75
     * and floor 0, payable is 19.75 + 6 + 4 - 1.75 - 0 = 28.
     */
    public void count() {
        // Visibility is refreshed first so sections appear or vanish with the row counts being
        // summed.
        UIrefrsh();
        product_amount_ = 0.0;

        box_number = 0.0;
        box_amount = 0.0;

        advance_amount = 0.0;

        other_fee_amount = 0.0;
        Double all_package_ = 0.0;
        Double all_weight_ = 0.0;
        for (int i = 0; i < buyProductAdapter.getCount(); i++) {
            ProductBean bean = buyProductAdapter.getItem(i);
            all_package_ = NumberUtil.stringToDouble(bean.getPackage_()) + all_package_;
            all_weight_ = NumberUtil.stringToDouble(bean.getWeight()) + all_weight_;
            // Product amounts are added through NumberUtil and rounded to two decimals at each
            // step; box and advance sums are plain double addition.
            product_amount_ = NumberUtil.toDouble(NumberUtil.add(product_amount_, NumberUtil.toDouble(bean.getAmount())), 2);
        }
        st_product.setPackage(all_package_ + "");
        st_product.setWeight(all_weight_ + "");
        st_product.setDiscount(NumberUtil.toDouble(product_amount_, 2, 4), discount_amount);
        for (int i = 0; i < buyBoxAdapter.getCount(); i++) {
            box_number = box_number + NumberUtil.stringToDouble(buyBoxAdapter.getItem(i).getCount());
            // A box row adds count times deposit to the deposit total and its count to the box
            // number.
            box_amount = box_amount + NumberUtil.stringToDouble(buyBoxAdapter.getItem(i).getCount()) * NumberUtil.stringToDouble(buyBoxAdapter.getItem(i).getDeposit());
        }
        st_box.setNumber(box_number + "");
        st_box.setDepositTotal(box_amount + "");
        for (int i = 0; i < buyAdvanceAdapter.getCount(); i++) {
            advance_amount = NumberUtil.stringToDouble(buyAdvanceAdapter.getItem(i).getAmount()) + advance_amount;
        }
        st_advance.setAmount(advance_amount + "");
        for (int i = 0; i < buyOtherFeeAdapter.getCount(); i++) {
            other_fee_amount = NumberUtil.stringToDouble(buyOtherFeeAdapter.getItem(i).getAmount()) + other_fee_amount;
        }
        st_other_fee.setAmount(other_fee_amount + "");

        // Payable and owed reuse floor_amount and paid_amount as they stand, since this method
        // does not recompute those two values.
        pi_buy.setPayAll((product_amount_ + box_amount + advance_amount - discount_amount - floor_amount) + "");
        pi_buy.setOwe((product_amount_ + box_amount + advance_amount - discount_amount - floor_amount - paid_amount) + "");

        tv_sum.setText(NumberUtil.numberDealPrice2_RMB(product_amount_ + box_amount + advance_amount - discount_amount - floor_amount + ""));
    }

    /**
     * Empties post_detail's four lists, then refills them from the adapters, and copies header
     * fields from the views and state fields. Supplier, warehouse and account are not touched
     * here; they are already in post_detail from the picker results.
     */
    private void modifyBuyDetail() {
        post_detail.getProducts().clear();
        post_detail.getMetarials().clear();
        post_detail.getBuy_others().clear();
        post_detail.getOtherAmount().clear();
        post_detail.setBatch_number(et_batch.getContent());
        post_detail.setNote(et_note.getContent());
        post_detail.setTdate(ti_tdate.getContent());
        post_detail.setPaid_amount(paid_amount + "");
        post_detail.setDiscount_type(discount_type);
        post_detail.setDiscount_value(discount_value + "");
        post_detail.setFloor_amount(floor_amount + "");

        for (int i = 0; i < buyProductAdapter.getCount(); i++) {
            ProductBean bean2 = buyProductAdapter.getItem(i);
            // A fresh bean carries only the fields copied below; source code and suggested price
            // are included only in batch mode.
            ProductBean bean = new ProductBean();
            bean.clear();
            bean.setId(bean2.getId());
            bean.setProduct_id(bean2.getProduct_id());
            bean.setPackage_(bean2.getPackage_());
            bean.setWeight(bean2.getWeight());
            bean.setPrice(bean2.getPrice());
            bean.setBuy_commission(bean2.getBuy_commission());
            if (batch_on) {
                bean.setSource_code(bean2.getSource_code());
                bean.setSuggest_price(bean2.getSuggest_price());
            }
            bean.setAmount(bean2.getAmount());
            post_detail.getProducts().add(bean);
        }

        for (int i = 0; i < buyBoxAdapter.getCount(); i++) {
            Box box2 = buyBoxAdapter.getItem(i);
            Box box = new Box();
            // Only material id, count and deposit are sent for each box.
            box.setMetarial_id(box2.getMetarial_id());
            box.setCount(box2.getCount());
            box.setDeposit(box2.getDeposit());
            post_detail.getMetarials().add(box);
        }
        for (int i = 0; i < buyAdvanceAdapter.getCount(); i++) {
            AdvanceEntity entity2 = buyAdvanceAdapter.getItem(i);
            AdvanceEntity entity = new AdvanceEntity();
            entity.setPayment_type(entity2.getPayment_type());
            entity.setAmount(entity2.getAmount());
            entity.setTdate(entity2.getTdate());
            post_detail.getBuy_others().add(entity);
        }
        // Other-fee rows are added as the same objects the adapter holds, not copies.
        for (int i = 0; i < buyOtherFeeAdapter.getCount(); i++) {
            OtherFee fee2 = buyOtherFeeAdapter.getItem(i);
            post_detail.getOtherAmount().add(fee2);
        }

        // The answer arrives later as a CommonResultEvent of type buy_modify.
        buyController.modifyBuyDetail(post_detail);
    }

    /**
     * Remembers which row to drop, then asks the server to approve deleting from this order with
     * the given memo; the answer comes back as a BaseEntity event.
     */
    public void requestDelete(String memo, int position) {
        initPosition = position;
        buyController.buyModifyDelete(post_detail.getBuy_id(), memo, "");

    }

    /**
     * Only buy_modify_delete events are handled and null data is ignored. The text "true" removes
     * the row at initPosition and recounts, even when no row matches that position; any other
     * value shows a message dialog and keeps the row.
     */
    public void onEventMainThread(BaseEntity event) {
        if (event.getType() == R.string.buy_modify_delete) {
            if (event.getData() != null) {
                if (event.getData().toString().equals("true")) {
                    for (int i = 0; i < buyProductAdapter.getCount(); i++) {
                        if (i == initPosition) {
                            buyProductAdapter.remove(buyProductAdapter.getItem(i));
                            break;
                        }
                    }
                    count();
                } else {
                    MessageDialog dialog = MessageDialog.newInstance("提示", "已有出入库存记录，不能删除");
                    dialog.show(getSupportFragmentManager(), "message");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, so cancelled pickers change nothing; within it the
        // request code picks which selection to apply.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 2:
                        // The supplier pick also replaces the total owed shown in the pay panel
                        // with the supplier's amount due.
                        post_detail.setSupplier_id(data.getStringExtra("SUPPLIER_ID"));
                        ti_supplier.setContent(data.getStringExtra("SUPPLIER_NAME"));
                        pi_buy.setOweAll(data.getStringExtra("SUPPLIER_AMOUNT_TOPAY"));
                        break;
                    case 6:
                        // The picker's returned list replaces all product rows, then totals are
                        // recounted.
                        buyProductAdapter.clear();
                        List<ProductBean> list = (List<ProductBean>) data.getExtras().getSerializable("STOCK_ARRAY");
                        for (int i = 0; i < list.size(); i++) {
                            buyProductAdapter.add(list.get(i));
                        }
                        count();
                        break;
                    case 30:
                        List<Box> boxList = (List<Box>) data.getSerializableExtra("BOX_LIST");
                        buyBoxAdapter.clear();
                        buyBoxAdapter.addAll(boxList);
                        count();
                        break;
                    case 3:
                        // Storing the warehouse id enables the add-product button check.
                        post_detail.setWarehouse_id(data.getStringExtra("STORE_ID"));
                        ti_warehouse.setContent(data.getStringExtra("STORE_NAME"));
                        break;
                    case 40:
                        List<OtherFee> otherFeeList = (List<OtherFee>) data.getSerializableExtra("LIST");
                        buyOtherFeeAdapter.clear();
                        buyOtherFeeAdapter.addAll(otherFeeList);
                        count();
                        break;
                    case 49:
                        // The chosen account id is only stored and shown; it does not affect the
                        // totals.
                        post_detail.setAccount_id(data.getStringExtra("ACCOUNT_ID"));
                        ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
                        break;

                    case 61:
                        List<AdvanceEntity> advanceList = (List<AdvanceEntity>) data.getSerializableExtra("LIST");
                        buyAdvanceAdapter.clear();
                        buyAdvanceAdapter.addAll(advanceList);
                        count();
                        break;

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        // Layout inflated by BaseActivity, whose BindView fields above must all exist in it.
        return R.layout.activity_buy_change_detail;
    }
}
