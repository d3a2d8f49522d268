/*
 * Shows, creates and edits one purchase bill: its supplier, warehouse, account, date, products,
 * deposit boxes, advance and other fees, discount, rounding-off and payment. onCreate registers
 * with EventBus and asks for system settings. The settings event then runs init, attaches the
 * lists, and either loads the bill named by the "ID" extra or opens a blank editable bill, which
 * may be prefilled from a "COPY_BEAN" bill. Controller replies come back through the
 * onEventMainThread handlers: the bill event fills the form, buttons and menu, and result events
 * show a toast, set result 1 and often reload. Child screens are opened with request codes that
 * onActivityResult maps back to the field or list they fill, after which count recomputes the
 * totals held in fields shared with the payment item and dialogs.
 */
package com.solsarex.saas.module.buy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.BuyAdvanceAdapter;
import com.solsarex.saas.adapter.BuyBoxAdapter;
import com.solsarex.saas.adapter.BuyOtherFeeAdapter;
import com.solsarex.saas.adapter.BuyProductAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.bussiness.BuyController;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.entity.Share;
import com.solsarex.saas.entity.ShareExtensionEvent;
import com.solsarex.saas.entity.buy.BuyDetail;
import com.solsarex.saas.entity.buy.BuyDetail_post;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ShareInfoVo;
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
import com.solsarex.saas.util.ActionButtonHelper;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.BluetoothUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.PrintfUtil;
import com.solsarex.saas.util.ShareUtil;
import com.solsarex.saas.util.StateHelper;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.dialog.DiscountDialog;
import com.solsarex.saas.view.dialog.EditBoxDialog;
import com.solsarex.saas.view.dialog.FloorEditDialog;
import com.solsarex.saas.view.pop.SalesMenuSelectPop;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.PayBuyItem;
import com.solsarex.saas.view.tableitem.ReturnItem;
import com.solsarex.saas.view.tableitem.SubTotalAdvance;
import com.solsarex.saas.view.tableitem.SubTotalBox;
import com.solsarex.saas.view.tableitem.SubTotalOtherFee;
import com.solsarex.saas.view.tableitem.SubTotalProduct;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.ToggleButton;

import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether the bill is editable is kept in editEnable and the batch switch in isBatchOn. Both are
 * exposed through public getters, as is the purchase-amount editing setting read in init.
 */
@Deprecated
public class BuyDetailActivity extends BaseActivity {

