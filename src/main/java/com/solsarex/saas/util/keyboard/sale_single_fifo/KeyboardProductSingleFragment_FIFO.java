/*
 * Runs the entry screen for selling one product in FIFO mode. It shows number, weight, tare, unit
 * price, commission and subtotal fields for a single GoodsItem and drives them with an external
 * KeyboardHelper_Base; each edit recomputes the subtotal through count(). A typed subtotal is
 * instead turned back into a unit price or a weight. The entity object is shared by all these
 * paths and holds the weight in its stored unit, while the fields show display units. The
 * is*ChangeListener flags mute a field's TextWatcher whenever code writes that field, so written
 * values do not loop back into recalculation. Callers must build it with newInstance and call
 * setKeyboardHelper and setOnClickListener before the view is created. On finish it validates the
 * item, the account, the cost price and the price warnings, then passes a SalesOrderParams to
 * onConfirm.
 */
package com.solsarex.saas.util.keyboard.sale_single_fifo;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.Base2Activity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.Util.image.ImageLoader;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AccountSelectDialogAdapter;
import com.solsarex.saas.adapter.CommonFilterSelectAdapter;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.CommonFilterSelectEntity;
import com.solsarex.saas.entity.GoodCommission;
import com.solsarex.saas.entity.GoodWarnEntity;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.entity.SalesOrderParams;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.StockChangeProductParams;
import com.solsarex.saas.entity.StockChangeSaveParams;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.agent.ProductHistoryPriceActivity;
import com.solsarex.saas.module.basic.system.VideoPlayActivity;
import com.solsarex.saas.module.sell.CustomerListActivity;
import com.solsarex.saas.service.OrderNewService;
import com.solsarex.saas.service.StockService;
import com.solsarex.saas.util.BottomDialogUtils;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TimeUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.util.keyboard.KeyboardHelper_MultipleAccount;
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.pop.CommonFilterSelectPop;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fields named et_* are the editable inputs, tv_* are labels, and vg_* are the row containers
 * whose background marks the keyboard target. Keyboard tags "1" to "6" map in order to number,
 * weight, tare, price, commission and subtotal.
 */
public class KeyboardProductSingleFragment_FIFO extends Fragment {
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_weight;
    private TextView tv_tare;
    private TextView tv_price;
    private TextView tv_total;
    private EditText et_number;
    private EditText et_weight;
    private EditText et_tare;
    private EditText et_price;
    private EditText et_total;
    private View ll_sell_history;

    private ViewGroup vg_number;
    private ViewGroup vg_weight;
    private ViewGroup vg_tare;
    private ViewGroup vg_price;
    private ViewGroup vg_total;
    private ImageView img_product;

    //忽略EditText的setText()方法触发的afterTextChanged()方法回调
    private Boolean isNumberChangeListener = true;
    private Boolean isWeightChangeListener = true;
    private Boolean isTareChangeListener = true;
    private Boolean isPriceChangeListener = true;
    /**
     * Each flag is set to false just before a programmatic setText and back to true right after.
     * If one were left false, that field would silently stop recomputing the subtotal from typed
     * input.
     */
    private Boolean isCommissionChangeListener = true;
    private Boolean isTotalChangeListener = true;

    /**
     * Only the first onStart puts a non-bulk product on the number field. Later restarts keep
     * whichever field the user touched last, while bulk products always return to weight.
     */
    boolean isFirst = true;
    /**
     * isWightChange and isTareChange are set to true only by the weight and tare watchers, that
     * is, by typed input. setWeight, setTare and setGoodData mute those watchers, so they never
     * set these flags.
     */
    boolean isWightChange = false;
    boolean isTareChange = false;

    /**
     * Starts as a fresh Custom so that saveOrder has a customer object to pass even before
     * setCustom is called.
     */
    private Custom customer = new Custom();
    private TextView tv_customer_value;
    private TextView tv_account_value;
    private TextView tv_sell_history;

    /**
     * Set only by newInstance and not stored in the Bundle. It is used to start the history-price
     * and customer screens, to build the warning dialogs and to reach the fragment manager for the
     * cost-price dialog.
     */
    private AppCompatActivity mContext;

    /**
     * Switches the toast style to red text before showing the message. It is used for the subtotal
     * validation errors.
     */
    private void show(String msg) {
        ToastUtils.setCustomToast(msg, "#ff0000");
        ToastUtils.showShort(msg);
    }

    /**
     * 多款收款
     */
    private List<Account> account_list;

    /**
     * 商品实体
     **/
    private GoodsItem entity;

    /**
     * Moves keyboard focus to weight and shows the value, or a blank field for zero. The watcher
     * is off, so the multi-weight tag and isWightChange keep their state. The value goes onto the
     * entity in the stored unit, then the subtotal is recomputed.
     */
    public void setWeight(String value) {
        isWeightChangeListener = false;
        touch("2");
        if (NumberUtils.toDouble(value) != 0) {
            et_weight.setText(value);
        } else {
            et_weight.setText(null);
        }
        isWeightChangeListener = true;

        entity.setWeight(UnitUtils2.INSTANCE.getWeightWithUnitInverse(value));
        count();
    }

    /**
     * Works like setWeight, with one difference: the value is stored on entity as given, without
     * unit conversion. count() and getTotalCommission() read tare from et_tare and convert it
     * themselves.
     */
    public void setTare(String value) {
        isTareChangeListener = false;
        touch("3");
        if (NumberUtils.toDouble(value) != 0) {
            et_tare.setText(value);
        } else {
            et_tare.setText(null);
        }
        isTareChangeListener = true;

        entity.setTare(value);
        count();
    }

    private ImageView iv_weight_more_description;
    private ImageView iv_tare_more_description;
    private View iv_weight_more_tag;
    private View iv_tare_more_tag;


