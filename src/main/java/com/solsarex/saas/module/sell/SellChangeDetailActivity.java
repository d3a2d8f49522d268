/*
 * Lets a user edit an existing sale order and send the changed order back. The order arrives as a
 * SellDetail in the intent extra "OBJECT". The user can change the customer, dates, products,
 * boxes, other fees, discount, floor (write-off) amount, receiving accounts and the amount
 * received. onCreate only requests the box list and the system settings. The screen is built once
 * the SystemSettingNotifyEvent arrives, and later edits funnel into count(), which recomputes the
 * shared amount fields and the totals shown. Submitting copies the screen state into post_detail
 * for SellController, and EventBus success or failure events end or re-arm the submission.
 */
package com.solsarex.saas.module.sell;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AccountSelectDialogAdapter;
import com.solsarex.saas.adapter.SellChangeBoxAdapter;
import com.solsarex.saas.adapter.SellOtherFeeAdapter;
import com.solsarex.saas.adapter.stock.SellChangeProductAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.entity.BoxListEntity;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.entity.OpenFileWorkDateEvent;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.CommonFailResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.SellDetail;
import com.solsarex.saas.event.SystemSettingNotifyEvent;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.account.AccountSelectListEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.module.basic.box.BoxSelectActivity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.other_fee.OtherFeeBuyActivity;
import com.solsarex.saas.module.stock.StockSelectTypeEActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.dialog.FloorEditDialog;
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPrice;
import com.solsarex.saas.view.keyboard.sale.SaleMultipleAccountDialog;
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.CatSell;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.PaySellItem;
import com.solsarex.saas.view.tableitem.SubTotalBox;
import com.solsarex.saas.view.tableitem.SubTotalOtherFee;
import com.solsarex.saas.view.tableitem.SubTotalSellProduct;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Each part of the order is held twice: in a list adapter and in one of the Double amount fields.
 * count() keeps those fields in step with the adapters. All network results come back as EventBus
 * events handled by the onEvent* methods, so the activity must stay registered from onCreate to
 * onDestroy.
 */
@Deprecated
public class SellChangeDetailActivity extends BaseActivity {
    @BindView(R.id.tv_weight)
    TextView tv_weight;

    @BindView(R.id.tv_tare)
    TextView tv_tare;

