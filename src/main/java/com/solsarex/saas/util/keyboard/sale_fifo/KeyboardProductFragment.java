/*
 * Collects one sale line for a single goods item through an on-screen number keyboard: package
 * count, weight, tare, unit price, commission, subtotal, rebate price and tax rate. newInstance
 * packs the settings into arguments. onCreateView copies them into fields, picks one of six
 * layouts, and wires a touch listener and a TextWatcher for each row. onViewCreated then sets row
 * visibility, installs the keyboard's next and finish callbacks, fills the fields, and for agent
 * items requests stock and commission. Tapping a row or pressing next calls touch with a code from
 * "1" to "8", which highlights that row and attaches the keyboard to its field; edits flow into
 * count, which rebuilds the subtotal, while a typed subtotal flows back into a unit price or a
 * weight. onFinish converts the values, writes them into the item and hands it to the listener's
 * onConfirm.
 */
package com.solsarex.saas.util.keyboard.sale_fifo;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.Base2Activity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.image.ImageLoader;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CommonFilterSelectAdapter;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.CommonFilterSelectEntity;
import com.solsarex.saas.entity.GoodCommission;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.module.agent.ProductHistoryPriceActivity;
import com.solsarex.saas.module.basic.system.VideoPlayActivity;
import com.solsarex.saas.service.StockService;
import com.solsarex.saas.util.CloneObjectUtils;
import com.solsarex.saas.util.DensityUtil;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.pop.CommonFilterSelectPop;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Host code must call setKeyboardHelper before the view is created, because initKeyboard, touch
 * and the height adjustment in initFragment do nothing while helper_base is null. load casts the
 * host activity to Base2Activity, so the fragment must sit in one when load runs.
 */
public class KeyboardProductFragment extends Fragment {

    /**
     * Warehouse id from the arguments; it is sent with the stock and commission request in load
     * and stamped on the item before the price history screen opens.
     */
    private String warehouseId;
    /**
     * Working copy of the item being edited. It starts as an empty GoodsItem so the reference is
     * not null before onCreateView replaces it with the CloneObjectUtils result. While editing,
     * its weight and tare hold the text as the fields show it, and onFinish converts them before
     * saving.
     */
    private GoodsItem entity = new GoodsItem();
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_weight;
    private TextView tv_tare;
    private TextView tv_price;

    private TextView tv_total;
    private TextView tv_commission;
    private EditText et_number;
    private EditText et_weight;
    private EditText et_tare;
    private EditText et_price;
    private EditText et_commission;
    private EditText et_total;
    private TextView tv_unit_number;
    private TextView tv_unit_weight;
    private TextView tv_unit_tare;
    private TextView tv_unit_price;
    private TextView tv_unit_commission;
    private TextView tv_unit_total;
    private ViewGroup vg_number;
    private ViewGroup vg_weight;
    private ViewGroup vg_tare;
    private ViewGroup vg_price;
    private ViewGroup vg_commission;
    private ViewGroup vg_total;
    /**
     * Shared custom keyboard. touch attaches it to one field at a time, and its tag is read as a
     * row code by onNext and by the subtotal watcher.
     */
    private KeyboardHelper_Base helper_base;
    /**
     * Receives the finished item and the counter requests from the weight and tare more buttons;
     * it may be null, and every call site here checks it first.
     */
    public OnClickListener onClickListener;
    private ViewGroup vg_more;
    private ViewGroup vg_weight_more;
    private ViewGroup vg_tare_more;
    private View iv_weight_more_tag;
    private View iv_tare_more_tag;
    private View ll_sell_history;

    private ViewGroup vgRebatePrice;
    private EditText etRebatePrice;
    private TextView tvUnitRebatePrice;
    private ViewGroup vgTax;
    private EditText etTax;

    private ImageView iv_weight_more_description;
    private ImageView iv_tare_more_description;

    /**
     * Tax amount, tax-inclusive amount and rebate amount as decimal strings. setGoodData seeds
     * them from the item, countRebateTaxAmount recomputes them, and onFinish passes them to
     * entity.init.
     */
    private String taxAmount;
    private String amountHaveTax;
    private String rebateAmount;

    private LinearLayout llRebateTax;
    private TextView tvBatchInfo;
    private ImageView img_product;
    private RoundTextView tvProductType;
    private TextView tvTax;
    private TextView tvRebatePrice;
    private RelativeLayout rlRebateTaxAmount;
    private TextView tvRebateAmount;
    private TextView tvTaxAmount;
    private TextView tvTaxTotalAmount;
    private TextView tvSellHistory;
    private TextView tvStock;
    private View mTopView;
    private NestedScrollView mScrollView;

    /**
     * Commission unit code as the math below uses it: "1" charges per unit of net weight, "2" per
     * package, "3" a percent of the goods value. It comes from the item, changes through the unit
     * picker, and onFinish forces it to "1" or "2" when commission is off.
     */
    private String customCommissionUnit;
    private String customId;
    private TextView tvAverageWeight;