    /**
     * The tag marks the weight as a result from the multi-weight counter. A typed weight hides the
     * tag again. While the tag is visible, tv_weight_more sends null instead of the field text.
     */
    public void setTagWeightVisible(boolean show) {
        iv_weight_more_tag.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTagTareVisible(boolean show) {
        iv_tare_more_tag.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the customer that saveOrder puts on the order. It writes to tv_customer_value, so
     * it may only be called after onCreateView.
     */
    public void setCustom(Custom customer) {
        this.customer = customer;
        tv_customer_value.setText(customer.getName());
    }

    //键盘
    private KeyboardHelper_Base helper_base;
    private View viewOne;
    private TextView tv_stock;
    private TextView tv_unit_number;
    private TextView tv_unit_weight;
    private TextView tv_unit_tare;
    private TextView tv_unit_price;
    private TextView tv_unit_total;
    private TextView tvAverageWeight;
    //仓库id
    private String warehouseId;
    //客户id
    private String customId;
    //佣金
    private EditText et_commission;
    //佣金
    private TextView tv_commission;
    //佣金
    private ViewGroup vg_commission;
    //批次信息
    private TextView tvBatchInfo;

    //是否开启佣金
    private boolean isOpenCommission = SalesSettingsUtils.Companion.isGoodsFifo() && SalesSettingsUtils.Companion.isGoodsCommission();
    private RoundTextView tvProductType;

    /**
     * 佣金
     */
    private TextView tv_unit_commission;

    /**
     * 佣金类型 ： 1:按重量 2:按件 3:按百分比
     */
    private String customCommissionUnit;

    /**
     * Must be called before onViewCreated. initKeyboard registers the next and finish handling
     * only when helper_base is set, and touch() does nothing at all without it.
     */
    public void setKeyboardHelper(KeyboardHelper_Base helper_base) {
        this.helper_base = helper_base;
    }

    /**
     * 多装商品选择框
     */
    private TextView tv_weight_more;
    /**
     * 多皮商品选择框
     */
    private TextView tv_tare_more;
    /**
     * 多装选择
     */
    private ViewGroup vg_more;
    /**
     * 多装商品选择
     */
    private ViewGroup vg_weight_more;
    /**
     * 多皮商品选择
     */
    private ViewGroup vg_tare_more;

    /**
     * 是否是基础版
     */
    private boolean isBasicVersion = 5 == SpUtils.getInt("sp_version_type", 1);

    /**
     * The account row asks this presenter for the account list. showAccountDialog is the public
     * entry point that turns such a list into the picker.
     */
    private KeyboardProductSingleFragment_Presenter_FIFO presenter = new KeyboardProductSingleFragment_Presenter_FIFO(this);

    /**
     * 创建键盘页面
     */
    public static KeyboardProductSingleFragment_FIFO newInstance(GoodsItem value, AppCompatActivity mContext, String warehouseId, String customId) {
        // Warehouse id, item and customer id go into the arguments Bundle. mContext is assigned
        // directly to the instance and is not kept in the Bundle.
        KeyboardProductSingleFragment_FIFO fragment = new KeyboardProductSingleFragment_FIFO();
        Bundle args = new Bundle();
        args.putString("warehouseId", warehouseId);
        args.putSerializable("data", value);
        args.putString("custom_id", customId);
        fragment.mContext = mContext;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // entity is read only from these arguments, and the very next line dereferences it. The
        // fragment therefore has to be created through newInstance before its view is built.
        if (getArguments() != null) {
            warehouseId = getArguments().getString("warehouseId");
            entity = (GoodsItem) getArguments().getSerializable("data");
            customId = getArguments().getString("custom_id");
        }

        // The commission unit is copied once from the item. From here on, the commission picker
        // and the finish handler can change or override it locally.
        customCommissionUnit = entity.getCustom_commission_unit();

        //皮重
        state_tare = SalesSettingsUtils.Companion.isOpenTare() && !entity.isFixed();
        //多皮重
        state_tare_more = SalesSettingsUtils.Companion.isOpenTare() && SalesSettingsUtils.Companion.isOpenTareMore() && !entity.isFixed();
        //多装商品
        state_weight_more = SalesSettingsUtils.Companion.isOpenWeightMore() && !entity.isFixed();
        //佣金
        if (entity.isAgent()) {
            // Agent items follow the global FIFO-plus-commission setting. Other items show
            // commission only when their sell_commission is positive: a value of "0.5" shows the
            // row, while "0" hides it.
            state_commission = isOpenCommission;
        } else {
            state_commission = NumberUtils.toDouble(entity.getSell_commission()) > 0;
        }
        //小计
        state_total_amount = SalesSettingsUtils.Companion.isSubtotalsModified();
        // A fixed item never has state_tare true, because that flag requires a non-fixed item.
        // Fixed items therefore choose only by commission. For example, an unfixed item with tare
        // on and commission off gets the tare_1_commission_2 layout.
        int resourceID;
        if (entity.isFixed()) {
            if (state_commission) {
                resourceID = R.layout.view_keyboard_sale_fixed_tare_2_commission_1_single_new_fifo;
            } else {
                resourceID = R.layout.view_keyboard_sale_fixed_tare_2_commission_2_single_new_fifo;
            }
        } else {
            if (state_tare && state_commission) {
                resourceID = R.layout.view_keyboard_sale_unfixed_tare_1_commission_1_single_new_fifo;
            } else if (state_tare) {
                resourceID = R.layout.view_keyboard_sale_unfixed_tare_1_commission_2_single_new_fifo;
            } else if (state_commission) {
                resourceID = R.layout.view_keyboard_sale_unfixed_tare_2_commission_1_single_new_fifo;
            } else {
                resourceID = R.layout.view_keyboard_sale_unfixed_tare_2_commission_2_single_new_fifo;
            }
        }
        // The view is inflated with a null root. The layout params on the xml root are then not
        // resolved against any container.
        View view = inflater.inflate(resourceID, null);


        img_product = view.findViewById(R.id.img_product);
        tv_name = view.findViewById(R.id.tv_name);
        tvAverageWeight = view.findViewById(R.id.tv_average_weight);
        tvProductType = view.findViewById(R.id.tv_product_type);
        tvBatchInfo = view.findViewById(R.id.tv_batch_info);
        tv_stock = view.findViewById(R.id.tv_stock);

        tv_customer_value = view.findViewById(R.id.tv_customer_value);
        tv_account_value = view.findViewById(R.id.tv_account_value);
        viewOne = view.findViewById(R.id.view_one);

        vg_number = view.findViewById(R.id.vg_number);
        vg_weight = view.findViewById(R.id.vg_weight);
        vg_tare = view.findViewById(R.id.vg_tare);
        vg_price = view.findViewById(R.id.vg_price);
        //佣金
        vg_commission = view.findViewById(R.id.vg_commission);
        vg_total = view.findViewById(R.id.vg_total);

        tv_number = view.findViewById(R.id.tv_number);
        tv_weight = view.findViewById(R.id.tv_weight);
        tv_tare = view.findViewById(R.id.tv_tare);
        tv_price = view.findViewById(R.id.tv_price);
        //佣金
        tv_commission = view.findViewById(R.id.tv_commission);
        tv_total = view.findViewById(R.id.tv_total);

        et_number = view.findViewById(R.id.et_number);
        et_weight = view.findViewById(R.id.et_weight);
        et_tare = view.findViewById(R.id.et_tare);
        et_price = view.findViewById(R.id.et_price);
        //佣金
        et_commission = view.findViewById(R.id.et_commission);
        et_total = view.findViewById(R.id.et_total);

        tv_unit_number = view.findViewById(R.id.tv_unit_number);
        tv_unit_weight = view.findViewById(R.id.tv_unit_weight);
        tv_unit_tare = view.findViewById(R.id.tv_unit_tare);
        tv_unit_price = view.findViewById(R.id.tv_unit_price);
        //佣金
        tv_unit_commission = view.findViewById(R.id.tv_unit_commission);
        tv_unit_total = view.findViewById(R.id.tv_unit_total);

        vg_more = view.findViewById(R.id.vg_more);
        vg_weight_more = view.findViewById(R.id.vg_weight_more);
        vg_tare_more = view.findViewById(R.id.vg_tare_more);

        tv_weight_more = view.findViewById(R.id.tv_weight_more);
        tv_tare_more = view.findViewById(R.id.tv_tare_more);

        iv_weight_more_tag = view.findViewById(R.id.iv_weight_more_tag);
        iv_tare_more_tag = view.findViewById(R.id.iv_tare_more_tag);

        iv_weight_more_description = view.findViewById(R.id.iv_weight_more_description);
        iv_tare_more_description = view.findViewById(R.id.iv_tare_more_description);

        // The basic version hides the stock label and shows the two help icons that open videos.
        // setGoodData also skips the product image for this version.
        if (isBasicVersion) {
            tv_stock.setVisibility(View.GONE);
            iv_weight_more_description.setVisibility(View.VISIBLE);
            iv_tare_more_description.setVisibility(View.VISIBLE);
        }


        // Bulk items have no piece count, so the number row is hidden. onStart then puts the
        // keyboard on weight.
        if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
            vg_number.setVisibility(View.GONE);
        } else {
            vg_number.setVisibility(View.VISIBLE);
        }

        // The average-weight line only appears for calibration-type items when the setting is on.
        // countAverageWeight also returns early for any other type.
        tvAverageWeight.setVisibility(SalesSettingsUtils.Companion.isAverageWeight() && TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) ? View.VISIBLE : View.GONE);

        viewOne.setVisibility(View.VISIBLE);
        tv_account_value.setVisibility(View.VISIBLE);
        //历史售价
        ll_sell_history = view.findViewById(R.id.ll_sell_history);
        tv_sell_history = view.findViewById(R.id.tv_sell_history);
        tv_sell_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Board id and warehouse are written onto the shared entity itself before the
                // history screen opens. They therefore stay on the item that is later saved.
                entity.setBoard_id("");
                entity.setWarehouse_id(warehouseId);
                ProductHistoryPriceActivity.Companion.start(mContext, entity, customId, "2");
            }
        });
        // Only the string "1" in the stored shop settings shows the sale-history row.
        if ("1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).is_show_sell_history())) {
            ll_sell_history.setVisibility(View.VISIBLE);
        } else {
            ll_sell_history.setVisibility(View.GONE);
        }

        // Choosing a new commission unit updates customCommissionUnit and the label, then
        // recomputes the subtotal and reloads the commission.
        tv_unit_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommissionUnitDialog();
            }
        });

        // The rows (TouchLinearLayout) take every touch, a tap on their EditText included; the
        // listeners only move the keyboard target.
        vg_number.setOnTouchListener((v, event) -> {
            touch("1");
            // Returning false leaves the touch unconsumed, so the row and its EditText still get
            // their normal handling.
            return false;
        });

        vg_weight.setOnTouchListener((v, event) -> {
            touch("2");
            return false;
        });

        vg_tare.setOnTouchListener((v, event) -> {
            touch("3");
            return false;
        });

        vg_price.setOnTouchListener((v, event) -> {
            touch("4");
            return false;
        });

        //佣金
        vg_commission.setOnTouchListener((v, event) -> {
            touch("5");
            return false;
        });

        vg_total.setOnTouchListener((v, event) -> {
            // The subtotal row takes the keyboard only when subtotal editing is allowed. Otherwise
            // et_total is never attached and stays display-only.
            if (state_total_amount) {
                touch("6");
            }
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
            public void afterTextChanged(Editable s) {
                //解决 EditText 的 setText 方法导致全局监听的死循环
                if (!isNumberChangeListener) {
                    return;
                }

                // For fixed items, weight is derived from the count. For example, 3 pieces at a
                // fixed weight of 20 per piece shows 60. The weight watcher is muted so it does
                // not run a second count, and the value is stored on entity converted back to the
                // stored unit.
                if (entity.isFixed()) {

                    isWeightChangeListener = false;
                    String weight = NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toString(et_number), NumberUtils.toString(entity.getFixedWeightWithUnit())));
                    et_weight.setText(weight);
                    isWeightChangeListener = true;

                    //缓存 重量
                    entity.setWeight(UnitUtils2.INSTANCE.getWeightWithUnitInverse(weight));
                    count();
                } else {
                    //佣金使用重量 提前标识数量乘以重量

                    //俩勾精确模式 系统皮重使用皮重* 件数 。 遵循 易分拣皮重方案
                    if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) && SalesSettingsUtils.Companion.isOpenTare()
                            && entity.getMetarial_info() != null && NumberUtils.toDouble(entity.getMetarial_info().getWeight()) != 0) {
                        et_tare.setText(NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toInt(et_number), NumberUtils.toDouble(UnitUtils2.INSTANCE.getWeightWithUnit(entity.getMetarial_info().getWeight())))));

                    } else {
                        // For every other unfixed case, only the subtotal and average weight are
                        // refreshed, and the weight stays as typed.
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
            public void afterTextChanged(Editable s) {
                //解决 EditText 的 setText 方法导致全局监听的死循环
                if (!isWeightChangeListener) {
                    return;
                }
                // A typed weight hides the multi-weight tag, because the field no longer holds the
                // counter's result. The weight is stored on entity in the stored unit before count
                // reads entity.getWeight.
                isWightChange = true;
                iv_weight_more_tag.setVisibility(View.GONE);
                entity.setWeight(UnitUtils2.INSTANCE.getWeightWithUnitInverse(s.toString()));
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
            public void afterTextChanged(Editable s) {
                //解决 EditText 的 setText 方法导致全局监听的死循环
                if (!isTareChangeListener) {
                    return;
                }
                // Tare is not written to entity here. count and getTotalCommission read it
                // straight from et_tare.
                isTareChange = true;
                iv_tare_more_tag.setVisibility(View.GONE);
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
            public void afterTextChanged(Editable s) {
                //解决 EditText 的 setText 方法导致全局监听的死循环
                if (!isPriceChangeListener) {
                    return;
                }
                // Price is not cached on entity. Every reader takes it from et_price and converts
                // it when needed.
                count();
            }
        });

        //佣金
        et_commission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //解决 EditText 的 setText 方法导致全局监听的死循环
                if (!isCommissionChangeListener) {
                    return;
                }
                // The commission field feeds getTotalCommission, which count adds onto the
                // subtotal.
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
            public void afterTextChanged(Editable s) {
                //解决 EditText 的 setText 方法导致全局监听的死循环
                if (!isTotalChangeListener) {
                    return;
                }
                // count writes et_total without muting this watcher. This tag check is what stops
                // a computed subtotal from being fed back into price or weight: only text typed
                // while the keyboard is on "6" gets through.
                if (helper_base == null || TextUtils.isEmpty(helper_base.getTag()) || !"6".equals(helper_base.getTag())) {
                    return;
                }

                //更改前校验
                if (is_total_edit_enable()) {
                    //通过计算重量
                    if (SalesSettingsUtils.Companion.isAutoWeight() && (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isBulk(entity.getIfFixed()))) {
                        isWeightChangeListener = false;
                        countWeight(NumberUtils.toDouble(s.toString()));
                        isWeightChangeListener = true;
                    } else { //通过计算单价
                        isPriceChangeListener = false;
                        count_price(NumberUtils.toDouble(s.toString()));
                        isPriceChangeListener = true;
                    }
                } else {
                    // The field is cleared with its own watcher muted, so clearing it does not
                    // start a new check. The cursor is then moved to the end.
                    isTotalChangeListener = false;
                    et_total.setText("");
                    et_total.setSelection(et_total.length());
                    isTotalChangeListener = true;
                }
            }
        });

        tv_customer_value.setOnClickListener(v -> CustomerListActivity.Companion.start(mContext));
        tv_account_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are dropped, so only one account
                // request goes out.
                if (ClickUtils.isFastDoubleClick(R.id.tv_account_value)) {
                    return;
                }
                // Marks a request as pending. showAccountList resets the flag once the dialog is
                // built.
                is_requesting = true;
                presenter.getAccountList();
            }
        });

        tv_weight_more.setOnClickListener(v -> {
            if (onClickListener != null) {
                // Sends null when the tag shows the weight already came from the counter, and the
                // typed weight otherwise. touchPosition goes along so the current keyboard target
                // is passed too.
                onClickListener.toCounter(0, iv_weight_more_tag.getVisibility() == View.VISIBLE ? null : et_weight.getText().toString(), touchPosition);
            }
        });

        tv_tare_more.setOnClickListener(v -> {
            if (onClickListener != null) {
                // Same as the weight counter, but with type 1 for tare, using the tare tag and the
                // tare field.
                onClickListener.toCounter(1, iv_tare_more_tag.getVisibility() == View.VISIBLE ? null : et_tare.getText().toString(), touchPosition);
            }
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

        // Number, weight, tare and commission share one filter array set to 2 digits. Price gets
        // its own array with the same setting.
        InputFilter[] inputFilters1 = {new FloorValueFilter().setDigits(2)};
        et_number.setFilters(inputFilters1);
        et_weight.setFilters(inputFilters1);
        et_tare.setFilters(inputFilters1);
        et_commission.setFilters(inputFilters1);

        InputFilter[] inputFilters2 = {new FloorValueFilter().setDigits(2)};
        et_price.setFilters(inputFilters2);

        // precisionType is also used by count to format et_total. It is assigned here, before
        // setGoodData can trigger any count.
        precisionType = GoodUtil.getPrecisionType(SystemSetting.getRoundingType(), SystemSetting.getPrecision());
        InputFilter[] inputFilters3 = {new FloorValueFilter().setDigits(GoodUtil.getDigits(precisionType))};
        et_total.setFilters(inputFilters3);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initFragment sets the unit labels, including tv_unit_price, which the network callbacks
        // below append to the history price. setGoodData then fills the fields, mostly with their
        // watchers muted.
        initFragment();
        initKeyboard();
        setGoodData();

        // Agent items fetch stock together with the commission for the current unit. Other items
        // fetch batch stock, which also supplies the material info used for the calibration tare
        // rule.
        if (entity.isAgent()) {
            load();
        } else {
            updateStock();
        }

        // The default account fills the account label and becomes the single account used by
        // onFinish, unless multiple accounts are chosen later.
        getDefaultAccount();
    }


    public void load() {
        // The request is bound to the host's destroy, so getActivity must be a Base2Activity. A
        // commission unit is sent only when commission is on. Inside onSucceed, entity refers to
        // the response, and the fragment's item is reached through the qualified this.
        StockService.INSTANCE.getStockAgentCommission(entity.getOwner_id(), entity.getProduct_id(), warehouseId, isOpenCommission ? customCommissionUnit : null).compose(ResponseTransformer.transform()).compose(((Base2Activity) getActivity()).bindUntilDestroy()).subscribe(new HttpObserver<GoodCommission>() {
            @Override
            protected void onSucceed(GoodCommission entity) throws Exception {
                if (isOpenCommission) {
                    // This setText is not muted, so the commission watcher runs count with the
                    // freshly loaded rate.
                    et_commission.setText(NumberUtils.toStringDecimal(entity.getCustom_CommissionWithUnit()));
                } else {
                    et_commission.setText("0");
                }
                //刷新库存
                KeyboardProductSingleFragment_FIFO.this.entity.setMaxPackageValue(NumberUtils.toDouble(entity.getPackage_()));
                KeyboardProductSingleFragment_FIFO.this.entity.setMaxWeight(NumberUtils.toDouble(entity.getWeight()));
                tv_stock.setText(GoodUtil.getSellStockAttr(KeyboardProductSingleFragment_FIFO.this.entity.getIfFixed(), "" + KeyboardProductSingleFragment_FIFO.this.entity.getMaxPackageValue(), "" + KeyboardProductSingleFragment_FIFO.this.entity.getMaxWeight(), KeyboardProductSingleFragment_FIFO.this.entity.getPackage_unit_name()));

                //历史售价
                if (entity.getProduct_history_price() == null || entity.getProduct_history_price().isEmpty()) {
                    tv_sell_history.setText("-");
                } else {
                    tv_sell_history.setText(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(KeyboardProductSingleFragment_FIFO.this.entity.getIfFixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(KeyboardProductSingleFragment_FIFO.this.entity.getIfFixed()), entity.getProduct_history_price())), tv_unit_price.getText().toString()));
                }
            }
        });
    }

    private void updateStock() {
        StockService.INSTANCE.getBatchSellProduct(entity.getProduct_id(), warehouseId).compose(ResponseTransformer.transform()).compose(((Base2Activity) getActivity()).bindUntilDestroy()).subscribe(new HttpObserver<GoodCommission>() {
            @Override
            protected void onSucceed(GoodCommission entity) throws Exception {
                //刷新库存
                KeyboardProductSingleFragment_FIFO.this.entity.setMaxPackageValue(NumberUtils.toDouble(entity.getPackage_()));
                KeyboardProductSingleFragment_FIFO.this.entity.setMaxWeight(NumberUtils.toDouble(entity.getWeight()));
                // Material info is copied onto the item so the number watcher can derive tare from
                // the material weight.
                KeyboardProductSingleFragment_FIFO.this.entity.setMetarial_info(entity.getMetarial_info());
                tv_stock.setText(GoodUtil.getSellStockAttr(KeyboardProductSingleFragment_FIFO.this.entity.getIfFixed(), "" + KeyboardProductSingleFragment_FIFO.this.entity.getMaxPackageValue(), "" + KeyboardProductSingleFragment_FIFO.this.entity.getMaxWeight(), KeyboardProductSingleFragment_FIFO.this.entity.getPackage_unit_name()));

                //历史售价
                if (entity.getProduct_history_price() == null || entity.getProduct_history_price().isEmpty()) {
                    tv_sell_history.setText("-");
                } else {
                    tv_sell_history.setText(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(KeyboardProductSingleFragment_FIFO.this.entity.getIfFixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(KeyboardProductSingleFragment_FIFO.this.entity.getIfFixed()), entity.getProduct_history_price())), tv_unit_price.getText().toString()));
                }


            }
        });
    }

    private void getDefaultAccount() {
        // A null response leaves account unchanged, and onFinish then still asks for an account.
        OrderNewService.INSTANCE.getDefaultAccount().compose(ResponseTransformer.transform()).compose(((Base2Activity) getActivity()).bindUntilDestroy()).subscribe(new HttpObserver<Account>() {
            @Override
            protected void onSucceed(Account entity) {
                if (entity != null) {
                    account = entity;
                    tv_account_value.setText(entity.getName());
                }
            }
        });
    }

    //当前编辑位置
    private String touchPosition;

    @Override
    public void onStart() {
        // Runs on every start. Bulk items always return to weight, while other items go to number
        // only on the first start.
        super.onStart();
        //数量出现时默认数量编辑
        if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
            //点击重量
            touch("2");
        } else {
            //点击数量
            if (isFirst) {
                touch("1");
            }
        }

        isFirst = false;
    }

    /**
     * 是否开启了皮重
     **/
    boolean state_tare;
    /**
     * 是否开启了多装
     */
    boolean state_weight_more;
    /**
     * 是否开启了多皮重
     */
    boolean state_tare_more;
    /**
     * 是否开启了佣金
     */
    boolean state_commission;

    /**
     * 是否可编辑小计
     */
    boolean state_total_amount;

    /**
     * Row visibility and unit labels depend on the state_* flags computed in onCreateView, so this
     * has to run after it.
     */
    private void initFragment() {

        //判断是否显示皮重（是否是定装）
        if (!state_tare) {
            vg_tare.setVisibility(View.GONE);
        }
        vg_commission.setVisibility(state_commission ? View.VISIBLE : View.GONE);
        //多装商品 多皮重 开关选中的情况成员变量是在设置里面的。。。。。。。
        if (state_weight_more || state_tare_more) {
            vg_more.setVisibility(View.VISIBLE);
            if (!state_weight_more) {
                vg_weight_more.setVisibility(View.GONE);
            } else {
                vg_weight_more.setVisibility(View.VISIBLE);
            }

            if (!state_tare_more) {
                vg_tare_more.setVisibility(View.GONE);
            } else {
                vg_tare_more.setVisibility(View.VISIBLE);
            }
        } else {
            vg_weight_more.setVisibility(View.GONE);
            vg_tare_more.setVisibility(View.GONE);
            vg_more.setVisibility(View.GONE);
        }
        String defaultUnit = entity.getPackage_unit_name();
        tv_unit_number.setText(defaultUnit);
        tv_unit_weight.setText(SystemSetting.getWeightUnit());
        tv_unit_tare.setText(SystemSetting.getWeightUnit());
        if (entity.isFixed()) {
            // Fixed items are priced per package unit and all others per weight unit. The same
            // split decides whether count converts the price.
            tv_unit_price.setText(String.format("元/%s", defaultUnit));
        } else {
            tv_unit_price.setText(String.format("元/%s", SystemSetting.getWeightUnit()));
        }
        // The default label is per weight unit for bulk items and per piece otherwise. Agent items
        // replace it by commission unit: for example, unit "2" on a calibration item whose package
        // unit is X shows "/X".
        String commission = TransformUtil.INSTANCE.isBulk(entity.getIfFixed()) ? "/" + SystemSetting.getWeightUnit() : "/件";
        if (entity.isAgent()) {
            switch (customCommissionUnit) {
                case "1":
                    //按重量
                    commission = "/" + SystemSetting.getWeightUnit();
                    break;
                case "2":
                    //按件
                    if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixed(entity.getIfFixed())) {
                        commission = "/" + defaultUnit;
                    } else {
                        commission = "/件";
                    }
                    break;
                case "3":
                    //百分比
                    commission = "%";
                    break;
            }
        }
        tv_unit_commission.setText(commission);
    }

    private void initKeyboard() {
        if (helper_base != null) {
            helper_base.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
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
                public void onNext() {
                    // Next moves through the visible fields: number, then weight (or price for
                    // fixed items), then tare if on, then price, then commission if on, then
                    // subtotal if editable, and then back to number, or to weight for bulk items.
                    switch (helper_base.getTag()) {
                        case "1":
                            if (entity.isFixed()) {
                                touch("4");
                            } else {
                                touch("2");
                            }

                            break;
                        case "2":
                            if (state_tare) {
                                touch("3");
                            } else {
                                touch("4");
                            }
                            break;
                        case "3":
                            touch("4");
                            break;
                        case "4":
                            if (state_commission) {
                                touch("5");
                            } else if (state_total_amount) {
                                touch("6");
                            } else {
                                if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                    //点击重量
                                    touch("2");
                                } else {
                                    //点击数量
                                    touch("1");
                                }
                            }
                            break;
                        case "5":
                            if (state_total_amount) {
                                touch("6");
                            } else {
                                if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                    //点击重量
                                    touch("2");
                                } else {
                                    //点击数量
                                    touch("1");
                                }
                            }
                            break;
                        case "6":
                            if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                //点击重量
                                touch("2");
                            } else {
                                //点击数量
                                touch("1");
                            }
                            break;
                    }
                }

                @Override
                public void onFinish() {
                    // The subtotal must pass GoodUtil.isBeyond. If it does not, saving stops with
                    // a range toast before anything is written to entity.
                    if (!GoodUtil.isBeyond(et_total)) {
                        ToastUtils.showShort("已超出数值范围！");
                        return;
                    }

                    // Weight comes from entity, already in the stored unit, while tare, price and
                    // commission come from the fields. When the kg setting is off, a typed tare of
                    // 2 becomes 1, and a per-weight price of 5 becomes 10 for non-fixed items.
                    Double weight = NumberUtils.toDouble(entity.getWeight());
                    Double tare = NumberUtils.toDouble(et_tare);
                    Double price = NumberUtils.toDouble(et_price);
                    Double commission = NumberUtils.toDouble(et_commission);
                    tare = SystemSetting.isOpenKg() ? tare : tare * 0.5;

                    if (!entity.isFixed()) {
                        price = SystemSetting.isOpenKg() ? price : price * 2;
                    }

                    if (entity.isAgent()) {
                        // Only agent commission charged by weight (unit "1") is doubled when kg is
                        // off. Piece and percent commissions pass through unchanged.
                        commission = SystemSetting.isOpenKg() ? commission : ("1".equals(customCommissionUnit) ? commission * 2 : commission);
                    }

                    // With commission off, the unit is forced to weight for bulk items and to
                    // piece for others, and the value is set to 0.
                    if (!isOpenCommission) {
                        customCommissionUnit = TransformUtil.INSTANCE.isBulk(entity.getIfFixed()) ? "1" : "2";
                        commission = 0d;
                    }

                    // A blank count on a non-fixed item is sent as "0". A blank tare stays ""
                    // rather than the converted "0.0". The subtotal is sent as its displayed text.
                    entity.init(TextUtils.isEmpty(et_number.getText().toString()) && !entity.isFixed() ? "0" : et_number.getText().toString(),
                            weight.toString(), TextUtils.isEmpty(et_tare.getText()) ? "" : tare.toString(),
                            price.toString(), commission.toString(), customCommissionUnit, et_total.getText().toString(), entity.is_batch_sell(), "0",
                            "0", "0", "0", "0");

                    //判断单品重量
                    if (!GoodUtil.checkDataKeyBoard(entity, false)) {
                        return;
                    }
                    //判断收款账户
                    if (!isMultipleAccount && account == null) {
                        ToastUtils.showShort("请填写收款账户");
                        return;
                    } else if (isMultipleAccount && (account_list == null || account_list.size() == 0)) {
                        ToastUtils.showShort("请填写收款账户");
                        return;
                    }

                    // The cost-price list is built twice, once for the test and once for the
                    // dialog. Each build holds at most this one item.
                    if (!checkProductCostPrice().isEmpty()) {
                        showCostPriceAdjustDialog(checkProductCostPrice());
                        return;
                    }

                    //校验售价预警
                    List<GoodsItem> goodsItems = new ArrayList<>();
                    goodsItems.add(entity);
                    GoodWarnEntity goodWarnEntity = GoodUtil.getWarningList2(goodsItems);
                    if (!TextUtils.isEmpty(goodWarnEntity.getLowerWarningLimitOutName())) {
                        showGoodWarnDialog(true, goodWarnEntity.getLowerWarningLimitOutName());
                        return;
                    }
                    if (!TextUtils.isEmpty(goodWarnEntity.getLowerWarningNoLimitOutName())) {
                        showGoodWarnDialog(false, goodWarnEntity.getLowerWarningNoLimitOutName());
                        return;
                    }
                    //直接保存
                    saveOrder();
                }
            });
        }
    }

    /**
     * Does nothing if no listener is set. The order is built from the entity filled in onFinish,
     * so it must come after init.
     */
    private void saveOrder() {
        if (onClickListener != null) {
            SalesOrderParams params = GoodUtil.buildSalesOrder(Constant.ORDER_STATE_DEFAULT, entity, isMultipleAccount, account_list, account, customer);
            onClickListener.onConfirm(params);
        }
    }

    /**
     * 设置商品信息，如果已经添加过的商品需要回显
     */
    private void setGoodData() {

        // Agent items show the container number and owner name, separated by two spaces when both
        // are present. Other items show their batch number. An empty result hides the line.
        StringBuilder batchNumber = new StringBuilder();
        if (entity.isAgent()) {
            if (!TextUtils.isEmpty(entity.getContainer_no())) {
                batchNumber.append(entity.getContainer_no());
            }

            if (!TextUtils.isEmpty(entity.getOwner_name())) {
                if (!TextUtils.isEmpty(batchNumber)) {
                    batchNumber.append("  ");
                }
                batchNumber.append(entity.getOwner_name());
            }
        } else {
            if (!TextUtils.isEmpty(entity.getBatch_number())) {
                batchNumber.append(entity.getBatch_number());
            }
        }

        if (!TextUtils.isEmpty(batchNumber)) {
            tvBatchInfo.setVisibility(View.VISIBLE);
            tvBatchInfo.setText(batchNumber);
        } else {
            tvBatchInfo.setVisibility(View.GONE);
        }

        //开启了预览图
        if (SalesSettingsUtils.Companion.isShowPreview() && !isBasicVersion) {
            img_product.setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .load(entity.getImg_url())
                    .placeholderId(R.mipmap.ic_stock_image_default)
                    .errorId(R.mipmap.ic_stock_image_default)
                    .into(img_product);
            img_product.setOnClickListener(v -> {
                if (TextUtils.isEmpty(entity.getImg_url())) return;
                ArrayList<LocalMedia> previews = new ArrayList<>();
                LocalMedia media = new LocalMedia();
                media.setPath(entity.getImg_url());
                previews.add(media);
                PictureSelector.create(getActivity())
                        .openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(0, false, previews);
            });
        } else {
            img_product.setVisibility(View.GONE);
        }

        // With a level name the label reads name-level, and the span call resizes the text after
        // the dash.
        String productName = !TextUtils.isEmpty(entity.getProduct_level_name()) ?
                String.format("%s-%s", entity.getName(), entity.getProduct_level_name()) : entity.getName();
        tv_name.setText(productName);
        SpanUtil.setTextSizeSpanAfter(getContext(), tv_name, entity.getName(), "-", 14);
        GoodUtil.setGoodFix(getContext(), entity.getIfFixed(), tvProductType);

        //数量
        if (NumberUtils.toDouble(entity.getPackageValue()) > 0) {
            isNumberChangeListener = false;
            et_number.setText(NumberUtil.toStringDecimal(entity.getPackageValue()));
            isNumberChangeListener = true;
        } else if (!TextUtils.isEmpty(entity.getPackageValue()) && NumberUtils.toDouble(entity.getPackageValue()) == 0) {
            isNumberChangeListener = false;
            et_number.setText("0");
            isNumberChangeListener = true;
        }
        //重量
        if (NumberUtils.toDouble(entity.getWeightWithUnit()) > 0) {
            isWeightChangeListener = false;
            et_weight.setText(NumberUtils.toStringDecimal(entity.getWeightWithUnit()));
            entity.setWeight(entity.getWeight());
            isWeightChangeListener = true;
        }

        //皮重
        if (NumberUtils.toDouble(entity.getTareWithUnit()) > 0) {
            isTareChangeListener = false;
            et_tare.setText(NumberUtils.toStringDecimal(entity.getTareWithUnit()));
            isTareChangeListener = true;
        } else if (!TextUtils.isEmpty(entity.getTareWithUnit()) && NumberUtils.toDouble(entity.getTareWithUnit()) == 0) {
            isTareChangeListener = false;
            et_tare.setText("0");
            isTareChangeListener = true;
        }
        //佣金
        if (isOpenCommission) {
            if (NumberUtils.toDouble(entity.getCommissionWithUnit()) > 0) {
                //重新显示 佣金金额
                isCommissionChangeListener = false;
                et_commission.setText(NumberUtils.toStringDecimal(entity.getCommissionWithUnit()));
                isCommissionChangeListener = true;
            } else {
                isCommissionChangeListener = false;
                et_commission.setText(null);
                isCommissionChangeListener = true;
            }
        } else {
            et_commission.setText("0");
        }

        //单价
        if (NumberUtils.toDouble(entity.getPriceWithUnit()) > 0) {
            isPriceChangeListener = false;
            et_price.setText(NumberUtils.toStringDecimal(entity.getPriceWithUnit()));
            isPriceChangeListener = true;
        } else {
            isPriceChangeListener = false;
            et_price.setText(null);
            isPriceChangeListener = true;
        }

        //总额
        if (NumberUtils.toDouble(entity.getAmount()) != 0) {
            isTotalChangeListener = false;
            et_total.setText(NumberUtils.toStringDecimal(entity.getAmount()));
            isTotalChangeListener = true;
        }

        countAverageWeight();
    }

    /**
     * Every call resets all rows to the idle look, re-applies the keyboard xml, then highlights
     * one row and attaches the keyboard to its field. When subtotal editing is off, the subtotal
     * row keeps a greyed style. An unknown tag leaves every row idle and attaches nothing.
     */
    public void touch(String tag) {
        touchPosition = tag;
        if (helper_base != null) {
            helper_base.setXml(R.xml.keyboard_sale_single);
            vg_number.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_weight.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_tare.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_price.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_commission.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            if (state_total_amount) {
                vg_total.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                tv_total.setTextColor(getResources().getColor(R.color.color_6B7280));
                tv_unit_total.setTextColor(getResources().getColor(R.color.color_6B7280));
            } else {
                vg_total.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
                tv_total.setTextColor(getResources().getColor(R.color.color_9CA3AF));
                tv_unit_total.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            }
            tv_number.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_weight.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_tare.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_price.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_commission.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_number.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_weight.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_tare.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_price.setTextColor(getResources().getColor(R.color.color_6B7280));

            switch (tag) {
                case "1":
                    vg_number.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_number);
                    break;
                case "2":
                    vg_weight.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_weight);
                    break;
                case "3":
                    vg_tare.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_tare);
                    break;
                case "4":
                    vg_price.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_price);
                    break;
                case "5":
                    vg_commission.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_commission);
                    break;
                case "6":
                    vg_total.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_total);
                    break;
            }
        }
    }

    /**
     * 小计的精度类型
     */
    private int precisionType;
    private Double total_amount = 0d;

    /**
     * 计算小计
     */
    private void count() {
        String et_numberValue = NumberUtils.toString(et_number);
        String entity_weightValue = NumberUtils.toString(entity.getWeight());
        String et_tareValue = NumberUtils.toString(et_tare);
        String et_priceValue = NumberUtils.toString(et_price);
        String et_commissionValue = NumberUtils.toString(getTotalCommission());

        total_amount = 0d;
        et_tareValue = UnitUtils2.INSTANCE.getWeightWithUnitInverse(et_tareValue);
        if (!entity.isFixed()) {
            et_priceValue = UnitUtils2.INSTANCE.getPriceWithUnitInverse(false, et_priceValue);
        }


        // Fixed: count × price + commission. Otherwise: (weight − tare) × price + commission. In
        // stored units, a weight of 10, tare of 1, price of 5 and commission of 2 give 9 × 5 + 2 =
        // 47, before rounding.
        if (entity.isFixed()) {
            /**
             * 数量*单价 再加佣金
             */
            total_amount = NumberUtils.add(NumberUtils.mul(et_numberValue, et_priceValue), et_commissionValue);
        } else {

            /**
             * 金额=（重量-皮重）*单价 再加佣金
             */
            total_amount = NumberUtils.add(NumberUtils.mul(NumberUtils.sub(entity_weightValue, et_tareValue), et_priceValue), et_commissionValue);
        }
        //保留小数位数
        total_amount = UnitUtils2.INSTANCE.getSubTotalAmount(SystemSetting.getRoundingType(), SystemSetting.getRoundingMethod(), SystemSetting.getPrecision(), total_amount);
        // The rounded total is formatted with precisionType. The subtotal watcher sees this write
        // but ignores it unless the keyboard is on "6".
        et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(total_amount)));

        countAverageWeight();
    }

    /**
     * 通过填值计算单价
     *
     * @param totalPrice
     */
    private void count_price(Double totalPrice) {
        Double et_numberValue = NumberUtils.toDouble(et_number);
        Double entity_weightValue = NumberUtils.toDouble(entity.getWeight());
        Double et_tareValue = NumberUtils.toDouble(et_tare);
        Double et_commissionValue = NumberUtils.toDouble(et_commission);

        // Tare is halved when kg is off, to match weight, which is already in stored units.
        et_tareValue = SystemSetting.isOpenKg() ? et_tareValue : et_tareValue * 0.5;

        Double total_commission = 0d;

        Double getPrice;


        if (!entity.isAgent()) {
            total_commission = et_numberValue * et_commissionValue;
            if (entity.isFixed()) {
                // Fixed example: a total of 100 for 4 pieces with a commission of 1 each gives
                // (100 − 4) / 4 = 24.
                getPrice = (totalPrice - total_commission) / et_numberValue;
            } else {
                getPrice = (totalPrice - total_commission) / (entity_weightValue - et_tareValue);
            }
        } else {
            if ("1".equals(customCommissionUnit) && !SystemSetting.isOpenKg()) {
                et_commissionValue = et_commissionValue * 2;
            }
            if ("1".equals(customCommissionUnit)) {
                total_commission = (entity_weightValue - et_tareValue) * et_commissionValue;
                if (entity.isFixed()) {
                    getPrice = (totalPrice - total_commission) / et_numberValue;
                } else {
                    getPrice = (totalPrice - total_commission) / (entity_weightValue - et_tareValue);
                }
            } else if ("2".equals(customCommissionUnit)) {
                total_commission = et_numberValue * et_commissionValue;
                if (entity.isFixed()) {
                    getPrice = (totalPrice - total_commission) / et_numberValue;
                } else {
                    getPrice = (totalPrice - total_commission) / (entity_weightValue - et_tareValue);
                }
            } else if ("3".equals(customCommissionUnit)) {
                if (entity.isFixed()) {
                    // Percent example: a total of 110 at a commission of 10 gives 110 / 1.1 = 100,
                    // rounded to 2 places, then divided by the count or by the net weight.
                    getPrice = Double.valueOf(NumberUtils.toDouble(totalPrice / (1 + (et_commissionValue * 0.01)), 2)) / et_numberValue;
                } else {
                    getPrice = Double.valueOf(NumberUtils.toDouble(totalPrice / (1 + (et_commissionValue * 0.01)), 2)) / (entity_weightValue - et_tareValue);
                }
            } else {
                getPrice = 0d;
            }
        }

        // The result is rounded to 2 places. For non-fixed items it is halved back to display
        // units when kg is off, then written with the price watcher muted by the caller.
        Double price = NumberUtils.toDouble(getPrice, 2);
        if (!entity.isFixed()) {
            price = SystemSetting.isOpenKg() ? price : price * 0.5;
        }

        et_price.setText(NumberUtils.toStringDecimal(price));
    }

    /**
     * 通过填值计算重量
     *
     * @param totalPrice
     */
    private void countWeight(double totalPrice) {
        String et_numberValue = NumberUtils.toString(et_number);
        String et_priceValue = NumberUtils.toString(et_price);
        String et_tareValue = NumberUtils.toString(et_tare);
        String et_commissionValue = NumberUtils.toString(et_commission);

        et_priceValue = UnitUtils2.INSTANCE.getPriceWithUnitInverse(false, et_priceValue);
        et_tareValue = UnitUtils2.INSTANCE.getWeightWithUnitInverse(et_tareValue);
        double weight;
        if (entity.isAgent()) {
            if ("1".equals(customCommissionUnit) && !SystemSetting.isOpenKg()) {
                et_commissionValue = NumberUtils.toString(NumberUtils.mul(et_commissionValue, "2"));
            }

            if ("1".equals(customCommissionUnit)) {
                //计算重量
                weight = NumberUtils.div(totalPrice, NumberUtils.add(et_priceValue, et_commissionValue));
            } else if ("2".equals(customCommissionUnit)) {
                double totakKg = NumberUtils.sub(totalPrice, NumberUtils.mul(et_commissionValue, et_numberValue));

                weight = NumberUtils.div(totakKg, et_priceValue);
            } else if ("3".equals(customCommissionUnit)) {
                //计算重量
                weight = NumberUtils.div(totalPrice, NumberUtils.add(et_priceValue, NumberUtils.mul(et_priceValue, et_commissionValue, "0.01")));
            } else {
                weight = 0d;
            }
        } else {
            double totakKg = NumberUtils.sub(totalPrice, NumberUtils.mul(et_commissionValue, et_numberValue));

            weight = NumberUtils.div(totakKg, et_priceValue);
        }

        // Tare is added back to get gross weight. For example, a total of 60 at price 5 plus rate
        // 1 gives a net of 10, and with a tare of 2 the stored weight is 12. It goes onto entity
        // and is shown converted, with the weight watcher muted by the caller.
        String weight_more = NumberUtils.toStringDecimal(NumberUtils.add(weight, et_tareValue));
        entity.setWeight(weight_more);
        String weightStr = UnitUtils2.INSTANCE.getWeightWithUnit(weight_more);
        et_weight.setText(NumberUtils.toStringDecimal(weightStr));

        countAverageWeight();
    }

    /**
     * 计算均重
     */
    private void countAverageWeight() {
        if (!TransformUtil.INSTANCE.isCalibration(entity.getIfFixed())) {
            return;
        }
        String number = NumberUtils.toString(et_number);
        String weight = NumberUtils.toString(entity.getWeight());
        String tare = NumberUtils.toString(et_tare);

        //getWeightWithUnit() 处理 整件下
        weight = UnitUtils2.INSTANCE.getWeightWithUnit(weight);
        String averageWeight = NumberUtils.toDouble(number) == 0 ? "0" : NumberUtils.toStringDecimal(NumberUtils.div((NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare)), number));
        tvAverageWeight.setText(String.format("均重：%s%s/%s", averageWeight, SystemSetting.getWeightUnit(), entity.getPackage_unit_name()));
    }

    /**
     * 小计校验
     */
    private Boolean is_total_edit_enable() {
        if (SalesSettingsUtils.Companion.isAutoWeight()) {
            if ((TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) && NumberUtils.toDouble(et_price.getText().toString()) <= 0) {
                show("使用自动推算重量的时候，商品单价不能为0！");
                return false;
            }
        } else {
            if (entity.isFixed()) {
                if (NumberUtils.toDouble(et_number.getText().toString()) <= 0) {
                    show("使用小计功能时候，定装商品件数不能为0！");
                    return false;
                }
            } else {
                // 重量-皮重 ，即为净重 ， 使用小计功能时候，校验散装商品实际净重需要大于0
                if (NumberUtils.toDouble(et_weight.getText().toString()) - NumberUtils.toDouble(et_tare.getText().toString()) <= 0) {
                    show("使用小计功能时候，散装商品净重不能为0！");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 根据当前佣金计算规则重新计算佣金
     *
     * @return 佣金
     */
    private Double getTotalCommission() {
        String number = NumberUtils.toString(et_number);
        String weight = NumberUtils.toString(entity.getWeight());
        String tare = NumberUtils.toString(et_tare);
        String price = NumberUtils.toString(et_price);
        String commission = NumberUtils.toString(et_commission);

        tare = UnitUtils2.INSTANCE.getWeightWithUnitInverse(tare);

        if (!entity.isFixed()) {
            price = UnitUtils2.INSTANCE.getPriceWithUnitInverse(false, price);
        }

        //代销管理员计算佣金
        if (entity.isAgent()) {
            if ("1".equals(customCommissionUnit) && !SystemSetting.isOpenKg()) {
                commission = NumberUtils.toString(NumberUtils.mul(commission, "2"));
            }
            if ("1".equals(customCommissionUnit)) {
                return NumberUtils.mul(NumberUtils.sub(weight, tare), commission);
            } else if ("2".equals(customCommissionUnit)) {
                return NumberUtils.mul(number, commission);
            } else if ("3".equals(customCommissionUnit)) {
                if (entity.isFixed()) {
                    return NumberUtils.mul(number, price, commission, "0.01");
                } else {
                    return NumberUtils.mul(NumberUtils.sub(weight, tare), price, commission, "0.01");
                }
            } else {
                return 0d;
            }
        } else {
            return NumberUtils.mul(number, commission);
        }
    }

    //点击确认的回调
    public OnClickListener onClickListener = null;

    // 回调方法
    public interface OnClickListener {
        void onConfirm(SalesOrderParams params);

        void toCounter(Integer type, String weight, String touchPosition);

        void saveStockChange(StockChangeSaveParams params);
    }

    //给回调方法赋值，内部实现交给调用者
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * With showLimit true, the dialog only informs and the order is not saved. Otherwise,
     * confirming saves the order as it stands.
     */
    private void showGoodWarnDialog(boolean showLimit, String outName) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext).title("提示");
        if (showLimit) {
            builder.content(String.format("%s的销售单价低于成本预警价，请修改销售单价", outName)).positiveText("确定");
        } else {
            builder.content(String.format("%s的销售单价低于预警价，是否继续开单？", outName)).positiveText("确定").negativeText("取消").onPositive((dialog, which) -> saveOrder());
        }
        builder.show();
    }

    /**
     * True once the multi-account dialog has returned a list. Picking a single account resets it.
     */
    private Boolean isMultipleAccount = false;
    private AlertDialog dialog_account;

    // 选择器 列表问题
    private Boolean is_requesting = false;

    public void showAccountDialog(ArrayList<Account> accounts_list) {
        showAccountList(accounts_list);
    }

    private Account account;


    /**
     * 显示收款账户列表
     *
     */
    public void showAccountList(ArrayList<Account> list) {
        dialog_account = BottomDialogUtils.INSTANCE.showDialog(getActivity(), R.layout.dialog_account_selelct);
        dialog_account.setCancelable(false);
        View view = dialog_account.findViewById(R.id.vg_root);
        ImageView imageView = view.findViewById(R.id.iv_cancel);
        RecyclerView mRecyclerView = view.findViewById(com.dralelin.common.R.id.recycler_view);
        TextView textView = view.findViewById(R.id.tv_account_more);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        AccountSelectDialogAdapter adapter = new AccountSelectDialogAdapter(list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(adapter);
        imageView.setOnClickListener(v -> dialog_account.dismiss());
        textView.setOnClickListener(v -> dialog_account.dismiss());
        is_requesting = false;
        dialog_account.show();
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            Account item = list.get(position);
            if ("more".equals(item.getAccount_id())) {
                showMultipleAccountList(list);
            } else {
                isMultipleAccount = false;
                dialog_account.dismiss();
                account = item;
                tv_account_value.setText(account.getName());
            }
        });
        if (isMultipleAccount) {
            showMultipleAccountList(list);
        }
    }

    private void showMultipleAccountList(ArrayList<Account> list) {

        // The multi-account dialog gets the current subtotal, rounded by the order-amount
        // settings, along with the previous selection.
        KeyboardHelper_MultipleAccount keyboardHelper_multipleAccount = new KeyboardHelper_MultipleAccount().createDialog((AppCompatActivity) getActivity(),
                list, account_list,
                Double.valueOf(UnitUtils2.INSTANCE.getOrderTotalAmount(SystemSetting.getRoundingType(), SystemSetting.getRoundingMethod(), SystemSetting.getPrecision(), NumberUtils.toDouble(et_total))));
        // The returned list replaces account_list, the label switches to multiple accounts, and
        // the single-account picker is closed if it is still open.
        keyboardHelper_multipleAccount.setOnClickListener(account_list -> {
            this.account_list = account_list;
            isMultipleAccount = true;
            tv_account_value.setText("多账户");

            //关闭普通账户选择框
            if (dialog_account != null && dialog_account.isShowing()) {
                dialog_account.dismiss();
            }
        });
        keyboardHelper_multipleAccount.show();
    }

    /**
     * 选择佣金单位
     */
    private void showCommissionUnitDialog() {
        CommonFilterSelectPop pop = new CommonFilterSelectPop(getActivity());
        pop.setTitle("佣金单位");
        List<CommonFilterSelectEntity> commonFilterSelectEntities = new ArrayList<>();

        if (!TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
            CommonFilterSelectEntity entity1 = new CommonFilterSelectEntity();
            entity1.setId("2");
            entity1.setName(UnitUtils2.INSTANCE.getFixedUnitSting(entity.getIfFixed(), entity.getPackage_unit_name()));
            commonFilterSelectEntities.add(entity1);
        }

        if (!TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed())) {
            CommonFilterSelectEntity entity1 = new CommonFilterSelectEntity();
            entity1.setId("1");
            entity1.setName(String.format("/%s", SystemSetting.getWeightUnit()));
            commonFilterSelectEntities.add(entity1);
        }

        CommonFilterSelectEntity entity1 = new CommonFilterSelectEntity();
        entity1.setId("3");
        entity1.setName("%");
        commonFilterSelectEntities.add(entity1);

        CommonFilterSelectAdapter commonFilterSelectAdapter = new CommonFilterSelectAdapter(commonFilterSelectEntities);
        commonFilterSelectAdapter.setSelectId(customCommissionUnit);
        pop.setAdapter(commonFilterSelectAdapter);
        commonFilterSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommonFilterSelectEntity entity11 = (CommonFilterSelectEntity) adapter.getItem(position);
            if (!TextUtils.isEmpty(customCommissionUnit) && customCommissionUnit.equals(entity11.getId())) {
                pop.dismiss();
                return;
            }

            customCommissionUnit = entity11.getId();
            String commission = "";
            switch (customCommissionUnit) {
                case "1":
                    //按重量
                    commission = "/" + SystemSetting.getWeightUnit();
                    break;
                case "2":
                    //按件
                    if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixed(entity.getIfFixed())) {
                        commission = "/" + entity.getPackage_unit_name();
                    } else {
                        commission = "/件";
                    }
                    break;
                case "3":
                    //百分比
                    commission = "%";
                    break;
            }

            tv_unit_commission.setText(commission);

            //1.修改文本
            //2.修改佣金
            count();
            //3.开始请求佣金
            load();
            pop.dismiss();
        });

        pop.show(tv_unit_commission);
    }


    /**
     * 检查成本价是否大于销售价
     */
    private ArrayList<GoodsItem> checkProductCostPrice() {
        ArrayList<GoodsItem> costPriceList = new ArrayList<>();
        if (GoodUtil.isAdjustCostPrice(entity.getCost_price())) {
            costPriceList.add(entity);
        }
        return costPriceList;
    }

    /**
     * @param costPriceList 显示成本价大于销售价
     */
    private void showCostPriceAdjustDialog(ArrayList<GoodsItem> costPriceList) {
        CostPriceAdjustDialog dialog = CostPriceAdjustDialog.Companion.newInstance(costPriceList);
        dialog.setRightListener(products -> {
            StockChangeSaveParams params = new StockChangeSaveParams();
            List<StockChangeProductParams> child = new ArrayList<>();

            for (GoodsItem product : products) {
                StockChangeProductParams p = new StockChangeProductParams();
                p.setProduct_id(product.getProduct_id());
                p.setWarehouse_id(warehouseId);
                p.setQuantity("0");
                p.setCost_price(NumberUtils.toStringDecimal(UnitUtils.getPriceWithUnitInverse((TransformUtil.INSTANCE.isFixedMultiUnit(product.getIfFixed()) || TransformUtil.INSTANCE.isFixed(product.getIfFixed())), product.getCost_price_adjust())));
                child.add(p);
            }

            params.setTdate(TimeUtil.getDate());
            params.setState("0");
            params.setProducts(child);
            onClickListener.saveStockChange(params);
        });
        dialog.show(mContext.getSupportFragmentManager(), "dialog");
    }

    /**
     * Copies a returned cost price onto the item when the product ids match, so the next onFinish
     * checks against the adjusted value.
     */
    public void returnStockChangeResult(List<StockChangeProductParams> costList) {
        for (StockChangeProductParams params : costList) {
            if (Objects.equals(entity.getProduct_id(), params.getProduct_id())) {
                entity.setCost_price(params.getCost_price());
            }
        }
    }
}
