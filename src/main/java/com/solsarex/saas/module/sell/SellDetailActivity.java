/*
 * Creates, shows, copies and changes one sales order, and drives the order's whole lifecycle from
 * a single screen. onCreate asks for the box catalogue and the system settings. The settings reply
 * runs initView and then either loads an existing order by id or sets up a new or copied one.
 * Controllers and services answer through EventBus, and the onEventMainThread overloads copy each
 * reply into two objects: detail, the server copy, and detail_post, the request being built. The
 * amount fields feed count() and getTotalAmount(), and saveSellDetail turns the list, box, fee and
 * account state into detail_post before it submits. mSubmitFlag blocks a second submit until a
 * success or fail event clears it.
 */
package com.solsarex.saas.module.sell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AccountSelectDialogAdapter;
import com.solsarex.saas.adapter.SalesDetailAccountAdapter;
import com.solsarex.saas.adapter.SalesDetailAdapter;
import com.solsarex.saas.adapter.SalesDetailAdvancedAdapter;
import com.solsarex.saas.adapter.SalesDetailBoxAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.controller.SignController;
import com.solsarex.saas.entity.AgentChargeFee;
import com.solsarex.saas.entity.BoxListEntity;
import com.solsarex.saas.entity.GetCertAddressParams;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.entity.OpenFileWorkDateEvent;
import com.solsarex.saas.entity.Share;
import com.solsarex.saas.entity.ShareExtensionEvent;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.AccountDefaultEvent;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.CertAddressEvent;
import com.solsarex.saas.event.CommonFailResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.SellDetail;
import com.solsarex.saas.event.ShareInfoVo;
import com.solsarex.saas.event.SystemSettingNotifyEvent;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.account.AccountSelectListEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.other_fee.OtherFeeBuyActivity;
import com.solsarex.saas.module.basic.system.H5Activity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.sell.goods.GoodsListSellActivity;
import com.solsarex.saas.module.voucher_center.SelectAuthenticationActivity;
import com.solsarex.saas.module.voucher_center.VoucherCenterActivity;
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity;
import com.solsarex.saas.service.AccountService;
import com.solsarex.saas.service.SystemConfigService;
import com.solsarex.saas.util.BoardComparator;
import com.solsarex.saas.util.DensityUtil;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.HttpUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.ShareUtil;
import com.solsarex.saas.util.StateHelper;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.dialog.CommonBottomSelectDialog;
import com.solsarex.saas.view.dialog.ConfirmCommonDialog;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;
import com.solsarex.saas.view.dialog.FloorEditDialog;
import com.solsarex.saas.view.dialog.MessageDialog;
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPrice;
import com.solsarex.saas.view.keyboard.sale.KeyboardHelper_Sell;
import com.solsarex.saas.view.keyboard.sale.SaleMultipleAccountDialog;
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;
import com.solsarex.saas.view.pop.SaleOperatePop;
import com.solsarex.saas.view.pop.SalesMenuSelectPop;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Deprecated
public class SellDetailActivity extends BaseActivity {
    @BindView(R.id.iv_online_pay)
    ImageView iv_online_pay;
    @BindView(R.id.vg_agent_extra)
    LinearLayout vg_agent_extra;
    @BindView(R.id.tv_agent_extra_amount)
    TextView tv_agent_extra_amount;
    @BindView(R.id.rl_detail_top)
    RelativeLayout rl_detail_top;
    @BindView(R.id.tv_order_state)
    TextView tv_order_state;
    @BindView(R.id.ll_product_detail)
    LinearLayout ll_product_detail;
    /**
     * Sends the signing SMS and asks for the certification address. Its replies arrive as a
     * CommonResultEvent of type esign_send_sign_url and as a CertAddressEvent.
     */
    SignController signController;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    /**
     * Action codes offered by SaleOperatePop. The sell detail event refills the list from the
     * server's actions plus the state-specific extras. Each tap on btnOperate then adjusts the
     * online-pay entry, and the pop shows whatever the list holds at that moment.
     */
    private List<String> actionList = new ArrayList<>();
    @BindView(R.id.ti_custom)
    TextItem ti_custom;
    @BindView(R.id.ti_warehouse)
    TextItem ti_warehouse;
    @BindView(R.id.ti_sell_user)
    TextItem ti_sell_user;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.rcy_product)
    RecyclerView rcy_product;
    @BindView(R.id.btn_operate)
    Button btnOperate;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_box)
    LinearLayout llBox;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.ll_advance_charge)
    LinearLayout llAdvanceCharge;
    @BindView(R.id.ll_floor)
    LinearLayout llFloor;
    @BindView(R.id.tv_sale_fee_amount)
    TextView tvSaleFeeAmount;
    @BindView(R.id.tv_payable_total_amount)
    TextView tvPayableTotalAmount;
    @BindView(R.id.tv_box_number)
    TextView tvBoxNumber;
    @BindView(R.id.tv_floor_amount)
    TextView tvFloorAmount;

    @BindView(R.id.tv_box_amount)
    TextView tvBoxAmount;
    @BindView(R.id.et_note)
    EditText et_note;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.ll_sales_fee)
    LinearLayout llSalesFee;
    @BindView(R.id.tv_advances_charge)
    TextView tvAdvancesCharge;
    @BindView(R.id.tv_sended)
    TextView tvSended;
    @BindView(R.id.view_send_msg)
    View viewSendMsg;
    @BindView(R.id.tv_trace_no)
    TextView tv_trace_no;
    @BindView(R.id.tv_return_history)
    TextView tv_return_history;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_goods_category)
    TextView tv_goods_category;
    @BindView(R.id.tv_discounts_price)
    TextView tv_discounts_price;
    @BindView(R.id.tv_package)
    TextView tv_package;
    @BindView(R.id.tv_product_add)
    TextView tv_product_add;
    @BindView(R.id.tv_goods_amount)
    TextView tv_goods_amount;
    @BindView(R.id.tv_settlement_price)
    TextView tv_settlement_price;
    @BindView(R.id.view_sale_fee)
    View viewSalesFee;

    /**
     * Bottom bar with the operate button. showAmountPop measures its height to place the detail
     * panel above it, and the operate pop is anchored to it.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    // 空挡绘制中间需支付位置
    @BindView(R.id.tv_total_amount_hide_one)
    TextView tvTotalAmountOtherOne;
    /**
     * Holds the payable total shown when the sale fee is off. Both branches of the fee visibility
     * switch make it INVISIBLE rather than GONE, so its space is kept.
     */
    @BindView(R.id.ll_bottom_total_amount)
    LinearLayout llBottomTotalAmount;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;

    @BindView(R.id.ll_setting_attr)
    LinearLayout llSettingAttr;

    /**
     * Detail panel that lists boxes, other fees or settlement accounts for a read-only order.
     * While it is visible, the box, fee and account click handlers return early, so only one panel
     * can be open at a time.
     */
    @BindView(R.id.rl_amount_pop)
    RelativeLayout rlAmountPop;
    @BindView(R.id.tv_amount_pop_type)
    TextView tvAmountPopType;
    @BindView(R.id.iv_amount_pop_close)
    ImageView ivAmountPopClose;
    @BindView(R.id.rcy_amount_pop)
    RecyclerView rcyAmountPop;

    /**
     * Set to true by the modify action and set back to false on a sell_modify success. While true,
     * every sale status is treated as editable, the save button calls modifySellDetail, and the
     * submitted products carry their detail id.
     */
    private boolean isModifyOrder;
    /**
     * Changed only through setBillEditEnable. Most click handlers read it through isEditenable()
     * to choose between editing and the read-only panel.
     */
    private boolean editEnable = false;
    private BaseController baseController;
    private CommonController commonController;
    private AccountController accountController;

    /**
     * Share dialog. doShareAction dismisses it after a platform is picked, so it must be assigned
     * before any click can arrive.
     */
    private DialogPlus dialog;
    /**
     * Single-account picker. showMultipleAccountDialog closes it once the multi-account choice is
     * confirmed.
     */
    private DialogPlus accountDialog;


    /**
     * Server copy of the order, or the COPY_BEAN extra for a copied order. It stays null for a
     * brand-new order, so readers check it for null first.
     */
    private SellDetail detail;
    /**
     * Request body for save and modify. An empty sell id marks a new order. Before each submit
     * saveSellDetail clears the product, box and fee lists in it and rebuilds them.
     */
    private SellDetail detail_post;

    /**
     * Loads, saves, modifies, revokes, deletes and shares orders, and reads the work date. It is
     * created in initView, so it must not be used before the settings event has arrived.
     */
    private SellController sellController;
    /**
     * Shop id of the warehouse picked in the warehouse screen. The account list and the shop
     * settings are read for this shop, and when it is empty the user's own shop id is used.
     */
    private String warehouseShopId;
    /**
     * Sum of the product line amounts, recomputed by countProductAmount. It is the base of
     * getTotalAmount.
     */
    private Double total_product_amount = 0d;
    /**
     * Order discount in currency. It is entered through the discount keyboard and taken from the
     * order in dataInit and dataCopy.
     */
    Double discount_value = 0d;
    /**
     * Box count. countProductBox recomputes it together with box_amount.
     */
    Double box_number = 0d;
    /**
     * Box deposit total. getTotalAmount adds it to the product amount.
     */
    Double box_amount = 0d;
    /**
     * Sum of the other-fee amounts, filled by countProductExtraCharge.
     */
    Double other_fee_amount = 0d;
    /**
     * Amount removed from the total, set from the floor dialog. getTotalAmount subtracts it after
     * rounding.
     */
    Double floor_amount = 0d;
    private SalesDetailAdapter salesDetailAdapter;
    /**
     * Starts from the system setting. dataInit replaces it with the order's own value, so a loaded
     * order keeps the rounding it was saved with.
     */
    private String rounding_type = SystemSetting.getRoundingType();
    private String rounding_method = SystemSetting.getRoundingMethod();
    private String precision = SystemSetting.getPrecision();
    private Account account;
    private List<Account> accountList = new ArrayList<>();
    /**
     * Decimal mode passed to the discount keyboard and to getDiscountValue. It is recomputed from
     * rounding_type and precision each time these change.
     */
    private int precisionType;
    /**
     * "1" means the order is paid from several accounts held in accountList, and "0" means it is
     * paid from the single account. It stays null on a new order until an account is picked or
     * postInit or dataCopy sets it.
     */
    private String moreAccountFlag;
    /**
     * Guard against double submission. saveSellDetail sets it, and it is cleared only by a save,
     * modify or revoke result or by a failure event.
     */
    private boolean mSubmitFlag = false;

    // 是否开启手续费
    private boolean isOpenSaleFee = "1".equals(((ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class)).is_show_sell_fee());
    //  销售手续费
    private double saleFeeAmount = 0.0d;
    /**
     * Other-fee lines on the order. They are replaced from the fee screen (request 40) or from the
     * loaded order, and are summed into other_fee_amount.
     */
    private List<OtherFee> extraChargeList = new ArrayList<>();
    /**
     * Orders the product list by board when boards are turned on. count() applies it before
     * refreshing the list.
     */
    private BoardComparator boardComparator = new BoardComparator();

    /**
     * Remembers whether the current save was an online-pay save. The sell_save success branch
     * reads it to open the payment scan screen.
     */
    private boolean isOnlinePay = false;
    /**
     * Agent fee lines. They are cleared when the shop turns agent extras off, so a later save
     * sends none.
     */
    private ArrayList<AgentChargeFee> agentOtherAmountList = new ArrayList<>();

    /**
     * Gives the product panel to collaborators that anchor popups to it.
     */
    public LinearLayout getLl_detail_product() {
        return ll_product_detail;
    }

    /**
     * Lets the adapter and dialogs ask whether the bill is editable.
     */
    public boolean isEditenable() {
        return editEnable;
    }

    /**
     * Id of the order most recently returned by the server. onEventMainThread(BaseEntity) sets it
     * even for a save response, and the save success handler relies on it to reload the new order.
     */
    private String sellId;


    /**
     * Full box catalogue from the metarial_index event. The box click handler writes order counts
     * into it, and boxList holds only the boxes actually on the order.
     */
    private List<Box> mOrginBoxList = new ArrayList<>();
    private List<Box> boxList = new ArrayList<>();

    public SellDetail getDetail() {
        return detail;
    }

    /**
     * Returns "" instead of null so callers can pass it straight to the work date request and the
     * product dialog.
     */
    public String getWarehouseId() {
        if (detail_post == null || TextUtils.isEmpty(detail_post.getWarehouse_id())) {
            return "";
        }

        return detail_post.getWarehouse_id();
    }

    public String getRounding_type() {
        return rounding_type;
    }

    public String getRounding_method() {
        return rounding_method;
    }

    public String getPrecision() {
        return precision;
    }

    /**
     * Order matters here. The controllers must exist before the settings reply arrives, because
     * that reply runs initView, which uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseController = new BaseController(mContext);
        signController = new SignController(mContext);

        // Asks for the whole box catalogue in one page. The reply is handled in
        // onEventBackgroundThread and stored in mOrginBoxList.
        baseController.getBoxList(0, Integer.MAX_VALUE, "0", null);

        // Guarded because register() can run again from onActivityResult, and registering the same
        // subscriber twice throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        commonController = new CommonController(mContext);
        accountController = new AccountController(mContext);

        //获取系统配置
        getSystemSetting();
    }

    /**
     * Only starts the request. The SystemSettingNotifyEvent reply continues the screen setup.
     */
    private void getSystemSetting() {
        commonController.getSystemSetting();
    }

    /**
     * Runs once per settings event. It rebuilds detail_post and the adapter and sets every click
     * listener, so anything stored before it runs, such as a sell id, is lost.
     */
    private void initView() {
        LogUtils.d("initView");

        detail_post = new SellDetail();
        // Takes the order id from the launching intent. An empty value sends the settings handler
        // down the new-order branch.
        detail_post.setSell_id(getIntent().getStringExtra("ID"));
        detail_post.setRounding_method(SystemSetting.getRoundingMethod());
        detail_post.setRounding_type(SystemSetting.getRoundingType());
        detail_post.setPrecision(getPrecision());
        // Uses the system rounding until dataInit supplies the order's own rounding.
        precisionType = getPrecisionType(rounding_type, precision);

        // Set only when this screen is opened as a copy. The settings handler then clears its
        // state and runs dataCopy.
        detail = (SellDetail) getIntent().getSerializableExtra("COPY_BEAN");
        sellController = new SellController(mContext);

        salesDetailAdapter = new SalesDetailAdapter(null);
        // A read-only order ignores taps unless modify mode is on. Taps that pass open the numeric
        // product editor for that line.
        salesDetailAdapter.setOnItemClickListener((adapter, view, position) -> {

            if (!isEditenable() && !isModifyOrder) {
                return;
            }

            ProductBean bean = (ProductBean) adapter.getItem(position);
            showProductEditDialog(getDetail() == null ? null : getDetail().getState(), bean);
        });
        // Registers the child views whose taps reach the child click listener below. A view left
        // out of this list never reaches the switch.
        salesDetailAdapter.addChildClickViewIds(
                R.id.view_line_classify,
                R.id.ll_board_classify,
                R.id.tv_board_classify,
                R.id.ll_name,
                R.id.vg_product_info,
                R.id.tv_delete);

        salesDetailAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            if (!isEditenable() && !isModifyOrder) {
                return;
            }

            ProductBean bean = (ProductBean) adapter.getItem(position);
            switch (view.getId()) {
                // Removes every line on that board after the user confirms.
                case R.id.tv_board_classify:
                    this.showDeletePlateDialog(bean.getBoard_id());
                    break;
                // Removes the row and then runs count(), so the package, weight and amount figures
                // match the shortened list.
                case R.id.tv_delete:
                    // 商品页面删除同样要修改左下角数据统计
                    this.salesDetailAdapter.getData().remove(position);
                    this.salesDetailAdapter.notifyDataSetChanged();
                    count();
                    break;
                case R.id.ll_name:
                    // Opens the level picker only when the product has levels and
                    // product_level_state is "0". Otherwise the price editor opens.
                    if (!bean.getProduct_level().isEmpty() && bean.getProduct_level().size() > 0 && Objects.equals(bean.getProduct_level_state(), "0")) {
                        showProductLevelPopup(bean);
                    } else {
                        showProductEditDialog(this.getDetail() == null ? null : this.getDetail().getState(), bean);
                    }
                    break;
                case R.id.vg_product_info:
                    // This target opens the editor only while the bill itself is editable, unlike
                    // the other targets, which also allow it in modify mode.
                    if (this.isEditenable()) {
                        showProductEditDialog(this.getDetail() == null ? null : this.getDetail().getState(), bean);
                    }
                    break;
            }
        });


        // 编辑订单代销商品列表
        vg_agent_extra.setOnClickListener(v -> {

            ArrayList<ProductBean> selected = new ArrayList<>();

            selected.addAll(salesDetailAdapter.getData());
            String ownerId = "";
            String agentSellId = "";

            for (int i = 0; i < selected.size(); i++) {

                ownerId += selected.get(i).getOwner_id() + ",";
                agentSellId += selected.get(i).getAgent_sell_id() + ",";
            }

            if (!TextUtils.isEmpty(ownerId)) {
                ownerId.substring(0, ownerId.length() - 1);
            }
            if (!TextUtils.isEmpty(agentSellId)) {
                agentSellId.substring(0, agentSellId.length() - 1);
            }
            if (!TextUtils.isEmpty(detail_post.getSell_id())) {
                if (!isModifyOrder && ("0".equals(detail.getState()) || "7".equals(detail.getState())) && agentOtherAmountList.size() == 0) {
                    return;
                }
                if (!isModifyOrder && !"0".equals(detail.getState()) && !"7".equals(detail.getState())) {
                    return;
                }
            }

        });


        // First visibility pass for the box row. UIrefrsh shows it again whenever the order has
        // boxes, even when the setting is off.
        if ("1".equals(SystemSetting.getSellMetarial())) {
            llBox.setVisibility(View.VISIBLE);
        } else {
            llBox.setVisibility(View.GONE);
        }
        btnOperate.setOnClickListener(v -> {

            // In modify mode the button saves at once with ORDER_STATE_DEFAULT and skips the
            // action pop.
            if (isModifyOrder) { //修改订单
                if (checkData(Constant.ORDER_STATE_DEFAULT)) {
                    saveSellDetail(Constant.ORDER_STATE_DEFAULT, false);
                }
            } else {
                SaleOperatePop pop = new SaleOperatePop(this);
                // A new order always offers default, draft and prepare. Online pay is added only
                // when the stored flag sp_open_online_pay is "1" and getTotalAmount() is zero or
                // more, so a total of -5 hides it.
                if (TextUtils.isEmpty(detail_post.getSell_id())) { //新建
                    actionList.clear();
                    actionList.add(Constant.ORDER_STATE_DEFAULT);
                    actionList.add(Constant.ORDER_STATE_DRAFT);
                    actionList.add(Constant.ORDER_STATE_PREPARE);
                    actionList.remove(Constant.ORDER_STATE_ONLINE_PAY);

                    if ("1".equals(SpUtils.getString("sp_open_online_pay"))) {
                        if (getTotalAmount() >= 0) {
                            actionList.add(Constant.ORDER_STATE_ONLINE_PAY);
                        }
                    }
                } else {

                    // Removes at most one online-pay entry before the state checks decide again,
                    // so repeated taps do not stack copies of it.
                    if (!actionList.isEmpty()) {
                        actionList.remove(Constant.ORDER_STATE_ONLINE_PAY);
                    }

                    // Draft and prepare states add online pay whenever the total is zero or more,
                    // without checking the stored online-pay flag. The default state needs that
                    // flag.
                    if (Constant.ORDER_STATE_DRAFT.equals(detail.getState())) {

                        if (getTotalAmount() >= 0) {
                            actionList.add(Constant.ORDER_STATE_ONLINE_PAY);
                        }
                    } else if (Constant.ORDER_STATE_PREPARE.equals(detail.getState())) {

                        if (getTotalAmount() >= 0) {
                            actionList.add(Constant.ORDER_STATE_ONLINE_PAY);
                        }
                    } else if (Constant.ORDER_STATE_DEFAULT.equals(detail.getState())) {
                        if ("1".equals(SpUtils.getString("sp_open_online_pay"))) {
                            // The default state also needs received_amount to equal
                            // total_received_amount. An order received at 80 out of 100 gets no
                            // online-pay action.
                            if (getTotalAmount() >= 0
                                    && NumberUtils.toDouble(detail.getReceived_amount()) == NumberUtils.toDouble(detail.getTotal_received_amount())) {
                                actionList.add(Constant.ORDER_STATE_ONLINE_PAY);
                            }
                        }
                    }
                }
                pop.setActions(actionList);
                pop.show(llBottom);
                pop.setOnClickListener(action -> {

                    // The three state actions validate first and then save with that state as the
                    // target.
                    if (Constant.ORDER_STATE_DEFAULT.equals(action) || Constant.ORDER_STATE_DRAFT.equals(action) || Constant.ORDER_STATE_PREPARE.equals(action)) {
                        if (checkData(action)) {

                            this.saveSellDetail(action, false);
                        }
                    } else if (Constant.ORDER_STATE_SAVE.equals(action)) {
                        // Resaves with the state the order already has, so the order keeps its
                        // current state.
                        if (detail != null && !TextUtils.isEmpty(detail.getState())) {
                            if (checkData(detail.getState())) {
                                saveSellDetail(detail.getState(), false);
                            }
                        }
                    } else if (action.equals(Constant.ORDER_STATE_MODIFY)) {
                        // Turns on modify mode and then reloads. The detail event sees
                        // isModifyOrder and makes the bill editable.
                        this.isModifyOrder = true;
                        getSellDetail();
                    } else if (action.equals(Constant.ORDER_STATE_REVOKE)) {
                        showRevokeDialog();
                    } else if (action.equals(Constant.ORDER_STATE_DELETE)) {
                        deleteSell();
                    } else if (action.equals(Constant.ORDER_STATE_RETURN)) {
                        // Unregisters so this screen ignores events while the return screen works.
                        // onActivityResult registers it again.
                        UnRegister();
                        Intent intent = new Intent(mContext, SellReturnDetailActivity.class);

                        // Puts back the kept price and the maximum returnable package, weight and
                        // amount into the same objects, which are then passed to the return
                        // screen.
                        for (ProductBean bean : this.detail.getProducts()) {
                            bean.setPrice(bean.getTemporaryPrice());
                            bean.setPackage_(bean.getMax_return_package());
                            bean.setWeight(bean.getMax_return_weight());
                            bean.setAmount(bean.getMax_return_amount());
                        }

                        intent.putExtra("RETURN_BEAN", this.detail);
                        // Request 38 reloads the order whatever the result code, through either
                        // the resultCode == 1 branch or the later branch.
                        startActivityForResult(intent, 38);

                    } else if (action.equals(Constant.ORDER_STATE_ONLINE_PAY)) {

                        // Online pay saves the order as ORDER_STATE_PREPARE with isOnline set. The
                        // save success handler then opens the payment screen.
                        if ("1".equals(SpUtils.getString("sp_open_online_pay"))) {
                            if (checkData(action)) {
                                this.saveSellDetail(Constant.ORDER_STATE_PREPARE, true);
                            }
                        } else {
                            ToastUtil.show("请先开通在线付款功能");
                        }
                    }


                });

            }
        });
        //客户
        ti_custom.setOnClickListener(v -> this.startActivityForResult(new Intent(mContext, CustomSelectActivity.class), 1));
        //仓库
        ti_warehouse.setOnClickListener(v -> {
            // filter_warehouse is passed to the picker. Its reply (request 3) may clear the
            // products and the single account.
            Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
            intent.putExtra("filter_warehouse", "1");
            startActivityForResult(intent, 3);
        });
        // 销售员
        ti_sell_user.setOnClickListener(v -> this.startActivityForResult(new Intent(mContext, EmployeeSelectActivity.class), 5));
        // Writes the picked date back into the same item. The current content is passed in as the
        // starting date.
        ti_tdate.setOnClickListener(v -> DatePickerUtils.initTime(this.getFragmentManager(), (view, year, monthOfYear, dayOfMonth) -> ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)), ti_tdate.getContent()));
        llAccount.setOnClickListener(v -> {
            // An open detail panel blocks this tap. Close it first with its close button.
            if (isAmountPopVisible()) {
                return;
            }

            if (isEditenable()) {
                // Editable bills fetch the account list, which arrives as an
                // AccountSelectListEvent. Read-only orders show the saved settlement accounts, but
                // only when there are some.
                accountController.getAccountSelectList(warehouseShopId);
            } else {
                if (detail != null && detail.getChooseList() != null && !detail.getChooseList().isEmpty()) {
                    showAmountPop(2);
                }
            }

        });
        tv_product_add.setOnClickListener(v -> {
            // Adding goods needs a warehouse, because the goods screen reads stock for
            // WAREHOUSE_ID.
            if (detail_post.getWarehouse_id() != null) {
                Intent intent = new Intent(mContext, GoodsListSellActivity.class);
                List<ProductBean> salesDetailAdapterData = new ArrayList<>();

                for (int i = 0; i < salesDetailAdapter.getData().size(); i++) {
                    salesDetailAdapterData.add(salesDetailAdapter.getItem(i));
                }
                String state = this.detail == null ? null : this.detail.getState() ;

                intent.putExtra("STOCK_ARRAY", (Serializable) salesDetailAdapterData);
                intent.putExtra("WAREHOUSE_ID", detail_post.getWarehouse_id());
                // limitType is 2 only for state "10" and 0 in every other case, including a new
                // order with no state.
                intent.putExtra("limitType", TextUtils.isEmpty(state) ?
                        0 : state.equals("10") ? 2 : 0);
                intent.putExtra("roundingType", rounding_type);
                intent.putExtra("roundingMethod", rounding_method);
                intent.putExtra("precision", precision);
                intent.putExtra("DEAL_TYPE", 2);
                startActivityForResult(intent, 6);
            } else {
                ToastUtil.show("请选择仓库");
            }
        });
        tv_settlement_price.setOnClickListener(v -> {
            // The settlement screen is opened only when at least one agent line is still
            // unsettled.
            if (getGoodsAgentList().size() <= 0) {
                ToastUtil.show("无代卖商品！");
                return;
            }

            Intent intent = new Intent(mContext, SellPriceSettingHomeActivity.class);
            intent.putExtra("ENABLE", true);
            intent.putExtra("STOCK_ARRAY", getGoodsAgentList());
            intent.putExtra("SellId", detail.getSell_id());
            startActivityForResult(intent, 55);
        });
        llBox.setOnClickListener(v -> {
            // Blocked while a detail panel is open.
            if (isAmountPopVisible()) {
                return;
            }

            // 使用 EventBus 接受周转箱数据后再进行操作
            if (isEditenable()) {
                // Copies deposit and count from the order's boxes onto the matching catalogue
                // entry by metarial_id. Catalogue boxes not on the order get count "0", so the
                // picker starts from the order's real quantities.
                for (Box box : mOrginBoxList) {
                    boolean isUsed = false;
                    for (int j = 0; j < boxList.size(); j++) {
                        if (box.getMetarial_id().equals(boxList.get(j).getMetarial_id())) {
                            box.setDeposit(boxList.get(j).getDeposit());
                            box.setCount(boxList.get(j).getCount());
                            isUsed = true;
                            break;
                        }
                    }

                    if (!isUsed) {
                        box.setCount("0");
                    }
                }

                showBoxSelectDialog(mOrginBoxList);
            } else {
                showAmountPop(0);
            }

        });
        llAdvanceCharge.setOnClickListener(v -> {
            if (isAmountPopVisible()) {
                return;
            }

            // An editable bill opens the fee editor, which replies with request 40. A read-only
            // one shows the fee panel.
            if (isEditenable()) {
                Intent intent1 = new Intent(mContext, OtherFeeBuyActivity.class);
                intent1.putExtra("EDIT_ENABLE", editEnable);
                intent1.putExtra("TITLE", "其他费用");
                intent1.putExtra("LIST", (Serializable) extraChargeList);
                startActivityForResult(intent1, 40);
            } else {
                showAmountPop(1);
            }

        });
        tv_discount.setOnClickListener(v -> {
            ArrayList<ProductBean> salesDetailAdapterData = new ArrayList<>();

            for (int i = 0; i < salesDetailAdapter.getData().size(); i++) {
                salesDetailAdapterData.add(salesDetailAdapter.getItem(i));
            }

            // Any order that has a state counts as a draft in the goods total that the discount
            // keyboard uses as its limit.
            boolean isDraft = detail != null && !TextUtils.isEmpty(detail.getState());

            KeyBoardHelperDiscountPrice helperDiscountPrice = new KeyBoardHelperDiscountPrice();

            // Stores the entered discount and runs count(), so the goods amount, the discount
            // label and the total are all refreshed.
            helperDiscountPrice.createDialog(this, precisionType, GoodUtil.getGoodsTotalPriceNoCommission(isDraft, salesDetailAdapterData), discount_value.toString()).setOnClickListener(text -> {
                discount_value = NumberUtil.toDouble(text);
                count();
            });
            helperDiscountPrice.show();

        });
        llFloor.setOnClickListener(v -> {
            if (!isEditenable()) {
                return;
            }

            // Rebuilds the total the same way getTotalAmount does but leaves the floor amount in.
            // Products 100, boxes 10, fees 5, discount 3 and rounding "1" give round(112), which
            // is the largest floor the dialog can take off.
            double totalAmount;
            if ("1".equals(rounding_type)) {
                totalAmount = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount - discount_value, rounding_type, rounding_method, precision);
            } else {
                totalAmount = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount, rounding_type, rounding_method, precision) - discount_value;
            }

            FloorEditDialog dialog = FloorEditDialog.newInstance(
                    floor_amount,
                    totalAmount,
                    2);
            // Keeps the typed text both as a number and as the label, and then recomputes the
            // totals.
            dialog.setNegativeListener(text -> {
                floor_amount = NumberUtil.stringToDouble(text);
                tvFloorAmount.setText(text);
                count();
            });
            dialog.show(getFragmentManager(), "floor");
        });

        // 限制订单备注输入问音符
        et_note.setFilters(new InputFilter[]{new EmojiInputFilter()});

        // 发送消息
        viewSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Asks for confirmation only when no SMS has been sent for this order.
              if (!"1".equals(detail.getIs_send_msg())) {
                    showSendConfirmDialog();
              }
            }
        });

        // Only asks for share data. onEventMainThread(Share) picks the share path.
        tv_share.setOnClickListener(v -> {
            this.sellController.shareOrder(detail_post.getSell_id());
        });
        // 进入详情根据是否开启手续费，显示不同的UI
        if (isOpenSaleFee) {
            // First layout pass from the stored shop setting. OpenFileWorkDateEvent may switch it
            // again once the warehouse's setting is known.
            viewSalesFee.setVisibility(View.VISIBLE);
            // 底部
            llSalesFee.setVisibility(View.VISIBLE);
            llBottomTotalAmount.setVisibility(View.INVISIBLE);
        } else {
            viewSalesFee.setVisibility(View.GONE);
            // 底部
            llSalesFee.setVisibility(View.GONE);
            llBottomTotalAmount.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the agent-extra switch for the warehouse's shop, or for the user's shop when no
     * warehouse shop is known.
     */
    private void getShopSet() {
        String shopId;

        if (TextUtils.isEmpty(warehouseShopId)) {
            shopId = UserInfoCRUD.getShopId();
        } else {
            shopId = warehouseShopId;
        }

        // bindUntilDestroy ends the request when the screen is destroyed, so no view is touched
        // after that.
        SystemConfigService.INSTANCE.getShopSet(shopId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<ShopSetEntity>() {
                    @Override
                    protected void onSucceed(ShopSetEntity shopSetEntity) throws Exception {
                        if ("1".equals(shopSetEntity.is_sell_open_agent_other())) {
                            vg_agent_extra.setVisibility(View.VISIBLE);
                        } else {
                            vg_agent_extra.setVisibility(View.GONE);
                            // Turning the switch off also clears the agent fee lines, so the next
                            // save sends none.
                            agentOtherAmountList.clear();
                        }

                    }

                });
    }

    private void showDeletePlateDialog(String boardId) {
        // Asks for confirmation because all lines on the board are removed together.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("删除此板号，里面的商品也会同时删除，确定删除？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    // Removes through the iterator, so the list can shrink while it is being
                    // walked without a concurrent modification error. Lines with an empty board id
                    // always stay.
                    Iterator<ProductBean> itr = this.salesDetailAdapter.getData().iterator();
                    while (itr.hasNext()) {
                        ProductBean bean = itr.next();

                        if (!TextUtils.isEmpty(bean.getBoard_id()) && bean.getBoard_id().equals(boardId)) {
                            // 同样要修改左下角数据统计
                            itr.remove();
                        }
                    }
                    // count() also refreshes the adapter, which is why this step does not notify
                    // the adapter itself.
                    count();
                })
                .show();
    }

    private void showProductLevelPopup(ProductBean bean) {
        // The picker marks the current level. A pick writes the level id and name straight into
        // the line and then closes.
        ProductLevelSelectPop pop = new ProductLevelSelectPop(mContext);
        ProductLevelSelectAdapter adapter = new ProductLevelSelectAdapter(bean.getProduct_level());
        adapter.setSelectLevelId(bean.getProduct_level_id());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            GoodLevelEditEntity entity = (GoodLevelEditEntity) adapter1.getItem(position);

            bean.setProduct_level_id(entity.getLevel_id());
            bean.setProduct_level_name(entity.getName());
            salesDetailAdapter.notifyDataSetChanged();

            pop.dismiss();
        });
        pop.setAdapter(adapter);
        pop.setTitle(bean.getName());
        pop.show(ll_product_detail);
    }

    /**
     * Chooses the editor's limits. Modify mode uses limitType 1, and otherwise state "10" gives 2
     * and anything else gives 0. A line with no id, one added in this session, is always 0.
     */
    private void showProductEditDialog(String state, ProductBean bean) {
        // 是否可以修改小计
        boolean isSubtotalsModified;

        // Modify mode follows the saved order's subtotal permission. Otherwise the current sales
        // setting decides.
        if (isModifyOrder) {  // 是否是修改订单
            // 修改订单 修改小计需要考虑原单设置
            isSubtotalsModified = detail != null && "1".equals(detail.getIs_can_edit_amount());
        } else {
            // 普通状态也要考虑系统设置 是否可以修改小计
            isSubtotalsModified = SalesSettingsUtils.Companion.isSubtotalsModified();
        }

        int limitType;

        if (isModifyOrder) {
            limitType = 1;
        } else {
            limitType = TextUtils.isEmpty(state) ? 0 : state.equals("10") ? 2 : 0;
        }

        if (TextUtils.isEmpty(bean.getId())) { //新增的草稿商品，限制类型为0
            limitType = 0;
        }


        // Passes the warehouse and the rounding fields, so the editor rounds the line the same way
        // the order totals do.
        KeyboardHelper_Sell dialog = KeyboardHelper_Sell.newInstance(this.getWarehouseId(),
                bean, isSubtotalsModified,
                limitType, this.getRounding_type(), this.getRounding_method(), this.getPrecision());
        // The confirm listener refreshes the list and the totals.
        dialog.setConfirmListener(bean1 -> {
            salesDetailAdapter.notifyDataSetChanged();
            this.count();
        });
        dialog.show(this.getSupportFragmentManager(), "sellDialog");
    }

    public void onEventMainThread(SystemSettingNotifyEvent event) {
        // initView must run first, because it creates detail_post and the adapter that the steps
        // below use.
        initView();
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_more_black, 0);
        toolbar_save.setVisibility(View.GONE);
        rcy_product.setLayoutManager(new LinearLayoutManager(this));
        rcy_product.setAdapter(salesDetailAdapter);
        rcy_product.setNestedScrollingEnabled(false);
        // 进入交易
        if (!TextUtils.isEmpty(detail_post.getSell_id())) {
            // An existing order is loaded from the server. Its reply sets the editable state, the
            // actions and all the amounts.
            getSellDetail();
        } else {
            setTitle("确认订单");
            ti_custom.setContent("顾客");
            // A new order starts on the customer id "0" with its label.
            detail_post.setCustom_id("0");
            setBillEditEnable(true);
            // Clearing the state makes a copied order behave as new in every state check, such as
            // limitType and the discount draft flag.
            if (detail != null) {
                detail.setState(null);
                dataCopy(detail);
            }

            // 默认账户
            if (detail == null || "1".equals(moreAccountFlag)) {
                // A fresh order, or a copy paid from several accounts, still asks for the default
                // account.
                getDefaultAccount();
            }

            // 默认开单日期
            getOpenFileWorkDate();
        }


    }

    /**
     * 获取默认账户
     */
    private void getDefaultAccount() {
        // The default account decides the sale fee, so the fee is recomputed as soon as the
        // account arrives.
        AccountService.INSTANCE.getDefaultAccount().compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<Account>() {
                    @Override
                    protected void onSucceed(Account account) throws Exception {
                        SellDetailActivity.this.account = account;
                        tvAccount.setText(SellDetailActivity.this.account.getName());
                        // 手续费计算
                        countSaleFee();
                    }
                });
    }


    /**
     * 获取开单日期
     */
    private void getOpenFileWorkDate() {
        // Skipped until a warehouse is set, because the work date is read per warehouse.
        if (!TextUtils.isEmpty(getWarehouseId())) {
            this.sellController.getOpenFileWorkDate(getWarehouseId());
        }
    }

    public void onEventMainThread(OpenFileWorkDateEvent event) {
        // Ignores events of this class that carry a different type.
        if (event.getType() != R.string.open_file_work_date) {
            return;
        }

        // Only a new order takes the default date, so a loaded order keeps its own date.
        if (!TextUtils.isEmpty(event.getData().getOpen_date()) && TextUtils.isEmpty(sellId)) {
            ti_tdate.setContent(event.getData().getOpen_date());
        }

        // Replaces the fee switch with the warehouse's value and then lays out the fee rows again
        // to match.
        isOpenSaleFee = "1".equals(event.getData().is_show_sell_fee());

        // 进入详情根据是否开启手续费，显示不同的UI
        if (isOpenSaleFee) {
            viewSalesFee.setVisibility(View.VISIBLE);
            // 底部
            llSalesFee.setVisibility(View.VISIBLE);
            llBottomTotalAmount.setVisibility(View.INVISIBLE);
        } else {
            viewSalesFee.setVisibility(View.GONE);
            // 底部
            llSalesFee.setVisibility(View.GONE);
            llBottomTotalAmount.setVisibility(View.VISIBLE);
        }

        // 手续费计算
        countSaleFee();
    }

    public void onEventMainThread(AccountDefaultEvent event) {

        // Ignores events of other types. A null account leaves the current one in place.
        if (R.string.account_default != event.getType()) {
            return;
        }

        if (event.getData() != null) {
            account = event.getData();
            tvAccount.setText(account.getName());

            // 手续费计算
            countSaleFee();
        }
    }

    /**
     * The reply arrives as a BaseEntity with type sell_detail.
     */
    private void getSellDetail() {
        LogUtils.d("id:" + detail_post.getSell_id());
        this.sellController.getSellDetail(detail_post.getSell_id());
    }

    public void onEventMainThread(BaseEntity<SellDetail> event) {

        // Save, approve and revoke replies also carry the full order, so they go through the same
        // refresh as a load.
        if (event.getType() == R.string.sell_detail || event.getType() == R.string.sell_save || event.getType() == R.string.sell_approve || event.getType() == R.string.sell_revoke || event.getType() == R.string.sell_revoke_approve) {

            // States "3" and "10" are editable, and so is any state in modify mode. Every other
            // state becomes read-only.
            boolean b = event.getData().getState().equals("3");
            if (b) {
                this.setBillEditEnable(true);
            } else if (event.getData().getState().equals("10")) {

                setBillEditEnable(true);
            } else if (isModifyOrder) {
                this.setBillEditEnable(true);
            } else {
                this.setBillEditEnable(false);
            }

            // Stored before the check below. After a first save, detail_post has no id yet, so the
            // screen returns here and the sell_save success handler uses this id to reload.
            sellId = event.getData().getSell_id();
            if (TextUtils.isEmpty(detail_post.getSell_id())) {
                return;
            }

            rl_detail_top.setVisibility(View.VISIBLE);
            // Replaces the local copy. Every later read of detail sees the server's version.
            detail = event.getData();

            // 代销其他费用
            agentOtherAmountList.clear();

            if (detail.getAgent_other_amount() != null && !detail.getAgent_other_amount().isEmpty()) {
                agentOtherAmountList.addAll(detail.getAgent_other_amount());
            }

            // Adds up the agent fee amounts for the label. A list of 12.5 and 7.5 shows ¥20.00.
            double agent_fee = 0.0;
            for (int i = 0; i < agentOtherAmountList.size(); i++) {
                agent_fee += NumberUtils.toDouble(agentOtherAmountList.get(i).getAmount());
            }
            tv_agent_extra_amount.setText("¥" + NumberUtils.toString(agent_fee, 2));

            // postInit must run after the edit flag is set above, because it uses isEditenable()
            // to decide how each account's fee is worked out.
            postInit(detail);
            dataInit(detail);

            // Keeps the billed price in temporaryPrice and shows before_price. The return action
            // copies temporaryPrice back before it opens the return screen.
            for (ProductBean bean : event.getData().getProducts()) {
                bean.setTemporaryPrice(bean.getPrice());
                bean.setPrice(bean.getBefore_price());
            }

            // Modify mode shows every line as a prepared order.
            if (isModifyOrder) {
                this.salesDetailAdapter.setSaleStatus(Constant.ORDER_STATE_PREPARE);
            } else {
                this.salesDetailAdapter.setSaleStatus(event.getData().getState());
            }

            // 设置新订单 为了处理板号分组加载板号
            salesDetailAdapter.setNewOrder(false);
            // Places the loaded lines after setNewOrder(false), so the adapter groups them by
            // their existing boards.
            this.salesDetailAdapter.setNewData(event.getData().getProducts());
            this.boxList.clear();
            this.boxList.addAll(event.getData().getMetarials());
            // Recomputes box totals from the order's boxes. The other-fee total below is
            // recomputed the same way.
            countProductBox();

            this.extraChargeList.clear();
            this.extraChargeList.addAll(event.getData().getOtherAmount());
            countProductExtraCharge();

            // The settlement entry shows only for state "0" with unsettled agent lines, the
            // settle-price setting at "1", and outside modify mode.
            if (event.getData().getState().equals("0")
                    && !this.getGoodsAgentList().isEmpty()
                    && SystemSetting.getIsSettlePrice().equals("1")
                    && !isModifyOrder) {
                tv_settlement_price.setVisibility(View.VISIBLE);
            } else {
                tv_settlement_price.setVisibility(View.GONE);
            }

            // The send-SMS entry shows for a state "0" order that has no signature and a customer
            // id that is neither "0" nor empty.
            if (isModifyOrder) {
                viewSendMsg.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(detail.getSign_image_url()) && "0".equals(detail.getState()) && !"0".equals(detail.getCustom_id()) && !detail.getCustom_id().isEmpty()) {
                // 消息 设置消息显示逻辑
                viewSendMsg.setVisibility(View.VISIBLE);
            } else {
                viewSendMsg.setVisibility(View.GONE);
            }
            // The "sent" mark follows is_send_msg.
            tvSended.setVisibility("1".equals(detail.getIs_send_msg()) ? View.VISIBLE : View.GONE);

            tv_order_no.setText(String.format("单号: %s", event.getData().getOrder_no()));
            tv_trace_no.setText(String.format("流水号: %s", event.getData().getTrace_no()));
            // The online-pay mark shows only when the order is online and pay_status is "1".
            iv_online_pay.setVisibility(//支付标识
                    "1".equals(event.getData().getIs_online_order())
                            && "1".equals(event.getData().getPay_status()) ? View.VISIBLE : View.GONE);

            ti_custom.setContent(event.getData().getCustom_name());
            ti_warehouse.setContent(event.getData().getWarehouse_name());
            ti_sell_user.setContent(event.getData().getSell_user_name());
            ti_tdate.setContent(event.getData().getTdate());
            et_note.setText(event.getData().getNote());

            // 确认订单签名图片
            llSign.setVisibility(TextUtils.isEmpty(event.getData().getSign_image_url()) ?
                    View.GONE :
                    View.VISIBLE);

            // The signature is loaded only when a URL exists.
            if (!TextUtils.isEmpty(event.getData().getSign_image_url())) {
                Picasso.with(this).load(event.getData().getSign_image_url()).into(ivSign);
            }

            // 商品 分类
            tv_goods_category.setText(NumberUtils.toStringDecimal(salesDetailAdapter.getData().size()));

            // 商品 包数
            tv_package.setText(NumberUtil.toStringDecimal(event.getData().getTotal_package()));

            // 商品 公斤
            tv_weight.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(event.getData().getTotal_net_weight())));

            // Recomputed because dataInit has just replaced rounding_type and precision with the
            // order's values.
            this.precisionType = this.getPrecisionType(rounding_type, precision);

            // 商品 金额
            tv_goods_amount.setText(String.format("¥ %s", NumberUtils.toStringDecimal(NumberUtils.toDouble(event.getData().getBefore_selling_amount()) - NumberUtil.toDouble(getDiscountValue(precisionType, event.getData().getDiscount_value())))));

            // 商品 优惠金额
            tv_discounts_price.setText(String.format("优惠金额:-¥ %s", NumberUtil.toStringDecimal(getDiscountValue(precisionType, event.getData().getDiscount_value()))));
            // 整理费用 = 新增抹零
            tvFloorAmount.setText(event.getData().getFloor_amount());
            // 销售手续费
            countSaleFee();

            // Sharing is hidden while the order is being modified.
            tv_share.setVisibility(isModifyOrder ? View.GONE : View.VISIBLE);

            // Return history is offered only when the order has returns.
            if ("1".equals(event.getData().getHave_return())) {
                tv_return_history.setVisibility(View.VISIBLE);
                tv_return_history.setOnClickListener(v -> {
                    SellReturnListActivity.Companion.start(this, detail.getSell_id());
                });
            } else {
                tv_return_history.setVisibility(View.GONE);
            }

            // Picks the status icon. Default and prepare use icon 0, draft uses 1, and any other
            // state uses 2.
            int start_state;
            if (Constant.ORDER_STATE_DEFAULT.equals(event.getData().getState()) || Constant.ORDER_STATE_PREPARE.equals(event.getData().getState())) {
                start_state = 0;
            } else if (Constant.ORDER_STATE_DRAFT.equals(event.getData().getState())) {
                start_state = 1;
            } else {
                start_state = 2;
            }

            setAttrSelectImage(0, start_state, tv_order_state);
            StateHelper.setStateTextWithNoColor(tv_order_state, 2, event.getData().getState());

            setTitle(isModifyOrder ? "修改销售单" : "销售单详情");
            toolbar_save.setVisibility(isModifyOrder ? View.GONE : View.VISIBLE);
            toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_more_black, 0);

            // The menu's action 0 opens a new order, action 1 opens a copy without the signature
            // image, and action 4 starts an extension share. Both new screens use request 16,
            // after which this screen finishes.
            toolbar_save.setOnClickListener(v -> {
                SalesMenuSelectPop pop = new SalesMenuSelectPop(this);
                pop.setNotShowShareOrder(true);
                pop.setOnClickListener(action -> {
                    if (action == 0) {

                        // Unregisters so the new screen's replies do not reach this one.
                        UnRegister();
                        Intent intent = new Intent(mContext, SellDetailActivity.class);
                        startActivityForResult(intent, 16);
                    } else if (action == 1) {

                        UnRegister();
                        Intent intent1 = new Intent(mContext, SellDetailActivity.class);
                        detail.setSign_image_url(null); //确认订单签名图片不需需要保留
                        intent1.putExtra("COPY_BEAN", detail);
                        startActivityForResult(intent1, 16);
                    } else if (action == 4) {
                        this.sellController.shareShareExtension("4", null, detail_post.getSell_id());
                    }
                });
                pop.show(toolbar_save);
            });

            if (isModifyOrder) {
                btnOperate.setText("保存");
            } else {
                btnOperate.setText("操作");
            }

            // A read-only order keeps the button only in ORDER_STATE_DEFAULT.
            if (!isEditenable() && !Constant.ORDER_STATE_DEFAULT.equals(event.getData().getState())) {
                btnOperate.setVisibility(View.GONE);
            } else {
                btnOperate.setVisibility(View.VISIBLE);
            }

            // Draft orders add save, default and prepare to the server's actions. Prepare orders
            // add save and default.
            actionList.clear();
            actionList.addAll(event.getData().getActions());
            if (Constant.ORDER_STATE_DRAFT.equals(event.getData().getState())) {
                actionList.add(Constant.ORDER_STATE_SAVE);
                actionList.add(Constant.ORDER_STATE_DEFAULT);
                actionList.add(Constant.ORDER_STATE_PREPARE);
            } else if (Constant.ORDER_STATE_PREPARE.equals(event.getData().getState())) {
                actionList.add(Constant.ORDER_STATE_SAVE);
                actionList.add(Constant.ORDER_STATE_DEFAULT);
            }

            // Refreshes visibility and the box and fee totals, then asks again for the warehouse's
            // date and fee setting.
            this.UIrefrsh();

            getOpenFileWorkDate();

        }

    }

    /**
     * Delivered on a background thread. The list is changed on the UI thread, so it never races
     * the box click handler that walks it.
     */
    public void onEventBackgroundThread(BaseEntity<BoxListEntity> event) {
        if (event.getType() != R.string.metarial_index) {
            return;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOrginBoxList.clear();
                mOrginBoxList.addAll(event.getData().getList());
            }
        });
    }

    /**
     * Switches every header field, the note, the product add button and the discount control
     * together. The discount label reads "优惠" when editable and "优惠金额" when not.
     */
    private void setBillEditEnable(Boolean flag) {
        editEnable = flag;
        if (flag) {
            ti_custom.setEnabled(true);
            ti_warehouse.setEnabled(true);
            ti_sell_user.setEnabled(true);
            ti_tdate.setEnabled(true);
            et_note.setEnabled(true);
            tv_product_add.setVisibility(View.VISIBLE);

            // 优惠
            this.tv_discount.setEnabled(true);
            // The discount control's look changes with the mode. The discount click listener
            // itself is not removed.
            this.tv_discount.setBackgroundResource(R.drawable.shape_rec_26_r20);
            this.tv_discount.setTextColor(getResources().getColor(R.color.color_white));
            this.tv_discount.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_modify_discount_price, 0, 0, 0);
            this.tv_discount.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 4), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 4));
            this.tv_discount.setText("优惠");
            // 整理费用
            llFloor.setEnabled(true);
            llFloor.setBackgroundResource(R.drawable.shape_rec_str_af_r4);
            //账户 转账
            llAccount.setBackgroundResource(R.drawable.shape_rec_str_af_r4);
        } else {
            ti_custom.setEnabled(false);
            ti_warehouse.setEnabled(false);
            ti_sell_user.setEnabled(false);
            ti_tdate.setEnabled(false);

            et_note.setEnabled(false);
            tv_product_add.setVisibility(View.GONE);

            // 优惠
            this.tv_discount.setEnabled(false);
            this.tv_discount.setBackgroundResource(0);
            this.tv_discount.setTextColor(getResources().getColor(R.color.color_88));
            this.tv_discount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.tv_discount.setPadding(0, DensityUtil.dip2px(this, 4), 0, DensityUtil.dip2px(this, 4));
            this.tv_discount.setText("优惠金额");
            // 整理费用
            llFloor.setEnabled(false);
            llFloor.setBackgroundResource(R.drawable.shape_rec_str_d4_f3_r4);
            //账户 转账
            llAccount.setBackgroundResource(R.drawable.shape_rec_str_d4_f3_r4);
        }
    }

    private void postInit(SellDetail detail) {
        // Copies only the identity fields into the request. The rest of the request is filled when
        // it is saved.
        detail_post.setSell_id(detail.getSell_id());
        detail_post.setWarehouse_id(detail.getWarehouse_id());
        detail_post.setCustom_id(detail.getCustom_id());
        moreAccountFlag = detail.getMoreAccountFlag();

        // For several accounts, fresh Account objects are built so edits do not touch detail. When
        // the bill is editable, each fee is recomputed from price and fee rate. Otherwise the
        // saved service_amount is used.
        if ("1".equals(detail.getMoreAccountFlag())) {
            this.setAttrSelectImage(3, 0, tvAccount);
            tvAccount.setText("多账户");
            moreAccountFlag = "1";
            accountList.clear();

            for (Account tempAccount : detail.getChooseList()) {
                Account account = new Account();
                account.setAccount_id(tempAccount.getAccount_id());
                account.setAccountId(tempAccount.getAccountId());
                account.setName(tempAccount.getName());
                account.setPrice(tempAccount.getPrice());
                account.setService_amount(NumberUtils.toStringDecimal(isEditenable() ? GoodUtil.getSaleAccountFee(tempAccount.getPrice(), tempAccount.getFee()) : NumberUtils.toDouble(tempAccount.getService_amount())));
                account.setFee(tempAccount.getFee());
                accountList.add(account);
            }
        } else {

            // With one account, a received amount of 0 marks it as credit. It is shown with the
            // credit label and no arrow.
            moreAccountFlag = "0";
            account = new Account();
            if (NumberUtils.toDouble(detail.getReceived_amount()) == 0) {
                account.setAccount_type_id("credit");
            }
            account.setName(detail.getAccount_name());
            account.setAccount_id(detail.getAccount_id());
            account.setFee(detail.getFee());

            if (NumberUtils.toDouble(detail.getReceived_amount()) == 0) {
                this.setAttrSelectImage(3, 1, tvAccount);
                tvAccount.setText("赊账");
            } else {
                this.setAttrSelectImage(3, 0, tvAccount);
                tvAccount.setText(detail.getAccount_name());
            }

        }


    }

    /**
     * 根据标记改变用于画上下左右的箭头
     *
     * @param attrType 0 状态图标在左边，其他图标在右边
     * @param tView
     */
    private void setAttrSelectImage(int attrType, int flag, TextView tView) {
        // attrType 0 puts a status icon on the left, chosen by flag 0, 1 or anything else. Types
        // 1, 2 and 3 put an arrow or nothing on the right. Type 2 alone accepts a null view.
        Drawable drawable;
        if (attrType == 0) {
            drawable = flag == 0 ? this.getResources().getDrawable(R.mipmap.ic_sales_status) : flag == 1 ? this.getResources().getDrawable(R.mipmap.ic_draft_status) : this.getResources().getDrawable(R.mipmap.ic_revoke_status);
            tView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (attrType == 1) {
            drawable = flag == 0 ? this.getResources().getDrawable(R.mipmap.ic_arrow_right) : null;
            tView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (attrType == 2) {
            if (tView != null) {
                drawable = flag == 0 ? this.getResources().getDrawable(R.mipmap.ic_arrow_up) : this.getResources().getDrawable(R.mipmap.ic_arrow_down);
                tView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        } else if (attrType == 3) {
            drawable = flag == 0 ? this.getResources().getDrawable(R.mipmap.ic_arrow_black_right) : null;
            tView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * Opens the read-only detail panel. Index 0 is boxes, 1 is other fees and anything else is
     * accounts. It highlights the source row, points its arrow, and restores both when the panel
     * is closed.
     */
    private void showAmountPop(int index) {
        int flag;
        if (index == 0) {
            flag = 0;
        } else if (index == 1) {
            flag = 1;
        } else {
            flag = 2;
        }

        if (flag == 0) {
            llBox.setBackgroundResource(R.drawable.shape_rec_str_f40c0c_f3_r4);
        } else if (flag == 1) {
            llAdvanceCharge.setBackgroundResource(R.drawable.shape_rec_str_f40c0c_f3_r4);
        } else if (flag == 2) {
            llAccount.setBackgroundResource(R.drawable.shape_rec_str_f40c0c_f3_r4);
        }

        // The account row has no arrow view, so null is passed, and attrType 2 skips it.
        setAttrSelectImage(2, 1, flag == 0 ? tvBoxAmount : flag == 1 ? tvAdvancesCharge : null);

        rlAmountPop.setVisibility(View.VISIBLE);
        rcyAmountPop.setLayoutManager(new LinearLayoutManager(this));

        // The close listener only acts while the panel is visible, so an extra tap does nothing.
        ivAmountPopClose.setOnClickListener(v -> {
            if (rlAmountPop.getVisibility() == View.VISIBLE) {
                rlAmountPop.setVisibility(View.GONE);

                setAttrSelectImage(2, 0, flag == 0 ? tvBoxAmount : flag == 1 ? tvAdvancesCharge : null);
                if (flag == 0) {
                    llBox.setBackgroundResource(R.drawable.shape_rec_str_d4_f3_r4);
                } else if (flag == 1) {
                    llAdvanceCharge.setBackgroundResource(R.drawable.shape_rec_str_d4_f3_r4);
                } else if (flag == 2) {
                    llAccount.setBackgroundResource(R.drawable.shape_rec_str_d4_f3_r4);
                }
            }

        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlAmountPop.getLayoutParams();
        if (index == 0) { // 显示胶筐
            SalesDetailBoxAdapter adapter = new SalesDetailBoxAdapter(boxList);
            rcyAmountPop.setAdapter(adapter);
            // Sets the bottom margin from measured heights, so the panel sits just above the
            // bottom bars. The fee row is added when fees are on. This only works after layout,
            // when the heights are measured.
            int bottom = llBottom.getMeasuredHeight() + llSettingAttr.getMeasuredHeight();
            // 默认保存和操作栏 + 手续费高度
            layoutParams.bottomMargin = isOpenSaleFee ? bottom + llSalesFee.getMeasuredHeight() : bottom;
            rlAmountPop.setLayoutParams(layoutParams);
            tvAmountPopType.setText("胶筐明细");
        } else if (index == 1) { // 显示垫付费用
            SalesDetailAdvancedAdapter adapter = new SalesDetailAdvancedAdapter(extraChargeList);
            rcyAmountPop.setAdapter(adapter);
            int bottom = llBottom.getMeasuredHeight() + llSettingAttr.getMeasuredHeight();
            // 默认保存和操作栏 + 手续费高度
            layoutParams.bottomMargin = isOpenSaleFee ? bottom + llSalesFee.getMeasuredHeight() : bottom;
            rlAmountPop.setLayoutParams(layoutParams);
            tvAmountPopType.setText("垫付费用明细");
        } else {
            // The account panel lists detail's saved accounts and shows each fee when the fee
            // switch is on. Its margin clears only the bottom bar.
            SalesDetailAccountAdapter adapter = new SalesDetailAccountAdapter(detail.getChooseList());
            adapter.setShowFee(isOpenSaleFee);
            rcyAmountPop.setAdapter(adapter);
            layoutParams.bottomMargin = llBottom.getMeasuredHeight();
            rlAmountPop.setLayoutParams(layoutParams);
            tvAmountPopType.setText("结算账户");
        }
    }

    private boolean isAmountPopVisible() {
        return rlAmountPop.getVisibility() == View.VISIBLE;
    }

    /**
     * Loads rounding and every amount from the order. stringToDouble turns the server strings into
     * the numbers that getTotalAmount uses.
     */
    private void dataInit(SellDetail event) {
        rounding_type = event.getRounding_type();
        rounding_method = event.getRounding_method();
        precision = event.getPrecision();

        total_product_amount = NumberUtil.stringToDouble(event.getBefore_selling_amount());
        discount_value = NumberUtil.stringToDouble(event.getDiscount_value());
        box_number = NumberUtil.stringToDouble(event.getTotal_metarial_count());
        box_amount = NumberUtil.stringToDouble(event.getDeposit_amount());
        other_fee_amount = NumberUtil.stringToDouble(event.getOther_amount());
        floor_amount = NumberUtil.stringToDouble(event.getFloor_amount());
    }


    public void onEventMainThread(Share event) {
        if (event.getType() == R.string.sell_share_order) {

            // Takes the total from whichever label is visible, which depends on the fee switch.
            String totalAmount = isOpenSaleFee ? tvTotalAmountOtherOne.getText().toString() : tvPayableTotalAmount.getText().toString();

            // When customer viewing is open ("1"), a text with the company, customer and amount is
            // shared through the buyer program. Otherwise the platform dialog is used.
            if ("1".equals(event.getData().getSell_to_customer_open())) {
                String desc = String.format("%s-%s的销售单(金额：%s)，请查阅!", UserInfoCRUD.getmCompanyName(), ti_custom.getContent(), totalAmount);
                ShareUtil.shareBuyersProgram(this, desc, "", sellId, "");
            } else {
                showShareDialog(event, 0, null);
            }
        }
    }

    public void onEventMainThread(ShareExtensionEvent event) {
        if (event.getType() == R.string.share_extension) {

            // Turns the extension payload into a Share and opens the dialog in extension mode, 1,
            // with its share id.
            Share share = new Share();
            Share.DataBean object = new Share.DataBean();

            object.setUrl(event.getData().getUrl());
            object.setImg_url(event.getData().getImg_url());
            object.setSummary(event.getData().getSummary());
            object.setTitle(event.getData().getTitle());
            share.setData(object);

            showShareDialog(share, 1, event.getData().getShare_id());
        }
    }

    /**
     * Saves the dialog in the field so doShareAction can close it.
     */
    private void showShareDialog(Share event, int showExe, String shareId) {
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.widget_dialog_share_type))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog2, view) -> doShareAction(view, event, showExe, shareId))
                .create();
        dialog.show();
    }


    private void showGoodWarnDialog(String goods_name, int type) {

        // Names the goods priced below the cost warning price.
        DefinedDialog dialog = DefinedDialog.newInstance("提示", String.format("%s的销售单价低于成本预警价，请修改销售单价", goods_name), "确定", true);
        dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_revoke");
    }

    private boolean checkData(String action) {
        // The checks run in order and stop at the first failure: customer, warehouse, products,
        // multi-account payments (not needed for a draft), then cost warnings.
        if (TextUtils.isEmpty(detail_post.getCustom_id())) {
            ToastUtil.show("请选择客户");
            return false;
        }
        if (TextUtils.isEmpty(detail_post.getWarehouse_id())) {
            ToastUtil.show("请选择仓库");
            return false;
        }

        if (salesDetailAdapter.getData().size() <= 0) {
            ToastUtil.show("请先选择商品");
            return false;
        }

        if ("1".equals(moreAccountFlag) && (accountList == null || accountList.size() <= 0) && !Constant.ORDER_STATE_DRAFT.equals(action)) {
            ToastUtils.showShort("请填写收款账户");
            return false;
        }

        // A non-empty warning string means at least one line is under its warning price, and the
        // save stops.
        if (!TextUtils.isEmpty(GoodUtil.getWarningList(getGoodsList()))) {


            showGoodWarnDialog(GoodUtil.getWarningList(getGoodsList()), 0);


            return false;
        }


        return true;
    }


    private void saveSellDetail(String action, Boolean isOnline) {

        // Ignores taps while a submit is pending.
        if (mSubmitFlag) {
            return;
        }

        isOnlinePay = isOnline;

        mSubmitFlag = true;

        // A first submit sends no approval. saveSellDetailAgain sets approve to "1" for the second
        // submit.
        detail_post.setApprove(null);
        detail_post.getProducts().clear();
        detail_post.getMetarials().clear();
        detail_post.getOtherAmount().clear();
        detail_post.getAgent_other_amount().clear();
        // The note and the target state come from the current screen, not from detail.
        detail_post.setNote(et_note.getText().toString());
        detail_post.setState(action);

        // Sends "1" only for an online-pay save, and null otherwise.
        detail_post.setIs_online_order(isOnline ? "1" : null);
        //已确认日期修改
        detail_post.setTdate(ti_tdate.getContent());
        // The account mode is sent as it stands.
        detail_post.setMoreAccountFlag(this.moreAccountFlag);

        if ("1".equals(this.moreAccountFlag)) {
            List<Account> payList = new ArrayList<>();
            for (Account account : accountList) {
                // Only accounts with an entered price are sent. The received amount below still
                // adds up every account, so two accounts at 60 and 40 send "100".
                if (!TextUtils.isEmpty(account.getPrice())) {
                    account.setAccountId(account.getAccount_id());
                    account.setPrice(account.getPrice());
                    // 收款 手续费
                    account.setService_amount(account.getService_amount());
                    payList.add(account);
                }
            }

            // Multi-account mode clears the single-account fields.
            detail_post.setChooseList(payList);
            detail_post.setAccount_id(null);
            detail_post.setAccount_name(null);

            //计算实收金额
            double totalSellAmount = 0;
            for (Account account : accountList) {
                totalSellAmount += NumberUtils.toDouble(account.getPrice());
            }

            //实收金额
            detail_post.setReceived_amount(NumberUtils.toString(totalSellAmount));
        } else {
            detail_post.setChooseList(null);

            if (account != null) {
                // A credit account sends an empty received amount. Any other account is treated as
                // paid in full with getTotalAmount().
                if ("credit".equals(account.getAccount_type_id())) {
                    detail_post.setAccount_id(account.getAccount_id());
                    detail_post.setReceived_amount("");
                } else {
                    detail_post.setAccount_id(account.getAccount_id());
                    detail_post.setReceived_amount(NumberUtils.toString(getTotalAmount()));
                }
            }
        }

        // The sale fee total from the last countSaleFee.
        detail_post.setTotal_service_amount(NumberUtils.toStringDecimal(saleFeeAmount));

        // A positive discount is sent as type "1" with its value. Zero or less is sent as type "0"
        // with value "0".
        if (discount_value > 0) {
            detail_post.setDiscount_type("1");
            detail_post.setDiscount_value("" + discount_value);
        } else {
            detail_post.setDiscount_type("0");
            detail_post.setDiscount_value("0");
        }

        //设置整理费用
        detail_post.setFloor_amount("" + floor_amount);

        // Sends the rounding in use, which is the order's own after a load, so the server rounds
        // the same way.
        detail_post.setRounding_type(rounding_type);
        detail_post.setRounding_method(rounding_method);
        detail_post.setPrecision(precision);

        for (int i = 0; i < salesDetailAdapter.getData().size(); i++) {
            ProductBean salesDetailAdapterItem = salesDetailAdapter.getItem(i);
            // Builds a fresh bean for each line, so the request carries only the listed fields.
            // clear() empties it before filling.
            ProductBean product = new ProductBean();

            product.clear();

            //如果是修改单，需要传递detal_id
            if (isModifyOrder) {
                product.setId(salesDetailAdapterItem.getId());
            }

            product.setProduct_id(salesDetailAdapterItem.getProduct_id());
            product.setAgent_sell_id(salesDetailAdapterItem.getAgent_sell_id());
            product.setPrice(salesDetailAdapterItem.getPrice());
            product.setBatch_number(salesDetailAdapterItem.getBatch_number());
            product.setPackage_(salesDetailAdapterItem.getPackage_());
            product.setUnit_id(salesDetailAdapterItem.getUnit_id());
            product.setWeight(salesDetailAdapterItem.getWeight());
            product.setTare(salesDetailAdapterItem.getTare());
            product.setAmount(NumberUtil.toString(salesDetailAdapterItem.getAmount()));

            // is_sell "0" sends the sell commission. Any other value sends the customer commission
            // and its unit.
            if (salesDetailAdapterItem.getIs_sell().equals("0")) {
                product.setSell_commission(salesDetailAdapterItem.getCommission());
            } else {
                product.setCustom_commission(salesDetailAdapterItem.getCustom_commission());
                product.setCustom_commission_unit(salesDetailAdapterItem.getCustom_commission_unit());
            }

            // Settlement price is sent only for agent lines whose agent id is non-empty and not
            // "0".
            if (!TextUtils.isEmpty(salesDetailAdapterItem.getAgent_sell_id()) && !salesDetailAdapterItem.getAgent_sell_id().equals("0")) {
                product.setSettle_price(salesDetailAdapterItem.getSettle_price());
            }

            product.setProduct_level_id(salesDetailAdapterItem.getProduct_level_id());

            // Board ids are sent when boards are on or in modify mode.
            if (SystemSetting.isOpenBoard() || isModifyOrder) {
                product.setBoard_id(salesDetailAdapterItem.getBoard_id());
            }

            detail_post.getProducts().add(product);
        }

        // Copies only id, count and deposit for each box.
        for (int i = 0; i < boxList.size(); i++) {
            Box box = boxList.get(i);
            Box box_copy = new Box();

            box_copy.setMetarial_id(box.getMetarial_id());
            box_copy.setCount(box.getCount());
            box_copy.setDeposit(box.getDeposit());

            detail_post.getMetarials().add(box_copy);
        }

        // Copies only payment type, amount and date for each fee.
        for (int i = 0; i < extraChargeList.size(); i++) {
            OtherFee fee = extraChargeList.get(i);
            OtherFee other = new OtherFee();

            other.setPayment_type(fee.getPayment_type());
            other.setAmount(fee.getAmount());
            other.setTdate(fee.getTdate());

            detail_post.getOtherAmount().add(other);
        }
        // 代销其他费用
        for (int i = 0; i < agentOtherAmountList.size(); i++) {
            // Copies each agent fee line field by field into a new object.
            AgentChargeFee fee = agentOtherAmountList.get(i);
            AgentChargeFee agent = new AgentChargeFee();

            agent.setId(fee.getId());
            agent.setAgent_sell_id(fee.getAgent_sell_id());
            agent.setContainer_no(fee.getContainer_no());
            agent.setPayment_type(fee.getPayment_type());
            agent.setAccount_id(fee.getAccount_id());
            agent.set_pay(fee.is_pay());
            agent.setAmount(fee.getAmount());
            agent.setRemark(fee.getRemark());

            detail_post.getAgent_other_amount().add(agent);
        }


        // Modify mode keeps the saved order's subtotal permission. A normal save sends the current
        // setting as "1" or "0".
        if (isModifyOrder) {
            if (detail != null) {
                detail_post.setIs_can_edit_amount(detail.getIs_can_edit_amount());
            }
        } else {
            detail_post.setIs_can_edit_amount(SalesSettingsUtils.Companion.isSubtotalsModified() ? "1" : "0");
        }

        detail_post.setAgent_other_amount(new ArrayList<>(agentOtherAmountList));

        // Modify mode calls the modify endpoint. The reply comes back as a CommonResultEvent of
        // type sell_save or sell_modify.
        if (isModifyOrder) { //修改订单
            this.sellController.modifySellDetail(detail_post);
        } else {
            this.sellController.saveSellDetail(detail_post);
        }

    }

    private void saveSellDetailAgain() {
        // Sends the same request again with approve "1", without rebuilding it from the screen.
        detail_post.setApprove("1");
        this.sellController.saveSellDetail(detail_post);
    }

    /**
     * The text depends on whether the order is ORDER_STATE_DEFAULT and online. Either way, the
     * negative listener triggers the revoke.
     */
    private void showRevokeDialog() {
        DefinedDialog dialog = DefinedDialog.newInstance("提示", ("" + Constant.ORDER_STATE_DEFAULT).equals(detail.getState()) && "1".equals(detail.getIs_online_order())
                ? "在线支付的订单撤销后支付款将原路退回，是否撤销该销售单？"
                : "单据撤销将撤销相应的库存、财务,且撤销后不能恢复,是否确认撤销该单据？", "确定", "取消");
        dialog.setNegativeListener(() -> {
            this.revokeSell();
        });
        dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_delete");
    }


    private void revokeSell() {
        this.sellController.revokeSell(detail_post.getSell_id());
    }


    private void deleteSell() {
        this.sellController.deleteSell(detail_post.getSell_id());
    }

    public void onEventMainThread(CommonResultEvent event) {
        // Handles the results of save, modify, revoke, delete, approval and e-sign. Result code 1
        // tells the caller to refresh.
        switch (event.getType()) {
            // A revoke only shows a message. The refreshed order comes through the BaseEntity
            // handler.
            case R.string.sell_revoke: //撤销成功
                mSubmitFlag = false;
                ToastUtil.show("撤销成功！");
                setResult(1);

                break;
            // A delete closes the screen.
            case R.string.sell_delete: //删除成功
                ToastUtil.show("删除成功！");
                setResult(1);

                finish();
                break;
            // Save codes: 115 shows the server message, 116 asks and then resubmits with approval,
            // and 0 is success. The flag is cleared first in every case.
            case R.string.sell_save: //保存成功
                mSubmitFlag = false;
                // 限制
                if (event.getCode() == 115) {
                    MessageDialog dialog = MessageDialog.newInstance("提示", event.getMsg());
                    dialog.show(getSupportFragmentManager(), "message");
                } else if (event.getCode() == 116) {
                    DefinedSecondDialog definedSecondDialog = DefinedSecondDialog.newInstance("提示", event.getMsg());
                    definedSecondDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            saveSellDetailAgain();
                        }
                    });
                    definedSecondDialog.show(getFragmentManager(), "defalut");
                } else if (event.getCode() == 0) {
                    ToastUtil.show("保存成功！");
                    setResult(1);
                    // Puts the id from the save reply into the request, so getSellDetail loads the
                    // new order.
                    detail_post.setSell_id(sellId);
                    getSellDetail();
                    if (isOnlinePay) {
                        // The online total is read from the reply's data map. Any failure there is
                        // only logged.
                        try {
                            // data 为空 没有进行判断
                            String total_amount = (String) ((Map) event.getData()).get("total_amount");
                            PayScanActivity.Companion.start(this, sellId, total_amount, 1, null, true);
                        } catch (Exception e) {
                            LogUtils.d(e.toString());
                        }
                    }
                }
                break;
            // Leaves modify mode before reloading, so the detail handler sets editing from the
            // order's state.
            case R.string.sell_modify: //修改成功
                mSubmitFlag = false;
                isModifyOrder = false;
                ToastUtil.show("改单成功！");
                setResult(1);
                detail_post.setSell_id(sellId);
                getSellDetail();
                break;
            case R.string.sell_approve: //审核成功
                ToastUtil.show("审核成功！");
                setResult(1);

                break;

            case R.string.sell_revoke_approve://撤销审核成功
                ToastUtil.show("撤销审核成功！");
                setResult(1);

                break;

            case R.string.esign_send_sign_url:
                // Code 0 marks the SMS as sent and disables the entry.
                if (event.getCode() == 0) {
                    ToastUtil.show("发送短信成功");
                    viewSendMsg.setVisibility(View.VISIBLE);
                    viewSendMsg.setEnabled(false);
                    tvSended.setVisibility(View.VISIBLE);
                } else if (event.getCode() == 116) {
                    // Code 116 offers a purchase and opens the voucher centre on confirm.
                    ConfirmCommonDialog dialog = ConfirmCommonDialog.Companion.newInstance(
                            8, null, null);
                    dialog.setRightListener(new ConfirmCommonDialog.RightListener() {
                        @Override
                        public void onClick() {
                            startActivity(new Intent(SellDetailActivity.this, VoucherCenterActivity.class));
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "BuyPackageDialog");
                } else if (event.getCode() == 124 || event.getCode() == 125) {
                    // Codes 124 and 125 ask for certification. 125 takes the individual path.
                    showNotSignDialog(event.getCode() == 125);
                } else if (event.getCode() == 117) {
                    // Code 117 opens the signing introduction page with the HTTP headers.
                    H5Activity.start(this, R.style.AppTheme, Constant.SIGN_INTRODUCE, HttpUtil.getHeaders(), "电子签名服务");
                }
                break;
        }
    }

    /**
     * 发送签名短信确认
     */
    private void showSendConfirmDialog() {

        // Needs a customer phone number. The prompt shows the number in large bold text and the
        // customer name below it.
        if (TextUtils.isEmpty(detail.getCustom_phone())) {
            ToastUtil.show("客户未设置手机号");
            return;
        }

        Spanned content = Html.fromHtml("是否确定发送短信至号码:<br><font size='36px'><b>" + detail.getCustom_phone()
                + "</b></font><br><br><font color='#888888' size='12px'>" + detail.getCustom_name() + "</font>");

        ConfirmCommonDialog confirmCommonDialog = ConfirmCommonDialog.Companion.newInstance(
                11, null, content);
        confirmCommonDialog.setRightListener(new ConfirmCommonDialog.RightListener() {
            @Override
            public void onClick() {
                // 确认发送
                signController.sendSignUrl(sellId);
            }
        });
        confirmCommonDialog.show(getSupportFragmentManager(), "send_msg");
    }

    private void showNotSignDialog(boolean isLimitIndividual) {
        // 没有实名认证的提示
        ConfirmCommonDialog confirmCommonDialog = ConfirmCommonDialog.Companion.newInstance(
                isLimitIndividual ? 9 : 10, null, null);
        // An individual limit offers a choice between SMS and certifying now. Otherwise the
        // certification screen opens with a return target for this order.
        confirmCommonDialog.setRightListener(new ConfirmCommonDialog.RightListener() {
            @Override
            public void onClick() {
                // 个人立即认证 APP端实名认证
                if (isLimitIndividual) {
                    showCustomerNeedSignTypeDialog();
                } else {     // 进入实名认证页面
                    Intent intent = new Intent(SellDetailActivity.this, SelectAuthenticationActivity.class);
                    intent.putExtra("intent_object_data", "exampleapp://activity.example:8800/OrderDetails?id=" + sellId);
                    startActivity(intent);
                }
            }
        });
        confirmCommonDialog.show(getSupportFragmentManager(), "BuyPackageDialog");
    }

    private void showCustomerNeedSignTypeDialog() {
        // 没有实名认证的提示
        CommonBottomSelectDialog dialog = new CommonBottomSelectDialog();
        // Position 0 asks again and then requests an SMS certification, auth type "1". Position 1
        // requests the in-app one, type "2". The type is saved in authType for the reply.
        CommonBottomSelectDialog.ItemAdapter adapter = new CommonBottomSelectDialog.ItemAdapter();
        dialog.setAdapter(adapter);
        dialog.show(getSupportFragmentManager(), "commonBottomSelectDialog");

        List<String> datas = new ArrayList<>();
        datas.add("发送实名认证短信");
        datas.add("立即实名认证");
        adapter.addData(datas);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            dialog.dismiss();
            // Builds the certification request for this order's customer. The redirect points back
            // to this order.
            GetCertAddressParams params = new GetCertAddressParams();
            params.setCustom_id(detail.getCustom_id());
            params.setRedirect_url("exampleapp://activity.example:8800/OrderDetails?id=" + sellId);
            params.setUser_type("2");
            // 发送短信
            if (position == 0) {
                ConfirmCommonDialog confirmCommonDialog = ConfirmCommonDialog.Companion.newInstance(
                        5, null, null);
                confirmCommonDialog.setRightListener(new ConfirmCommonDialog.RightListener() {
                    @Override
                    public void onClick() {
                        params.setAuth_type("1");
                        authType = "1";
                        signController.getCertAddress(params);
                    }
                });
                confirmCommonDialog.show(getSupportFragmentManager(), "send_msg");
                // 立即实名
            } else if (position == 1) {
                params.setAuth_type("2");
                authType = "2";
                signController.getCertAddress(params);
            }
        });
    }

    /**
     * Tells onEventMainThread(CertAddressEvent) which request it is answering. It stays "" until a
     * choice is made.
     */
    String authType = "";

    public void onEventMainThread(CertAddressEvent event) {
        // Auth type "1" only reports success. Type "2" opens the returned short URL in a viewer
        // and closes this screen.
        if ("1".equals(authType)) {
            if (event.getCode() == 0) {
                // 统一发送短信
                ToastUtil.show("发送短信成功");
            }
        } else if ("2".equals(authType)) {
            if (event.getCode() == 0) {
                Intent intent= new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(event.getData().getShort_url()));
                startActivity(intent);
                finish();
            }
        }
    }

    public void onEventMainThread(CommonFailResultEvent event) {

        // A failure with no type still clears the submit guard. Typed failures clear it only for
        // save, revoke and modify.
        if (event.getType() == null) {
            mSubmitFlag = false;
            return;
        }

        if (R.string.sell_save == event.getType() ||
                event.getType() == R.string.sell_revoke || R.string.sell_modify == event.getType()) { //保存REVOKE
            mSubmitFlag = false;
        }

    }

    public void onEventMainThread(AccountSelectListEvent event) {
        // Ignores events of other types.
        if (R.string.account_select_index != event.getType()) {
            return;
        }

        if (event.getData() != null) {
            // Adds a credit choice at the front and a multi-account choice at the end of the
            // received list itself.
            Account customerAccount = new Account();
            customerAccount.setAccount_id("");
            customerAccount.setName("赊账");
            customerAccount.setAccount_type_id("credit");

            Account moreAccount = new Account();
            moreAccount.setAccount_id("more");
            moreAccount.setName("多账户");
            moreAccount.setAccount_type_id("more");

            event.getData().add(0, customerAccount);
            event.getData().add(moreAccount);

            showAccountDialog(event.getData());
        }

    }

    private void showAccountDialog(List<Account> accounts) {
        //账户对话框
        View header = LayoutInflater.from(this).inflate(R.layout.dialog_account_selelct, null);

        // Builds the account sheet with a title, a cancel button and no add-account button.
        TextView tvTitle = header.findViewById(R.id.tv_title);
        RecyclerView recyclerView = header.findViewById(com.dralelin.common.R.id.recycler_view);
        TextView tvAddAccount = header.findViewById(R.id.tv_add_account);

        tvTitle.setVisibility(View.VISIBLE);
        tvAddAccount.setVisibility(View.GONE);
        header.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);

        ViewHolder holder = new ViewHolder(header);
        AccountSelectDialogAdapter selectDialogAdapter = new AccountSelectDialogAdapter(accounts);

        // Shows the accounts in a grid of two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(selectDialogAdapter);

        selectDialogAdapter.setOnItemClickListener((adapter, view, position) -> {
            Account account = (Account) adapter.getItem(position);
            // "more" opens the multi-account dialog. Any other choice switches to single-account
            // mode and recomputes the totals.
            if ("more".equals(account.getAccount_id())) {
                showMultipleAccountDialog(accounts);
            } else {
                this.moreAccountFlag = "0";
                this.account = account;
                tvAccount.setText(account.getName());

                accountDialog.dismiss();
                this.count();
            }
        });

        accountDialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.color.color_transparent)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog, view) -> {
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            dialog.dismiss();
                            break;
                        case R.id.tv_title:
                            dialog.dismiss();
                            break;
                    }
                })
                .create();
        accountDialog.show();

        // When the order already uses several accounts, that dialog opens at once on top of the
        // list.
        if ("1".equals(moreAccountFlag)) {
            showMultipleAccountDialog(accounts);
        }

    }

    private void showMultipleAccountDialog(List<Account> accounts) {
        SaleMultipleAccountDialog multipleAccountDialog = new SaleMultipleAccountDialog();

        // Starts from the current payments and getTotalAmount(). The confirmed list replaces
        // accountList, closes the sheet and recomputes the totals.
        multipleAccountDialog
                .createDialog(this, accounts, accountList, getTotalAmount())
                .setOnClickListener(accounts1 -> {

                    accountList = accounts1;
                    this.moreAccountFlag = "1";
                    tvAccount.setText("多账户");
                    if (accountDialog != null && accountDialog.isShowing()) {
                        accountDialog.dismiss();
                    }
                    this.count();

                });
        multipleAccountDialog.show();
    }

    public void UIrefrsh() {

        // Shows the product panel only when there are lines.
        if (salesDetailAdapter.getData().size() > 0) {
            this.ll_product_detail.setVisibility(View.VISIBLE);
        } else {

            this.ll_product_detail.setVisibility(View.GONE);
        }

        // The box row shows when the setting is on or the order has boxes.
        if ("1".equals(SystemSetting.getSellMetarial())) {
            this.llBox.setVisibility(View.VISIBLE);
        } else {
            if (boxList.size() > 0) {
                this.llBox.setVisibility(View.VISIBLE);
            } else {
                this.llBox.setVisibility(View.GONE);
            }
        }

        // Recomputes only box and other-fee totals. count() is what also recomputes the product
        // amounts.
        this.countProductBox();
        this.countProductExtraCharge();
    }

    /**
     * 计算商品金额
     */
    public void countProductAmount() {

        // Sums packages, net weight and amount over the lines, then writes the category count,
        // package, weight, goods amount and discount labels.
        double product_package = 0.0;
        double product_weight = 0.0;


        total_product_amount = 0.0d;
        for (int i = 0; i < salesDetailAdapter.getData().size(); i++) {
            ProductBean product = salesDetailAdapter.getItem(i);

            // Fixed multi-unit lines turn the package count into the master unit. A package of 10
            // in a unit with relation_master 5 counts as 2. These lines add no weight.
            if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
                if (product.getUnit_list().size() > 0) {

                    product_weight += 0;

                    for (ProductBean.Unit unit : product.getUnit_list()) {

                        // Only the line's own unit is used. A line whose unit is not in its list
                        // adds no packages.
                        if (Objects.equals(unit.getUnit_id(), product.getUnit_id())) {


                            product_package += NumberUtil.div(NumberUtil.toDouble(product.getPackage_()), NumberUtil.toDouble(unit.getRelation_master()));

                            break;
                        }

                    }
                }

            } else if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {

                // Fixed single-unit lines add their package count and no weight.
                product_package += NumberUtil.toDouble(product.getPackage_());
                product_weight += 0;
            } else {


                product_package += NumberUtil.toDouble(product.getPackage_());
                // Other lines add weight minus tare. Weight 52 with tare 2 adds 50.
                product_weight += NumberUtil.sub(NumberUtil.toString(product.getWeight()), NumberUtil.toString(product.getTare()));
            }

            // The sum goes through NumberUtil.add on strings instead of adding doubles directly.
            this.total_product_amount = NumberUtil.add(NumberUtil.toString(total_product_amount), NumberUtil.toString(product.getAmount()));
        }

        this.tv_goods_category.setText(NumberUtils.toStringDecimal(salesDetailAdapter.getData().size()));
        this.tv_package.setText(NumberUtil.toStringDecimal(product_package));
        this.tv_weight.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(NumberUtil.toString(product_weight))));
        // Shows the goods amount minus the discount to two places. 120 minus 3.5 shows ¥116.50.
        this.tv_goods_amount.setText(String.format("¥ %s", NumberUtils.toString(total_product_amount - NumberUtils.toDouble(discount_value), 2)));
        this.tv_discounts_price.setText(String.format("优惠金额:-¥ %s", NumberUtil.toStringDecimal(discount_value)));
    }

    /**
     * 手续费计算
     */
    public void countSaleFee() {
        // Starts at zero. When fees are off, only the payable label is updated.
        saleFeeAmount = 0;
        if (isOpenSaleFee) {

            // An editable bill recomputes the fee. A read-only order shows the saved
            // total_service_amount, or 0 without a detail.
            if (isEditenable()) {
                // With several accounts, the fee is the sum of each account's service amount.
                if ("1".equals(this.moreAccountFlag)) {
                    for (Account account : accountList) {
                        saleFeeAmount = NumberUtils.add(saleFeeAmount, NumberUtils.toString(account.getService_amount()));
                    }
                } else {
                    // A negative total, a credit account or no account gives a fee of 0. Otherwise
                    // the fee comes from the total and the account's fee rate.
                    if (getTotalAmount() < 0) {
                        saleFeeAmount = 0;
                    } else {
                        if (account != null) {
                            if ("credit".equals(account.getAccount_type_id())) {
                                saleFeeAmount = 0;
                            } else {
                                saleFeeAmount = GoodUtil.getSaleAccountFee(NumberUtils.toString(getTotalAmount()), account.getFee());
                            }
                        }
                    }
                }
            } else {
                if (detail != null) {
                    saleFeeAmount = NumberUtils.toDouble(detail.getTotal_service_amount());
                } else {
                    saleFeeAmount = 0;
                }
            }

            // 底部
            tvSaleFeeAmount.setText(String.format("手续费：¥%s", saleFeeAmount));
            // 中间
            tvTotalAmountOtherOne.setText(String.format("¥%s", NumberUtil.toStringDecimal(getTotalAmount())));
        } else {
            // With fees off, only the payable label changes.
            tvPayableTotalAmount.setText(String.format("¥%s", NumberUtil.toStringDecimal(getTotalAmount())));
        }

    }

    /**
     * 计算胶筐
     */
    public void countProductBox() {
        // Recomputes count and deposit from boxList and formats both labels.
        box_number = NumberUtils.toDouble(GoodUtil.getBoxTotalCount(boxList));
        box_amount = GoodUtil.getBoxTotalAmount(boxList);
        tvBoxNumber.setText(String.format("胶筐     %s个", GoodUtil.getBoxTotalCount(boxList)));
        tvBoxAmount.setText(String.format("¥%s", NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(boxList))));
    }

    /**
     * 计算其他费用
     */
    public void countProductExtraCharge() {
        // Rebuilds the sum from scratch each time, so a shorter list never leaves a stale total.
        other_fee_amount = 0.0;
        for (int i = 0; i < extraChargeList.size(); i++) {
            other_fee_amount += (NumberUtil.stringToDouble(extraChargeList.get(i).getAmount()));
        }

        tvAdvancesCharge.setText(String.format("¥%s", NumberUtils.toStringDecimal(other_fee_amount)));
    }

    /**
     * Rounding type "1" rounds after taking off the discount. Other types round first and then
     * take it off. The floor amount is always subtracted last. For products 100, boxes 10, fees 5,
     * discount 3 and floor 2, type "1" gives round(112) - 2 and other types give round(115) - 3 -
     * 2.
     */
    private double getTotalAmount() {
        Double tempTotal;
        if ("1".equals(rounding_type)) {
            tempTotal = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount - discount_value, rounding_type, rounding_method, precision);
        } else {
            tempTotal = UnitUtils.getTotalAmount(total_product_amount + box_amount + other_fee_amount, rounding_type, rounding_method, precision) - discount_value;
        }
        return tempTotal - floor_amount;
    }

    //计算订单总价
    public void count() {

        // Visibility and the box and fee sums come first, then the product amount. The sale fee
        // goes last because it needs the full total.
        this.UIrefrsh();
        this.countProductAmount();

        //再算手续费，因为手续费用到总价
        this.countSaleFee();

        // With boards on, the lines are re-sorted by board before the list is refreshed.
        if (SystemSetting.isOpenBoard()) {
            Collections.sort(this.salesDetailAdapter.getData(), boardComparator);
        }

        this.salesDetailAdapter.notifyDataSetChanged();
    }


    private void dataCopy(SellDetail detail) {
        // Copies warehouse and customer into the request. The header text, boxes, fees and lines
        // come from the copy.
        detail_post.setWarehouse_id(this.detail.getWarehouse_id());
        detail_post.setCustom_id(this.detail.getCustom_id());

        ti_warehouse.setContent(detail.getWarehouse_name());
        ti_sell_user.setContent(detail.getSell_user_name());
        ti_custom.setContent(detail.getCustom_name());
        et_note.setText(detail.getNote());

        this.boxList.clear();
        this.boxList.addAll(this.detail.getMetarials());

        this.extraChargeList.clear();
        this.extraChargeList.addAll(this.detail.getOtherAmount());

        // 设置新订单 为了处理板号分组加载板号
        salesDetailAdapter.setNewOrder(true);
        // setNewOrder(true) first, so the copied lines get board numbers as for a new order.
        this.salesDetailAdapter.setNewData(detail.getProducts());

        // Uses the system rounding still in force, because dataInit does not run for a copy.
        this.precisionType = getPrecisionType(rounding_type, precision);
        discount_value = NumberUtil.toDouble(detail.getDiscount_value());

        floor_amount = NumberUtil.toDouble(detail.getFloor_amount());
        tvFloorAmount.setText(NumberUtils.toStringDecimal(floor_amount));

        // Takes the copy's account mode. A single account with nothing received shows the credit
        // label.
        if ("1".equals(detail.getMoreAccountFlag())) {
            tvAccount.setText("多账户");
            moreAccountFlag = "1";
            accountList.clear();
            accountList.addAll(detail.getChooseList());
        } else {
            moreAccountFlag = "0";
            this.account = new Account();
            account.setAccount_id(detail.getAccount_id());
            account.setAccount_name(detail.getAccount_name());
            account.setFee(detail.getFee());

            if (NumberUtils.toDouble(detail.getReceived_amount()) == 0) {
                tvAccount.setText("赊账");
            } else {
                tvAccount.setText(detail.getAccount_name());
            }
        }

        // 代销其他费用
        agentOtherAmountList.clear();
        // Copies the agent fees and updates their label. count() then recomputes every total.
        if (!detail.getAgent_other_amount().isEmpty()) {
            agentOtherAmountList.addAll(detail.getAgent_other_amount());
        }
        calculateAgent();

        this.count();
    }

    /**
     * Shares the data on the tapped platform. Mode 0 uses a plain share, and extension mode passes
     * the share id to the controller. The dialog is then closed.
     */
    private void doShareAction(View view, Share event, int showExe, String shareId) {
        ShareInfoVo vo = new ShareInfoVo();
        vo.setContent(event.getData().getSummary());
        vo.setTitle(event.getData().getTitle());
        vo.setUrl(event.getData().getUrl());
        vo.setImgUrl(event.getData().getImg_url());
        switch (view.getId()) {

            case R.id.qq_friends_type:
                vo.setPlatformName(QQ.NAME);

                if (showExe == 0) {
                    ShareUtil.share(vo);
                } else {
                    ShareUtil.shareExtension(this.sellController, vo, shareId);
                }

                dialog.dismiss();
                break;
            case R.id.qq_zone_type:
                vo.setPlatformName(QZone.NAME);

                if (showExe == 0) {
                    ShareUtil.share(vo);
                } else {
                    ShareUtil.shareExtension(this.sellController, vo, shareId);
                }

                dialog.dismiss();
                break;
            case R.id.wechat_friends_type:
                vo.setPlatformName(WechatMoments.NAME);
                if (showExe == 0) {
                    ShareUtil.share(vo);
                } else {
                    ShareUtil.shareExtension(this.sellController, vo, shareId);
                }

                dialog.dismiss();
                break;
            case R.id.wechat_type:
                vo.setPlatformName(Wechat.NAME);
                if (showExe == 0) {
                    ShareUtil.share(vo);
                } else {
                    ShareUtil.shareExtension(this.sellController, vo, shareId);
                }
                dialog.dismiss();
                break;
        }
    }


    /**
     * Returns a new list holding the adapter's current lines.
     */
    public ArrayList<ProductBean> getGoodsList() {

        ArrayList<ProductBean> salesDetailAdapterData = new ArrayList<>();

        salesDetailAdapterData.clear();

        for (int i = 0; i < salesDetailAdapter.getData().size(); i++) {
            salesDetailAdapterData.add(salesDetailAdapter.getItem(i));
        }

        return salesDetailAdapterData;

    }

    public ArrayList<ProductBean> getGoodsAgentList() {

        ArrayList<ProductBean> salesDetailAdapterData = new ArrayList<>();

        salesDetailAdapterData.clear();

        for (int i = 0; i < salesDetailAdapter.getData().size(); i++) {
            ProductBean item = salesDetailAdapter.getItem(i);
            // Keeps agent lines whose settle_id is "0". A line with an empty settle_id is left
            // out.
            if (item.isAgent() && !TextUtils.isEmpty(item.getSettle_id()) && item.getSettle_id().equals("0"))
                salesDetailAdapterData.add(salesDetailAdapter.getItem(i));
        }

        return salesDetailAdapterData;

    }

    /**
     * 0 保留两位小数，1 保留一位小数，2 取整
     *
     * @return
     */
    public int getPrecisionType(String rounding_type, String precision) {

        // An empty input, precision "0" or rounding type "1" gives 0. Type "2" with precision "1"
        // gives 1, type "2" with "2" gives 2, and any other pair stays 0.
        int temp = 0;

        if (TextUtils.isEmpty(rounding_type)
                || TextUtils.isEmpty(precision)
                || precision.equals("0") || rounding_type.equals("1")) {
            temp = 0;
        } else if (precision.equals("1") && rounding_type.equals("2")) {
            temp = 1;
        } else if (precision.equals("2") && rounding_type.equals("2")) {
            temp = 2;
        }

        return temp;

    }

    /**
     * An empty discount gives "". Otherwise modes 0, 1 and 2 format to 2, 1 and 0 decimals.
     */
    public String getDiscountValue(int type, String discount_value) {

        if (TextUtils.isEmpty(discount_value)) {
            return "";
        }

        if (type == 0) {
            return NumberUtil.toString(discount_value, 2);
        } else if (type == 1) {
            return NumberUtil.toString(discount_value, 1);
        } else {
            return NumberUtil.toString(discount_value, 0);
        }
    }

    /**
     * Registers only when not already registered, since registering twice throws.
     */
    private void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called before starting screens whose replies this screen must ignore.
     */
    private void UnRegister() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Registers again first, because several launches unregister this screen before they
        // start.
        this.register();

        // Only result code 1 carries a selection. Requests 16, 38 and 93 are handled after this
        // block for other codes too.
        if (resultCode == 1) {
            if (requestCode == 1) { //选择客户
                detail_post.setCustom_id(intent.getStringExtra("customId"));
                ti_custom.setContent(intent.getStringExtra("customName"));
            } else if (requestCode == 3) { //选择仓库
                // Switching to a different warehouse clears the lines, since their stock belonged
                // to the old one.
                if (!TextUtils.isEmpty(detail_post.getWarehouse_id()) && !intent.getStringExtra("STORE_ID").equals(detail_post.getWarehouse_id())) {
                    salesDetailAdapter.getData().clear();
                    salesDetailAdapter.notifyDataSetChanged();
                    count();
                }

                detail_post.setWarehouse_id(intent.getStringExtra("STORE_ID"));
                // The warehouse's shop decides which accounts and shop settings apply.
                warehouseShopId = intent.getStringExtra("SHOP_ID");
                ti_warehouse.setContent(intent.getStringExtra("STORE_NAME"));

                // A single account from another shop is cleared so it cannot be used here. Shop
                // "0" counts for every shop. Multi-account payments stay.
                if (!TextUtils.isEmpty(warehouseShopId) && account != null && !"0".equals(account.getShop_id()) && !warehouseShopId.equals(account.getShop_id())) {

                    if (!"1".equals(moreAccountFlag)) {
                        account = null;
                        tvAccount.setText("");
                    }

                }

                // 仓库变化后 需要更新开单日期费用设置
                getOpenFileWorkDate();
                // Reloads the date and fee setting for the new warehouse and the agent-extra
                // switch for its shop.
                getShopSet();
            } else if (requestCode == 5) { //选择销售员
                detail_post.setSell_user_id(intent.getStringExtra("EMPLOYEE_ID"));
                ti_sell_user.setContent(intent.getStringExtra("EMPLOYEE_NAME"));
            } else if (requestCode == 6) { //选择商品
                // The product list is replaced only when the goods screen returns a list.
                if (intent.getExtras().getSerializable("goodsList") != null) {
                    salesDetailAdapter.getData().clear();

                    List<ProductBean> list = (List<ProductBean>) intent.getExtras().getSerializable("goodsList");
                    salesDetailAdapter.setNewData(list);
                    //!清理并update UI
                    count();
                }
            } else if (requestCode == 88) {
                this.getSellDetail();
            } else if (requestCode == 30) {
                // The box picker's list replaces the order's boxes.
                List<Box> materialSortedList = (List<Box>) intent.getSerializableExtra("BOX_LIST");

                boxList.clear();
                boxList.addAll(materialSortedList);
                count();
            } else if (requestCode == 40) { //更改费用
                // The fee screen's list replaces the other fees.
                List<OtherFee> extraChargeList2 = (List<OtherFee>) intent.getSerializableExtra("LIST");

                extraChargeList.clear();
                extraChargeList.addAll(extraChargeList2);
                count();
            } else if (requestCode == 38) { //销售退货保存
                this.getSellDetail();
            } else if (requestCode == 55) { //修改结算价
                this.getSellDetail();
            } else if (requestCode == 60) {

                this.getSellDetail();
            } else if (requestCode == 68) {
                if (intent != null) {
                    // Forwards this request to the product editor fragment, if it is still shown,
                    // so the fragment gets its own result.
                    Fragment productFragment = getSupportFragmentManager().findFragmentByTag("sellDialog");

                    if (productFragment != null) {
                        productFragment.onActivityResult(requestCode, resultCode, intent);
                        super.onActivityResult(requestCode, resultCode, intent);
                    }
                }
            }
        }

        // After the new or copied order screen returns, this screen finishes.
        if (requestCode == 16) {
            this.register();
            finish();
        } else if (requestCode == 38 && resultCode != 1) {
            this.getSellDetail();
        } else if (requestCode == 93 && resultCode == Activity.RESULT_OK && intent != null) { // 代销其他费用
            // Agent fees from request 93 replace the list and update the label.
            ArrayList<AgentChargeFee> datas = (ArrayList<AgentChargeFee>) intent.getSerializableExtra("datas");
            agentOtherAmountList.clear();
            agentOtherAmountList.addAll(datas);
            calculateAgent();
        }
    }

    /**
     * Adds up the agent fees into the label, formatted to two decimals.
     */
    private void calculateAgent() {
        double agent_fee = 0.0;
        for (int i = 0; i < agentOtherAmountList.size(); i++) {
            agent_fee += NumberUtils.toDouble(agentOtherAmountList.get(i).getAmount());
        }
        tv_agent_extra_amount.setText("¥" + NumberUtils.toString(agent_fee, 2));
    }

    @Override
    public void onBack() {
        // Only an unsaved order with lines asks before leaving. Every other case closes at once.
        if (sellId == null || sellId.isEmpty())
            if (salesDetailAdapter != null && salesDetailAdapter.getData().size() > 0) {
                // Closes only when the user confirms. The return keeps the screen open until then.
                new MaterialDialog.Builder(this)
                        .title("温馨提示")
                        .content("已添加了商品，返回后商品信息不保留。是否继续？").
                        negativeText("取消")
                        .positiveText("确定")
                        .onPositive((dialog, which) -> {
                            finish();
                        })
                        .build().show();
                return;
            }

        this.finish();

    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same confirmation rule as onBack.
        this.onBack();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops event handlers from touching views after the screen is gone.
        EventBus.getDefault().unregister(this);
    }


    private void showBoxSelectDialog(List<Box> boxList) {
    }
}