    /**
     * Digit setting for the subtotal, from GoodUtil.getPrecisionType with the rounding type and
     * precision. It is set in onCreateView, before setGoodData and count format the subtotal with
     * it.
     */
    private int precisionType;
    private String precision;
    private String roundingType;
    private String roundingMethod;
    /**
     * Entry limit from the arguments. With 0 every row is editable. With 1 or 2, which behave the
     * same here, an item that has neither a batch number nor a container number gets locked
     * number, weight and tare rows and hidden more buttons, and price becomes both the first row
     * and the wrap-around row.
     */
    private int limitType;
    /**
     * Code of the last row passed to touch; it is forwarded to the host with every toCounter call.
     */
    private String touchPosition;
    /**
     * Guards for the TextWatchers: each watcher returns at once while its flag is false. Code that
     * writes a field clears the flag, writes, and sets it back, so a computed value does not start
     * a second recalculation, and a value derived from the subtotal does not overwrite the typed
     * subtotal.
     */
    private Boolean isNumberChangeListener = true;
    private Boolean isWeightChangeListener = true;
    private Boolean isTareChangeListener = true;
    private Boolean isPriceChangeListener = true;
    private Boolean isCommissionChangeListener = true;
    private Boolean isTotalChangeListener = true;
    private Boolean isRebateChangeListener = true;
    private Boolean isTaxChangeListener = true;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
        initKeyboard();
        setGoodData();
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
            load();
        }
    }

    /**
     * Entry point for a weight set by host code. The weight row is selected first. The field is
     * then written with its watcher off, so the multi-weigh marker and change flag stay as they
     * are. Finally the value is stored on the item and the subtotal is rebuilt. Example: "0"
     * leaves the field empty while the item still holds "0".
     */
    public void setWeight(String weight) {
        isWeightChangeListener = false;
        touch("2");
        if (NumberUtils.toDouble(weight) != 0)
            et_weight.setText(weight);
        else et_weight.setText(null);
        isWeightChangeListener = true;
        entity.setWeight(weight);
        count();
    }

    /**
     * Same steps as setWeight, applied to tare: it selects the tare row, writes the field with its
     * watcher off (zero becomes an empty field), stores the raw string on the item and rebuilds
     * the subtotal.
     */
    public void setTare(String tare) {
        isTareChangeListener = false;
        touch("3");
        if (NumberUtils.toDouble(tare) != 0)
            et_tare.setText(tare);
        else et_tare.setText(null);
        isTareChangeListener = true;
        entity.setTare(tare);
        count();
    }

    /**
     * Lets the host show or hide the multi-weigh marker. The marker also decides whether the
     * weight more button sends the field text or null to toCounter.
     */
    public void setTagWeightVisible(boolean visible) {
        iv_weight_more_tag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTagTareVisible(boolean visible) {
        iv_tare_more_tag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * initKeyboard runs only from onViewCreated, so a helper set after that gets no next or finish
     * callbacks, although touch would still use it.
     */
    public void setKeyboardHelper(KeyboardHelper_Base helper_base) {
        this.helper_base = helper_base;
    }

    /**
     * Arguments are read in onCreateView and then cleared, so these values live only in the
     * fields until onSaveInstanceState puts the original arguments back.
     */
    public static KeyboardProductFragment newInstance(GoodsItem data, Boolean isSubTotalEnable, int limitType, String warehouse_id, String rounding_type, String rounding_method, String precision, String custom_id) {
        KeyboardProductFragment fragment = new KeyboardProductFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreateView reads; isSubTotalEnable becomes
        // state_total_amount there.
        bundle.putString("warehouseId", warehouse_id);
        bundle.putInt("limitType", limitType);
        bundle.putBoolean("isSubTotalEnable", isSubTotalEnable);
        bundle.putString("rounding_type", rounding_type);
        bundle.putString("rounding_method", rounding_method);
        bundle.putString("precision", precision);
        bundle.putSerializable("data", data);
        bundle.putString("custom_id", custom_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Commission input counts as on only when both the FIFO goods and goods commission settings
     * are on. The value is read once, when the instance is built, and again on every recreation.
     */
    private boolean isOpenCommission = SalesSettingsUtils.Companion.isGoodsFifo() && SalesSettingsUtils.Companion.isGoodsCommission();
    /**
     * Row switches computed in onCreateView: tare, weight more, tare more, commission, and whether
     * the subtotal can be typed into.
     */
    private boolean state_tare, state_weight_more, state_tare_more, state_commission,
            state_total_amount;
    /**
     * Read from the shop settings stored under sp_shop_settings when the instance is built; the
     * rebate row shows only when the stored flag is "1".
     */
    private boolean isShowRebate = "1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).is_show_rebate());
    private boolean isOpenTax = SystemSetting.isOpenTax();
    /**
     * A stored version type of 5 hides stock and the product image and shows the help icons by the
     * more buttons; 1 is assumed when nothing is stored.
     */
    private boolean isBasicVersion = SpUtils.getInt("sp_version_type", 1) == 5;
    /**
     * Copy of the original arguments, kept because onCreateView clears them.
     */
    private Bundle initArguments;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before onCreateView has run, initArguments is null and nothing is written back.
        if (getArguments() != null && initArguments != null) getArguments().putAll(initArguments);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments every field keeps its default: limitType 0, subtotal off, null
        // rounding settings and an empty item.
        if (getArguments() != null) {
            entity = CloneObjectUtils.cloneObject((GoodsItem) getArguments().getSerializable("data"));
            warehouseId = getArguments().getString("warehouseId");
            limitType = getArguments().getInt("limitType", 0);
            roundingType = getArguments().getString("rounding_type");
            roundingMethod = getArguments().getString("rounding_method");
            precision = getArguments().getString("precision");
            state_total_amount = getArguments().getBoolean("isSubTotalEnable", false);
            customId = getArguments().getString("custom_id");
            // After clear(), later reads of the arguments on this instance find nothing until
            // onSaveInstanceState puts them back.
            initArguments = new Bundle(getArguments());
            getArguments().clear();
        }
        // The commission unit is taken from the item here, before the state flags, and setGoodData
        // sets it again from the same item.
        customCommissionUnit = entity.getCustom_commission_unit();
        // Tare and both more buttons are off for fixed items whatever the settings say; the tare
        // more button also needs tare itself to be on.
        state_tare = SalesSettingsUtils.Companion.isOpenTare() && !entity.isFixed();
        state_tare_more = SalesSettingsUtils.Companion.isOpenTare() && SalesSettingsUtils.Companion.isOpenTareMore() && !entity.isFixed();
        state_weight_more = SalesSettingsUtils.Companion.isOpenWeightMore() && !entity.isFixed();
        // Agent items follow the commission setting. Other items show the commission row only when
        // they carry a sell commission above 0.
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
            state_commission = isOpenCommission;
        } else {
            state_commission = NumberUtils.toDouble(entity.getSell_commission()) > 0;
        }
        // Fixed items have two layouts, chosen by commission. Other items have four, one for each
        // tare and commission pair. Example: an unfixed item with tare on and commission off gets
        // the tare_1_commission_2 layout. The code below uses every looked-up id without a null
        // check.
        View view = inflater.inflate(entity.isFixed() ?
                (state_commission ? R.layout.view_keyboard_sale_fixed_tare_2_commission_1_new_fifo : R.layout.view_keyboard_sale_fixed_tare_2_commission_2_new_fifo) :
                (state_tare && state_commission ? R.layout.view_keyboard_sale_unfixed_tare_1_commission_1_new_fifo : state_commission ? R.layout.view_keyboard_sale_unfixed_tare_2_commission_1_new_fifo : state_tare ? R.layout.view_keyboard_sale_unfixed_tare_1_commission_2_new_fifo : R.layout.view_keyboard_sale_unfixed_tare_2_commission_2_new_fifo)
                , null);
        mTopView = view.findViewById(R.id.view_title);
        mScrollView = view.findViewById(R.id.nsv_content);
        //商品图片
        img_product = view.findViewById(R.id.img_product);
        tv_name = view.findViewById(R.id.tv_name);
        tvAverageWeight = view.findViewById(R.id.tv_average_weight);
        //商品固定与箱装标志
        tvProductType = view.findViewById(R.id.tv_product_type);
        //商品批次编号或集装箱编号（佣金件）
        tvBatchInfo = view.findViewById(R.id.tv_batch_info);
        //库存
        tvStock = view.findViewById(R.id.tv_stock);
        vg_number = view.findViewById(R.id.vg_number);
        vg_weight = view.findViewById(R.id.vg_weight);
        vg_tare = view.findViewById(R.id.vg_tare);
        vg_price = view.findViewById(R.id.vg_price);
        vg_commission = view.findViewById(R.id.vg_commission);
        vg_total = view.findViewById(R.id.vg_total);
        tv_number = view.findViewById(R.id.tv_number);
        tv_weight = view.findViewById(R.id.tv_weight);
        tv_tare = view.findViewById(R.id.tv_tare);
        tv_price = view.findViewById(R.id.tv_price);
        tv_commission = view.findViewById(R.id.tv_commission);
        tv_total = view.findViewById(R.id.tv_total);

        et_number = view.findViewById(R.id.et_number);
        et_weight = view.findViewById(R.id.et_weight);
        et_tare = view.findViewById(R.id.et_tare);
        et_price = view.findViewById(R.id.et_price);
        et_commission = view.findViewById(R.id.et_commission);
        et_total = view.findViewById(R.id.et_total);

        tv_unit_number = view.findViewById(R.id.tv_unit_number);
        tv_unit_weight = view.findViewById(R.id.tv_unit_weight);
        tv_unit_tare = view.findViewById(R.id.tv_unit_tare);
        tv_unit_price = view.findViewById(R.id.tv_unit_price);
        tv_unit_commission = view.findViewById(R.id.tv_unit_commission);
        tv_unit_total = view.findViewById(R.id.tv_unit_total);

        //更多
        vg_more = view.findViewById(R.id.vg_more);
        vg_weight_more = view.findViewById(R.id.vg_weight_more);
        vg_tare_more = view.findViewById(R.id.vg_tare_more);
        iv_weight_more_tag = view.findViewById(R.id.iv_weight_more_tag);
        iv_tare_more_tag = view.findViewById(R.id.iv_tare_more_tag);

        iv_weight_more_description = view.findViewById(R.id.iv_weight_more_description);
        iv_tare_more_description = view.findViewById(R.id.iv_tare_more_description);

        //返佣和税费
        llRebateTax = view.findViewById(R.id.ll_rebate_tax);
        //返佣价
        vgRebatePrice = view.findViewById(R.id.vg_rebate_price);
        tvRebatePrice = view.findViewById(R.id.tv_rebate_price);
        etRebatePrice = view.findViewById(R.id.et_rebate_price);
        tvUnitRebatePrice = view.findViewById(R.id.tv_unit_rebate_price);
        //税费
        vgTax = view.findViewById(R.id.vg_tax);
        tvTax = view.findViewById(R.id.tv_tax);
        etTax = view.findViewById(R.id.et_tax);
        //金额明细
        rlRebateTaxAmount = view.findViewById(R.id.rl_rebate_tax_amount);
        tvRebateAmount = view.findViewById(R.id.tv_rebate_amount);
        tvTaxAmount = view.findViewById(R.id.tv_tax_amount);
        tvTaxTotalAmount = view.findViewById(R.id.tv_tax_total_amount);

        //    是否为精简版，精简版不显示库存
        if (isBasicVersion) {
            tvStock.setVisibility(View.GONE);
            iv_weight_more_description.setVisibility(View.VISIBLE);
            iv_tare_more_description.setVisibility(View.VISIBLE);
        }

        // The rebate and tax block and its amount line appear when either feature is on; each
        // input row inside it then follows its own setting.
        llRebateTax.setVisibility(isShowRebate || isOpenTax ? View.VISIBLE : View.GONE);
        vgRebatePrice.setVisibility(isShowRebate ? View.VISIBLE : View.GONE);
        vgTax.setVisibility(isOpenTax ? View.VISIBLE : View.GONE);
        //只显示返佣金额或者税额金额
        rlRebateTaxAmount.setVisibility(isShowRebate || isOpenTax ? View.VISIBLE : View.GONE);

        //称重存在多个磅码
        iv_weight_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyWeighCounter()) ? View.VISIBLE : View.GONE);
        //去皮存在多个皮重
        iv_tare_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyTareCounter()) ? View.VISIBLE : View.GONE);

        //设置均重文字显示
        tvAverageWeight.setVisibility(SalesSettingsUtils.Companion.isAverageWeight()
                && TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) ? View.VISIBLE : View.GONE);

        ll_sell_history = view.findViewById(R.id.ll_sell_history);
        tvSellHistory = view.findViewById(R.id.tv_sell_history);
        // The history row shows only when the shop flag is "1". Tapping it clears the board id and
        // stamps the warehouse on the working item before opening the history screen with mode
        // "2". Both writes stay on the item that onConfirm later hands over.
        if ("1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).is_show_sell_history())) {
            ll_sell_history.setVisibility(View.VISIBLE);
            tvSellHistory.setOnClickListener(v -> {
                entity.setBoard_id("");
                entity.setWarehouse_id(warehouseId);
                ProductHistoryPriceActivity.Companion.start(getContext(), entity, customId, "2");
            });
        } else {
            ll_sell_history.setVisibility(View.GONE);
        }
        // Bulk items have no package count row, so weight is the first row for them and the row
        // onNext wraps back to.
        if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {//中间状态不显示件数输入框
            vg_number.setVisibility(View.GONE);
        } else {
            vg_number.setVisibility(View.VISIBLE);
        }
        // Tapping the commission unit label opens the unit picker; a new choice reruns count and
        // load.
        tv_unit_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommissionUnitDialog();
            }
        });
        // The rows (TouchLinearLayout) take every touch, a tap on their EditText included. Number, weight and
        // tare take focus only with limitType 0 or when the item has a batch or container number.
        vg_number.setOnTouchListener((v, event) -> {
            // The weight and tare rows repeat this gate. When it fails, the touch does nothing and
            // the keyboard stays on the previous field.
            if (limitType == 0 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                touch("1");
            }
            // Returning false lets the event go on to the row's own handling. The listener sees
            // every event of a tap, so touch may run several times, which only repeats the same
            // highlight.
            return false;
        });
        vg_weight.setOnTouchListener((v, event) -> {
            if (limitType == 0 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                touch("2");
            }
            return false;
        });

        vg_tare.setOnTouchListener((v, event) -> {
            if (limitType == 0 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                touch("3");
            }
            return false;
        });
        vg_price.setOnTouchListener((v, event) -> {
            touch("4");
            return false;
        });
        vg_commission.setOnTouchListener((v, event) -> {
            touch("5");
            return false;
        });
        vg_total.setOnTouchListener((v, event) -> {
            // The subtotal row can be selected only when the subtotal switch from the arguments is
            // on.
            if (state_total_amount) {
                touch("6");
            }
            return false;
        });
        vgRebatePrice.setOnTouchListener((v, event) -> {
            touch("7");
            return false;
        });
        vgTax.setOnTouchListener((v, event) -> {
            touch("8");
            return false;
        });

        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!isNumberChangeListener) {
                    return;
                }
                // Fixed items derive the weight from the count as count × fixed weight per
                // package. The weight is written with its watcher off, so count runs only once.
                // Example: 3 packages of 20 give a weight of 60.
                if (entity.isFixed()) {
                    isWeightChangeListener = false;
                    String amount = NumberUtils.toString(et_number);
                    String weight = NumberUtils.toStringDecimal(NumberUtils.mul(amount,
                            NumberUtils.toString(entity.getFixedWeightWithUnit())));
                    et_weight.setText(weight);
                    isWeightChangeListener = true;
                    entity.setWeight(weight);
                    count();
                } else {
                    // For calibration items with tare on and a material weight loaded by load, the
                    // tare becomes count × material weight. That write goes through the tare
                    // watcher, which stores the tare and runs count, so count is not called here.
                    // Without a material weight, or for other items, count runs directly.
                    if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) && SalesSettingsUtils.Companion.isOpenTare()) {
                        if (entity.getMetarial_info() != null && NumberUtils.toDouble(entity.getMetarial_info().getWeight()) != 0d) {
                            et_tare.setText(NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toInt(et_number),
                                    NumberUtils.toDouble(UnitUtils2.INSTANCE.getWeightWithUnit(entity.getMetarial_info().getWeight())))));
                        } else {
                            count();
                        }
                    } else {
                        count();
                    }
                }
            }
        });
        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!isWeightChangeListener) return;
                // The first change this watcher sees sets the marker from the item's counter
                // string. Every later change hides the marker and marks the multi-weigh values as
                // changed. Writes made with the watcher off, as in setGoodData and setWeight, do
                // not count as that first change.
                if (isFirstWeighEntry) {
                    iv_weight_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyWeighCounter()) ? View.VISIBLE : View.GONE);
                } else {
                    iv_weight_more_tag.setVisibility(View.GONE);
                    entity.setManyWeighChange(true);
                }
                isFirstWeighEntry = false;
                entity.setWeight(editable.toString());
                count();

            }
        });
        et_tare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern as the weight watcher, applied to the multi-tare marker and flag;
                // then the raw text is stored as the tare and the subtotal is rebuilt.
                if (!isTareChangeListener) return;
                if (isFirstTareEntry) {
                    iv_tare_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyTareCounter()) ? View.VISIBLE : View.GONE);
                } else {
                    iv_tare_more_tag.setVisibility(View.GONE);
                    entity.setManyTareChange(true);
                }
                isFirstTareEntry = false;
                entity.setTare(editable.toString());
                count();
            }
        });
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Price and commission edits only rebuild the subtotal; count reads both fields
                // itself.
                if (!isPriceChangeListener) {
                    return;
                }
                count();
            }
        });
        et_commission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!isCommissionChangeListener) {
                    return;
                }
                count();
            }
        });
        et_total.addTextChangedListener(new TextWatcher() {

            String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // count writes this field with the watcher still on. The keyboard tag check is
                // what tells typing in the subtotal (tag "6") apart from those computed writes,
                // which this watcher ignores.
                if (!isTotalChangeListener) return;
                if (helper_base != null && !TextUtils.isEmpty(helper_base.getTag()) && "6".equals(helper_base.getTag())) {
                    if (is_total_edit_enable()) {
                        // With limitType 0, auto weight on and a calibration or bulk item, the
                        // typed subtotal derives the weight; otherwise it derives the unit price.
                        // The derived field is written with its own watcher off, so count does not
                        // run and the typed subtotal stays. countRebateTaxAmount then updates
                        // rebate and tax from it.
                        if (limitType == 0 && SalesSettingsUtils.Companion.isAutoWeight() && (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isBulk(entity.getIfFixed()))) {
                            isWeightChangeListener = false;
                            countWeight(NumberUtils.toDouble(editable.toString()));
                            isWeightChangeListener = true;
                        } else {
                            isPriceChangeListener = false;
                            count_price(NumberUtils.toDouble(editable.toString()));
                            isPriceChangeListener = true;
                        }
                        countRebateTaxAmount();
                    } else {
                        // When is_total_edit_enable refuses, it has already shown its toast. The
                        // field is then emptied with its watcher off, and the cursor is put at the
                        // end.
                        isTotalChangeListener = false;
                        et_total.setText("");
                        et_total.setSelection(et_total.length());
                        isTotalChangeListener = true;
                    }
                }
            }
        });
        etRebatePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebate price and tax rate edits change only the derived rebate and tax amounts,
                // never the subtotal.
                if (!isRebateChangeListener) return;
                countRebateTaxAmount();
            }
        });
        etTax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isTaxChangeListener) return;
                countRebateTaxAmount();
            }
        });
        //多磅码
        vg_weight_more.setOnClickListener(v -> {
            // Type 0 asks the host for weigh entries. The current weight text goes along only
            // while the multi-weigh marker is hidden; otherwise null is sent.
            if (onClickListener != null) onClickListener.toCounter(0, iv_weight_more_tag.getVisibility() == View.VISIBLE ? null : et_weight.getText().toString(), touchPosition);

        });
        //多皮重
        vg_tare_more.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.toCounter(1, iv_tare_more_tag.getVisibility() == View.VISIBLE ? null : et_tare.getText().toString(), touchPosition);

        });
        iv_weight_more_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActivity.Companion.start(getActivity(), 0);
            }
        });
        iv_tare_more_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActivity.Companion.start(getActivity(), 1);
            }
        });
        // Number, weight, tare, commission, price, rebate price and tax share one FloorValueFilter
        // array set to 2 digits. The subtotal gets its own filter, whose digits follow
        // precisionType.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        et_number.setFilters(filters);
        et_weight.setFilters(filters);
        et_tare.setFilters(filters);
        et_commission.setFilters(filters);
        et_price.setFilters(filters);
        // precisionType is set here, after the arguments are read and before onViewCreated runs
        // setGoodData and count, which format the subtotal with it.
        precisionType = GoodUtil.getPrecisionType(roundingType, precision);
        InputFilter[] filters2 = {new FloorValueFilter().setDigits(GoodUtil.getDigits(precisionType))};
        et_total.setFilters(filters2);
        etRebatePrice.setFilters(filters);
        etTax.setFilters(filters);

        return view;
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment; all settings
     * arrive through the arguments built by newInstance.
     */
    public KeyboardProductFragment() {
    }

    private void initFragment() {
        // The tare row only ever hides here, while the commission row follows state_commission
        // both ways.
        if (!state_tare) vg_tare.setVisibility(View.GONE);
        vg_commission.setVisibility(state_commission ? View.VISIBLE : View.GONE);
        // The more section hides entirely when the quantity rows are locked or when both more
        // options are off; otherwise each button follows its own switch.
        if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
            vg_more.setVisibility(View.GONE);
            vg_weight_more.setVisibility(View.GONE);
            vg_tare_more.setVisibility(View.GONE);
        } else {
            if (!state_weight_more && !state_tare_more) {
                vg_more.setVisibility(View.GONE);
                vg_weight_more.setVisibility(View.GONE);
                vg_tare_more.setVisibility(View.GONE);
            } else {
                vg_more.setVisibility(View.VISIBLE);
                if (!state_weight_more) vg_weight_more.setVisibility(View.GONE);
                else vg_weight_more.setVisibility(View.VISIBLE);
                if (!state_tare_more) vg_tare_more.setVisibility(View.GONE);
                else vg_tare_more.setVisibility(View.VISIBLE);
            }
        }
        //默认显示箱装单位
        String unitNumber = entity.getPackage_unit_name();
        // Unit labels: the count shows the package unit name, and weight and tare show the system
        // weight unit. Fixed items are priced per package and other items per weight unit, and the
        // rebate price copies the price label.
        tv_unit_number.setText(unitNumber);
        tv_unit_weight.setText(SystemSetting.getWeightUnit());
        tv_unit_tare.setText(SystemSetting.getWeightUnit());
        if (entity.isFixed()) {
            tv_unit_price.setText(String.format("元/%s", unitNumber));
        } else {
            tv_unit_price.setText(String.format("元/%s", SystemSetting.getWeightUnit()));
        }
        tvUnitRebatePrice.setText(tv_unit_price.getText());
        // Commission unit label: bulk items default to per weight unit and other items to per
        // piece. Agent items override it from custom_commission_unit, and a code outside 1 to 3
        // keeps the default.
        String weightWithUnit = TransformUtil.INSTANCE.isBulk(entity.getIfFixed()) ? "/" + SystemSetting.getWeightUnit() : "/件";
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
            switch (entity.getCustom_commission_unit()) {
                case "1":
                    weightWithUnit = "/" + SystemSetting.getWeightUnit();
                    break;
                case "2":
                    if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixed(entity.getIfFixed())) {
                        weightWithUnit = "/" + unitNumber;
                    } else {
                        weightWithUnit = "/件";
                    }
                    break;
                case "3":
                    weightWithUnit = "%";
                    break;
            }
        }
        tv_unit_commission.setText(weightWithUnit);
        // Posted to the keyboard view, so the heights are read after this method returns rather
        // than during setup. If title, content and keyboard together exceed the screen height
        // minus 80dp, the scroll view shrinks to the space left. Example: screen 2000px and 80dp =
        // 240px give 1760; a title of 150, keyboard of 800 and content of 1000 total 1950, so the
        // content gets 1760 − 150 − 800 = 810px.
        if (helper_base != null) {
            helper_base.getKeyboardView().post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = DensityUtil.getHeight();
                    int keyboardHeight = helper_base.getKeyboardView().getHeight();
                    int titleHeight = mTopView.getHeight();
                    int contentHeight = mScrollView.getHeight();
                    int bottomHeight = DensityUtil.dip2px(getContext(), 80);
                    int screenHeightModify = screenHeight - bottomHeight;
                    if (contentHeight + titleHeight + keyboardHeight > screenHeightModify) {
                        // The cast expects the scroll view's parent to be a LinearLayout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                        params.height = screenHeightModify - titleHeight - keyboardHeight;
                        mScrollView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    private void initKeyboard() {
        if (helper_base != null) {
            helper_base.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
                @Override
                public void onNext() {
                    // Next-key order: number, then weight (fixed items go from number straight to
                    // price), then tare if on, price, commission if on, subtotal if typeable,
                    // rebate if shown, and tax if on. After the last row it wraps to the first
                    // editable row. Example: an unfixed, non-bulk item with only tare and rebate
                    // runs 1 → 2 → 3 → 4 → 7 → 1.
                    switch (helper_base.getTag()) {
                        case "1": {
                            if (entity.isFixed()) {
                                touch("4");
                            } else {
                                touch("2");
                            }
                            break;
                        }
                        case "2": {
                            if (state_tare) {
                                touch("3");
                            } else {
                                touch("4");
                            }
                            break;
                        }
                        case "3": {
                            touch("4");
                            break;
                        }
                        case "4": {
                            if (state_commission) {
                                touch("5");
                            } else {
                                if (state_total_amount) {
                                    touch("6");
                                } else if (isShowRebate) {
                                    touch("7");
                                } else if (isOpenTax) {
                                    touch("8");
                                } else {
                                    // The wrap-around target is the same rule onStart uses for the
                                    // first row: price when locked, weight for bulk items, number
                                    // otherwise. Each case below repeats it.
                                    if ((limitType == 1 || limitType == 2)
                                            && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                                        touch("4");
                                    } else {
                                        if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {//中间状态
                                            touch("2");
                                        } else {
                                            touch("1");
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case "5": {
                            if (state_total_amount) {
                                touch("6");
                            } else if (isShowRebate) {
                                touch("7");
                            } else if (isOpenTax) {
                                touch("8");
                            } else {
                                if ((limitType == 1 || limitType == 2)
                                        && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                                    touch("4");
                                } else {
                                    if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {//中间状态
                                        touch("2");
                                    } else {
                                        touch("1");
                                    }
                                }
                            }
                            break;
                        }
                        case "6": {
                            if (isShowRebate) {
                                touch("7");
                            } else if (isOpenTax) {
                                touch("8");
                            } else {
                                if ((limitType == 1 || limitType == 2)
                                        && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                                    touch("4");
                                } else {
                                    if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {//中间状态
                                        touch("2");
                                    } else {
                                        touch("1");
                                    }
                                }
                            }
                            break;
                        }
                        case "7": {
                            if (isOpenTax) {
                                touch("8");
                            } else {
                                if ((limitType == 1 || limitType == 2)
                                        && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                                    touch("4");
                                } else {
                                    if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {//中间状态
                                        touch("2");
                                    } else {
                                        touch("1");
                                    }
                                }
                            }
                            break;
                        }
                        case "8": {
                            if ((limitType == 1 || limitType == 2)
                                    && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                                touch("4");
                            } else {
                                if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {//中间状态
                                    touch("2");
                                } else {
                                    touch("1");
                                }
                            }
                            break;
                        }
                    }
                }

                // The add, subtract and multiply keys do nothing on this screen.
                @Override
                public void onAdd() {

                }

                @Override
                public void onSub() {

                }

                @Override
                public void onMul() {

                }

                @Override
                public void onFinish() {
                    // When GoodUtil.isBeyond returns false for the subtotal field, finishing stops
                    // with a range toast.
                    if (!GoodUtil.isBeyond(et_total)) {
                        ToastUtil.show("已超出数值范围！");
                        return;
                    }
                    // Weight and tare come from the item, which the watchers and setWeight keep in
                    // step with the fields; price and commission come straight from the fields.
                    Double weight = NumberUtils.toDouble(entity.getWeight());
                    Double tare = NumberUtils.toDouble(entity.getTare());
                    Double price = NumberUtils.toDouble(et_price);
                    Double commission = NumberUtils.toDouble(et_commission);
                    // When SystemSetting.isOpenKg is false, weight and tare are halved, the
                    // per-weight price of non-fixed items is doubled, and an agent's per-weight
                    // commission is doubled, so the saved values match the isOpenKg base. Example:
                    // 100 in the weight field becomes 50.0, and a price of 4 becomes 8.0.
                    weight = SystemSetting.isOpenKg() ? weight : weight * 0.5;
                    tare = SystemSetting.isOpenKg() ? tare : tare * 0.5;
                    //显示斤的控件需要厘数据
                    if (!entity.isFixed()) {
                        price = SystemSetting.isOpenKg() ? price : price * 2;
                    }
                    if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
                        //斤的佣金计算需要厘数据
                        commission = SystemSetting.isOpenKg() ? commission : ("1".equals(customCommissionUnit) ? commission * 2 : commission);
                    }
                    //未开启佣金默认按箱装
                    if (!isOpenCommission) {
                        // With commission off, bulk items are saved per weight unit and other
                        // items per package, both with commission 0, whatever the field holds.
                        customCommissionUnit = TransformUtil.INSTANCE.isBulk(entity.getIfFixed()) ? "1" : "2";
                        commission = 0d;
                    }
                    // An empty count is sent as "0" for non-fixed items, while fixed items send
                    // the text as it is. The subtotal, rebate price and tax rate go as typed,
                    // along with the amounts last computed by countRebateTaxAmount.
                    entity.init(TextUtils.isEmpty(et_number.getText().toString()) && !entity.isFixed() ? "0" : et_number.getText().toString(),
                            weight.toString(), tare.toString(),
                            price.toString(), commission.toString(), customCommissionUnit, et_total.getText().toString(), entity.is_batch_sell(),
                            etRebatePrice.getText().toString(), rebateAmount, etTax.getText().toString(), taxAmount, amountHaveTax);
                    // If the check fails, the item's weight and tare are passed through
                    // getWeightWithUnit to undo the conversion above, and the listener is not
                    // called.
                    if (!GoodUtil.checkDataKeyBoard(entity, limitType == 1 || limitType == 2)) {
                        entity.setWeight(UnitUtils2.INSTANCE.getWeightWithUnit(entity.getWeight()));
                        entity.setTare(UnitUtils2.INSTANCE.getWeightWithUnit(entity.getTare()));
                        return;
                    }
                    // Only an item that passes the check reaches onConfirm, and it is the working
                    // copy that is handed over.
                    if (onClickListener != null) onClickListener.onConfirm(entity);
                }
            });
        }
    }

    /**
     * Requests stock, limits and commission for the owner, product and warehouse; the commission
     * unit is sent only when commission is on. It runs again after a commission unit change. The
     * subscription is bound to the host activity's lifecycle through Base2Activity.
     */
    public void load() {
        StockService.INSTANCE.getStockAgentCommission(entity.getOwner_id(), entity.getProduct_id(), warehouseId
                , isOpenCommission ? customCommissionUnit : null).compose(ResponseTransformer.transform())
                .compose(((Base2Activity)getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<GoodCommission>() {
                    @Override
                    protected void onSucceed(GoodCommission data) throws Exception {
                        // A commission already above 0 in the field is kept; otherwise the
                        // returned value is written. Either write goes through the commission
                        // watcher, so count runs again.
                        if (isOpenCommission) {
                            if (NumberUtils.toDouble(et_commission) <= 0)
                                et_commission.setText(NumberUtils.toStringDecimal(data.getCustom_CommissionWithUnit()));
                        } else {
                            et_commission.setText("0");
                        }
                        // The maximum package count, maximum weight and material info are stored
                        // on the item. The number watcher uses that material weight to derive the
                        // tare of calibration items.
                        entity.setMaxPackageValue(NumberUtils.toDouble(data.getPackage_()));
                        entity.setMaxWeight(NumberUtils.toDouble(data.getWeight()));
                        entity.setMetarial_info(data.getMetarial_info());
                        tvStock.setText(GoodUtil.getSellStockAttr(entity.getIfFixed(), entity.getMaxPackageValue() + "", entity.getMaxWeight() + "", entity.getPackage_unit_name()));
                        //商品售价历史
                        if (data.getProduct_history_price() == null || data.getProduct_history_price().isEmpty()) {
                            // With no history price, the row shows "-". Otherwise the price is
                            // converted for fixed or fixed multi-unit items and shown with the
                            // price unit label.
                            tvSellHistory.setText("-");
                        } else {
                            tvSellHistory.setText(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed())
                                    , data.getProduct_history_price())), tv_unit_price.getText().toString()));
                        }
                    }
                });
    }

    private void setGoodData() {
        // Fills the header and the fields from the item, with each watcher off during its write.
        // The one exception is the commission write when commission is off, which runs count.
        customCommissionUnit = entity.getCustom_commission_unit();

        StringBuilder batchInfoBuilder = new StringBuilder();
        // Agent items show the container number and owner name joined by two spaces, while other
        // items show the batch number; the line hides when nothing was added.
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
            if (!TextUtils.isEmpty(entity.getContainer_no())) {
                batchInfoBuilder.append(entity.getContainer_no());
            }
            if (!TextUtils.isEmpty(entity.getOwner_name())) {
                if (!TextUtils.isEmpty(batchInfoBuilder))
                    batchInfoBuilder.append("  ");
                batchInfoBuilder.append(entity.getOwner_name());
            }
        } else if (!TextUtils.isEmpty(entity.getBatch_number())) {
            batchInfoBuilder.append(entity.getBatch_number());
        }
        if (!TextUtils.isEmpty(batchInfoBuilder)) {
            tvBatchInfo.setVisibility(View.VISIBLE);
            tvBatchInfo.setText(batchInfoBuilder);
        } else {
            tvBatchInfo.setVisibility(View.GONE);
        }

        // The image shows only with the preview setting on and outside the basic version. A tap
        // opens a one-image preview and does nothing when the item has no image URL.
        if (SalesSettingsUtils.Companion.isShowPreview() && !isBasicVersion) {
            img_product.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(entity.getImg_url())
                    .placeholderId(R.mipmap.ic_stock_image_default)
                    .errorId(R.mipmap.ic_stock_image_default)
                    .into(img_product);
            img_product.setOnClickListener(view -> {
                if (TextUtils.isEmpty(entity.getImg_url())) return;
                ArrayList<LocalMedia> localMedias = new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(entity.getImg_url());
                localMedias.add(localMedia);
                PictureSelector.create(getActivity())
                        .openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(0, false, localMedias);
            });
        } else {
            img_product.setVisibility(View.GONE);
        }

        // With a level name, the title reads name-level; otherwise it is the plain name.
        String name = !TextUtils.isEmpty(entity.getProduct_level_name()) ? String.format("%s-%s", entity.getName()
                , entity.getProduct_level_name()) : entity.getName();
        tv_name.setText(name);
        SpanUtil.setTextSizeSpanAfter(getContext(), tv_name, entity.getName(), "-", 14);
        GoodUtil.setGoodFix(getContext(), entity.getIfFixed(), tvProductType);
        // A count above 0 is shown as it is, and an explicit zero is shown as "0"; an empty value
        // leaves the field empty.
        if (NumberUtils.toDouble(entity.getPackageValue()) > 0) {
            isNumberChangeListener = false;
            et_number.setText(NumberUtils.toString(entity.getPackageValue()));
            isNumberChangeListener = true;
        } else if (!TextUtils.isEmpty(entity.getPackageValue()) && NumberUtils.toDouble(entity.getPackageValue()) == 0) {
            isNumberChangeListener = false;
            et_number.setText("0");
            isNumberChangeListener = true;
        }
        // A positive weight is shown and also copied onto the item as field text, which is the
        // form count and onFinish expect on the item. Zero or empty leaves both the field and the
        // item alone.
        if (NumberUtils.toDouble(entity.getWeightWithUnit()) > 0) {
            isWeightChangeListener = false;
            et_weight.setText(NumberUtils.toStringDecimal(entity.getWeightWithUnit()));
            entity.setWeight(entity.getWeightWithUnit());
            isWeightChangeListener = true;
        }
        // Tare follows the weight rule, except that an explicit zero is shown as "0"; in that case
        // the item's tare is not rewritten.
        if (NumberUtils.toDouble(entity.getTareWithUnit()) > 0) {
            isTareChangeListener = false;
            et_tare.setText(NumberUtils.toStringDecimal(entity.getTareWithUnit()));
            entity.setTare(entity.getTareWithUnit());
            isTareChangeListener = true;
        } else if (!TextUtils.isEmpty(entity.getTareWithUnit()) && NumberUtils.toDouble(entity.getTareWithUnit()) == 0) {
            isTareChangeListener = false;
            et_tare.setText("0");
            isTareChangeListener = true;
        }
        // With commission on, a positive value is shown. With commission off, the field is set to
        // "0" with its watcher on, which runs count before the price and subtotal are filled.
        if (isOpenCommission) {
            if (NumberUtils.toDouble(entity.getCommissionWithUnit()) > 0) {
                isCommissionChangeListener = false;
                et_commission.setText(NumberUtils.toStringDecimal(entity.getCommissionWithUnit()));
                isCommissionChangeListener = true;
            }
        } else {
            et_commission.setText("0");
        }
        // A price of 0 or less clears the field.
        if (NumberUtils.toDouble(entity.getPriceWithUnit()) > 0) {
            isPriceChangeListener = false;
            et_price.setText(NumberUtils.toStringDecimal(entity.getPriceWithUnit()));
            isPriceChangeListener = true;
        } else {
            isPriceChangeListener = false;
            et_price.setText(null);
            isPriceChangeListener = true;
        }
        // The subtotal is written last, so a stored non-zero amount replaces any subtotal that an
        // earlier count wrote. With a zero amount, that computed subtotal stays.
        if (NumberUtils.toDouble(entity.getAmount()) != 0) {
            isTotalChangeListener = false;
            et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(entity.getAmount())));
            isTotalChangeListener = true;
        }

        // The stored amounts are shown as they are until the next countRebateTaxAmount call
        // recomputes them.
        taxAmount = entity.getTax_amount();
        amountHaveTax = entity.getAmount_have_tax();
        rebateAmount = entity.getRebate_amount();

        if (isShowRebate) {
            //设置返佣价
            if (NumberUtils.toDouble(entity.getRebate_price()) != 0) {
                isRebateChangeListener = false;
                etRebatePrice.setText(NumberUtils.toStringDecimal(entity.getRebate_price()));
                isRebateChangeListener = true;
            }
            tvRebateAmount.setText(String.format("返佣金额：%s", NumberUtils.toStringDecimal(rebateAmount)));
        }
        if (isOpenTax) {
            //设置税费
            if (NumberUtils.toDouble(entity.getTax()) != 0) {
                isTaxChangeListener = false;
                etTax.setText(NumberUtils.toStringDecimal(entity.getTax()));
                isTaxChangeListener = true;
            }
            tvTaxAmount.setText(String.format("税额：%s", NumberUtils.toStringDecimal(taxAmount)));
            tvTaxTotalAmount.setText(String.format("含税金额：%s", NumberUtils.toStringDecimal(amountHaveTax)));
            SpanUtil.setTextColorSpanAfter(tvTaxTotalAmount, ContextCompat.getColor(getActivity(), R.color.color_ed), "含税金额：");
        }

        countAverageWeight();
    }

    /**
     * Selects a row by code: "1" number, "2" weight, "3" tare, "4" price, "5" commission, "6"
     * subtotal, "7" rebate price, "8" tax. The position is stored even without a keyboard, but all
     * styling and attaching need helper_base.
     */
    public void touch(String touch) {
        this.touchPosition = touch;

        if (helper_base != null) {
            // The keyboard layout is set again on every selection.
            helper_base.setXml(R.xml.keyboardnumber2);
            // limitType 1 and 2 grey the number, weight and tare rows when the item has neither a
            // batch nor a container number; in every other case the rows look normal. Either way,
            // this clears an earlier red border on those rows.
            if (limitType == 1) {
                if (TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no()))
                    setEnableAttr(false);
                else setEnableAttr(true);
            } else if (limitType == 2) {
                if (TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no()))
                    setEnableAttr(false);
                else setEnableAttr(true);
            } else {
                setEnableAttr(true);
            }

            // Every other row gets its normal border before the chosen one is painted red, so only
            // one row stays highlighted. The subtotal row looks greyed when it cannot be typed
            // into.
            vg_price.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tv_price.setTextColor(getResources().getColor(R.color.color_6b7280));
            tv_unit_price.setTextColor(getResources().getColor(R.color.color_6b7280));

            vg_commission.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tv_commission.setTextColor(getResources().getColor(R.color.color_6b7280));
            tv_unit_commission.setTextColor(getResources().getColor(R.color.color_6b7280));

            if (state_total_amount) {
                vg_total.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                tv_total.setTextColor(getResources().getColor(R.color.color_6B7280));
                tv_unit_total.setTextColor(getResources().getColor(R.color.color_6B7280));
            } else {
                vg_total.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
                tv_total.setTextColor(getResources().getColor(R.color.color_9CA3AF));
                tv_unit_total.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            }

            vgRebatePrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vgTax.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tvRebatePrice.setTextColor(getResources().getColor(R.color.color_6B7280));
            tvTax.setTextColor(getResources().getColor(R.color.color_6B7280));
            tvUnitRebatePrice.setTextColor(getResources().getColor(R.color.color_6B7280));

            // Each case records the touched value through the item's change flags; rebate and tax
            // set none. A code outside "1" to "8" attaches nothing.
            switch (touch) {
                case "1": {
                    vg_number.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_number);
                    entity.setPackageChange("1");
                    break;
                }
                case "2": {
                    vg_weight.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_weight);
                    entity.setWeightChange("1");
                    break;
                }
                case "3": {
                    vg_tare.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_tare);
                    entity.setTareChange("1");
                    break;
                }
                case "4": {
                    vg_price.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_price);
                    // When the subtotal is typeable, selecting price marks the amount, not the
                    // price, as changed.
                    if (state_total_amount) {
                        entity.setAmountChange("1");
                    } else {
                        entity.setPriceChange("1");
                    }
                    break;
                }
                case "5": {
                    vg_commission.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_commission);
                    entity.setCommissionChange("1");
                    break;
                }
                case "6": {
                    vg_total.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_total);
                    entity.setAmountChange("1");
                    break;
                }
                case "7": {
                    vgRebatePrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(etRebatePrice);
                    break;
                }
                case "8": {
                    vgTax.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(etTax);
                    break;
                }
            }
        }
    }

    /**
     * Only colors change here. The touch gates and the onNext order are what keep locked rows from
     * taking the keyboard.
     */
    private void setEnableAttr(boolean isEnable) {
        if (isEnable) {
            vg_number.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_weight.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_tare.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tv_number.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_weight.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_tare.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_number.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_weight.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_tare.setTextColor(getResources().getColor(R.color.color_6B7280));
        } else {
            vg_number.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            vg_weight.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            vg_tare.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            tv_number.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_weight.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_tare.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_number.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_weight.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_tare.setTextColor(getResources().getColor(R.color.color_9CA3AF));
        }
    }

    /**
     * Rebuilds the subtotal. Weight and tare from the item, and the price of non-fixed items, pass
     * through the Inverse helpers first, and the commission comes from getTotalCommission. Fixed
     * items use count × price + commission; other items use (weight − tare) × price + commission.
     * Example: a fixed item with 3 × 50 + 6 gives 156, which getSubTotalAmount then rounds and
     * precisionType formats.
     */
    private void count() {
        String amount = NumberUtils.toString(et_number);
        String weight = NumberUtils.toString(entity.getWeight());
        String tare = NumberUtils.toString(entity.getTare());
        String price = NumberUtils.toString(et_price);
        String commission = NumberUtils.toString(getTotalCommission());

        String weightStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(weight);
        String tareStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(tare);

        price = entity.isFixed() ? price : UnitUtils2.INSTANCE.getPriceWithUnitInverse(false, price);

        double total = entity.isFixed() ? NumberUtils.add(NumberUtils.mul(amount, price), commission) :
                NumberUtils.add(NumberUtils.mul(NumberUtils.sub(weightStr, tareStr), price), commission);
        Double amount1 = UnitUtils2.INSTANCE.getSubTotalAmount(roundingType, roundingMethod, precision, total);
        // The subtotal watcher ignores this write unless the keyboard tag is "6".
        et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(amount1)));

        // Average weight and the rebate and tax amounts are refreshed after the subtotal, because
        // countRebateTaxAmount reads the new subtotal text.
        countAverageWeight();

        countRebateTaxAmount();
    }

    /**
     * Derives the unit price from a typed subtotal. Weight, tare and an agent's per-weight
     * commission are converted the same way onFinish converts them. Per-weight and per-package
     * commission is subtracted before dividing, while a percent commission is removed by dividing
     * by 1 + rate/100 and rounding to 2 places. Example: fixed, non-agent, subtotal 160, 3
     * packages, commission 2 each gives (160 − 6) / 3 = 51.33.
     */
    private void count_price(Double total) {//总价算单价
        Double amount = NumberUtils.toDouble(et_number);
        Double weight = NumberUtils.toDouble(entity.getWeight());
        Double tare = NumberUtils.toDouble(entity.getTare());
        Double commission = NumberUtils.toDouble(et_commission);
        weight = SystemSetting.isOpenKg() ? weight : weight * 0.5;
        tare = SystemSetting.isOpenKg() ? tare : tare * 0.5;
        Double price = 0.0;
        Double allCommission = 0.0;
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
            commission = SystemSetting.isOpenKg() ? commission : ("1".equals(customCommissionUnit) ? commission * 2 : commission);
            if ("1".equals(customCommissionUnit)) {
                allCommission = commission * (weight - tare);
                price = entity.isFixed() ? (total - allCommission) / amount : (total - allCommission) / (weight - tare);
            } else if ("2".equals(customCommissionUnit)) {
                allCommission = commission * amount;
                price = entity.isFixed() ? (total - allCommission) / amount : (total - allCommission) / (weight - tare);
            } else if ("3".equals(customCommissionUnit)) {
                // Example: a fixed item with subtotal 110, rate 10 and 2 packages gives 110 / 1.1
                // = 100, then 100 / 2 = 50.
                price = entity.isFixed() ? Double.valueOf(NumberUtils.toDouble(total / (1 + 0.01d * commission), 2)) / amount : Double.valueOf(NumberUtils.toDouble(total / (1 + 0.01d * commission), 2)) / (weight - tare);
            }
        } else {
            allCommission = commission * amount;
            price = entity.isFixed() ? (total - allCommission) / amount : (total - allCommission) / (weight - tare);
        }
        // The price is rounded to 2 places in the converted base, then halved back for non-fixed
        // items when isOpenKg is false. An agent unit outside 1 to 3 leaves the price at 0.
        price = NumberUtils.toDouble(price, 2);
        price = entity.isFixed() ? price : (SystemSetting.isOpenKg() ? price : price * 0.5);
        et_price.setText(NumberUtils.toStringDecimal(price));
    }

    /**
     * Derives the gross weight from a typed subtotal. Price and tare pass through the Inverse
     * helpers, the net weight is solved from the commission rule, and tare is added back. The
     * result then goes through getWeightWithUnit before it is stored on the item and shown.
     * Example, non-agent: subtotal 100, commission 1 on 4 packages and price 8 give (100 − 4) / 8
     * = 12 net; adding tare 2 gives 14.
     */
    private void countWeight(double total) {//总价算重量
        String number = NumberUtils.toString(et_number);
        String price = NumberUtils.toString(et_price);
        String tare = NumberUtils.toString(entity.getTare());
        String commission = NumberUtils.toString(et_commission);

        price = UnitUtils2.INSTANCE.getPriceWithUnitInverse(false, price);
        tare = UnitUtils2.INSTANCE.getWeightWithUnitInverse(tare);

        double weight = 0;

        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
            // The per-weight commission is doubled when isOpenKg is false, the same as in
            // getTotalCommission.
            if ("1".equals(customCommissionUnit) && !SystemSetting.isOpenKg()) {
                commission = NumberUtils.toString(NumberUtils.mul(commission, "2"));
            }
            if ("1".equals(customCommissionUnit)) {
                // Per weight: total = net × (price + commission). Per package: net = (total −
                // commission × count) / price. Percent: total = net × price × (1 + rate/100). An
                // agent unit outside 1 to 3 leaves the net weight at 0.
                weight = NumberUtils.div(total, NumberUtils.add(price, commission));
            } else if ("2".equals(customCommissionUnit)) {
                weight = NumberUtils.div(NumberUtils.sub(total, NumberUtils.mul(commission, number)), price);
            } else if ("3".equals(customCommissionUnit)) {
                weight = NumberUtils.div(total, NumberUtils.add(price, NumberUtils.mul(price, commission, "0.01")));
            }
        } else {
            weight = NumberUtils.div(NumberUtils.sub(total, NumberUtils.mul(commission, number)), price);
        }
        String weightText = NumberUtils.toStringDecimal(NumberUtils.add(weight, tare));
        weightText = UnitUtils2.INSTANCE.getWeightWithUnit(weightText);
        entity.setWeight(weightText);
        et_weight.setText(NumberUtils.toStringDecimal(weightText));
        countAverageWeight();
    }

    /**
     * 计算均重
     */
    private void countAverageWeight() {
        if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed())) {
            String amount = NumberUtils.toString(et_number);
            String weight = NumberUtils.toString(entity.getWeight());
            String tare = NumberUtils.toString(entity.getTare());
            // Uses the item's weight and tare as field text, and a zero count shows "0" instead of
            // dividing. Example: weight 60, tare 4 and count 8 give 7. Only calibration items
            // update the label.
            String result = NumberUtils.toDouble(amount) == 0 ? "0" : NumberUtils.toStringDecimal(NumberUtils
                    .div(NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare), amount));
            tvAverageWeight.setText(String.format("均重：%s%s/%s", result, SystemSetting.getWeightUnit(), entity.getPackage_unit_name()));
        }
    }

    /**
     * 计算返佣金和税额
     */
    private void countRebateTaxAmount() {
        // Computes rebate and tax from the current fields. The fixed test here is
        // TransformUtil.isFixed on ifFixed, not entity.isFixed as in count.
        String amount = NumberUtils.toString(et_number);
        String weight = NumberUtils.toString(entity.getWeight());
        String tare = NumberUtils.toString(entity.getTare());
        String price = NumberUtils.toString(et_price);

        weight = UnitUtils2.INSTANCE.getWeightWithUnitInverse(weight);
        tare = UnitUtils2.INSTANCE.getWeightWithUnitInverse(tare);
        price = UnitUtils2.INSTANCE.getPriceWithUnitInverse(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()), price);

        if (isShowRebate) {//返佣价返佣金额
            String rebatePrice = NumberUtils.toString(etRebatePrice);
            rebatePrice = UnitUtils2.INSTANCE.getPriceWithUnitInverse(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()), rebatePrice);
            // Rebate = count × rebate price for fixed items, otherwise (weight − tare) × rebate
            // price, all after the Inverse conversions.
            rebateAmount = NumberUtils.toStringDecimal(TransformUtil.INSTANCE.isFixed(entity.getIfFixed())
                    ? NumberUtils.mul(amount, rebatePrice) :
                    NumberUtils.mul(NumberUtils.sub(weight, tare), rebatePrice));
            tvRebateAmount.setText(String.format("返佣金额：%s", NumberUtils.toStringDecimal(rebateAmount)));
        }
        if (isOpenTax) {//税费税额
            // Tax works on values converted back with the non-inverse helpers, so the Inverse step
            // above is undone before the rate is applied.
            weight = UnitUtils2.INSTANCE.getWeightWithUnit(weight);
            tare = UnitUtils2.INSTANCE.getWeightWithUnit(tare);
            price = UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()), price);
            String amountText = NumberUtils.toString(et_total);
            String taxRate = NumberUtils.toString(etTax);
            // The per-unit tax is price × rate / 100 before getTaxAmount; for example, a price of
            // 50 at rate 6 gives 3. The tax amount is that figure times the count for fixed items,
            // or times the net weight otherwise.
            double priceTax = NumberUtils.mul(price, taxRate) / 100.0;
            double amountTax = NumberUtils.mul(UnitUtils2.INSTANCE.getTaxAmount(priceTax));
            double calTaxAmount = TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) ? NumberUtils.mul(amount, amountTax) :
                    NumberUtils.mul(NumberUtils.sub(weight, tare), amountTax);
            // A tare above the weight would make the tax negative, so it is floored at 0.
            if (calTaxAmount < 0)
                calTaxAmount = 0;
            taxAmount = NumberUtils.toStringDecimal(calTaxAmount);
            tvTaxAmount.setText(String.format("税额：%s", NumberUtils.toStringDecimal(taxAmount)));
            // The tax-inclusive amount adds the tax to the subtotal text, so the subtotal must
            // already be current when this runs.
            amountHaveTax = NumberUtils.toStringDecimal(NumberUtils.add(taxAmount, amountText));
            tvTaxTotalAmount.setText(String.format("含税金额：%s", amountHaveTax));
            SpanUtil.setTextColorSpanAfter(tvTaxTotalAmount, ContextCompat.getColor(getActivity(), R.color.color_ed), "含税金额：");
        }
    }

    private Boolean is_total_edit_enable() {
        // With limitType 0 and auto weight on, calibration and bulk items need a price and fixed
        // items need a number above 0. In every other case, fixed items need a number above 0 and
        // the rest need weight minus tare above 0.
        if (limitType == 0 && SalesSettingsUtils.Companion.isAutoWeight()) {
            // Each refusal shows a red toast at the top through show and returns false, which
            // makes the subtotal watcher empty the field. The price check comes before
            // countWeight, which divides by the price.
            if ((TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) && NumberUtils.toDouble(et_price.getText().toString()) <= 0) {
                show("使用自动推算重量的时候，商品单价不能为0！");
                return false;
            } else if (entity.isFixed() && NumberUtils.toDouble(et_number.getText().toString()) <= 0) {
                show("使用小计功能时候，定装商品件数不能为0！");
                return false;
            }

        } else {
            if (entity.isFixed()) {
                if (NumberUtils.toDouble(et_number.getText().toString()) <= 0) {
                    show("使用小计功能时候，定装商品件数不能为0！");
                    return false;
                }
            } else {
                if (NumberUtils.toDouble(et_weight.getText().toString()) - NumberUtils.toDouble(et_tare.getText().toString()) <= 0) {
                    show("使用小计功能时候，散装商品净重不能为0！");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Total commission for the line. Agent items follow customCommissionUnit: per weight is
     * (weight − tare) × commission, doubled when isOpenKg is false; per package is count ×
     * commission; percent is quantity × price × rate × 0.01. Non-agent items pay count ×
     * commission. Example, percent on a fixed item: 3 × 50 × 4 × 0.01 = 6.
     */
    private Double getTotalCommission() {
        String amount = NumberUtils.toString(et_number);
        String weight = NumberUtils.toString(entity.getWeight());
        String tare = NumberUtils.toString(entity.getTare());
        String price = NumberUtils.toString(et_price);
        String commission = NumberUtils.toString(et_commission);

        String weightStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(weight);
        String tareStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(tare);

        price = entity.isFixed() ? price : UnitUtils2.INSTANCE.getPriceWithUnitInverse(false, price);
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
            if ("1".equals(customCommissionUnit) && !SystemSetting.isOpenKg()) {
                commission = NumberUtils.toString(NumberUtils.mul(commission, "2"));
            }
            if ("1".equals(customCommissionUnit)) {
                return NumberUtils.mul(NumberUtils.sub(weightStr, tareStr), commission);
            } else if ("2".equals(customCommissionUnit)) {
                return NumberUtils.mul(amount, commission);
            } else if ("3".equals(customCommissionUnit)) {
                return entity.isFixed() ? NumberUtils.mul(amount, price, commission, "0.01")
                        : NumberUtils.mul(NumberUtils.sub(weightStr, tareStr), price, commission, "0.01");
            } else return 0d;
        } else {
            return NumberUtils.mul(amount, commission);
        }

    }

    /**
     * Builds the unit choices from the item type: per package unless the item is bulk, per weight
     * unit unless it is fixed multi-unit, and percent always. The current unit is preselected.
     */
    private void showCommissionUnitDialog() {
        CommonFilterSelectPop commonFilterSelectPop = new CommonFilterSelectPop(getActivity());
        commonFilterSelectPop.setTitle("佣金单位");
        List<CommonFilterSelectEntity> list = new ArrayList<>();
        if (!TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
            CommonFilterSelectEntity entity1 = new CommonFilterSelectEntity();
            entity1.setId("2");
            entity1.setName(UnitUtils2.INSTANCE.getFixedUnitSting(entity.getIfFixed(), entity.getPackage_unit_name()));
            list.add(entity1);
        }
        if (!TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed())) {
            CommonFilterSelectEntity entity2 = new CommonFilterSelectEntity();
            entity2.setId("1");
            entity2.setName(String.format("/%s", SystemSetting.getWeightUnit()));
            list.add(entity2);
        }
        CommonFilterSelectEntity entity3 = new CommonFilterSelectEntity();
        entity3.setId("3");
        entity3.setName("%");
        list.add(entity3);
        CommonFilterSelectAdapter adapter = new CommonFilterSelectAdapter(list);
        adapter.setSelectId(customCommissionUnit);
        commonFilterSelectPop.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            CommonFilterSelectEntity item = (CommonFilterSelectEntity) baseQuickAdapter.getItem(position);
            // Picking the unit already in use just closes the popup.
            if (!TextUtils.isEmpty(customCommissionUnit) && customCommissionUnit.equals(item.getId())) {
                commonFilterSelectPop.dismiss();
                return;
            }
            // A new unit updates the label and reruns count under the new rule. It then asks load
            // for that unit's commission, which fills the field only when its value is not above
            // 0.
            customCommissionUnit = item.getId();
            String unit;
            switch (item.getId()) {
                case "2":
                    unit = (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixed(entity.getIfFixed())) ? "/" + entity.getPackage_unit_name() : "/件";
                    break;
                case "1":
                    unit = "/" + SystemSetting.getWeightUnit();
                    break;
                case "3":
                    unit = "%";
                    break;
                default:
                    unit = "";
            }
            tv_unit_commission.setText(unit);
            count();
            load();
            commonFilterSelectPop.dismiss();
        });
        commonFilterSelectPop.show(tv_unit_commission);
    }

    /**
     * Red toast near the top with a vertical offset of 100 and text size 20, used for the subtotal
     * refusals.
     */
    private void show(String str) {
        ToastUtils.make()
                .setBgColor(ContextCompat.getColor(getContext(), R.color.color_ff0000))
                .setGravity(Gravity.TOP, 0, 100)
                .setTextSize(20)
                .show(str);
    }

    /**
     * isFirst limits the first row selection to the first onStart. The two entry flags let the
     * first watched weight or tare change keep the counter markers.
     */
    boolean isFirst = true, isFirstWeighEntry = true, isFirstTareEntry = true;

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again when the fragment comes back, and the flag keeps a later start
        // from moving the keyboard off the row the user left it on.
        if (isFirst) {
            /*
             * 直接跳转的时候需要切换到不同的键盘
             * */
            if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                // Locked rows start on price, bulk items on weight, and other items on the package
                // count.
                touch("4");
            } else {
                if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {//中间状态
                    touch("2");
                } else {
                    touch("1");
                }
            }
        }
        isFirst = false;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callbacks to the host. onConfirm gets the working item once onFinish's checks pass, and the
     * weight and tare more buttons send toCounter.
     */
    public interface OnClickListener {
        /**
         * 确定
         */
        void onConfirm(GoodsItem item);

        /**
         * 删除
         */
        void remove(GoodsItem item);

        /**
         * 选码器 Type 0 磅码 1 皮重 touch 触点
         */
        void toCounter(Integer type, String num, String touch);
    }
}
