/*
 * Shows a bottom-anchored dialog with an on-screen number pad for entering one product line of a
 * sale: count, weight, tare, unit price, commission and total. onCreateView reads the arguments
 * and picks a layout by product kind and by whether tare and commission apply. It then binds views
 * in initProductKeyBoard, fills them in showGoodData, and asks SellController for stock, whose
 * answer comes back as a StockUpdateEvent through EventBus. touch moves the highlight and the pad
 * between fields, and onNext steps through them in an order set by product kind and the enabled
 * flags. Edits to count, weight, tare, price or commission recompute the total in count, while
 * typing a total solves for the price in count_price; setFinishConfirm writes everything back into
 * the product, validates it and hands it to the OnConfirm listener.
 */
package com.solsarex.saas.view.keyboard.sale;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.event.StockUpdateEvent;
import com.solsarex.saas.module.sell.BoardSelectActivity;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取键盘顺序：数量--重量--皮重--单价--佣金--总价
 */
public class KeyboardHelper_Sell extends DialogFragment {

    private TextView tv_name;
    private TextView tvProductType;
    private TextView tv_batch;
    private TextView tv_container;
    private TextView tv_owner;
    private TextView tv_stock;
    private TextView tv_board_number;
    private LinearLayout ll_select_board;
    /**
     * Row containers for the six fields; touching one focuses its field through touch, and touch
     * also resets and highlights their backgrounds.
     */
    private ViewGroup vg_number, vg_weight, vg_tare, vg_price, vg_commission, vg_total;
    /**
     * Field captions; touch dims them all and then brightens the one for the focused field.
     */
    private TextView tv_number, tv_weight, tv_tare, tv_price, tv_commission, tv_total;
    /**
     * Inputs that the number pad attaches to; each has a TextWatcher that either recomputes the
     * total or, for the total, solves for the price.
     */
    private EditText et_number, et_weight, et_tare, et_price, et_commission, et_total;
    /**
     * Unit captions beside each field; tv_unit_number doubles as the unit picker for fixed
     * multi-unit products and is disabled by touch when the count is locked.
     */
    private TextView tv_unit_number, tv_unit_weight, tv_unit_tare, tv_unit_price, tv_unit_commission, tv_unit_total;
    private boolean state_tare = false;     // 皮重是否打开，默认是关闭的
    private boolean state_commission = false;   // 佣金是否打开，默认是关闭的
    /**
     * Set from the isCanEditAmount argument; when false, touch greys the total row, its row
     * ignores touches, and onNext never lands on it.
     */
    private boolean state_total_amount = false;// 总价是否打开，默认是关闭的
    /**
     * Level string of the chosen unit; "1" gets an integer-only count and is the only level where
     * commission is shown or counted. It is set in showGoodData, defaults to "1", and changes in
     * the multi-unit popup.
     */
    private String unitLevel; // 已选单位

    /**
     * Pad view found under kv_keyboard; keyboardHelperBase drives it and its tag is read as the
     * code of the focused field, "1" to "6".
     */
    private KeyBoardView_Base keyBoardView;
    private KeyboardHelper_Base keyboardHelperBase;

    /**
     * Product passed in the arguments; setFinishConfirm writes the entered values into this same
     * instance before passing it on.
     */
    private ProductBean product;
    /**
     * Board id and number start from the product in showGoodData and are replaced by the board
     * chosen in onActivityResult.
     */
    private String boardId;
    private String boardNumber;
    /**
     * True only after a board is chosen, so the next stock reply also replaces the price;
     * onCreateView resets it so the first reply only updates the stock text.
     */
    private boolean isBoardChange;
    /**
     * Confirm listener; setFinishConfirm checks it for null before calling.
     */
    private OnConfirm onConfirm;
    /**
     * Created in initProductKeyBoard and used by updateStock to request stock.
     */
    private SellController sellController;
    /**
     * Board setting read once when the fragment is constructed.
     */
    private boolean isOpenBoard = SystemSetting.isOpenBoard();
    /**
     * Stock request keys, copied from the product in onCreateView and sent by updateStock.
     */
    private String agent_sell_id;
    private String batch_number;
    private String container_no;
    private String product_id;
    private String warehouseId;
    /**
     * Product kind code, classified through TransformUtil as fixed, fixed multi-unit, bulk or
     * calibration.
     */
    private String is_fixed;
    /**
     * When 1, or when 2 together with an empty batch and container number, count, weight and tare
     * are locked and focus wraps to price; at 1 the board row is also hidden and no board is
     * required.
     */
    private int limitType;
    /**
     * Computed in initProductKeyBoard from roundingType and precision; it sets the digit limit of
     * the total field and the display format of every total.
     */
    private int precisionType;  // 实收精度

    /**
     * These three settings are passed unchanged to UnitUtils.getSubTotalAmount in count to round
     * each computed total.
     */
    private String roundingType;   // 小数模式
    private String roundingMethod; // 取整方式
    private String precision;  // 保留位数

    /**
     * Packs the arguments into a Bundle so they survive fragment re-creation; onCreateView reads
     * them back under the same keys. The confirm listener is held only in a field, so callers set
     * it separately with setConfirmListener.
     */
    public static KeyboardHelper_Sell newInstance(
            String warehouseId, ProductBean product, boolean isCanEditAmount, int limitType, String roundingType, String roundingMethod, String precision) {
        KeyboardHelper_Sell keyboardHelper = new KeyboardHelper_Sell();
        Bundle args = new Bundle();
        args.putString("warehouseId", warehouseId);
        args.putSerializable("data", product);
        args.putBoolean("isCanEditAmount", isCanEditAmount); // 实收栏是否可修改
        args.putInt("limitType", limitType);
        args.putString("roundingType", roundingType); // 小数模式
        args.putString("roundingMethod", roundingMethod); // 取整方式
        args.putString("precision", precision); // 保留位数
        keyboardHelper.setArguments(args);
        return keyboardHelper;
    }