    @BindView(R.id.view_cat_product)
    CatSell view_cat_product;
    @BindView(R.id.view_cat_box)
    Cat view_cat_box;
    @BindView(R.id.view_cat_other_fee)
    Cat view_cat_other_fee;
    @BindView(R.id.ll_cat_box)
    LinearLayout ll_cat_box;
    @BindView(R.id.ll_cat_other_fee)
    LinearLayout ll_cat_other_fee;

    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.et_creater)
    EditTextItem et_creater;
    @BindView(R.id.ti_sell_user)
    TextItem ti_sell_user;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.ti_pay_date)
    TextItem ti_pay_date;

    @BindView(R.id.lv_product)
    MyListView lv_product;
    @BindView(R.id.lv_box)
    MyListView lv_box;
    @BindView(R.id.lv_other_fee)
    MyListView lv_other_fee;
    @BindView(R.id.st_product)
    SubTotalSellProduct st_product;
    @BindView(R.id.st_box)
    SubTotalBox st_box;
    @BindView(R.id.st_other_fee)
    SubTotalOtherFee st_other_fee;

    @BindView(R.id.pi_sell)
    PaySellItem pi_sell;
    @BindView(R.id.ti_account)
    TextItem ti_account;

    @BindView(R.id.iv_box_empty)
    View iv_box_empty;

    @BindView(R.id.ti_warehouse)
    TextItem ti_warehouse;

    @BindView(R.id.et_note)
    EditText et_note;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @BindView(R.id.tv_action_public)
    TextView tv_action_public;

    @BindView(R.id.view_head_box)
    LinearLayout view_head_box;

    @BindView(R.id.ll_detail_box)
    LinearLayout ll_detail_box;
    @BindView(R.id.ll_detail_other_fee)
    LinearLayout ll_detail_other_fee;
    @BindView(R.id.ll_detail_product)
    LinearLayout ll_detail_product;
    @BindView(R.id.ti_custom)
    TextItem ti_custom;

    @BindView(R.id.cb_detail_box)
    CheckBox cb_detail_box;
    @BindView(R.id.cb_detail_other_fee)
    CheckBox cb_detail_other_fee;
    @BindView(R.id.tv_sum)
    TextView tv_sum;
    @BindView(R.id.ivSign)
    ImageView ivSign;
    @BindView(R.id.llSign)
    LinearLayout llSign;
    /**
     * The three adapters are the source of truth for the products, boxes and other fees that are
     * submitted. They are created in initView and attached to their lists in the settings event
     * handler.
     */
    private SellChangeProductAdapter sellProductAdapter;
    private SellChangeBoxAdapter sellBoxAdapter;
    private SellOtherFeeAdapter sellOtherFeeAdapter;
    private SellController sellController;
    /**
     * The order as received. It is read for the warehouse id, the rounding parameters and the
     * initial field values. Edits are written to post_detail, not here.
     */
    private SellDetail detail;
    private CommonController commonController;

    /**
     * "1" means the payment is split over accountList; "0" means a single account given by
     * accountId and accountFee. It is set from the order in initView and loadData, and changed by
     * the account dialogs.
     */
    private String moreAccountFlag;//是否是多账户
    /**
     * The single receiving account and its fee. They are used by countSaleFee and modifySellDetail
     * only while moreAccountFlag is "0". An empty id is the credit entry added in the account list
     * handler.
     */
    private String accountId;
    private String accountFee;
    /**
     * Kept so that the multi-account dialog can close the account picker after it confirms.
     */
    private DialogPlus accountDialog;
    private BaseController baseController;

    public LinearLayout getLlBottom() {
        return llBottom;
    }

    /**
     * Returns "" rather than null when the order or its warehouse id is missing, so callers can
     * pass the result straight to requests.
     */
    public String getWarehouseId() {
        return detail != null && !TextUtils.isEmpty(detail.getWarehouse_id()) ? detail.getWarehouse_id() : "";
    }

    /**
     * True only when the order's is_can_edit_amount is exactly "1". A missing order or an empty
     * flag gives false.
     */
    public boolean isSellCanEditAmount() {
        return detail != null && !TextUtils.isEmpty(detail.getIs_can_edit_amount()) && detail.getIs_can_edit_amount().equals("1");
    }

    //计算金额
    private String rounding_type;//取整类型 0不取整 1元为单位 2角为单位
    private String rounding_method;//取整方式0四舍五入 1向上取整 2向下取整
    private String precision;//保留小数精度 0整数 1保留1位 2保留2位
    private int precisionType;//精度控制类型 0两位小数 1一位小数 2整数
    /**
     * These running totals are seeded from the order by initData and recomputed by count().
     * getTotalAmount, the pay listeners and modifySellDetail all read them, so they must be
     * refreshed before any total is shown.
     */
    private Double total_product_amount = 0.0;//商品总价
    Double discount_value = 0.00;//折扣值
    Double box_number = 0.00;//筐子数
    Double box_amount = 0.00;//筐子金额
    Double other_fee_amount = 0.00;//其他费用金额
    Double floor_amount = 0.00;//抹零金额
    /**
     * Mirrors the text of the pay field. The text watcher updates it on every edit, and
     * modifySellDetail sends it as the received amount.
     */
    Double received_amount = 0.00;//实收金额
    /**
     * The accounts a multi-account payment is split over. Each carries its price and service
     * amount. loadData fills it with fresh copies of the order's chosen accounts, and the
     * multi-account dialog replaces it on confirm.
     */
    private List<Account> accountList = new ArrayList<>();
    /**
     * Set while a modify request is in flight so that repeated taps on submit send nothing more.
     * It is cleared by the success and failure event handlers.
     */
    private boolean mSubmitFlag = false;

    /**
     * The object that is filled and submitted. modifySellDetail clears its lists and overwrites
     * its fields from the screen state on every submit.
     */
    private SellDetail post_detail;
    private AccountController accountController;


    /**
     * Starts from the shop settings cached under "sp_shop_settings". It is overwritten when the
     * OpenFileWorkDateEvent arrives, which then recomputes everything.
     */
    private boolean isOpenSaleFee = "1".equals(((ShopSetEntity)SpUtils.get("sp_shop_settings", ShopSetEntity.class)).is_show_sell_fee());
    /**
     * The sales fee last computed by countSaleFee. It is shown on the pay item and sent as
     * total_service_amount.
     */
    private double saleFeeAmount = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration must happen before the requests below, because their results come back only
        // as EventBus events. The isRegistered check avoids registering the same activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        commonController = new CommonController(mContext);
        sellController = new SellController(mContext);
        accountController = new AccountController(mContext);
        baseController = new BaseController(mContext);
        //取得筐子列表
        baseController.getBoxList(0, Integer.MAX_VALUE, "0", null);

        // The rest of the setup waits for the settings event, so no view is set up at this point.
        getSystemSetting();
    }

    /**
     * The complete list of box types from the server. The box "add" handler writes the counts and
     * deposits of the boxes already chosen into these same objects before the picker is shown.
     */
    private List<Box> mOrginBoxList =  new ArrayList<>();
    /**
     * EventBus runs this off the main thread. The list is swapped inside runOnUiThread so that it
     * changes on the same thread that reads it in the box click handler. Only events typed
     * metarial_index are taken.
     */
    public void onEventBackgroundThread(final BaseEntity<BoxListEntity> event){
        switch (event.getType()) {
            case R.string.metarial_index:
                runOnUiThread(new Runnable() {
                    public void run() {
                        mOrginBoxList.clear();
                        mOrginBoxList.addAll(event.getData().getList());
                    }
                });
                break;
        }
    }

    /**
     * Reads the order, creates the adapters and wires every listener. It runs from the settings
     * event handler, so each delivery of that event repeats the whole setup.
     */
    private void initView() {
        detail = (SellDetail) getIntent().getSerializableExtra("OBJECT");
        post_detail = (SellDetail) getIntent().getSerializableExtra("OBJECT");

        ti_custom.setEnabled(true);
        ti_custom.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CustomSelectActivity.class);
            startActivityForResult(intent, 1);
        });

        sellProductAdapter = new SellChangeProductAdapter(SellChangeDetailActivity.this);
        sellBoxAdapter = new SellChangeBoxAdapter(mContext);
        sellOtherFeeAdapter = new SellOtherFeeAdapter(mContext);

        view_cat_product.setEnabled(true);

        // A split payment's amount comes from the multi-account dialog, so the pay field is
        // disabled while the order is split. It is enabled for a single account.
        if ("1".equals(detail.getMoreAccountFlag())) {
            moreAccountFlag = "1";
            pi_sell.setEnabled(false);
        } else {
            moreAccountFlag = "0";
            pi_sell.setEnabled(true);
        }

        //如果按筐计算开关打开了
        if (UnitUtils.isSellBoxOpen()) {
            ll_cat_box.setVisibility(View.VISIBLE);
            ll_detail_box.setVisibility(View.VISIBLE);
        } else {
            ll_cat_box.setVisibility(View.GONE);
            ll_detail_box.setVisibility(View.GONE);
        }
        tv_weight.setText( "重量(" + UnitUtils2.INSTANCE.getWeightUnit() + ")");
        tv_tare.setText("去皮(" + UnitUtils2.INSTANCE.getWeightUnit() + ")");
        et_note.setFilters(new InputFilter[]{new EmojiInputFilter()});
        st_other_fee.getTv_amount_title().setText("垫付费用合计: ");

        //-------------------------listener------------------------
        sellBoxAdapter.setDeleteClikListener(new SellChangeBoxAdapter.OnChangeClikListener() {
            @Override
            public void onClick(View v) {
                count();
            }
        });
        ti_tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's current content is passed in as the date the picker starts on.
                DatePickerUtils.initTime(getFragmentManager(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                            }
                        }, ti_tdate.getContent());
            }
        });
        ti_pay_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                ti_pay_date.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                            }
                        }, ti_pay_date.getContent());
            }
        });
        ti_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sends the request. The account picker opens when the AccountSelectListEvent
                // arrives.
                accountController.getAccountSelectList(null);
            }
        });


        view_cat_product.setOnClickListenerAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products are chosen from the order's warehouse stock, so nothing opens without a
                // warehouse id.
                if (TextUtils.isEmpty(detail.getWarehouse_id())) {
                    ToastUtil.show("请选择仓库！");
                    return;
                }
                Intent intent = new Intent(mContext, StockSelectTypeEActivity.class);
                // The current products are passed in so that the picker starts from them. The
                // result comes back under request code 6 and replaces the adapter's contents.
                ArrayList<ProductBean> list = new ArrayList<>();
                for (int i = 0; i < sellProductAdapter.getCount(); i++) {
                    list.add(sellProductAdapter.getItem(i));
                }
                intent.putExtra("STOCK_ARRAY", list);
                intent.putExtra("WAREHOUSE_ID", detail.getWarehouse_id());
                intent.putExtra("DEAL_TYPE", 2);
                startActivityForResult(intent, 6);
            }
        });

        view_cat_box.setOnClickListenerAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoxSelectActivity.class);
                ArrayList<Box> list = new ArrayList<>();
                for (int i = 0; i < sellBoxAdapter.getCount(); i++) {
                    list.add(sellBoxAdapter.getItem(i));
                }

                // 已选筐子的押金和数量同步到完整筐子列表，未选的数量置0
                for(Box box : mOrginBoxList) {
                    boolean finded = false;
                    for (int i = 0; i < list.size(); i++) {
                        Box bean = list.get(i);
                        if (box.getMetarial_id().equals(bean.getMetarial_id())) {
                            box.setDeposit(bean.getDeposit());
                            box.setCount(bean.getCount());
                            finded=true;
                            break;
                        }
                    }
                    if (!finded) {
                        box.setCount("0");
                    }
                }
                showBoxSelectDialog(mOrginBoxList);
            }
        });

        // The current fees go in under "LIST", and the edited list returns under request code 40.
        view_cat_other_fee.setOnClickListenerAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherFeeBuyActivity
                        .class);
                ArrayList<OtherFee> list = new ArrayList<>();
                for (int i = 0; i < sellOtherFeeAdapter.getCount(); i++) {
                    list.add(sellOtherFeeAdapter.getItem(i));
                }
                intent.putExtra("TITLE", "其他费用");
                intent.putExtra("LIST", list);
                startActivityForResult(intent, 40);
            }
        });

        // The keyboard gets the goods total without commission together with precisionType, which
        // sets how many decimals the discount may have. A confirmed discount replaces
        // discount_value and recomputes all totals.
        st_product.setOnClickDiscountListener(view -> {
            List<ProductBean> productBeans = new ArrayList<>();
            for (int i = 0; i < sellProductAdapter.getCount(); i++) {
                productBeans.add(sellProductAdapter.getItem(i));
            }
            KeyBoardHelperDiscountPrice keyboard = new KeyBoardHelperDiscountPrice();
            keyboard.createDialog(this, precisionType, GoodUtil.getGoodsTotalPriceNoCommission(true, productBeans), discount_value.toString()).setOnClickListener(discount -> {
                discount_value = NumberUtil.toDouble(discount);
                count();
            });
            keyboard.show();
        });

        // A checked box collapses the box rows and their header. An unchecked box shows them.
        cb_detail_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lv_box.setVisibility(View.GONE);
                    view_head_box.setVisibility(View.GONE);
                } else {
                    lv_box.setVisibility(View.VISIBLE);
                    view_head_box.setVisibility(View.VISIBLE);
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

        pi_sell.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit of the pay field updates received_amount and the amount still owed. owe =
            // total after rounding, discount and floor minus received. The rounding rule here
            // matches getTotalAmount. The sales fee is recomputed because for a single account it
            // depends on received_amount.
            @Override
            public void afterTextChanged(Editable s) {
                received_amount = NumberUtil.stringToDouble(s.toString());
                double oweValue;
                // With rounding_type "1" the discount is taken off before rounding; otherwise it
                // is taken off after. Example: 100.4 of goods with a 0.3 discount is rounded as
                // 100.1 in the first case, and rounded as 100.4 with 0.3 then subtracted in the
                // second.
                if (rounding_type.equals("1")) {
                    oweValue = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount - discount_value, rounding_type, rounding_method, precision) - floor_amount - received_amount;
                } else {
                    oweValue = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount, rounding_type, rounding_method, precision) - discount_value - floor_amount - received_amount;
                }
                pi_sell.setOwe(NumberUtil.toStringDecimal(oweValue));
                countSaleFee();
            }
        });

        pi_sell.setOnClickFloorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double payValue;
                if (rounding_type.equals("1")) {
                    payValue = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount - discount_value, rounding_type, rounding_method, precision);
                } else {
                    payValue = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount, rounding_type, rounding_method, precision) - discount_value;
                }
                // The dialog gets the current floor amount and the payable amount before any
                // floor. A result replaces floor_amount and recomputes the totals.
                FloorEditDialog dialog = FloorEditDialog.newInstance(floor_amount, payValue, 2);
                dialog.setNegativeListener(new FloorEditDialog.NegativeListener() {
                    @Override
                    public void OnClick(String result) {
                        floor_amount = NumberUtil.stringToDouble(result);
                        pi_sell.setFloor(result);
                        count();
                    }
                });
                dialog.show(getFragmentManager(), "floor");
            }
        });

        pi_sell.setOnClickPayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double payValue;
                if (rounding_type.equals("1")) {
                    payValue = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount - discount_value, rounding_type, rounding_method, precision);
                } else {
                    payValue = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount, rounding_type, rounding_method, precision) - discount_value;
                }
                // Fills the pay field with the full amount due: the payable total minus the floor
                // amount.
                pi_sell.setPay(NumberUtil.toStringDecimal(payValue - floor_amount));
            }
        });

        lv_box.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        tv_action_public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs at least one product and a pay amount. It is blocked when any
                // product's price is under its cost warning price, and the warning dialog names
                // those products.
                if (sellProductAdapter.getCount() <= 0) {
                    ToastUtil.show("至少选择一个商品");
                    return;
                }
                if (TextUtils.isEmpty(pi_sell.getPay())) {
                    ToastUtil.show("请填写付款金额！");
                    return;
                }
                if (!TextUtils.isEmpty(GoodUtil.getWarningList(getGoodsList()))) {
                    showGoodWarnDialog(GoodUtil.getWarningList(getGoodsList()));
                    return;
                }
                modifySellDetail();
            }
        });
    }

    private void getSystemSetting() {
        commonController.getSystemSetting();
    }

    /**
     * This is where the screen is actually built. Order matters: initView creates the adapters
     * before they are attached. initData seeds the amount fields before loadData fills the views.
     * The work-date request goes out last and ends in a full count().
     */
    public void onEventMainThread(SystemSettingNotifyEvent event) {
        initView();
        lv_product.setAdapter(sellProductAdapter);
        lv_box.setAdapter(sellBoxAdapter);
        lv_other_fee.setAdapter(sellOtherFeeAdapter);

        initData();
        loadData(detail);
        setEnable();
        getOpenFileWorkDate();
    }

    private void getOpenFileWorkDate() {
        sellController.getOpenFileWorkDate(getWarehouseId());
    }

    /**
     * This is the point where the screen's numbers are first recomputed from the adapters instead
     * of taken from the order's stored values.
     */
    public void onEventMainThread(OpenFileWorkDateEvent event) {
        if (event.getType() != R.string.open_file_work_date)
            return;
        isOpenSaleFee = "1".equals(event.getData().is_show_sell_fee());
        count();
    }

    public void onEventMainThread(AccountSelectListEvent event) {
        if (R.string.account_select_index != event.getType()) {
            return;
        }

        // The picker gets a credit entry with an empty account id at the front and a "more" entry
        // at the end. These are added to the event's own list, which is then handed to the dialog.
        if (event.getData() != null) {
            Account biaoji = new Account();
            biaoji.setAccount_id("");
            biaoji.setName("赊账");
            biaoji.setAccount_type_id("credit");

            Account duozhanghu = new Account();
            duozhanghu.setAccount_id("more");
            duozhanghu.setName("多账户");
            duozhanghu.setAccount_type_id("more");

            event.getData().add(0, biaoji);
            event.getData().add(duozhanghu);
            showAccountDialog(event.getData());
        }
    }

    /**
     * A bottom sheet with a two-column grid of accounts. Picking "more" opens the split dialog and
     * leaves this sheet open. Any other pick switches to a single account, enables the pay field,
     * closes the sheet and recomputes.
     */
    private void showAccountDialog(List<Account> data) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_account_selelct, null);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        RecyclerView recycler_view = (RecyclerView) contentView.findViewById(com.dralelin.common.R.id.recycler_view);
        TextView tv_header_title = (TextView) contentView.findViewById(R.id.tv_header_title);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_header_title.setVisibility(View.GONE);

        ViewHolder holder = new ViewHolder(contentView);
        AccountSelectDialogAdapter adapter = new AccountSelectDialogAdapter(data);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_view.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Account account = (Account) adapter1.getItem(position);
            if ("more".equals(account.getAccount_id())) {//多账户
                showMultipleAccountDialog(data);
                return;
            }
            moreAccountFlag = "0";
            accountId = account.getAccount_id();
            accountFee = account.getFee();
            //打开输入框可以输入
            pi_sell.setEnabled(true);
            ti_account.setContent(account.getName());
            accountDialog.dismiss();
            count();
        });

        accountDialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.color.color_transparent)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog, view) -> {
                    switch (view.getId()) {
                        case R.id.layout:
                        case R.id.tv_cancel:
                            dialog.dismiss();
                            break;
                    }
                })
                .create();

        accountDialog.show();
        // An order that is already split goes straight on to the split dialog, on top of this
        // sheet.
        if ("1".equals(moreAccountFlag)){
            showMultipleAccountDialog(data);
        }
    }

    /**
     * The dialog starts from the current split and the total due. On confirm it replaces
     * accountList, sets the pay field to the sum of the account prices and locks it, closes the
     * account sheet and recomputes. Example: prices 30 and 20.5 give a pay of 50.5.
     */
    private void showMultipleAccountDialog(List<Account> data) {
        SaleMultipleAccountDialog multipleAccountDialog = new SaleMultipleAccountDialog();
        multipleAccountDialog.createDialog(this, data, accountList, getTotalAmount()).setOnClickListener(list -> {
            accountList = list;
            double payTotal = 0f;
            moreAccountFlag = "1";
            ti_account.setContent("多账户");

            for (int i = 0; i < accountList.size(); i++) {
                payTotal += NumberUtil.toDouble(accountList.get(i).getPrice());
            }
            pi_sell.setPay(NumberUtil.toStringDecimal(payTotal));
            pi_sell.setEnabled(false);

            if (accountDialog != null && accountDialog.isShowing()) {
                accountDialog.dismiss();
            }
            count();
        });
        multipleAccountDialog.show();
    }

    /**
     * Copies the order's rounding settings and stored amounts into the working fields, so the
     * listeners have values before the first count(). Missing amounts are passed through
     * NumberUtil.stringToDouble.
     */
    private void initData() {
        rounding_type = detail.getRounding_type();
        rounding_method = detail.getRounding_method();
        precision = detail.getPrecision();
        precisionType = getPrecisionType(rounding_type, precision);
        discount_value = NumberUtil.stringToDouble(detail.getDiscount_value());
        total_product_amount = NumberUtil.stringToDouble(detail.getBefore_selling_amount());
        box_number = NumberUtil.stringToDouble(detail.getTotal_metarial_count());
        box_amount = NumberUtil.stringToDouble(detail.getDeposit_amount());
        other_fee_amount = NumberUtil.stringToDouble(detail.getOther_amount());
        floor_amount = NumberUtil.stringToDouble(detail.getFloor_amount());
        received_amount = NumberUtil.stringToDouble(detail.getReceived_amount());
    }

    /**
     * Shows the order exactly as stored, totals included. The adapters are filled last, with the
     * product adapter given the rounding parameters before its items are added.
     */
    private void loadData(SellDetail detail) {
        et_order_no.setContent(detail.getOrder_no());
        et_creater.setContent(detail.getCreate_user_name());
        ti_custom.setContent(detail.getCustom_name());
        ti_warehouse.setContent(detail.getWarehouse_name());
        ti_sell_user.setContent(detail.getSell_user_name());
        ti_account.setContent(detail.getAccount_name());

        moreAccountFlag = detail.getMoreAccountFlag();

        if ("1".equals(detail.getMoreAccountFlag())) {
            moreAccountFlag = "1";
            accountList.clear();
            // Each chosen account is copied into a new Account, so edits in the split dialog do
            // not change the order's own list. The service amount is computed from that account's
            // price and fee.
            for (Account account : detail.getChooseList()) {
                Account temp = new Account();
                temp.setAccount_id(account.getAccount_id());
                temp.setAccountId(account.getAccountId());
                temp.setName(account.getName());
                temp.setPrice(account.getPrice());
                temp.setService_amount(NumberUtils.toStringDecimal(GoodUtil.getSaleAccountFee(account.getPrice(), account.getFee())));
                temp.setFee(account.getFee());
                accountList.add(temp);
            }
        } else {
            moreAccountFlag = "0";
            accountId = detail.getAccount_id();
            accountFee = detail.getFee();
        }

        ti_tdate.setContent(detail.getTdate());

        et_note.setText(detail.getNote());
        // The signature row is hidden when the order has no signature image URL. Otherwise the
        // image is loaded with Picasso.
        llSign.setVisibility(TextUtils.isEmpty(detail.getSign_image_url())?View.GONE:View.VISIBLE);
        if (!TextUtils.isEmpty(detail.getSign_image_url())) {
            Picasso.with(this)
                    .load(detail.getSign_image_url())
                    .into(ivSign);
        }

        st_product.setPackage(detail.getTotal_package());
        st_product.setWeight(detail.getTotal_net_weight());
        st_product.setGoodsAmount(NumberUtil.stringToDouble(detail.getBefore_selling_amount()), NumberUtil.stringToDouble(detail.getDiscount_value()));

        st_box.setNumber(detail.getTotal_metarial_count());
        st_box.setDepositTotal(detail.getDeposit_amount());

        st_other_fee.setAmount(detail.getOther_amount());

        pi_sell.setPayAll(detail.getTotal_amount());
        pi_sell.setFloor(detail.getFloor_amount());
        pi_sell.setPay(detail.getReceived_amount());
        pi_sell.setOwe(detail.getOwed_amount());

        tv_sum.setText(NumberUtil.numberDealPrice2_RMB(detail.getTotal_amount()));

        sellProductAdapter.clear();
        sellProductAdapter.setCountParam(detail.getRounding_type(), detail.getRounding_method(), detail.getPrecision());
        sellProductAdapter.addAll(detail.getProducts());

        sellBoxAdapter.clear();
        sellBoxAdapter.addAll(detail.getMetarials());

        sellOtherFeeAdapter.clear();
        sellOtherFeeAdapter.addAll(detail.getOtherAmount());

    }

    /**
     * Enables the fields that can be changed on this screen and hides the empty-box placeholder.
     */
    private void setEnable() {

        ti_account.setEnabled(true);
        ti_tdate.setEnabled(true);
        ti_pay_date.setEnabled(true);
        et_note.setEnabled(true);
        view_cat_box.setEnabled(true);
        view_cat_other_fee.setEnabled(true);
        st_product.setEnabled(true);
        iv_box_empty.setVisibility(View.INVISIBLE);

    }


    /**
     * Formats a discount for a precision type: 0 gives 2 decimals, 1 gives 1 decimal, and any
     * other value gives an integer. An empty discount gives "0".
     */
    public String getDiscountValue(int precisionType, String discount_value) {
        if (TextUtils.isEmpty(discount_value)) {
            return "0";
        }
        if (precisionType == 0) {
            return NumberUtil.toString(discount_value, 2);
        } else if (precisionType == 1) {
            return NumberUtil.toString(discount_value, 1);
        } else {
            return NumberUtil.toInt(discount_value) + "";
        }
    }

    /**
     * Maps the rounding settings to the precision type used by the discount keyboard. Empty
     * values, precision "0" or rounding_type "1" give 0. rounding_type "2" with precision "1"
     * gives 1, and with precision "2" gives 2. Every other pair, for example rounding_type "0"
     * with precision "2", falls through to 0.
     */
    public int getPrecisionType(String rounding_type, String precision) {
        if (TextUtils.isEmpty(rounding_type)
                || TextUtils.isEmpty(precision)
                || precision.equals("0")
                || rounding_type.equals("1")) {
            return 0;
        } else if (precision.equals("1") && rounding_type.equals("2")) {
            return 1;
        } else if (precision.equals("2") && rounding_type.equals("2")) {
            return 2;
        }
        return 0;
    }

    /**
     * A successful modify returns result code 1 to the caller and closes the screen.
     */
    public void onEventMainThread(CommonResultEvent event) {
        if (event.getType() == R.string.sell_modify) {
            mSubmitFlag = false;
            ToastUtil.show("改单成功！");
            setResult(1);
            finish();
        }
    }

    public void onEventMainThread(CommonFailResultEvent event) {
        // Any failure with a null type also re-arms submission, along with failures of the modify
        // request itself.
        if (event.getType() != null && R.string.sell_modify != event.getType()) {
            return;
        }
        mSubmitFlag = false;
    }

    /**
     * Shows or hides each section by whether its adapter has rows. With no products the pay item
     * and the account row are hidden too. It then recomputes the box and other-fee totals so that
     * count() can use them right after.
     */
    private void UIrefrsh() {
        view_cat_product.setPriceSettingVisible(false);
        if (sellProductAdapter.getCount() > 0) {
            ll_detail_product.setVisibility(View.VISIBLE);

            pi_sell.setVisibility(View.VISIBLE);
            ti_account.setVisibility(View.VISIBLE);
        } else {
            ll_detail_product.setVisibility(View.GONE);

            pi_sell.setVisibility(View.GONE);
            ti_account.setVisibility(View.GONE);
        }

        if (sellBoxAdapter.getCount() > 0) {
            ll_detail_box.setVisibility(View.VISIBLE);
            cb_detail_box.setVisibility(View.VISIBLE);
        } else {
            ll_detail_box.setVisibility(View.GONE);
            cb_detail_box.setVisibility(View.GONE);
        }

        if (sellOtherFeeAdapter.getCount() > 0) {
            ll_detail_other_fee.setVisibility(View.VISIBLE);
            cb_detail_other_fee.setVisibility(View.VISIBLE);
        } else {
            ll_detail_other_fee.setVisibility(View.GONE);
            cb_detail_other_fee.setVisibility(View.GONE);
        }
        countProductBox();
        countProductExtraCharge();
    }

    /**
     * Sums the package count, net weight and amount over the products. Fixed multi-unit goods
     * count package_ through NumberUtil.div with the relation_master of the unit matching the
     * product's unit_id, and add no weight. Fixed goods add package_ and no weight. All other
     * goods add package_ and weight minus tare.
     */
    public void countProductAmount() {
        total_product_amount = 0.0;
        double package_number = 0.00;
        double product_weight = 0.00;
        for (int i = 0; i < sellProductAdapter.getCount(); i++) {
            ProductBean goodsBean = sellProductAdapter.getItem(i);
            if (TransformUtil.INSTANCE.isFixedMultiUnit(goodsBean.getIs_fixed())) {
                product_weight += 0.00;
                if (goodsBean.getUnit_list().size() > 0) {
                    for (ProductBean.Unit unit : goodsBean.getUnit_list()) {
                        if (Objects.equals(unit.getUnit_id(), goodsBean.getUnit_id())) {
                            package_number += NumberUtil.div(NumberUtil.toDouble(goodsBean.getPackage_()), NumberUtil.toDouble(unit.getRelation_master()));
                            break;
                        }
                    }
                }
            } else if(TransformUtil.INSTANCE.isFixed(goodsBean.getIs_fixed())) {
                package_number += NumberUtil.toDouble(goodsBean.getPackage_());
                product_weight += 0.00;
            } else {
                package_number += NumberUtil.toDouble(goodsBean.getPackage_());
                product_weight += NumberUtil.sub(NumberUtil.toString(goodsBean.getWeight()), NumberUtil.toString(goodsBean.getTare()));
            }
            total_product_amount += NumberUtil.toDouble(goodsBean.getAmount());
        }
        st_product.setPackage(NumberUtil.toStringDecimal(package_number));
        st_product.setWeight(NumberUtil.toStringDecimal(product_weight));
        st_product.setGoodsAmount(total_product_amount, discount_value);
    }

    /**
     * Example: 3 boxes with deposit 5 and 2 boxes with deposit 10 give box_number 5 and box_amount
     * 35. They are shown as "5.0" and "35.0" because the doubles are joined to "" directly.
     */
    public void countProductBox() {
        box_number = 0.00;
        box_amount = 0.00;
        for (int i = 0; i < sellBoxAdapter.getCount(); i++) {
            //计算数量
            box_number += NumberUtil.stringToDouble(sellBoxAdapter.getItem(i).getCount());
            //价格
            box_amount += NumberUtil.stringToDouble(sellBoxAdapter.getItem(i).getCount()) * NumberUtil.stringToDouble(sellBoxAdapter.getItem(i).getDeposit());
        }
        st_box.setNumber(box_number + "");
        st_box.setDepositTotal(box_amount + "");
    }

    /**
     * Sums every fee row's amount. A missing amount goes through NumberUtil.stringToDouble, and
     * the sum is shown as a plain double string.
     */
    public void countProductExtraCharge() {
        other_fee_amount = 0.00;
        for (int i = 0; i < sellOtherFeeAdapter.getCount(); i++) {
            other_fee_amount += NumberUtil.stringToDouble(sellOtherFeeAdapter.getItem(i).getAmount());
        }
        st_other_fee.setAmount(other_fee_amount + "");
    }

    /**
     * No fee is charged when the sales-fee switch is off. A split payment sums each account's
     * stored service amount. A single account with an id that is neither empty nor "0" is charged
     * from received_amount and its fee. The credit entry has an empty id, so it is charged 0.
     */
    public void countSaleFee() {
        saleFeeAmount = 0f;

        if (isOpenSaleFee) {
            if ("1".equals(moreAccountFlag)) {//多账户
                for (Account account : accountList) {
                    saleFeeAmount = NumberUtils.add(saleFeeAmount, NumberUtils.toString(account.getService_amount()));
                }
            } else {
                if (!TextUtils.isEmpty(accountId) && !"0".equals(accountId)) {//账户
                    saleFeeAmount = GoodUtil.getSaleAccountFee(NumberUtils.toString(received_amount), accountFee);
                } else {//赊账
                    saleFeeAmount = 0f;
                }
            }
        }
        pi_sell.setSaleFeeAmount(isOpenSaleFee, saleFeeAmount);
    }

    /**
     * The amount due after rounding, discount and floor. The discount goes before or after
     * rounding depending on rounding_type, as in the pay field watcher.
     */
    private double getTotalAmount() {
        double totalAmount;
        if (rounding_type.equals("1")) {
            totalAmount = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount - discount_value, rounding_type, rounding_method, precision) - floor_amount;
        } else {
            totalAmount = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount, rounding_type, rounding_method, precision) - discount_value - floor_amount;
        }
        return totalAmount;
    }

    /**
     * The order is needed: UIrefrsh updates box_amount and other_fee_amount, and
     * countProductAmount updates total_product_amount, all before getTotalAmount reads them. The
     * owed amount is the total minus the received amount as it stands now.
     */
    public void count() {
        UIrefrsh();
        countProductAmount();
        countSaleFee();

        pi_sell.setPayAll(NumberUtil.toStringDecimal(getTotalAmount()));
        pi_sell.setOwe(getTotalAmount() - received_amount + "");
        tv_sum.setText(String.format("¥%s", NumberUtil.toStringDecimal(getTotalAmount())));
    }

    /**
     * The last level picked in the popup. It is kept for the whole activity, not per product, and
     * is preselected the next time the popup opens.
     */
    private String productLevelId;
    private String productLevelName;


    /**
     * 显示商品等级选择
     */
    private void showProductLevelPopup(final TextView tv_name, final TextView tv_level, final ProductBean goodsBean) {
        ProductLevelSelectPop levelSelectPop = new ProductLevelSelectPop(mContext);
        ProductLevelSelectAdapter mProductLevelSelectAdapter = new ProductLevelSelectAdapter(goodsBean.getProduct_level());
        mProductLevelSelectAdapter.setSelectLevelId(productLevelId);
        mProductLevelSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodLevelEditEntity bean = (GoodLevelEditEntity) adapter.getItem(position);
            productLevelId = bean.getLevel_id();
            productLevelName = bean.getName();
            tv_level.setText(bean.getName());
            setProductNameAttr(tv_name, goodsBean.getName(), productLevelName);
            levelSelectPop.dismiss();
        });

        levelSelectPop.setAdapter(mProductLevelSelectAdapter);
        levelSelectPop.setTitle(goodsBean.getName());
        levelSelectPop.show(tv_sum);

    }

    /**
     * Shows "name-level", or just the name when the level is empty. The text after "-" is then
     * coloured with color_26.
     */
    private void setProductNameAttr(TextView tv, String good_name, String productLevelName) {
        String text = good_name;
        if (!TextUtils.isEmpty(productLevelName)) {
            text = String.format("%s-%s", good_name, productLevelName);
        }
        tv.setText(text);
        SpanUtil.setTextColorSpanAfter(tv, good_name, getResources().getColor(R.color.color_26), "-");
    }


    private void showGoodWarnDialog(String warnString) {
        DefinedDialog dialog = DefinedDialog.newInstance("提示", String.format("%s的销售单价低于成本预警价，请修改销售单价", warnString), "确定", true);
        dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_revoke");
    }

    /**
     * Rebuilds post_detail from the screen. Its lists are cleared and refilled from the adapters,
     * and boxes and fees are sent as new objects that carry only the id, count and deposit, or the
     * payment type, amount and date. The guard flag stays set until a result event clears it.
     */
    private void modifySellDetail() {
        if (mSubmitFlag) {
            return;
        }
        mSubmitFlag = true;

        post_detail.getMetarials().clear();
        post_detail.getOtherAmount().clear();
        post_detail.setBefore_selling_amount(null);
        post_detail.setSelling_amount(null);
        post_detail.setReceived_amount(null);
        post_detail.setNote(et_note.getText().toString());
        post_detail.setTdate(ti_tdate.getContent());

        post_detail.setPay_tdate(ti_pay_date.getContent());
        post_detail.setReceived_amount(received_amount + "");
        post_detail.setMoreAccountFlag(moreAccountFlag);
        // A split payment sends only the accounts that have a price, and no single account id or
        // name.
        if ("1".equals(moreAccountFlag)){
            List<Account> list = new ArrayList<>();
            for (Account account : accountList) {
                if (!TextUtils.isEmpty(account.getPrice())){
                    account.setAccountId(account.getAccount_id());
                    account.setPrice(account.getPrice());
                    account.setService_amount(account.getService_amount());
                    list.add(account);
                }
            }
            post_detail.setChooseList(list);

            post_detail.setAccount_id(null);
            post_detail.setAccount_name(null);
        }else {
            post_detail.setChooseList(null);

            // With nothing received, no account is sent, even if one was picked.
            if (received_amount == 0) {
                //实收为空的时候，将账户名字设置为null
                post_detail.setAccount_id(null);
                post_detail.setAccount_name(null);
            } else {
                post_detail.setAccount_id(accountId);
                post_detail.setAccount_name(null);
            }
        }
        post_detail.setTotal_service_amount(NumberUtils.toStringDecimal(saleFeeAmount));

        post_detail.getProducts().clear();
        for (int i = 0; i < sellProductAdapter.getCount(); i++) {
            ProductBean goodsBean = sellProductAdapter.getItem(i);
            // For goods whose is_sell is "0", the commission is sent as sell_commission.
            if (goodsBean.getIs_sell().equals("0")) {
                goodsBean.setSell_commission(goodsBean.getCommission());
            } else {
                goodsBean.setCustom_commission(goodsBean.getCustom_commission());
                goodsBean.setCustom_commission_unit(goodsBean.getCustom_commission_unit());
            }
            post_detail.getProducts().add(goodsBean);
        }

        // Any positive discount is sent as a fixed amount with type "1". Zero or a negative value
        // is sent as type "0" with value "0".
        if (discount_value > 0.00) {
            post_detail.setDiscount_type("1");//折扣类型 0按比例折扣 1按实际金额折扣
            post_detail.setDiscount_value(discount_value.toString());
        } else {
            post_detail.setDiscount_type("0");//折扣类型 0按比例折扣 1按实际金额折扣
            post_detail.setDiscount_value("0");
        }
        post_detail.setFloor_amount(floor_amount + "");

        //取整方式及小数精度
        post_detail.setRounding_type(rounding_type);
        post_detail.setRounding_method(rounding_method);
        post_detail.setPrecision(precision);

        for (int i = 0; i < sellBoxAdapter.getCount(); i++) {
            Box boxBean = sellBoxAdapter.getItem(i);
            Box box = new Box();
            box.setMetarial_id(boxBean.getMetarial_id());
            box.setCount(boxBean.getCount());
            box.setDeposit(boxBean.getDeposit());
            post_detail.getMetarials().add(box);
        }

        for (int i = 0; i < sellOtherFeeAdapter.getCount(); i++) {
            OtherFee otherFee = sellOtherFeeAdapter.getItem(i);
            OtherFee other = new OtherFee();
            other.setPayment_type(otherFee.getPayment_type());
            other.setAmount(otherFee.getAmount());
            other.setTdate(otherFee.getTdate());
            post_detail.getOtherAmount().add(other);
        }

        sellController.modifySellDetail(post_detail);

    }

    /**
     * Returns a new list of the adapter's current products. The product objects themselves are
     * shared with the adapter, not copied.
     */
    public ArrayList<ProductBean> getGoodsList() {
        ArrayList<ProductBean> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < sellProductAdapter.getCount(); i++) {
            ProductBean item = sellProductAdapter.getItem(i);
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every child screen here signals success with result code 1. Anything else, cancel
        // included, leaves the order unchanged.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 1:
                post_detail.setCustom_id(data.getStringExtra("customId"));
                ti_custom.setContent(data.getStringExtra("customName"));
                // The pay date row is shown only when the chosen customer's pay_cycle is "0".
                if (!TextUtils.isEmpty(data.getStringExtra("pay_cycle")) && data.getStringExtra("pay_cycle").equals("0")) {
                    ti_pay_date.setVisibility(View.VISIBLE);
                } else {
                    ti_pay_date.setVisibility(View.GONE);
                }
                break;

            case 6: {//外层选择商品
                Bundle bundle = data.getExtras();
                ArrayList<ProductBean> list = (ArrayList<ProductBean>) bundle.getSerializable("STOCK_ARRAY");
                sellProductAdapter.clear();
                for (int i = 0; i < list.size(); i++) {
                    sellProductAdapter.add(list.get(i));
                }
                count();
                break;
            }
            case 30:
                ArrayList<Box> boxList = (ArrayList<Box>) data.getSerializableExtra("BOX_LIST");
                sellBoxAdapter.clear();
                sellBoxAdapter.addAll(boxList);
                count();
                break;
            case 40:
                ArrayList<OtherFee> otherFeeList = (ArrayList<OtherFee>) data.getSerializableExtra("LIST");
                sellOtherFeeAdapter.clear();
                sellOtherFeeAdapter.addAll(otherFeeList);
                count();
                break;
            // Passed on to the fragment tagged "sellDialog". When no such fragment exists, the
            // result is dropped without calling super.
            case 68: {
                Fragment temp_fragment = getSupportFragmentManager().findFragmentByTag("sellDialog");
                if (temp_fragment != null) {
                    temp_fragment.onActivityResult(requestCode, resultCode, data);
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
        }

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_change_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate, so that events arriving later do not reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void showBoxSelectDialog(List<Box> boxList) {
    }
}