    @BindView(R.id.ll_box_model)
    LinearLayout ll_box_model;
    @BindView(R.id.iv_revoke)
    ImageView iv_revoke;//撤销按钮
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.tv_state)
    TextView tv_state;//状态标签

    /**
     * Built by doShareAction for the platform the user tapped and then handed to ShareUtil.
     */
    private ShareInfoVo shareInfoVo;
    /**
     * Holds the bottom share dialog so that doShareAction can dismiss it after a platform is
     * chosen.
     */
    private DialogPlus dialog;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;//底部按钮的线性布局
    @BindView(R.id.ti_warehouse)
    TextItem ti_warehouse;//仓库名称

    @BindView(R.id.ti_supplier)
    TextItem ti_supplier;//供应商名称
    @BindView(R.id.ti_account)
    TextItem ti_account;//账户名称
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;//日期
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;//采购单号
    @BindView(R.id.et_creater)
    EditTextItem et_creater;//操作人
    @BindView(R.id.et_batch)
    EditTextItem et_batch;//批次号

    /**
     * Batch switch. Its listener in init keeps isBatchOn, the product adapter, the batch field and
     * the suggested-price header in step.
     */
    @BindView(R.id.tb_batch)
    ToggleButton tb_batch;
    @BindView(R.id.et_note)
    EditTextItem et_note;//备注

    @BindView(R.id.view_cat_product)
    Cat view_cat_product;//商品的添加猫
    @BindView(R.id.view_cat_box)
    Cat view_cat_box;//包材的添加猫
    @BindView(R.id.view_cat_other_fee)
    Cat view_cat_other_fee;//其他费用
    @BindView(R.id.view_cat_advance)
    Cat view_cat_advance;//垫付费用添加猫
    @BindView(R.id.st_product)
    SubTotalProduct st_product;//商品属性的显示条目
    @BindView(R.id.st_box)
    SubTotalBox st_box;//包材属性的显示条目
    @BindView(R.id.st_advance)
    SubTotalAdvance st_advance;//垫付费用属性的显示条目
    @BindView(R.id.st_other_fee)
    SubTotalOtherFee st_other_fee;//其他费用属性的显示条目
    @BindView(R.id.pi_buy)
    PayBuyItem pi_buy;//费用显示的条目

    @BindView(R.id.ri_return)
    ReturnItem ri_return;//退货单的条目

    /**
     * Shows the bill total as a money string. It is the same payable figure that is given to the
     * payment item's total.
     */
    @BindView(R.id.tv_sum)
    TextView tv_sum;

    @BindView(R.id.ll_detail_product)
    LinearLayout ll_detail_product;//商品的总布局。
    @BindView(R.id.ll_detail_head)
    LinearLayout ll_detail_head;//总的头布局。
    @BindView(R.id.ll_detail_batch)
    LinearLayout ll_detail_batch;//批次的总布局。
    @BindView(R.id.tv_suggest_price)
    TextView tv_suggest_price;//采购价的显示

    @BindView(R.id.lv_product)
    MyListView lv_product;//商品的listView

    @BindView(R.id.ll_detail_box)
    LinearLayout ll_detail_box;//包材的总布局
    @BindView(R.id.view_head_box)
    View view_head_box;//包材下面的头布局
    @BindView(R.id.cb_detail_box)
    CheckBox cb_detail_box;//图片的选择按钮
    @BindView(R.id.lv_box)
    MyListView lv_box;//包材的列表

    @BindView(R.id.ll_detail_advance)
    LinearLayout ll_detail_advance;//垫付费用的总布局
    @BindView(R.id.cb_detail_advance)
    CheckBox cb_detail_advance;//垫付费用的图片显示按钮
    @BindView(R.id.lv_advance)
    MyListView lv_advance;//垫付费用的列表视图

    @BindView(R.id.ll_detail_other_fee)
    LinearLayout ll_detail_other_fee;//其他费用的总布局
    @BindView(R.id.cb_detail_other_fee)
    CheckBox cb_detail_other_fee;
    @BindView(R.id.lv_other_fee)
    MyListView lv_other_fee;

    @BindView(R.id.tv_weight)
    TextView tv_weight;

    /**
     * Shown only while the bill is editable. Editable bills make it INVISIBLE, which keeps its
     * space; read-only bills make it GONE, which removes it.
     */
    @BindView(R.id.iv_box_empty)
    View iv_box_empty;

    /**
     * The four adapters are the live source for bill lines: count sums them and saveBuyDetail
     * copies from them. Any change to a list must therefore go through these adapters and be
     * followed by count.
     */
    private BuyProductAdapter buyProductAdapter;
    private BuyBoxAdapter buyBoxAdapter;
    private BuyAdvanceAdapter buyAdvanceAdapter;
    private BuyOtherFeeAdapter buyOtherFeeAdapter;

    /**
     * Builds the bottom action buttons from action code strings and reports each tap to the
     * listener set in init.
     */
    private ActionButtonHelper buttonHelper;
    private BuyController buyController;
    private SellController sellController;
    private CommonController commonController;
    /**
     * Id from the last bill event. Reload paths copy it into detail_post before calling
     * getBuyDetail, which is how a newly saved bill gets its id.
     */
    private String buy_id;
    /**
     * True while batch mode is on. On a loaded bill it is reset from whether the bill has a batch
     * number.
     */
    boolean isBatchOn = false;

    /**
     * Returns the batch flag boxed; it reflects the switch or the last loaded bill.
     */
    public Boolean getBatchOn() {
        return isBatchOn;
    }

    /**
     * Last bill from the server, or the bill passed in for copying. The menu, sell-out, modify and
     * return actions read from it, so they need a loaded bill.
     */
    private BuyDetail detail;
    /**
     * Mirrors the last setBillEditEnable call. The other-fee and advance screens receive it
     * through EDIT_ENABLE.
     */
    private boolean editEnable = false;

    public boolean isEditEnable() {
        return editEnable;
    }

    public boolean isCanEditAmount() {
        return isCanEditAmount;
    }

    /**
     * Switches every input that changes the bill together. Disabling also sets the product and box
     * sections to their read-only labels; enabling leaves the labels as they are.
     */
    private void setBillEditEnable(Boolean is) {

        editEnable = is;
        if (is) {
            ti_supplier.setEnabled(true);
            ti_warehouse.setEnabled(true);
            ti_account.setEnabled(true);
            ti_tdate.setEnabled(true);
            et_note.setEnabled(true);
            view_cat_product.setEnabled(true);
            view_cat_box.setEnabled(true);
            view_cat_other_fee.setEnabled(true);
            view_cat_advance.setEnabled(true);
            st_product.setEnabled(true);
            pi_buy.setEnabled(true);
            iv_box_empty.setVisibility(View.INVISIBLE);
        } else {
            ti_supplier.setEnabled(false);
            ti_warehouse.setEnabled(false);
            ti_account.setEnabled(false);
            ti_tdate.setEnabled(false);
            et_note.setEnabled(false);
            view_cat_product.setEnabled(false);
            view_cat_product.setLabel("采购明细");
            view_cat_box.setEnabled(false);
            view_cat_box.setLabel("押筐明细");
            view_cat_other_fee.setEnabled(false);
            view_cat_advance.setEnabled(false);
            st_product.setEnabled(false);
            pi_buy.setEnabled(false);
            iv_box_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_detail;
    }

    /**
     * Built from the loaded bill's action codes. The more menu asks it which entries to show, and
     * that menu handler is only installed by the bill event, so it is never read while null.
     */
    private ActionHelper actonHelper = null;//操作按钮

    /**
     * Request body for saving. It also holds the current bill, supplier, warehouse and account ids
     * that the validations and controller calls read.
     */
    private BuyDetail_post detail_post = new BuyDetail_post();

    /**
     * Only registration and the settings request happen here. The rest of the setup waits for
     * SystemSettingNotifyEvent, so init reads SystemSetting only after that event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps the same subscriber from being registered twice, which
        // EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        commonController = new CommonController(mContext);
        getSystemSetting();
    }

    private void getSystemSetting() {
        commonController.getSystemSetting();
    }

    /**
     * 得到系统设置
     */
    public void onEventMainThread(SystemSettingNotifyEvent event) {
        // init must run first: it creates the adapters attached below and reads the ID and
        // COPY_BEAN extras, which decide between loading a bill and starting a new one.
        init();//初始化控件

        // The more button stays hidden until a bill is loaded; the bill event shows it and sets
        // its click handler.
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_more_black, 0);
        toolbar_save.setVisibility(View.GONE);//此处绑定更多的按钮

        lv_product.setAdapter(buyProductAdapter);
        lv_box.setAdapter(buyBoxAdapter);
        lv_advance.setAdapter(buyAdvanceAdapter);
        lv_other_fee.setAdapter(buyOtherFeeAdapter);
        // An existing bill id means the bill is loaded and the bill event configures the screen.
        // Otherwise a new bill starts dated today and editable, with only the draft and publish
        // buttons.
        if (!TextUtils.isEmpty(detail_post.getBuy_id())) {
            getBuyDetail();
        } else {
            ti_tdate.setContent(TimeUtil.getDate());
            setBillEditEnable(true);
            List<String> actions = new ArrayList<>();
            actions.add("DRAFT");
            actions.add("PUBLISH");
            buttonHelper.setAction(1, actions, ll_tab);
            // detail can only be set here from the COPY_BEAN extra, so this branch prefills a
            // copied bill.
            if (detail != null) {
                dataCopy(detail);
            }
        }
    }


    /**
     * Discount settings, taken from DiscountDialog or from the loaded bill. discount_amount is the
     * money taken off the product total, and it is subtracted in every payable figure.
     */
    private String discount_type = "1";
    private Double discount_value = 0.00;
    private Double discount_amount = 0.00;
    /**
     * Read once in init, passed to the product picker, and exposed through isCanEditAmount.
     */
    private boolean isCanEditAmount;

    private void init() {
        isCanEditAmount = SystemSetting.isBuyCanEditAmount();//是否可以允许编辑采购价格
        // Empty when the screen is opened for a new bill, including from the new and copy menu
        // entries, which pass no ID.
        detail_post.setBuy_id(getIntent().getStringExtra("ID"));
        detail = (BuyDetail) getIntent().getSerializableExtra("COPY_BEAN");

        buyController = new BuyController(mContext);
        sellController = new SellController(mContext);
        buyProductAdapter = new BuyProductAdapter(mContext);
        buyBoxAdapter = new BuyBoxAdapter(mContext);
        buyAdvanceAdapter = new BuyAdvanceAdapter(mContext);
        buyOtherFeeAdapter = new BuyOtherFeeAdapter(mContext);

        buttonHelper = new ActionButtonHelper(mContext);
        st_product.setType("1");
        tv_weight.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));
        // Each action code, from the server or from the new-bill list, maps to one request. DRAFT
        // saves with state 3 and PUBLISH with state 0, the same states the bill event treats as
        // draft and as published. The checks run in order and stop at the first failure, so only
        // one message shows at a time.
        buttonHelper.setActionListener(s -> {
            switch (s) {
                case "REVOKE":
                    revokeBuy();
                    break;
                case "DRAFT":
                    // A batch number is required only while batch mode is on.
                    if (isBatchOn && TextUtils.isEmpty(et_batch.getContent())) {
                        ToastUtil.show("请填写批次号");
                        break;
                    } else if (TextUtils.isEmpty(detail_post.getSupplier_id())) {
                        ToastUtil.show("请选择供应商");
                        break;
                    } else if (TextUtils.isEmpty(detail_post.getWarehouse_id())) {
                        ToastUtil.show("请选择仓库");
                        break;
                    } else if (buyProductAdapter.getCount() <= 0) {
                        ToastUtil.show("至少选择一个商品");
                        break;
                    } else {
                        saveBuyDetail(3);
                    }
                    break;
                case "PUBLISH":
                    if (isBatchOn && TextUtils.isEmpty(et_batch.getContent())) {
                        ToastUtil.show("请填写批次号");
                        break;
                    } else if (TextUtils.isEmpty(detail_post.getSupplier_id())) {
                        ToastUtil.show("请选择供应商");
                        break;
                    } else if (TextUtils.isEmpty(detail_post.getWarehouse_id())) {
                        ToastUtil.show("请选择仓库");
                        break;
                    } else if (buyProductAdapter.getCount() <= 0) {
                        ToastUtil.show("至少选择一个商品");
                        break;
                    } else if (TextUtils.isEmpty(pi_buy.getPay())) {
                        ToastUtil.show("请填写付款金额！");
                        break;
                    } else {
                        saveBuyDetail(0);
                    }
                    break;
                // approveBuy sends 0 for pass and 1 for reject. The revoke-approval pair sends the
                // same codes as strings.
                case "APPROVE_PASS":
                    approveBuy(0);
                    break;
                case "APPROVE_REJECT":
                    approveBuy(1);
                    break;
                case "REVOKE_APPROVE_PASS":
                    approveRevokeBuy("0");
                    break;
                case "REVOKE_APPROVE_REJECT":
                    approveRevokeBuy("1");
                    break;
                case "MODIFY":
                    // Events are unsubscribed while the change screen is in front, so anything
                    // posted meanwhile is not handled here. onActivityResult registers again for
                    // request 60.
                    unregister();
                    Intent intent = new Intent(mContext, BuyChangeDetailActivity.class);
                    intent.putExtra("OBJECT", detail);
                    startActivityForResult(intent, 60);
                    break;
                // A return is built from the loaded bill, and the bill reloads on result 1 for
                // request 39. This path stays registered with EventBus.
                case "RETURN":
                    Intent intentReturn = new Intent(mContext, BuyReturnOrderActivity.class);
                    intentReturn.putExtra("RETURN_BEAN", detail);
                    startActivityForResult(intentReturn, 39);
                    break;
                // An unfinished bill is first checked with the server, and the reply code picks
                // the dialog. A finished bill goes straight to the cancel question. Example:
                // is_finish "0" calls checkSellOut, and a reply code of 100 then shows the warning
                // about stock in other warehouses.
                case "SELL_OUT":
                case "SELL_OUT_ALREADY":
                    if (detail != null && detail.getIs_finish().equals("0")) {
                        checkSellOut();
                    } else {
                        showSellOutDialog(false);
                    }
                    break;
            }
        });

        // The lambda parameter shadows the field, so the field is written through
        // BuyDetailActivity.this. Turning batch mode off clears the batch number so that it is not
        // saved.
        tb_batch.setOnToggleChanged(isBatchOn -> {
            BuyDetailActivity.this.isBatchOn = isBatchOn;
            buyProductAdapter.setIsBatchOn(BuyDetailActivity.this.isBatchOn);
            if (isBatchOn) {
                tv_suggest_price.setVisibility(View.VISIBLE);
            } else {
                et_batch.setContent("");
                tv_suggest_price.setVisibility(View.INVISIBLE);
            }
            //批次是否可以编辑
            et_batch.setEnabled(isBatchOn);
        });

        // The request codes here pair with onActivityResult: 2 for supplier, 3 for warehouse, 49
        // for account.
        ti_supplier.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, SupplierSelectActivity.class);
            startActivityForResult(intent, 2);
        });
        ti_warehouse.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
            intent.putExtra("filter_warehouse", "1");
            startActivityForResult(intent, 3);
        });
        // The picker opens at the date already shown and writes the chosen day back in
        // DatePickerUtils format. saveBuyDetail reads the bill date from this item.
        ti_tdate.setOnClickListener(view ->
                DatePickerUtils.initTime(getFragmentManager(), (view1, year, monthOfYear, dayOfMonth) ->
                        ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)), ti_tdate.getContent()));
        ti_account.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, AccountSelectActivity.class);
            startActivityForResult(intent, 49);
        });

        // The product picker needs a warehouse id. The current lines go along so the picker starts
        // from them, and its result under request 6 replaces the whole list.
        view_cat_product.setOnClickListenerAdd(view -> {
            if (detail_post.getWarehouse_id() != null) {
                Intent intent = new Intent(mContext, StockSelectBuyActivity.class);
                List<ProductBean> list = new ArrayList<>();
                for (int i = 0; i < buyProductAdapter.getCount(); i++) {
                    list.add(buyProductAdapter.getItem(i));
                }
                intent.putExtra("STOCK_ARRAY", (Serializable) list);
                intent.putExtra("WAREHOUSE_ID", detail_post.getWarehouse_id());
                intent.putExtra("DEAL_TYPE", 1);//代表采购进入的选择商品
                intent.putExtra("BATCH_ON", isBatchOn);
                intent.putExtra("IS_CAN_EDIT_AMOUNT", isCanEditAmount);
                startActivityForResult(intent, 6);
            } else {
                ToastUtil.show("请选择仓库");
            }
        });
        // The current box lines are sent as BOX_LIST, and the list returned under request 30
        // replaces them.
        view_cat_box.setOnClickListenerAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoxSelectActivity.class);
                List<Box> list = new ArrayList<>();
                for (int i = 0; i < buyBoxAdapter.getCount(); i++) {
                    list.add(buyBoxAdapter.getItem(i));
                }
                intent.putExtra("BOX_LIST", (Serializable) list);
                startActivityForResult(intent, 30);
            }
        });

        // Other fees use request 40 and advances request 61. Both pickers also receive editEnable
        // and a title, and their LIST result replaces the adapter contents.
        view_cat_other_fee.setOnClickListenerAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherFeeBuyActivity.class);
                List<OtherFee> list = new ArrayList<>();
                for (int i = 0; i < buyOtherFeeAdapter.getCount(); i++) {
                    list.add(buyOtherFeeAdapter.getItem(i));
                }
                intent.putExtra("EDIT_ENABLE", editEnable);
                intent.putExtra("TITLE", "其他费用");
                intent.putExtra("LIST", (Serializable) list);
                startActivityForResult(intent, 40);
            }
        });
        view_cat_advance.setOnClickListenerAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AdvanceBuyActivity.class);
                List<AdvanceEntity> list = new ArrayList<>();
                for (int i = 0; i < buyAdvanceAdapter.getCount(); i++) {
                    list.add(buyAdvanceAdapter.getItem(i));
                }
                intent.putExtra("EDIT_ENABLE", editEnable);
                intent.putExtra("TITLE", "采购垫付费用");
                intent.putExtra("LIST", (Serializable) list);
                startActivityForResult(intent, 61);
            }
        });
        // The dialog starts from the current product total and discount settings. Its callback
        // returns the type, the value and the resulting discount money, which count then includes
        // in the payable figures.
        st_product.setOnClickDiscountListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscountDialog dialog = DiscountDialog.newInstance(
                        product_amount_, discount_type, discount_value);
                dialog.setNegativeListener(new DiscountDialog.NegativeListener() {
                    @Override
                    public void OnClick(String type, Double value, Double discount) {
                        st_product.setDiscount(product_amount_, discount);
                        discount_type = type;
                        discount_value = value;
                        discount_amount = discount;
                        count();
                    }
                });
                dialog.show(getFragmentManager(), "discount");
            }
        });
        /** 这是点击包材图片的显示事件 **/
        cb_detail_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means collapsed: the box list and its header are hidden, and unchecking
                // shows them again.
                if (isChecked) {
                    lv_box.setVisibility(View.GONE);
                    view_head_box.setVisibility(View.GONE);
                } else {
                    lv_box.setVisibility(View.VISIBLE);
                    view_head_box.setVisibility(View.VISIBLE);
                }
            }
        });

        cb_detail_advance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lv_advance.setVisibility(View.GONE);
                } else {
                    lv_advance.setVisibility(View.VISIBLE);
                }
            }
        });

        cb_detail_other_fee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lv_other_fee.setVisibility(View.GONE);
                } else {
                    lv_other_fee.setVisibility(View.VISIBLE);
                }
            }
        });

        // Typing in the pay field updates paid_amount and the owed figure at once, without a full
        // recount.
        pi_buy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                paid_amount = NumberUtil.stringToDouble(s.toString());
                // Owed = products + boxes + advances − discount − rounding − paid. Example: 1000 +
                // 50 + 20 − 30 − 0.5 − 1000 gives 39.5. The other-fee total is not part of this
                // sum.
                pi_buy.setOwe("" + (product_amount_ + box_amount + advance_amount - discount_amount - floor_amount - paid_amount));
            }
        });

        pi_buy.setOnClickFloorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current rounding and the total before rounding; its
                // callback stores the new rounding and recounts.
                FloorEditDialog dialog = FloorEditDialog.newInstance(floor_amount, product_amount_ + box_amount + advance_amount - discount_amount, 1);
                dialog.setNegativeListener(new FloorEditDialog.NegativeListener() {
                    @Override
                    public void OnClick(String floor) {
                        floor_amount = NumberUtil.stringToDouble(floor);
                        pi_buy.setFloor(floor);
                        count();
                    }
                });
                dialog.show(getFragmentManager(), "floor");
            }
        });

        pi_buy.setOnClickPayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the pay field with the whole payable amount, formatted by numberDeal2.
                pi_buy.setPay(NumberUtil.numberDeal2("" + (product_amount_ + box_amount + advance_amount - discount_amount - floor_amount)));
            }
        });

        pi_buy.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A zero placeholder is cleared on focus, so the user types a fresh amount instead
                // of appending to "0.00".
                if (hasFocus && pi_buy.getPay().equals("0.00")) {
                    pi_buy.setPay("");
                }
            }
        });

        lv_box.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Box lines can be edited only while the bill is editable.
                if (!editEnable) {
                    return;
                }
                // The dialog is given the adapter's own item. On confirm the list is redrawn and
                // count reads the items again.
                final EditBoxDialog dialog = EditBoxDialog.newInstance(buyBoxAdapter.getItem(position));
                dialog.setNegativeListener(new EditBoxDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        buyBoxAdapter.notifyDataSetChanged();
                        count();
                    }
                });
                dialog.show(getFragmentManager(), "dialog");
            }
        });
    }

    /**
     * Reloads the bill whose id detail_post holds, so callers set that id first.
     */
    private void getBuyDetail() {
        buyController.getBuyDetail(detail_post.getBuy_id());
    }

    /**
     * Fills the whole screen from a bill returned by a load, save, approve, revoke or
     * revoke-approval request.
     */
    public void onEventMainThread(BaseEntity<BuyDetail> event) {

        if (event.getType() == R.string.buy_detail || event.getType() == R.string.buy_save
                || event.getType() == R.string.buy_approve || event.getType() == R.string.buy_revoke
                || event.getType() == R.string.buy_revoke_approve) {
            // Stored before the early return below, so a newly saved bill's id is kept even though
            // the screen does not draw it yet. The buy_save result case then copies this id into
            // detail_post and reloads.
            buy_id = event.getData().getBuy_id();//purchase order id

            // An unsaved bill has no id in detail_post, so this response is not drawn. Only the
            // reload that follows, with the id set, fills the screen.
            if (TextUtils.isEmpty(detail_post.getBuy_id())) {
                return;
            }

            toolbar_save.setVisibility(View.VISIBLE);
            ll_detail_head.setVisibility(View.VISIBLE);
            // The ids are copied into detail_post so that later saves, validations and actions
            // apply to the loaded bill.
            detail = event.getData();
            detail_post.setBuy_id(detail.getBuy_id());
            detail_post.setWarehouse_id(detail.getWarehouse_id());
            detail_post.setSupplier_id(detail.getSupplier_id());
            detail_post.setAccount_id(detail.getAccount_id());
            // dataInit runs before the product lines are added, so the adapter receives products
            // whose price and before_price are already swapped.
            dataInit(detail);

            // The lists are cleared before adding, so a reload does not duplicate lines.
            buyProductAdapter.clear();
            buyBoxAdapter.clear();
            buyAdvanceAdapter.clear();
            buyOtherFeeAdapter.clear();
            actonHelper = new ActionHelper(event.getData().getActions());
            buyProductAdapter.addAll(event.getData().getProducts());
            buyBoxAdapter.addAll(event.getData().getMetarials());
            buyAdvanceAdapter.addAll(event.getData().getBuy_others());
            buyOtherFeeAdapter.addAll(event.getData().getOtherAmount());

            // State "3" is a draft and stays editable; it switches batch mode on when a batch
            // number exists. Other states are read-only: the batch row shows the stored number
            // without the switch, or is hidden when there is no number.
            if (event.getData().getState().equals("3")) {
                setBillEditEnable(true);
                if (!TextUtils.isEmpty(event.getData().getBatch_number())) {
                    tb_batch.setToggleOn();
                    et_batch.setContent(event.getData().getBatch_number());
                }
            } else {
                setBillEditEnable(false);
                if (!TextUtils.isEmpty(event.getData().getBatch_number())) {
                    ll_detail_batch.setVisibility(View.VISIBLE);
                    tb_batch.setVisibility(View.GONE);
                    et_batch.setContent(event.getData().getBatch_number());

                } else {
                    ll_detail_batch.setVisibility(View.GONE);
                }
            }
            et_order_no.setContent(event.getData().getOrder_no());
            et_creater.setContent(event.getData().getCreate_user_name());
            ti_supplier.setContent(event.getData().getSupplier_name());
            ti_warehouse.setContent(event.getData().getWarehouse_name());
            ti_account.setContent(event.getData().getAccount_name());
            ti_tdate.setContent(event.getData().getTdate());
            et_note.setContent(event.getData().getNote());

            st_product.setPackage(event.getData().getTotal_package());
            st_product.setWeight(event.getData().getTotal_weight());
            // The discount item receives the product total before discount, rounded by
            // numberDeal2, together with the discount money.
            st_product.setDiscount(NumberUtil.stringToDouble(
                    NumberUtil.numberDeal2(event.getData().getBefore_buy_amount())),
                    NumberUtil.stringToDouble(event.getData().getDiscount_amount()));
            st_box.setNumber(event.getData().getTotal_metarial_count());
            st_box.setDepositTotal(event.getData().getDeposit_amount());
            st_advance.setAmount(event.getData().getBuy_other_amount());
            st_other_fee.setAmount(event.getData().getOther_amount());

            // The payment figures here come from the server's totals rather than from count, so
            // they show the saved values.
            pi_buy.setPayAll(event.getData().getTotal_amount());
            pi_buy.setFloor(event.getData().getFloor_amount());
            pi_buy.setPay(event.getData().getPaid_amount());
            pi_buy.setOwe(event.getData().getOwed_amount());
            pi_buy.setOweAll(event.getData().getTotal_owed());
            tv_sum.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_amount()));

            // Only state "0" bills show the returns row. The row opens the return list only when
            // have_return is "1"; otherwise it is shown disabled.
            if (event.getData().getState().equals("0")) {
                ri_return.setVisibility(View.VISIBLE);
                if (event.getData().getHave_return().equals("1")) {
                    ri_return.setEnabled(true);
                    ri_return.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the detail field at click time, so it follows the latest
                            // loaded bill.
                            BuyReturnListActivity.Companion.start(BuyDetailActivity.this, detail.getBuy_id());
                        }
                    });
                } else {
                    ri_return.setEnabled(false);
                }
            } else {
                ri_return.setVisibility(View.GONE);
            }

            // StateHelper writes the state label. The title separates drafts (state "3") from all
            // other bills.
            StateHelper.setStateText(tv_state, 1, event.getData().getState());
            switch (event.getData().getState()) {
                case "3":
                    setTitle("草稿单");
                    break;
                default:
                    setTitle("采购单");
                    break;
            }

            // Batch mode follows the stored batch number, overriding whatever the switch held, and
            // the product adapter is given the same value.
            if (!TextUtils.isEmpty(event.getData().getBatch_number())) {
                isBatchOn = true;
                tv_suggest_price.setVisibility(View.VISIBLE);
            } else {
                isBatchOn = false;
                tv_suggest_price.setVisibility(View.INVISIBLE);
            }

            buyProductAdapter.setIsBatchOn(isBatchOn);
            // State "7" shows iv_revoke; every other state hides it.
            switch (event.getData().getState()) {
                case "7":
                    iv_revoke.setVisibility(View.VISIBLE);
                    break;
                default:
                    iv_revoke.setVisibility(View.GONE);
                    break;
            }

            toolbar_save.setVisibility(View.VISIBLE);
            toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_more_black, 0);
            // The menu is rebuilt on each tap from actonHelper and the bill in this event. Delete
            // shows when DELETE is allowed; modify shows when SELL_OUT is allowed and the bill is
            // not finished.
            toolbar_save.setOnClickListener(view -> {
                SalesMenuSelectPop pop = new SalesMenuSelectPop(this);
                pop.setPurchaseOrder(true, false);
                pop.showSalesOrderDelete(actonHelper.isAction("DELETE"));
                pop.showPurchaseOrderModify(actonHelper.isAction("SELL_OUT") &&
                        !event.getData().getIs_finish().equals("1"));
                pop.setOnClickListener(i -> {
                    // Entries 0 and 1 open this screen again under request 16, and entry 7 opens
                    // the change screen under request 60. Each of them unregisters first, and
                    // onActivityResult registers again for those codes.
                    switch (i) {
                        case 0://新增
                            unregister();
                            startActivityForResult(new Intent(mContext, BuyDetailActivity.class), 16);
                            break;
                        case 7://修改
                            unregister();
                            Intent intentModify = new Intent(mContext, BuyChangeDetailActivity.class);
                            intentModify.putExtra("OBJECT", detail);
                            startActivityForResult(intentModify, 60);
                            break;
                        case 1://复制
                            unregister();
                            Intent intentCopy = new Intent(mContext, BuyDetailActivity.class);
                            // Source codes are cleared on detail's own products before it is
                            // passed, so the copy starts without them, and put back once sent.
                            List<ProductBean> sourceCodes = new ArrayList<>();
                            for (ProductBean productBean : detail.getProducts()) {
                                ProductBean holder = new ProductBean();
                                holder.setSource_code(productBean.getSource_code());
                                sourceCodes.add(holder);
                                productBean.setSource_code(null);
                            }
                            intentCopy.putExtra("COPY_BEAN", detail);
                            startActivityForResult(intentCopy, 16);
                            int sourceIndex = 0;
                            for (ProductBean productBean : detail.getProducts()) {
                                productBean.setSource_code(sourceCodes.get(sourceIndex++).getSource_code());
                            }
                            break;
                        // Sharing uses the link, image, summary and title stored on the bill and
                        // goes through the direct share mode, 0.
                        case 3://分享
                            Share share = new Share();
                            Share.DataBean data = new Share.DataBean();
                            data.setUrl(detail.getUrl());
                            data.setImg_url(detail.getImg_url());
                            data.setSummary(detail.getSummary());
                            data.setTitle(detail.getTitle());
                            share.setData(data);
                            showShareDialog(share, 0, null);
                            break;
                        // Asks for a share extension with type "5" and this bill id. The
                        // ShareExtensionEvent handler opens the share dialog when an event of type
                        // share_extension arrives.
                        case 4:
                            sellController.shareShareExtension("5", null, detail_post.getBuy_id());
                            break;
                        case 2://删除
                            deleteBuy();
                            break;
                    }
                });
                pop.show(toolbar_save);
            });

            // For a state "0" bill in batch mode the action list is adjusted. An unfinished bill
            // loses its first MODIFY and gains SELL_OUT; a finished bill gains SELL_OUT_ALREADY.
            // Each add is guarded by contains, so no code appears twice. All other bills use the
            // list as given.
            List<String> actions = event.getData().getActions();
            if (isBatchOn) {
                if (event.getData().getState().equals("0")) {
                    if (event.getData().getIs_finish().equals("0")) {
                        for (int index = 0; index < actions.size(); index++) {
                            if (actions.get(index).equals("MODIFY")) {
                                actions.remove(index);
                                break;
                            }
                        }
                        if (!actions.contains("SELL_OUT")) {
                            actions.add("SELL_OUT");
                        }
                    } else {
                        if (!actions.contains("SELL_OUT_ALREADY")) {
                            actions.add("SELL_OUT_ALREADY");
                        }
                    }
                    buttonHelper.setAction(1, actions, ll_tab);
                } else {
                    buttonHelper.setAction(1, actions, ll_tab);
                }
            } else {
                buttonHelper.setAction(1, actions, ll_tab);
            }

            // Section visibility is set last, once all four adapters hold their lines.
            UIRefresh();
        }
    }


    /**
     * Running totals, reset and summed by count. discount_amount, floor_amount and paid_amount are
     * not reset there, because they come from user input or from the loaded bill.
     */
    private Double package_ = 0.00;//包数
    private Double weight = 0.00;//重量
    private Double product_amount_ = 0.00;//商品总额
    private Double box_number = 0.00;//箱子总数
    private Double box_amount = 0.00;//包材型号总额
    private Double advance_amount = 0.00;//垫付费用
    private Double other_fee_amount = 0.00;//其他费用
    private Double floor_amount = 0.00;//抹零额
    private Double paid_amount = 0.00;//已付金额

    /**
     * Parses the bill's string amounts into the running totals, so the dialogs and the pay watcher
     * start from the saved values.
     */
    private void dataInit(BuyDetail event) {
        package_ = NumberUtil.stringToDouble(event.getTotal_package());
        weight = NumberUtil.stringToDouble(event.getTotal_weight());
        product_amount_ = NumberUtil.stringToDouble(event.getBefore_buy_amount());
        discount_type = event.getDiscount_type();
        discount_value = NumberUtil.stringToDouble(event.getDiscount_value());
        discount_amount = NumberUtil.stringToDouble(event.getDiscount_amount());
        box_number = NumberUtil.stringToDouble(event.getTotal_metarial_count());
        box_amount = NumberUtil.stringToDouble(event.getDeposit_amount());
        advance_amount = NumberUtil.stringToDouble(event.getBuy_other_amount());
        other_fee_amount = NumberUtil.stringToDouble(event.getOther_amount());
        floor_amount = NumberUtil.stringToDouble(event.getFloor_amount());
        paid_amount = NumberUtil.stringToDouble(event.getPaid_amount());

        // Swaps price and before_price on each product, so the price field holds what the server
        // sent as before_price. saveBuyDetail later sends that value as the line price.
        for (ProductBean productBean : event.getProducts()) {
            String price_now = productBean.getPrice();
            productBean.setPrice(productBean.getBefore_price());
            productBean.setBefore_price(price_now);
        }
    }


    /**
     * state is the bill state to save: 3 for draft, 0 for publish. The post object is reused, so
     * its four line lists are emptied first; without this, each save would send the previous lines
     * again.
     */
    private void saveBuyDetail(int state) {
        detail_post.getProducts().clear();
        detail_post.getMetarials().clear();
        detail_post.getBuy_others().clear();
        detail_post.getOtherAmount().clear();

        // Header values come from the form items and from the running discount, rounding and paid
        // totals, turned into strings with "" +. For example, a paid_amount of 39.5 is sent as
        // "39.5".
        detail_post.setBatch_number(et_batch.getContent());
        detail_post.setNote(et_note.getContent());
        detail_post.setState("" + state);
        detail_post.setTdate(ti_tdate.getContent());
        detail_post.setPaid_amount("" + paid_amount);
        detail_post.setDiscount_type(discount_type);
        detail_post.setDiscount_value("" + discount_value);
        detail_post.setFloor_amount("" + floor_amount);

        // Each line is rebuilt with only the fields the save needs, and the suggested price is
        // included only in batch mode.
        for (int i = 0; i < buyProductAdapter.getCount(); i++) {
            ProductBean bean = buyProductAdapter.getItem(i);
            ProductBean detailBean = new ProductBean();
            detailBean.clear();
            detailBean.setProduct_id(bean.getProduct_id());
            detailBean.setSource_code(bean.getSource_code());
            detailBean.setPackage_(bean.getPackage_());
            detailBean.setWeight(bean.getWeight());
            detailBean.setPrice(bean.getPrice());
            detailBean.setBuy_commission(bean.getBuy_commission());
            if (isBatchOn) {
                detailBean.setSuggest_price(bean.getSuggest_price());
            }
            detailBean.setAmount(bean.getAmount());
            detail_post.getProducts().add(detailBean);
        }

        for (int i = 0; i < buyBoxAdapter.getCount(); i++) {
            Box box = buyBoxAdapter.getItem(i);
            Box box_ = new Box();
            box_.setMetarial_id(box.getMetarial_id());
            box_.setCount(box.getCount());
            box_.setDeposit(box.getDeposit());
            detail_post.getMetarials().add(box_);
        }

        for (int i = 0; i < buyAdvanceAdapter.getCount(); i++) {
            AdvanceEntity advance = buyAdvanceAdapter.getItem(i);
            AdvanceEntity advance_ = new AdvanceEntity();
            advance_.setPayment_type(advance.getPayment_type());
            advance_.setAmount(advance.getAmount());
            advance_.setTdate(advance.getTdate());
            detail_post.getBuy_others().add(advance_);
        }

        for (int i = 0; i < buyOtherFeeAdapter.getCount(); i++) {
            OtherFee otherFee = buyOtherFeeAdapter.getItem(i);
            OtherFee otherFee_ = new OtherFee();
            otherFee_.setPayment_type(otherFee.getPayment_type());
            otherFee_.setAmount(otherFee.getAmount());
            otherFee_.setTdate(otherFee.getTdate());
            detail_post.getOtherAmount().add(otherFee_);
        }
        // The edit-amount flag sent here comes from SystemSetting.getIsCanEditAmount, not from the
        // isCanEditAmount field read in init.
        detail_post.setIs_can_edit_amount(SystemSetting.getIsCanEditAmount());
        buyController.saveBuyDetail(detail_post);
    }


    private void revokeBuy() {
        buyController.revokeBuy(detail_post.getBuy_id());
    }

    private void approveBuy(int state) {
        buyController.approveBuy(detail_post.getBuy_id(), state);
    }

    private void approveRevokeBuy(String action) {
        buyController.approveRevokeBuy(detail_post.getBuy_id(), action);
    }

    private void deleteBuy() {
        buyController.deleteBuy(detail_post.getBuy_id());
    }

    /**
     * Uses detail, so it needs a loaded bill. The buy_check_sell_out case of the result handler
     * turns the reply code into a dialog.
     */
    private void checkSellOut() {
        buyController.checkSellOut(detail.getBuy_id(), detail.getWarehouse_id());
    }

    /**
     * Sends the opposite of the current finish flag: a finished bill ("1") sends "0", and anything
     * else sends "1".
     */
    private void sellOutBuy() {
        buyController.sellOut(detail.getBuy_id(), detail.getIs_finish().equals("1") ? "0" : "1");
    }

    /**
     * Each success case sets result 1 so the opening screen can refresh. Save and sell-out reload
     * the bill through buy_id, and delete closes the screen. Revoke and approval only show a toast
     * here; the bill handler also accepts those types.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.buy_check_sell_out:
                // Code 0 asks for plain confirmation, and code 100 uses the warning that other
                // warehouses still hold stock. Any other code shows nothing.
                if (event.getCode() == 0) {
                    showSellOutDialog(false);
                } else if (event.getCode() == 100) {
                    showSellOutDialog(true);
                }
                break;
            case R.string.buy_sell_out:
                setResult(1);
                detail_post.setBuy_id(buy_id);
                getBuyDetail();
                break;
            case R.string.buy_revoke:
                ToastUtil.show("撤销成功！");
                setResult(1);
                break;
            case R.string.buy_approve:
                ToastUtil.show("审核成功！");
                setResult(1);
                break;
            case R.string.buy_revoke_approve:
                ToastUtil.show("撤销审核成功！");
                setResult(1);
                break;
            case R.string.buy_save:
                ToastUtil.show("保存成功！");
                setResult(1);
                detail_post.setBuy_id(buy_id);
                getBuyDetail();
                break;
            case R.string.buy_delete:
                ToastUtil.show("删除成功！");
                setResult(1);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Hides each section that has no lines. When there are no products, the payment item and the
     * account row are hidden too.
     */
    public void UIRefresh() {
        if (buyProductAdapter.getCount() > 0) {
            ll_detail_product.setVisibility(View.VISIBLE);
            pi_buy.setVisibility(View.VISIBLE);
            ti_account.setVisibility(View.VISIBLE);
        } else {
            ll_detail_product.setVisibility(View.GONE);
            pi_buy.setVisibility(View.GONE);
            ti_account.setVisibility(View.GONE);
        }
        if (buyBoxAdapter.getCount() > 0) {
            ll_detail_box.setVisibility(View.VISIBLE);
            cb_detail_box.setVisibility(View.VISIBLE);
        } else {
            ll_detail_box.setVisibility(View.GONE);
            cb_detail_box.setVisibility(View.GONE);
        }
        if (buyAdvanceAdapter.getCount() > 0) {
            ll_detail_advance.setVisibility(View.VISIBLE);
            cb_detail_advance.setVisibility(View.VISIBLE);
        } else {
            ll_detail_advance.setVisibility(View.GONE);
            cb_detail_advance.setVisibility(View.GONE);
        }
        if (buyOtherFeeAdapter.getCount() > 0) {
            ll_detail_other_fee.setVisibility(View.VISIBLE);
            cb_detail_other_fee.setVisibility(View.VISIBLE);
        } else {
            ll_detail_other_fee.setVisibility(View.GONE);
            cb_detail_other_fee.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the totals from the adapters and pushes them to the subtotal and payment items.
     * Payable = products + boxes + advances − discount − rounding, and owed also subtracts paid.
     * Example: products 1000, box rows 10×5 and 4×2.5 (60), advances 20, discount 30, rounding 0.5
     * and paid 1000 give a payable of 1049.5 and an owed amount of 49.5.
     */
    public void count() {
        package_ = 0.00;//包数
        weight = 0.00;//重量
        product_amount_ = 0.00;//商品总额
        box_number = 0.00;//箱子总数
        box_amount = 0.00;//包材型号总额
        advance_amount = 0.00;//垫付费用
        other_fee_amount = 0.00;//其他费用

        // UIRefresh reads only the adapter counts, so running it before the sums gives the same
        // result as running it after.
        UIRefresh();

        for (int i = 0; i < buyProductAdapter.getCount(); i++) {
            ProductBean detailBean = buyProductAdapter.getItem(i);
            package_ += NumberUtil.stringToFloat(detailBean.getPackage_());
            weight += NumberUtil.stringToFloat(detailBean.getWeight());
            // Product amounts are added with NumberUtil.add and rounded to two places at each
            // step; package counts and weights are parsed as floats.
            product_amount_ = NumberUtil.toDouble(NumberUtil.add(product_amount_, NumberUtil.toDouble(detailBean.getAmount())), 2);
        }
        st_product.setPackage("" + package_);
        st_product.setWeight("" + weight);
        st_product.setDiscount(NumberUtil.toDouble(product_amount_, 2, 4), discount_amount);
        for (int i = 0; i < buyBoxAdapter.getCount(); i++) {
            box_number += NumberUtil.stringToFloat(buyBoxAdapter.getItem(i).getCount());
            // Each box line adds count times deposit. Rows of 10×5 and 4×2.5 give 14 boxes and a
            // deposit total of 60.
            box_amount += NumberUtil.stringToFloat(buyBoxAdapter.getItem(i).getCount()) * NumberUtil.stringToFloat(buyBoxAdapter.getItem(i).getDeposit());
        }
        st_box.setNumber("" + box_number);
        st_box.setDepositTotal("" + box_amount);

        for (int i = 0; i < buyAdvanceAdapter.getCount(); i++) {
            advance_amount += NumberUtil.stringToDouble(buyAdvanceAdapter.getItem(i).getAmount());
        }
        st_advance.setAmount("" + advance_amount);

        for (int i = 0; i < buyOtherFeeAdapter.getCount(); i++) {
            other_fee_amount += NumberUtil.stringToDouble(buyOtherFeeAdapter.getItem(i).getAmount());
        }

        // The other-fee total is shown on its own row and is not part of the payable figures
        // below.
        st_other_fee.setAmount("" + other_fee_amount);

        pi_buy.setPayAll("" + (product_amount_ + box_amount + advance_amount - discount_amount - floor_amount));
        pi_buy.setOwe("" + (product_amount_ + box_amount + advance_amount - discount_amount - floor_amount - paid_amount));

        tv_sum.setText(NumberUtil.numberDealPrice2_RMB("" + (product_amount_ + box_amount + advance_amount - discount_amount - floor_amount)));

    }

    /**
     * Prefills a new bill from the copied one: warehouse and supplier ids and names, note,
     * supplier debt, and all four line lists. Account, date, discount, rounding and payment are
     * not copied, and the bill id stays empty.
     */
    private void dataCopy(BuyDetail buyDetail) {
        detail_post.setWarehouse_id(detail.getWarehouse_id());
        detail_post.setSupplier_id(detail.getSupplier_id());
        ti_warehouse.setContent(buyDetail.getWarehouse_name());
        ti_supplier.setContent(buyDetail.getSupplier_name());
        et_note.setContent(buyDetail.getNote());
        pi_buy.setOweAll(buyDetail.getTotal_owed());

        buyBoxAdapter.addAll(detail.getMetarials());
        buyAdvanceAdapter.addAll(detail.getBuy_others());
        buyOtherFeeAdapter.addAll(detail.getOtherAmount());
        buyProductAdapter.addAll(buyDetail.getProducts());
        count();
    }

    /**
     * show matters only for an unfinished bill, where it adds the warning about stock in other
     * warehouses; a finished bill always gets the cancel question. The callback registered with
     * setNegativeListener runs sellOutBuy.
     */
    private void showSellOutDialog(boolean show) {
        DefinedDialog dialog = DefinedDialog.newInstance("提示",
                detail.getIs_finish().equals("0") ? (show ? "其它仓仍有库存，售罄之后不可再出库和登记费用，请确定是否售罄？" : "售罄之后不可再出库和登记费用，请确定是否售罄！") : "请确定是否取消售罄？", "确定", "取消");
        dialog.setNegativeListener(() -> sellOutBuy());
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * When isSaleReport is 0 the given link is shared directly; any other value goes through
     * ShareUtil.shareExtension with shareId. The dialog is kept in the field so that doShareAction
     * can close it.
     */
    private void showShareDialog(Share share, int isSaleReport, String shareId) {//分享框
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.widget_dialog_share_type))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog, v1) -> doShareAction(v1, share, isSaleReport, shareId))
                .create();
        dialog.show();
    }

    /**
     * Maps the tapped view to WeChat chat, WeChat Moments, QQ or QZone, shares, and closes the
     * dialog. A tap on any other view in the layout leaves the dialog open.
     */
    private void doShareAction(View view, Share share, int isSaleReport, String shareId) {
        shareInfoVo = new ShareInfoVo();
        shareInfoVo.setContent(share.getData().getSummary());
        shareInfoVo.setTitle(share.getData().getTitle());
        shareInfoVo.setUrl(share.getData().getUrl());
        shareInfoVo.setImgUrl(share.getData().getImg_url());
        if (shareInfoVo != null) {

            switch (view.getId()) {
                case R.id.wechat_type:
                    shareInfoVo.setPlatformName(Wechat.NAME);
                    if (isSaleReport == 0) {
                        ShareUtil.share(shareInfoVo);
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId);
                    }
                    dialog.dismiss();
                    break;
                case R.id.wechat_friends_type:
                    shareInfoVo.setPlatformName(WechatMoments.NAME);
                    if (isSaleReport == 0) {
                        ShareUtil.share(shareInfoVo);
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId);
                    }
                    dialog.dismiss();
                    break;
                case R.id.qq_friends_type:
                    shareInfoVo.setPlatformName(QQ.NAME);
                    if (isSaleReport == 0) {
                        ShareUtil.share(shareInfoVo);
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId);
                    }
                    dialog.dismiss();
                    break;
                case R.id.qq_zone_type:
                    shareInfoVo.setPlatformName(QZone.NAME);
                    if (isSaleReport == 0) {
                        ShareUtil.share(shareInfoVo);
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId);
                    }
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Opens the share dialog in extension mode with the share id carried by the event.
     */
    public void onEventMainThread(ShareExtensionEvent event) {
        if (event.getType() == R.string.share_extension) {
            Share share = new Share();
            Share.DataBean data = new Share.DataBean();
            data.setUrl(event.getData().getUrl());
            data.setImg_url(event.getData().getImg_url());
            data.setSummary(event.getData().getSummary());
            data.setTitle(event.getData().getTitle());
            share.setData(data);
            showShareDialog(share, 1, event.getData().getShare_id());
        }
    }

    /**
     * 打印。
     */
    @Deprecated
    private void printBuy() {
        // Needs a Bluetooth adapter and a device from BluetoothUtil, and shows a toast and stops
        // if either is missing. The print bytes are decoded as GBK before sending, and any
        // exception along the way shows the print-error toast.
        BluetoothAdapter bluetoothAdapter = BluetoothUtil.getBTAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(getBaseContext(), "请打开蓝牙!", Toast.LENGTH_LONG).show();
            return;
        }
        BluetoothDevice bluetoothDevice = BluetoothUtil.getDevice(bluetoothAdapter);
        if (bluetoothDevice == null) {
            Toast.makeText(getBaseContext(), "没连接打印设备!", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            String message = new String(PrintfUtil.pritfBuy(detail), "GBK");
            OutputStream os = BluetoothUtil.getSocket(bluetoothDevice);
            BluetoothUtil.sendData(message, os);

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "打印出错!", Toast.LENGTH_LONG).show();
            return;
        }

    }

    /**
     * Guarded so that it can run after any return, even if the activity is already registered.
     */
    private void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called before opening screens whose events this bill should not react to. register in
     * onActivityResult restores the subscription for requests 16 and 60.
     */
    private void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<OtherFee> list = null;
        List<Box> boxes = null;
        List<AdvanceEntity> advanceEntities = null;
        // Only result code 1 counts as a completed pick. Any other code leaves the form unchanged
        // but still reaches the re-register check below.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 2:
                        detail_post.setSupplier_id(data.getStringExtra("SUPPLIER_ID"));
                        ti_supplier.setContent(data.getStringExtra("SUPPLIER_NAME"));
                        // A supplier pick also puts that supplier's amount still to pay into the
                        // total-owed figure.
                        pi_buy.setOweAll(data.getStringExtra("SUPPLIER_AMOUNT_TOPAY"));
                        break;
                    case 3:
                        detail_post.setWarehouse_id(data.getStringExtra("STORE_ID"));
                        ti_warehouse.setContent(data.getStringExtra("STORE_NAME"));
                        break;
                    // STOCK_ARRAY is read directly from the extras, so a result 1 for request 6
                    // must carry it. The full returned list replaces the products rather than
                    // being merged with them.
                    case 6:

                        buyProductAdapter.clear();

                        List<ProductBean> productBeanBox = (List<ProductBean>) data.getExtras().getSerializable("STOCK_ARRAY");
                        for (int index = 0; index < productBeanBox.size(); index++) {
                            buyProductAdapter.add(productBeanBox.get(index));
                        }
                        count();
                        break;
                    case 30://押筐
                        boxes = (List<Box>) data.getSerializableExtra("BOX_LIST");
                        buyBoxAdapter.clear();
                        buyBoxAdapter.addAll(boxes);
                        count();
                        break;
                    // The returns screen (39) and the change screen (60) both lead to a reload
                    // from buy_id; request 60 also sets result 1 for the opening screen.
                    case 39:
                        detail_post.setBuy_id(buy_id);
                        getBuyDetail();
                        break;
                    case 40:
                        list = (List<OtherFee>) data.getSerializableExtra("LIST");
                        buyOtherFeeAdapter.clear();
                        buyOtherFeeAdapter.addAll(list);
                        count();
                        break;
                    case 49:
                        detail_post.setAccount_id(data.getStringExtra("ACCOUNT_ID"));
                        ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
                        break;
                    case 60:
                        setResult(1);
                        detail_post.setBuy_id(buy_id);
                        getBuyDetail();
                        break;
                    case 61:
                        advanceEntities = (List<AdvanceEntity>) data.getSerializableExtra("LIST");
                        buyAdvanceAdapter.clear();
                        buyAdvanceAdapter.addAll(advanceEntities);
                        count();
                        break;
                    default:
                        break;
                }
                break;
        }
        // Re-registers after the screens opened following unregister, whatever their result code.
        // Without this the activity would stop receiving EventBus events.
        if (requestCode == 16 || requestCode == 60) {
            register();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters on destroy so that EventBus no longer delivers to this finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