    /**
     * Only delegates; the window is styled in onCreateView once the dialog exists.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Registers with EventBus before updateStock sends its request, so the StockUpdateEvent reply
     * can reach onEventMainThread; the isRegistered check avoids a second registration when the
     * view is created again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Removes the title, makes the background transparent, pins the window to the bottom and
        // stretches it to full width with no padding, so the dialog sits like a keyboard panel.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(lp);
        }

        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        warehouseId = getArguments().getString("warehouseId");
        product = (ProductBean) getArguments().getSerializable("data");
        limitType = getArguments().getInt("limitType", 0);
        roundingType = getArguments().getString("roundingType");
        roundingMethod = getArguments().getString("roundingMethod");
        precision = getArguments().getString("precision");
        // The kind is cached because the layout choice, count, count_price and the stock handler
        // all test it.
        is_fixed = product.getIs_fixed();
        state_commission = product.OpenCommission();
        // 定装无皮重 && 定装多单位无皮重
        state_tare = !TextUtils.isEmpty(SystemSetting.getSellTare())
                && !TransformUtil.INSTANCE.isFixed(product.getIs_fixed())
                && !TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed());
        state_total_amount = getArguments().getBoolean("isCanEditAmount", false);

        // Seven layouts: fixed products choose by commission only, fixed multi-unit products
        // always use one layout, and all other kinds choose by tare and commission; for example an
        // unfixed product with tare on and commission off inflates
        // layout_keyboard_sale_unfixed_tare_no_commission.
        View view = null;
        if (TransformUtil.INSTANCE.isFixed(is_fixed)) {
            view = inflater.inflate(state_commission ? R.layout.layout_keyboard_sale_fixed_commission : R.layout.layout_keyboard_sale_fixed_no_commission, null);
        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            view = inflater.inflate(R.layout.layout_keyboard_multi_unit, null);
        } else {
            view = inflater.inflate(state_tare ? (state_commission ? R.layout.layout_keyboard_sale_unfixed_tare_commission : R.layout.layout_keyboard_sale_unfixed_tare_no_commission) : (state_commission ? R.layout.layout_keyboard_sale_unfixed_no_tare_commission : R.layout.layout_keyboard_sale_unfixed_no_tare_no_commission), null);
        }

        // Views must be bound before showGoodData fills them, and initProductKeyBoard also creates
        // sellController and precisionType, which updateStock and showGoodData need.
        initProductKeyBoard(view, product);
        showGoodData(product);
        // The stock keys are copied after showGoodData, which has just set boardId from the
        // product, so updateStock sends the product's current board.
        agent_sell_id = product.getAgent_sell_id();
        batch_number = product.getBatch_number();
        container_no = product.getContainer_no();
        product_id = product.getProduct_id();
        // Cleared so the first stock reply only refreshes the stock text and does not overwrite
        // the price shown from the product.
        isBoardChange = false;
        updateStock();
        return view;
    }

    /**
     * Checks a product before confirming. The first failing rule shows a toast and returns false.
     * Fixed and fixed multi-unit products need a package above 0 (read with toDouble). isCalibration
     * and isBulk products need weight above 0 and weight − tare above 0, with separate messages
     * for a zero and a negative net weight. Price may be 0 but not negative.
     */
    public static boolean checkDataKeyBoard(ProductBean bean) {
        if ((bean.isFixed() || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) && NumberUtil.toDouble(bean.getPackage_()) <= 0) {
            ToastUtils.showShort("数量不能为0");
            return false;
        } else if ((TransformUtil.INSTANCE.isCalibration(bean.getIs_fixed()) || TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) && NumberUtil.toDouble(bean.getWeight()) <= 0) {
            ToastUtils.showShort("重量不能为0");
            return false;
        } else if ((TransformUtil.INSTANCE.isCalibration(bean.getIs_fixed()) || TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) && NumberUtil.toDouble(bean.getWeight()) - NumberUtil.toDouble(bean.getTare()) == 0) {
            ToastUtils.showShort("净重不能为0");
            return false;
        } else if ((TransformUtil.INSTANCE.isCalibration(bean.getIs_fixed()) || TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) && NumberUtil.toDouble(bean.getWeight()) - NumberUtil.toDouble(bean.getTare()) < 0) {
            ToastUtils.showShort("净重不能为负数");
            return false;
        } else if (NumberUtil.toDouble(bean.getPrice()) < 0) {
            ToastUtils.showShort("价格不能为负数");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Binds every view and wires the touch, text and pad listeners. It must run before
     * showGoodData because it sets precisionType, which showGoodData uses when prefilling the
     * total.
     */
    public void initProductKeyBoard(View root_view, ProductBean product) {
        sellController = new SellController(getContext());

        tv_name = root_view.findViewById(R.id.tvName);
        tvProductType = root_view.findViewById(R.id.tvProductType);
        tv_batch = root_view.findViewById(R.id.tvBatch);
        tv_container = root_view.findViewById(R.id.tvContainer);
        tv_owner = root_view.findViewById(R.id.tvOwner);
        tv_stock = root_view.findViewById(R.id.tv_stock);
        ll_select_board = root_view.findViewById(R.id.ll_select_board);
        tv_board_number = root_view.findViewById(R.id.tvBoardNumber);

        vg_number = root_view.findViewById(R.id.vg_number);
        vg_weight = root_view.findViewById(R.id.vg_weight);
        vg_tare = root_view.findViewById(R.id.vg_tare);
        vg_price = root_view.findViewById(R.id.vg_price);
        vg_commission = root_view.findViewById(R.id.vg_commission);
        vg_total = root_view.findViewById(R.id.vg_total);
        tv_number = root_view.findViewById(R.id.tv_number);
        tv_weight = root_view.findViewById(R.id.tv_weight);
        tv_tare = root_view.findViewById(R.id.tv_tare);
        tv_price = root_view.findViewById(R.id.tv_price);
        tv_commission = root_view.findViewById(R.id.tv_commission);
        tv_total = root_view.findViewById(R.id.tv_total);
        et_number = root_view.findViewById(R.id.et_number);
        et_weight = root_view.findViewById(R.id.et_weight);
        et_tare = root_view.findViewById(R.id.et_tare);
        et_price = root_view.findViewById(R.id.et_price);
        et_commission = root_view.findViewById(R.id.et_commission);
        et_total = root_view.findViewById(R.id.et_total);

        tv_unit_number = root_view.findViewById(R.id.tv_unit_number);
        tv_unit_weight = root_view.findViewById(R.id.tv_unit_weight);
        tv_unit_tare = root_view.findViewById(R.id.tv_unit_tare);
        tv_unit_price = root_view.findViewById(R.id.tv_unit_price);
        tv_unit_commission = root_view.findViewById(R.id.tv_unit_commission);
        tv_unit_total = root_view.findViewById(R.id.tv_unit_total);

        keyBoardView = root_view.findViewById(R.id.kv_keyboard);
        keyboardHelperBase = new KeyboardHelper_Base(getContext(), keyBoardView);


        // Agent products pass their container number where other products pass their batch number;
        // onActivityResult reads the chosen board under request code 68.
        ll_select_board.setOnClickListener(v -> {
            BoardSelectActivity.Companion.start(getActivity(), product.getAgent_sell_id(), product.isAgent() ? product.getContainer_no() : product.getBatch_number(), warehouseId, product.getProduct_id(), boardNumber, true);
        });

        //数量
        vg_number.setOnTouchListener((v, event) -> {
            if (limitType == 0 || !TextUtils.isEmpty(product.getBatch_number()) || !TextUtils.isEmpty(product.getContainer_no())) {
                touch("1");
            }
            return false;
        });
        //重量
        vg_weight.setOnTouchListener((v, event) -> {
            if (limitType == 0 || !TextUtils.isEmpty(product.getBatch_number()) || !TextUtils.isEmpty(product.getContainer_no())) {
                touch("2");
            }
            return false;
        });
        //皮重
        vg_tare.setOnTouchListener((v, event) -> {
            if (limitType == 0 || !TextUtils.isEmpty(product.getBatch_number()) || !TextUtils.isEmpty(product.getContainer_no())) {
                touch("3");
            }
            return false;
        });
        //价格
        vg_price.setOnTouchListener((v, event) -> {
            touch("4");
            return false;
        });
        //佣金
        vg_commission.setOnTouchListener((v, event) -> {
            touch("5");
            return false;
        });
        //总价
        vg_total.setOnTouchListener((v, event) -> {
            if (state_total_amount) {
                touch("6");
            }
            return false;
        });

        // 数量
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // showGoodData and the stock handler write with this flag cleared, so prefilled
                // counts do not start a recompute.
                if (!is_number_listent_enable) {
                    return;
                }
                // For fixed products the count drives weight: weight = count × fixed weight; for
                // example 3 × 20 gives 60. Writing et_weight fires the weight watcher, which calls
                // count, so the total still refreshes.
                if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) { // 如果是定装 重量=数量*商品重量
                    double weight = NumberUtil.toDouble(editable) * NumberUtil.toDouble(UnitUtils.getWeightWithUnit(product.getFixed_weight()));
                    et_weight.setText(NumberUtil.toStringDecimal(weight));
                } else {
                    count(product.isAgent(), product.getCustom_commission_unit());
                }
            }
        });
        // 重量
        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!is_weight_listent_enable) {
                    return;
                }
                count(product.isAgent(), product.getCustom_commission_unit());
            }
        });

        // 皮重
        et_tare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!is_tare_listent_enable) {
                    return;
                }
                count(product.isAgent(), product.getCustom_commission_unit());
            }
        });

        // 单价
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!is_price_listent_enable) {
                    return;
                }
                count(product.isAgent(), product.getCustom_commission_unit());
            }
        });

        // 佣金
        et_commission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!is_commission_listent_enable) {
                    return;
                }
                count(product.isAgent(), product.getCustom_commission_unit());
            }
        });

        // 总价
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
                if (!is_total_listent_enable) {
                    return;
                }
                // Only edits made while the total is focused (tag "6") solve for the price, so
                // totals written by count while another field is focused do not feed back into the
                // price.
                if (!TextUtils.isEmpty(keyboardHelperBase.getTag()) && keyboardHelperBase.getTag().equals("6")) {
                    if (checkTotalEnable(product.getIs_fixed())) {
                        // Price watcher muted so the solved price does not call count and replace
                        // the total just typed.
                        is_price_listent_enable = false;
                        count_price(product.isAgent(), product.getCustom_commission_unit(), NumberUtil.toDouble(editable));
                        is_price_listent_enable = true;
                    } else {
                        // checkTotalEnable has already shown why; the field is cleared with its
                        // own watcher muted so the clearing does not re-enter this method.
                        is_total_listent_enable = false;
                        et_total.setText("");
                        et_total.setSelection(et_total.length());
                        is_total_listent_enable = true;
                    }
                }

            }
        });

        // Weight, tare, commission and price each get their own filter array using
        // FloorValueFilter with 2 digits.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        et_weight.setFilters(filters);
        InputFilter[] filters2 = {new FloorValueFilter().setDigits(2)};
        et_tare.setFilters(filters2);
        InputFilter[] filters3 = {new FloorValueFilter().setDigits(2)};
        et_commission.setFilters(filters3);
        InputFilter[] filters4 = {new FloorValueFilter().setDigits(2)};
        et_price.setFilters(filters4);

        // The total's digit limit follows the rounding settings through GoodUtil, unlike the fixed
        // 2 digits above.
        precisionType = GoodUtil.getPrecisionType(roundingType, precision);
        InputFilter[] filters5 = {new FloorValueFilter().setDigits(GoodUtil.getDigits(precisionType))};
        et_total.setFilters(filters5);


        // Next moves focus along count, weight, tare, price, commission, total and wraps, skipping
        // rows that are hidden or locked. Example: a bulk product with tare, commission and
        // editable total all off cycles weight → price → weight.
        keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
            @Override
            public void onNext() {
                switch (keyboardHelperBase.getTag()) {
                    case "1": // 数量
                        // Fixed and fixed multi-unit products skip weight and tare and go straight
                        // to price.
                        if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
                            touch("4");
                        } else {
                            touch("2");
                        }
                        break;
                    case "2": // 重量
                        if (state_tare) {
                            touch("3");
                        } else {
                            touch("4");
                        }
                        break;
                    case "3": // 皮重
                        touch("4");
                        break;
                    case "4": // 单价
                        // Commission is offered only at unit level "1", matching the row being
                        // hidden at other levels; showGoodData sets unitLevel before any key
                        // press, so it is not null here.
                        if (state_commission && unitLevel.equals("1")) {
                            touch("5");
                        } else {
                            if (state_total_amount) {
                                touch("6");
                            } else {
                                // When count, weight and tare are locked, the cycle wraps back to
                                // price, since those rows would not take focus.
                                if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(product.getBatch_number()) && TextUtils.isEmpty(product.getContainer_no())) {
                                    touch("4");
                                } else {
                                    // Bulk products hide the count row, so the wrap goes to weight
                                    // instead.
                                    if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
                                        touch("2");
                                    } else {
                                        touch("1");
                                    }
                                }
                            }
                        }
                        break;
                    case "5": // 佣金
                        if (state_total_amount) {
                            touch("6");
                        } else {
                            if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(product.getBatch_number()) && TextUtils.isEmpty(product.getContainer_no())) {
                                touch("4");
                            } else {
                                if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
                                    touch("2");
                                } else {
                                    touch("1");
                                }
                            }
                        }
                        break;
                    case "6": // 总价
                        // As in the price and commission branches, limitType 1 also counts as
                        // locked here.
                        if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(product.getBatch_number()) && TextUtils.isEmpty(product.getContainer_no())) {
                            touch("4");
                        } else {
                            if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
                                touch("2");
                            } else {
                                touch("1");
                            }
                        }
                        break;
                }
            }

            // Add, subtract and multiply keys do nothing in this dialog; only Next and Finish act.
            @Override
            public void onAdd() {

            }

            @Override
            public void onSub() {

            }

            @Override
            public void onMul() {

            }

            // Finish validates and confirms; the dialog closes only if every check passes.
            @Override
            public void onFinish() {
                setFinishConfirm(product);
            }
        });

        // Cancel dismisses without calling the confirm listener.
        root_view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialogDismiss());

        // Only fixed multi-unit products get the unit picker; both the row and the label open it,
        // and both check tv_unit_number.isEnabled, which touch turns off when the count is locked.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            root_view.findViewById(R.id.ll_click_unit).setOnClickListener(v -> {
                if (!tv_unit_number.isEnabled()) {
                    return;
                }
                showMultiUnitPopup(product);
            });
            root_view.findViewById(R.id.tv_unit_number).setOnClickListener(v -> {
                if (!tv_unit_number.isEnabled()) {
                    return;
                }
                showMultiUnitPopup(product);
            });
        }

    }

    /**
     * Builds a one-item request {products: [{agent_sell_id, batch_number, container_no,
     * product_id, warehouse_id, board_id}]} for SellController; the reply is handled in
     * onEventMainThread. Called at creation and after a board is chosen, so board_id follows the
     * current selection.
     */
    private void updateStock() {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        JsonObject stockDetail = new JsonObject();
        stockDetail.addProperty("agent_sell_id", agent_sell_id);
        stockDetail.addProperty("batch_number", batch_number);
        stockDetail.addProperty("container_no", container_no);
        stockDetail.addProperty("product_id", product_id);
        stockDetail.addProperty("warehouse_id", warehouseId);
        stockDetail.addProperty("board_id", boardId);
        jsonArray.add(stockDetail);
        jsonObject.add("products", jsonArray);
        sellController.updateStockList(jsonObject.toString());
    }

    /**
     * Resets every row to its idle look, then highlights the row named by type and attaches the
     * pad to its input; an unknown type only resets. limitType 1 always disables the unit label
     * and greys count, weight and tare when batch and container are both empty, while limitType 2
     * does both only when they are empty.
     */
    private void touch(String type) { // 1：数量、2：重量、3：皮重、4：单价、5：佣金、6：总价
        // The key layout is set again on every focus change.
        keyboardHelperBase.setXml(R.xml.keyboardnumber_adjust);
        if (limitType == 1) {
            if (TextUtils.isEmpty(product.getBatch_number()) && TextUtils.isEmpty(product.getContainer_no())) {
                vg_number.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);
                vg_weight.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);
                vg_tare.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);
            } else {
                vg_number.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
                vg_weight.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
                vg_tare.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
            }
            vg_price.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
            vg_commission.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);

            tv_unit_number.setEnabled(false);
            tv_unit_number.setPadding(0, 0, 0, 0);
            tv_unit_number.setGravity(Gravity.END);
            tv_unit_number.setBackgroundResource(0);
            tv_unit_number.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (limitType == 2 && TextUtils.isEmpty(product.getBatch_number()) && TextUtils.isEmpty(product.getContainer_no())) {
            vg_number.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);
            vg_weight.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);
            vg_tare.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);
            vg_price.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
            vg_commission.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);

            tv_unit_number.setEnabled(false);
            tv_unit_number.setGravity(Gravity.END);
            tv_unit_number.setBackgroundResource(0);
            tv_unit_number.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            vg_number.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
            vg_weight.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
            vg_tare.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
            vg_price.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
            vg_commission.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
        }
        // The total row is greyed whenever it is not editable, whatever the lock.
        if (state_total_amount) {
            vg_total.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
        } else {
            vg_total.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);
        }
        // All captions are dimmed first so that only the focused row stays dark after the switch.
        tv_number.setTextColor(getResources().getColor(R.color.color_aa));
        tv_weight.setTextColor(getResources().getColor(R.color.color_aa));
        tv_tare.setTextColor(getResources().getColor(R.color.color_aa));
        tv_price.setTextColor(getResources().getColor(R.color.color_aa));
        tv_commission.setTextColor(getResources().getColor(R.color.color_aa));
        tv_total.setTextColor(getResources().getColor(R.color.color_aa));
        tv_unit_number.setTextColor(getResources().getColor(R.color.color_aa));
        tv_unit_weight.setTextColor(getResources().getColor(R.color.color_aa));
        tv_unit_tare.setTextColor(getResources().getColor(R.color.color_aa));
        tv_unit_price.setTextColor(getResources().getColor(R.color.color_aa));
        tv_unit_commission.setTextColor(getResources().getColor(R.color.color_aa));
        tv_unit_total.setTextColor(getResources().getColor(R.color.color_aa));
        switch (type) {
            case "1":
                vg_number.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
                tv_number.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_number.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_number);
                break;
            case "2":
                vg_weight.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
                tv_weight.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_weight.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_weight);
                break;
            case "3":
                vg_tare.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
                tv_tare.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_tare.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_tare);
                break;
            case "4":
                vg_price.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
                tv_price.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_price.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_price);
                break;
            case "5":
                vg_commission.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
                tv_commission.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_commission.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_commission);
                break;
            case "6":
                vg_total.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
                tv_total.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_total.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_total);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread; only the first stock entry is read, and an empty
     * list leaves the stock text as it was.
     */
    public void onEventMainThread(StockUpdateEvent event) {
        if (event != null && event.getData().size() > 0) {
            StockUpdateEvent.DataBean stock = event.getData().get(0);
            String productNumberWeight;
            // For multi-unit products the stock shows "0" when package, first and second
            // quantities are all zero or less; otherwise GoodUtil formats the three quantities
            // with the unit list.
            if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
                if (NumberUtil.toDouble(stock.getPackageValue()) <= 0 && NumberUtil.toDouble(stock.getFirst_number()) <= 0 && NumberUtil.toDouble(stock.getSecond_number()) <= 0) {
                    productNumberWeight = "0";
                } else {
                    productNumberWeight = GoodUtil.getMultiUnitStockAttr(stock.getPackageValue(), stock.getFirst_number(), stock.getSecond_number(), stock.getUnit_list()).toString();
                }
            } else {
                productNumberWeight = GoodUtil.getSellStockAttr(is_fixed, stock.getPackageValue(), stock.getWeight()).toString();
                // After a board change, products other than multi-unit take the board's suggested
                // price, converted through UnitUtils.getPriceSellWithUnit, and count refreshes the
                // total.
                if (isBoardChange) {
                    et_price.setText(UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed), stock.getSuggest_price()));
                    count(product.isAgent(), product.getCustom_commission_unit());
                }
            }
            // For multi-unit products after a board change, a positive suggested price becomes the
            // product's price, and the field shows it divided by the chosen unit's relation_master
            // at 2 decimals; for example 120 with relation_master 12 gives 10. relation_master
            // stays "1" when no level matches, so the price is shown as is.
            if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed) && isBoardChange) {
                if (BigDecimalUtils.greaterOther(stock.getSuggest_price(), 0)) {
                    product.setSuggest_price(stock.getSuggest_price());
                    product.setPrice(stock.getSuggest_price());
                    String relation_master = "1";
                    for (int i = 0; i < product.getUnit_list().size(); i++) {
                        if (unitLevel != null && unitLevel.equals(product.getUnit_list().get(i).getLevel())) {
                            relation_master = product.getUnit_list().get(i).getRelation_master();
                            break;
                        }
                    }
                    et_price.setText(BigDecimalUtils.divRounding(product.getSuggest_price(), relation_master, 2).toString());
                } else {
                    // Without a positive board price, the product price falls back to the level
                    // "1" unit's suggested price, or "0" if no such level exists, and the field
                    // shows the chosen unit's own suggested price.
                    String tempSuggestPrice = "0";
                    for (int i = 0; i < product.getUnit_list().size(); i++) {
                        if (product.getUnit_list().get(i).getLevel().equals("1")) {
                            tempSuggestPrice = product.getUnit_list().get(i).getSuggest_price();
                            break;
                        }
                    }
                    product.setSuggest_price("0");
                    product.setPrice(tempSuggestPrice);
                    for (int i = 0; i < product.getUnit_list().size(); i++) {
                        if (unitLevel != null && unitLevel.equals(product.getUnit_list().get(i).getLevel())) {
                            et_price.setText(product.getUnit_list().get(i).getSuggest_price());
                            break;
                        }
                    }
                }
            }

            // The stock text is refreshed for every non-empty reply, board change or not.
            tv_stock.setText(String.format("库存: %s", productNumberWeight));
        }
    }

    /**
     * Each flag mutes one TextWatcher: code clears it, writes the field and sets it again, so the
     * write does not start a recompute.
     */
    private boolean is_number_listent_enable = true;
    private boolean is_weight_listent_enable = true;
    private boolean is_tare_listent_enable = true;
    private boolean is_price_listent_enable = true;
    private boolean is_commission_listent_enable = true;
    private boolean is_total_listent_enable = true;

    /**
     * Fills the header and fields from the product and decides row visibility. It also sets
     * boardId, boardNumber and unitLevel, and it ends with setNumberInputFilter, which needs
     * unitLevel.
     */
    private void showGoodData(ProductBean product) {
        //商品名称
        String productName = TextUtils.isEmpty(product.getProduct_level_name()) ? product.getName() : String.format("%s-%s", product.getName(), product.getProduct_level_name());
        tv_name.setText(productName);
        SpanUtil.setTextSizeSpanAfter(getContext(), tv_name, product.getName(), "-", 14f);
        //商品类型
        String productType;
        // Multi-unit is tested before bulk and fixed; any kind matching none of them is labelled
        // 非标定.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            productType = "定装多单位";
        } else if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
            productType = "散装";
        } else if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
            productType = "定装";
        } else {
            productType = "非标定";
        }
        tvProductType.setText(productType);
        //是否代仓
        if (product.isAgent()) {
            tv_container.setVisibility(View.VISIBLE);
            tv_owner.setVisibility(View.VISIBLE);
            tv_batch.setVisibility(View.GONE);
            tv_container.setText(product.getContainer_no());
            tv_owner.setText(product.getOwner_name());
        } else {//不是代仓
            tv_container.setVisibility(View.GONE);
            tv_owner.setVisibility(View.GONE);
            tv_batch.setVisibility(View.VISIBLE);
            tv_batch.setText(product.getBatch_number());
        }
        boardNumber = product.getBoard_number();
        boardId = product.getBoard_id();
        // 是否开启选板
        if (isOpenBoard && limitType != 1 && ((!TextUtils.isEmpty(product.getIs_board()) && product.getIs_board().equals("1")) || !TextUtils.isEmpty(boardNumber))) {
            ll_select_board.setVisibility(View.VISIBLE);
            tv_board_number.setText(product.getBoard_number());
        } else {
            ll_select_board.setVisibility(View.GONE);
        }
        // A positive package is shown formatted, an explicit zero is shown as "0", and an empty
        // package leaves the count blank.
        if (NumberUtil.toDouble(product.getPackage_()) > 0) {
            is_number_listent_enable = false;
            et_number.setText((NumberUtil.toString(product.getPackage_())));
            is_number_listent_enable = true;
        } else if (!TextUtils.isEmpty(product.getPackage_()) && NumberUtil.toDouble(product.getPackage_()) == 0) {
            is_number_listent_enable = false;
            et_number.setText("0");
            is_number_listent_enable = true;
        }
        unitLevel = TextUtils.isEmpty(product.getUnit_level()) ? "1" : product.getUnit_level(); // 已选单位

        // 默认单位
        String unitName = "件";
        if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
            tv_unit_price.setText(String.format("元/%s", unitName));
        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            unitName = TextUtils.isEmpty(product.getUnit_name()) ? "件" : product.getUnit_name();
            tv_unit_price.setText(String.format("元/%s", unitName));
        } else {
            tv_unit_price.setText(String.format("元/%s", UnitUtils2.INSTANCE.getWeightUnit()));
        }
        tv_unit_number.setText(unitName);
        // Weight and tare pass through UnitUtils.getWeightWithUnit for display; setFinishConfirm
        // passes them back through getWeightSwitchKilogram before storing.
        String weight = UnitUtils.getWeightWithUnit(product.getWeight());
        is_weight_listent_enable = false;
        et_weight.setText(NumberUtil.toStringDecimal(weight));
        is_weight_listent_enable = true;
        tv_unit_weight.setText(UnitUtils2.INSTANCE.getWeightUnit());
        String tare = UnitUtils.getWeightWithUnit(product.getTare());
        is_tare_listent_enable = false;
        et_tare.setText(NumberUtil.toStringDecimal(tare));
        is_tare_listent_enable = true;
        tv_unit_tare.setText(UnitUtils2.INSTANCE.getWeightUnit());
        // Agent products use custom_commission, converted only when its unit is "1"; other
        // products use the commission field.
        String commission;
        if (product.isAgent()) {
            if (!TextUtils.isEmpty(product.getCustom_commission_unit()) && product.getCustom_commission_unit().equals("1")) { // 自定义佣金：2-固定金额、3->比率
                commission = UnitUtils.getCustomCommissionWithUnit("1", product.getCustom_commission()); // 公斤制下，/公斤 => /斤
            } else {
                commission = product.getCustom_commission();
            }
        } else {
            commission = product.getCommission();
        }
        // A zero or negative commission leaves the field blank.
        if (NumberUtil.toDouble(commission) > 0) {
            is_commission_listent_enable = false;
            et_commission.setText(NumberUtil.toStringDecimal(commission));
            is_commission_listent_enable = true;
        }
        // 佣金单位
        String commissionUnit = "件";
        if (product.isAgent()) {
            switch (product.getCustom_commission_unit()) {
                case "1":
                    commissionUnit = UnitUtils2.INSTANCE.getWeightUnit();
                    break;
                case "2":
                    commissionUnit = "件";
                    break;
                case "3":
                    commissionUnit = "%";
                    break;
            }
        }
        if (commissionUnit.equals("%")) {
            tv_unit_commission.setText(commissionUnit);
        } else {
            tv_unit_commission.setText(String.format("元/%s", commissionUnit));
        }

        // Multi-unit products show the stored price as is; other kinds use the converted price
        // unless it is zero or less and a positive suggested price exists, for example price 0 and
        // suggested 5 show 5.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            et_price.setText(NumberUtil.toStringDecimal(product.getPrice()));
        } else {
            String price = UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(product.getIs_fixed()), product.getPrice());
            String suggest_price = UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()), product.getSuggest_price());
            if (NumberUtil.toDouble(price) <= 0 && NumberUtil.toDouble(suggest_price) > 0) {
                is_price_listent_enable = false;
                et_price.setText(NumberUtil.toStringDecimal(suggest_price));
                is_price_listent_enable = true;
            } else {
                is_price_listent_enable = false;
                et_price.setText(NumberUtil.toStringDecimal(price));
                is_price_listent_enable = true;
            }
        }

        // The amount is prefilled only when positive, formatted with precisionType, which
        // initProductKeyBoard must already have set.
        if (NumberUtil.toDouble(product.getAmount()) > 0) {
            is_total_listent_enable = false;
            et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtil.toString(product.getAmount())));
            is_total_listent_enable = true;
        }

        if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) { // 散装隐藏件数
            vg_number.setVisibility(View.GONE);
        } else {
            vg_number.setVisibility(View.VISIBLE);
        }
        if (!state_tare) { // 未开启皮重
            vg_tare.setVisibility(View.GONE);
        }
        if (!state_commission) { // 未开启佣金
            vg_commission.setVisibility(View.GONE);
        } else {
            // Even with commission on, the row is hidden at any unit level other than "1".
            if (TextUtils.isEmpty(unitLevel) || !unitLevel.equals("1")) {
                vg_commission.setVisibility(View.GONE);
            } else {
                vg_commission.setVisibility(View.VISIBLE);
            }
        }
        // Applied last because the filter depends on unitLevel, set above.
        setNumberInputFilter();
    }

    // 设置数量输入框的过滤器：等级1：只能输入整数 其他等级：只能输入两位小数
    private void setNumberInputFilter() {
        // Called again from the unit popup each time the level changes.
        InputFilter[] numberFilter = null;
        if (unitLevel.equals("1")) {
            numberFilter = new InputFilter[]{new IntegerValueFilter()};
        } else {
            numberFilter = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        }
        et_number.setFilters(numberFilter);
    }

    /**
     * Receives the same product instance after setFinishConfirm has written the entered values
     * into it.
     */
    public interface OnConfirm {
        void OnConfirm(ProductBean product);
    }

    /**
     * Gives the adapter fresh Unit copies rather than the product's own objects. A pick updates
     * unitLevel, clears the count, resets the filter and commission row, sets the price, relabels
     * the units, closes the popup and recomputes the total.
     */
    private void showMultiUnitPopup(ProductBean product) {
        ProductLevelSelectPop pop = new ProductLevelSelectPop(getContext());
        List<ProductBean.Unit> unitList = new ArrayList<>();
        for (ProductBean.Unit unit : product.getUnit_list()) {
            ProductBean.Unit unitTemp = new ProductBean.Unit();
            unitTemp.setUnit_id(unit.getUnit_id());
            unitTemp.setName(unit.getName());
            unitTemp.setLevel(unit.getLevel());
            unitTemp.setSuggest_price(unit.getSuggest_price());
            unitTemp.setRelation_master(unit.getRelation_master());
            unitList.add(unitTemp);
        }
        ProductMultiUnitSelectAdapter productMultiUnitSelectAdapter = new ProductMultiUnitSelectAdapter(unitList);
        productMultiUnitSelectAdapter.setSelectUnitLevel(unitLevel);
        productMultiUnitSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProductBean.Unit unit = (ProductBean.Unit) adapter.getItem(position);
            unitLevel = unit.getLevel(); // 已选单位
            // The count is cleared because the integer or decimal rule changes with the level.
            et_number.setText(null);
            setNumberInputFilter();
            if (unitLevel.equals("1")) {
                if (state_commission) {
                    vg_commission.setVisibility(View.VISIBLE);
                }
            } else {
                // Leaving level "1" hides commission; if commission was focused, focus moves to
                // count so the pad is not left on a hidden field.
                if (vg_commission.getVisibility() == View.VISIBLE) {
                    vg_commission.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(keyboardHelperBase.getTag()) && keyboardHelperBase.getTag().equals("5")) { // 如果焦点在佣金，跳到数量
                        touch("1");
                    }
                }
            }
            // 如果不是批次商品，单价需要显示
            if (TextUtils.isEmpty(product.getBatch_number()) && !"1".equals(product.getIs_batch_sell()) && !product.isAgent()) {
                // Products without a batch number, batch selling or agent status use the product
                // price at level "1" and the unit's suggested price at other levels.
                if ("1".equals(unit.getLevel())) {
                    et_price.setText(product.getPrice());
                } else {
                    et_price.setText(unit.getSuggest_price());
                }
            } else {
                // Otherwise a positive suggested price gives the product price divided by
                // relation_master at 2 decimals, for example 60 with relation_master 6 gives 10;
                // without one the unit's suggested price is used.
                if (BigDecimalUtils.greaterOther(product.getSuggest_price(), 0)) {
                    et_price.setText(BigDecimalUtils.divRounding(product.getPrice(), unit.getRelation_master(), 2).toString());
                } else {
                    et_price.setText(unit.getSuggest_price());
                }
            }
            tv_unit_number.setText(unit.getName());
            tv_unit_price.setText(String.format("元/%s", unit.getName()));

            pop.dismiss();
            // Recomputed after the popup closes so the total reflects the new unit and price.
            count(product.isAgent(), product.getCustom_commission_unit());
        });
        pop.setAdapter(productMultiUnitSelectAdapter);
        pop.show(tv_unit_number);
    }

    // 计算总价
    private void count(boolean isAgent, String custom_commission_unit) {
        String numberCopy = NumberUtil.toString(et_number);
        String weightCopy = NumberUtil.toString(et_weight);
        String tareCopy = NumberUtil.toString(et_tare);
        String priceCopy = NumberUtil.toString(et_price);
        String commissionCopy = unitLevel.equals("1") ? NumberUtil.toString(getTotalCommission(isAgent, custom_commission_unit)) : "0";
        String weight = UnitUtils.getWeightSwitchKilogram(weightCopy);
        String tare = UnitUtils.getWeightSwitchKilogram(tareCopy);
        String price = UnitUtils.getPriceSwitchKilogram(false, priceCopy);
        double total;
        if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            total = NumberUtil.add(NumberUtil.mul(numberCopy, priceCopy), commissionCopy);
        } else {
            total = NumberUtil.add(NumberUtil.mul(NumberUtil.sub(weight, tare), price), commissionCopy);
        }
        double amount = UnitUtils.getSubTotalAmount(roundingType, roundingMethod, precision, total);
        // Written while another field is focused, so the total watcher does not turn this back
        // into a price.
        et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtil.toString(amount)));
    }

    // 计算单价
    private void count_price(boolean isAgent, String custom_commission_unit, Double total) {
        double number = NumberUtil.toDouble(et_number);
        double weight = NumberUtil.toDouble(et_weight);
        double tare = NumberUtil.toDouble(et_tare);
        double commission = NumberUtil.toDouble(et_commission);
        double weight_kg = NumberUtil.toDouble(UnitUtils.getWeightSwitchKilogram("" + weight));
        double tare_kg = NumberUtil.toDouble(UnitUtils.getWeightSwitchKilogram("" + tare));
        double price = 0;
        // Commission is ignored away from level "1", matching count.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed) && !unitLevel.equals("1")) {
            commission = 0;
        }
        if (isAgent) {
            if (custom_commission_unit.equals("1") && !SystemSetting.isOpenKg()) { // 每公斤佣金：/斤 => /公斤
                commission = commission * 2; // 如果是斤制
            }
            switch (custom_commission_unit) {
                case "1": // 每公斤
                    if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
                        price = (total - commission * (weight_kg - tare_kg)) / number;
                    } else {
                        price = (total - commission * (weight_kg - tare_kg)) / (weight_kg - tare_kg);
                    }
                    break;
                case "2": // 固定金额
                    if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
                        price = (total - commission * number) / number;
                    } else {
                        price = (total - commission * number) / (weight_kg - tare_kg);
                    }
                    break;
                case "3": // 比例
                    if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
                        // A rate commission is taken out by division: total 110 at 10% gives 110 /
                        // 1.1 = 100, rounded to 2 decimals before dividing by count or net weight.
                        price = NumberUtil.toDouble(total / (1 + (commission * 0.01)), 2) / number;
                    } else {
                        price = NumberUtil.toDouble(total / (1 + (commission * 0.01)), 2) / (weight_kg - tare_kg);
                    }
                    break;
            }
        } else {
            if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
                price = (total - commission * number) / number;
            } else {
                price = (total - commission * number) / (weight_kg - tare_kg);
            }
        }
        price = NumberUtil.toDouble(UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed), "" + price));
        et_price.setText(NumberUtil.toString(price, 2));
    }

    // 获取佣金总价
    private Double getTotalCommission(boolean isAgent, String custom_commission_unit) {
        Double commission = 0D;

        String numberCopy = NumberUtil.toString(et_number);
        String weightCopy = NumberUtil.toString(et_weight);
        String tareCopy = NumberUtil.toString(et_tare);
        String priceCopy = NumberUtil.toString(et_price);
        String commissionCopy = NumberUtil.toString(et_commission);
        String weight = UnitUtils.getWeightSwitchKilogram("" + weightCopy);
        String tare = UnitUtils.getWeightSwitchKilogram("" + tareCopy);
        // The price conversion flag is on for fixed kinds, so the rate case uses the same price
        // basis as the goods value.
        String price = UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed), priceCopy);
        if (isAgent) { // 代仓商品时
            // A per-weight commission is converted through getCommissionSwitchKilogram before it
            // is multiplied, as setFinishConfirm does when storing it.
            if (!TextUtils.isEmpty(custom_commission_unit) && custom_commission_unit.equals("1")) {
                // 自定义佣金,公斤为单位时，可切换为斤
                commissionCopy = UnitUtils.getCommissionSwitchKilogram("1", commissionCopy);
            }
            switch (custom_commission_unit) {
                case "1": // 每公斤
                    commission = NumberUtil.mul(NumberUtil.sub(weight, tare), commissionCopy);
                    break;
                case "2": // 固定金额
                    commission = NumberUtil.mul(numberCopy, commissionCopy);
                    break;
                case "3": // 比例
                    if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
                        commission = NumberUtil.mul(numberCopy, price, commissionCopy, "0.01");
                    } else {
                        commission = NumberUtil.mul(NumberUtil.sub(weight, tare), price, commissionCopy, "0.01");
                    }
                    break;
            }
        } else { // 非代仓商品时
            // 非代仓商品，仅固定金额一种情况
            commission = NumberUtil.mul(numberCopy, commissionCopy);
        }
        return commission;
    }

    /**
     * Checks the board, then the total's range, writes every field into the product, and only then
     * runs checkDataKeyBoard. If a check fails the dialog stays open, but the product already
     * holds the new values.
     */
    public void setFinishConfirm(ProductBean product) {

        if (isOpenBoard && limitType != 1) {
            if ("1".equals(product.getIs_board()) && TextUtils.isEmpty(boardNumber)) {
                ToastUtil.show("请选择板号");
                return;
            }
        }

        // isBeyond returning false is treated as out of range and stops before anything is
        // written.
        if (GoodUtil.isBeyond(et_total) == false) {
            ToastUtils.showShort("已超出数值范围！");
            return;
        }
        String weight = UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(et_weight));
        String tare = UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(et_tare));
        // The price conversion flag is on for fixed kinds; the same value is stored as both price
        // and settle_price.
        String price = UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()), NumberUtil.toString(et_price));
        String commission = NumberUtil.toString(et_commission);
        // A per-weight agent commission is converted back, the reverse of the display conversion
        // in showGoodData.
        if (product.isAgent() && !TextUtils.isEmpty(product.getCustom_commission_unit()) && product.getCustom_commission_unit().equals("1")) {
            commission = UnitUtils.getCommissionSwitchKilogram("1", commission);
        }
        product.setBoard_id(boardId);
        product.setBoard_number(boardNumber);
        product.setPackage_(NumberUtil.toString(et_number));
        product.setWeight(weight);
        product.setTare(tare);
        product.setPrice(price);
        product.setSettle_price(price);
        if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            // Level "2" maps to index 1, "3" to index 2 and anything else to 0, so the unit list
            // must be in level order with enough entries for the chosen level.
            ProductBean.Unit unit = product.getUnit_list().get(unitLevel.equals("2") ? 1 : (unitLevel.equals("3") ? 2 : 0));
            product.setUnit_level(unitLevel);
            product.setUnit_id(unit.getUnit_id());
            product.setUnit_name(unit.getName());
        }
        // Agent products store the entered commission as custom_commission, other products as
        // commission.
        if (product.isAgent()) {
            product.setCustom_commission(commission);
        } else {
            product.setCommission(commission);
        }
        // The amount is the total field as shown, after rounding and formatting.
        product.setAmount(NumberUtil.toString(et_total));

        // The listener is called and the dialog closed only when validation passes.
        if (checkDataKeyBoard(product)) {
            if (onConfirm != null) {
                onConfirm.OnConfirm(product);
            }
            dialogDismiss();
        }
    }

    /**
     * 检查是否符合小计运算条件
     */
    private boolean checkTotalEnable(String is_fixed) {
        // 定装 || 定装多单位
        if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            // A fixed product needs a positive count before a total can be spread over it.
            if (NumberUtil.toDouble(et_number) <= 0) {
                String tip = String.format("使用小计功能时候，%s商品件数不能为0！", TransformUtil.INSTANCE.isFixed(is_fixed) ? "定装" : "定装多单位");
                show(tip);
                return false;
            }
        } else {
            // Net weight is checked from the shown fields, for example weight 5 and tare 5 give 0
            // and are rejected before count_price divides by net weight.
            if (NumberUtil.toDouble(et_weight) - NumberUtil.toDouble(et_tare) <= 0) {
                String tip = String.format("使用小计功能时候，%s商品净重不能为0！", TransformUtil.INSTANCE.isBulk(is_fixed) ? "散装" : "非标定");
                show(tip);
                return false;
            }
        }

        return true;
    }

    /**
     * A large red toast near the top through the blankj ToastUtils, unlike the short toasts used
     * elsewhere.
     */
    private void show(String str) {
        com.blankj.utilcode.util.ToastUtils.make()
                .setBgColor(getResources().getColor(R.color.color_ff0000))
                .setGravity(Gravity.TOP, 0, 100)
                .setTextSize(20)
                .show(str);
    }


    /**
     * Hides the system keyboard, then focuses the first field that can be entered: price when
     * locked, weight for bulk since it has no count row, count otherwise. It runs on every start,
     * so returning from another screen resets focus the same way.
     */
    @Override
    public void onStart() {
        super.onStart();
        KeyboardHelper_Base.hideSoftKeyboard(getActivity());
        if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(product.getBatch_number()) && TextUtils.isEmpty(product.getContainer_no())) {
            touch("4"); // 单价
        } else {
            if (TransformUtil.INSTANCE.isBulk(is_fixed)) {
                touch("2"); // 重量
            } else {
                touch("1"); // 数量
            }
        }

    }

    /**
     * Dismisses only a dialog that exists and is showing.
     */
    public void dialogDismiss() {
        if (getDialog() == null || !getDialog().isShowing()) {
            return;
        }
        getDialog().dismiss();
    }

    /**
     * Handles the board choice under request code 68 and result code 1. It sets isBoardChange
     * before updateStock, so the stock reply for the new board also resets the price.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 68 && resultCode == 1) {
            if (data != null) {
                boardId = data.getStringExtra("BoardId");
                boardNumber = data.getStringExtra("BoardNumber");
                tv_board_number.setText(boardNumber);
                isBoardChange = true;
                updateStock();
            }
        }
    }

    /**
     * Should be set before the dialog is shown; with no listener, a valid confirm only closes the
     * dialog.
     */
    public void setConfirmListener(OnConfirm onConfirm) {
        this.onConfirm = onConfirm;
    }

    /**
     * Pairs with the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
