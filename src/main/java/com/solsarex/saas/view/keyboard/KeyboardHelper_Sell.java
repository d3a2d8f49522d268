/*
 * Shows a full-width dialog docked at the bottom of the screen, where one product sale line is
 * entered with a custom on-screen keyboard: count, gross weight, tare, price, commission and
 * total. The product type, commission switch and tare setting pick the layout and the visible
 * rows, and limitType decides which rows can take focus. Editing count, weight, tare, price or
 * commission runs count() to recompute the total. Typing into the total runs count_price() to work
 * the price back out. Boolean flags switch the text watchers off around programmatic setText calls
 * so the fields do not feed back into each other. Stock is requested at creation and arrives later
 * as an EventBus event. Finishing writes the fields back into the ProductBean, validates it and
 * hands it to the OnConfirm listener.
 */
package com.solsarex.saas.view.keyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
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
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.event.StockUpdateEvent;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.MoneyValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Build instances with newInstance() and set the listener with setConfirmListener() before
 * showing. The fragment registers on EventBus in onCreateView and unregisters in onDestroy, so
 * stock events reach it only while it is alive.
 */
public class KeyboardHelper_Sell extends DialogFragment {

    /**
     * Created in initProductKeyBoard and used once, by updateStock, to request the stock of this
     * product.
     */
    private SellController sellController;
    /**
     * Wraps keyBoardView. Its tag ("1" to "6") records which row the keyboard is attached to, and
     * onNext and the total watcher both read that tag to decide what to do.
     */
    private KeyboardHelper_Base keyboardHelperBase;

    /**
     * Each row's background is rewritten by touch() on every focus change, and its visibility is
     * set once in showGoodData (commission also in the unit popup).
     */
    private ViewGroup vg_number;//件数
    private ViewGroup vg_weight;//毛重
    private ViewGroup vg_tare;//皮重
    private ViewGroup vg_price;//价格
    private ViewGroup vg_commission;//佣金
    private ViewGroup vg_total;//金额

    /**
     * Each field below is paired with a caption TextView and a unit TextView. touch() greys all of
     * them, then darkens the trio of the focused row.
     */
    private EditText et_number;
    private TextView tv_number;
    private TextView tv_unit_number;

    private EditText et_weight;
    private TextView tv_weight;
    private TextView tv_unit_weight;

    private EditText et_tare;
    private TextView tv_tare;
    private TextView tv_unit_tare;

    private EditText et_price;
    private TextView tv_price;
    private TextView tv_unit_price;

    private EditText et_commission;
    private TextView tv_commission;
    private TextView tv_unit_commission;

    private EditText et_total;
    private TextView tv_total;
    private TextView tv_unit_total;

    /**
     * Custom keyboard view driven through keyboardHelperBase; the system soft keyboard is hidden
     * in onStart so only this one is used.
     */
    private KeyBoardView_Base keyBoardView;
    private TextView tv_stock;
    private TextView tvProductType;
    private TextView tv_batch;//批次号
    private TextView tv_container;//柜号
    private TextView tv_owner;//货主

    /**
     * Product type code, copied from the bean. It is only ever tested through the TransformUtil
     * predicates (fixed, multi-unit, bulk, calibration), and it selects the formulas in count,
     * count_price and getTotalCommission.
     */
    private String is_fixed;
    /**
     * Read from the arguments, defaulting to 0. At 0 every row except total reacts to touch. At 2
     * only price and commission do. At 1 only price does. In every case total depends on
     * state_total_amount alone. touch() also gives the rows locked by values 1 and 2 a different
     * background.
     */
    private int limitType;

    /**
     * state_tare and state_commission decide the layout and row visibility. state_total_amount
     * allows focusing and typing the total.
     */
    private boolean state_tare = false;
    private boolean state_commission = false;
    private boolean state_total_amount = false;

    /**
     * Each flag is set false around a programmatic setText on its field and back to true
     * afterwards, so the field's watcher returns at once. Without this, a filled-in value would
     * call count() and overwrite the total. These flags are boxed Booleans, unboxed by the
     * negation in each watcher.
     */
    private Boolean is_number_listent_enable = true;
    private Boolean is_weight_listent_enable = true;
    private Boolean is_tare_listent_enable = true;
    private Boolean is_price_listent_enable = true;
    private Boolean is_commission_listent_enable = true;
    private Boolean is_total_listent_enable = true;

    private TextView tv_name;
    /**
     * Multi-unit level as "1", "2" or "3". showGoodData defaults it to "1". It must be set before
     * onNext, count or setNumberInputFilter run, because they call equals on it. Only level "1"
     * counts commission.
     */
    private String unitLevel;

    /**
     * Rounding settings passed through to UnitUtils.getSubTotalAmount. precisionType is derived
     * from roundingType and precision in initProductKeyBoard and fixes the total's allowed digits
     * and its display format.
     */
    private String roundingType;
    private String roundingMethod;
    private String precision;
    private int precisionType;

    /**
     * Optional callback; setFinishConfirm checks it for null, so finishing without a listener
     * still validates and dismisses.
     */
    private OnConfirm onConfirm;
    public interface OnConfirm {
        void OnConfirm(ProductBean productBean);
    }

    /**
     * Packs every input into the arguments Bundle, so the values are read back in onCreateView
     * rather than held in fields. The product must be the Serializable ProductBean that
     * onCreateView casts back.
     */
    public static KeyboardHelper_Sell newInstance(
            String id, ProductBean productBean, boolean is_can_edit, int limitType,
            String roundingType, String roundingMethod, String precision) {
        KeyboardHelper_Sell fragment = new KeyboardHelper_Sell();
        Bundle args = new Bundle();
        args.putString("warehouseId", id);//出库仓库id
        args.putSerializable("data", productBean);//商品
        args.putBoolean("isCanEditAmount", is_can_edit);//是否可以输入金额
        args.putInt("limitType", limitType);
        args.putString("roundingType", roundingType);
        args.putString("roundingMethod", roundingMethod);
        args.putString("precision", precision);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the default dialog unchanged; all window styling is done later in onCreateView once
     * getDialog() exists.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids registering the same instance a second time if the view is created
        // again while the fragment lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Drops the title bar, makes the background transparent and anchors the window to the
        // bottom.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setGravity(Gravity.BOTTOM);

            //去掉系统设置的margins
            WindowManager.LayoutParams lp = this.getDialog().getWindow().getAttributes();// 获取对话框当前的参数值
            // Clearing the decor padding and then setting the width to MATCH_PARENT makes the
            // dialog span the whole screen width instead of keeping the default side margins.
            this.getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
            getDialog().getWindow().setAttributes(lp);
        }

        // getArguments() is assumed non-null, which holds only when the fragment was built through
        // newInstance().
        String warehouseId = (String) getArguments().getString("warehouseId");
        ProductBean productBeanKey = (ProductBean) getArguments().getSerializable("data");

        limitType = getArguments().getInt("limitType", 0);
        roundingType = getArguments().getString("roundingType");
        roundingMethod = getArguments().getString("roundingMethod");
        precision = getArguments().getString("precision");

        is_fixed = productBeanKey.getIs_fixed();

        if (productBeanKey.OpenCommission()) {
            state_commission = true;
        } else {
            state_commission = false;
        }
        // Tare is shown only when the sell tare setting is non-empty and the product is neither
        // fixed nor multi-unit. The layout and the onNext order both depend on this flag.
        state_tare = (!TextUtils.isEmpty(SystemSetting.getSellTare())
                && !TransformUtil.isFixed(productBeanKey.getIs_fixed()) && !TransformUtil.isMultiUnit(productBeanKey.getIs_fixed()));
        state_total_amount = getArguments().getBoolean("isCanEditAmount", false);

        // Example: a fixed product with commission gets layout_keyboard_sale_fixed_commission. A
        // multi-unit product always gets the single multi-unit layout, whatever the commission
        // state. The remaining types choose one of four layouts from the tare and commission
        // flags.
        int layout_id;
        if (TransformUtil.isFixed(is_fixed)) {
            layout_id = state_commission ? R.layout.layout_keyboard_sale_fixed_commission
                    : R.layout.layout_keyboard_sale_fixed_no_commission;
        } else if (TransformUtil.isMultiUnit(is_fixed)) {
            layout_id = R.layout.layout_keyboard_multi_unit;
        } else {
            layout_id = state_tare ? (state_commission ? R.layout.layout_keyboard_sale_unfixed_tare_commission : R.layout.layout_keyboard_sale_unfixed_tare_no_commission)
                    : (state_commission ? R.layout.layout_keyboard_sale_unfixed_no_tare_commission : R.layout.layout_keyboard_sale_unfixed_no_tare_no_commission);
        }

        // Inflated with a null parent because the dialog window, not a container, supplies the
        // layout parameters.
        View view = inflater.inflate(layout_id, null);

        // Order matters: initProductKeyBoard binds the views and creates sellController and
        // precisionType, which updateStock and showGoodData then use. The watchers it installs are
        // already live, so showGoodData has to switch them off while filling.
        initProductKeyBoard(view, productBeanKey);
        updateStock(productBeanKey, warehouseId);//更新库存

        showGoodData(productBeanKey);

        return view;
    }

    /**
     * Binds every view, installs the touch listeners, text watchers and input filters, and wires
     * the keyboard's next and finish keys. The product is captured by the watchers and listeners
     * for the dialog's lifetime.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initProductKeyBoard(View view, final ProductBean product) {
        sellController = new SellController(getContext());

        tv_name = view.findViewById(R.id.tv_name);
        tvProductType = view.findViewById(R.id.tv_product_type);
        tv_batch = view.findViewById(R.id.tv_batch);
        tv_container = view.findViewById(R.id.tv_container);
        tv_owner = view.findViewById(R.id.tv_owner);

        tv_stock = view.findViewById(R.id.tv_stock);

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

        keyBoardView = view.findViewById(R.id.keyboard_view);
        // From here on, every focus change goes through touch(), which attaches this helper to one
        // EditText at a time.
        keyboardHelperBase = new KeyboardHelper_Base(getContext(), keyBoardView);

        // The rows (TouchLinearLayout) take every touch, a tap on their EditText included. touch() can run for each
        // MotionEvent of one gesture, so it must stay idempotent. Tags: "1" number, "2" weight,
        // "3" tare, "4" price, "5" commission, "6" total.
        vg_number.setOnTouchListener((v, event) -> {
            if (this.limitType == 0) {
                touch("1");
            }
            // Returning false leaves the event unconsumed, so the default touch handling of the
            // row and its children still runs.
            return false;
        });
        vg_weight.setOnTouchListener((v, event) -> {
            if (this.limitType == 0) {
                touch("2");
            }
            return false;
        });
        vg_tare.setOnTouchListener((v, event) -> {
            if (this.limitType == 0) {
                touch("3");
            }
            return false;
        });
        // Price has no limitType check, so it can be focused in every mode.
        vg_price.setOnTouchListener((v, event) -> {
            touch("4");
            return false;
        });
        vg_commission.setOnTouchListener((v, event) -> {
            if (this.limitType == 0 || this.limitType == 2) {
                touch("5");
            }
            return false;
        });
        // Total is gated only by state_total_amount, so limitType never blocks it.
        vg_total.setOnTouchListener((v, event) -> {
            if (this.state_total_amount) {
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
                // For a fixed product the weight is derived. For example, if the fixed weight
                // converts to 20 in the display unit, entering 3 sets weight to 60. That setText
                // leaves the weight watcher enabled, so it runs count() and updates the total
                // through that chain.
                if (!is_number_listent_enable) return;
                if (TransformUtil.isFixed(product.getIs_fixed())) {
                    double number = NumberUtil.toDouble(s);
                    double mul =
                            number * NumberUtil.toDouble(UnitUtils.getWeightWithUnit(product.getFixed_weight()));
                    et_weight.setText(NumberUtil.toStringDecimal(mul));
                } else {
                    count(product.isAgent(), product.getCustom_commission_unit());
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
                // Any edit to weight, tare, price or commission simply recomputes the total. The
                // products' agent flag and commission unit are passed along so count() can price
                // the commission.
                if (!is_weight_listent_enable) return;
                count(product.isAgent(), product.getCustom_commission_unit());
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
                if (!is_tare_listent_enable) return;
                count(product.isAgent(), product.getCustom_commission_unit());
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
                if (!is_price_listent_enable) return;
                count(product.isAgent(), product.getCustom_commission_unit());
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
            public void afterTextChanged(Editable s) {
                if (!is_commission_listent_enable) return;
                count(product.isAgent(), product.getCustom_commission_unit());
            }
        });

        et_total.addTextChangedListener(new TextWatcher() {
            private String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The price is worked back only while the keyboard is on the total row (tag "6").
                // When count() writes et_total because another field changed, the tag differs, so
                // no back-calculation loops into the price.
                if (!is_total_listent_enable) return;
                if (!TextUtils.isEmpty(keyboardHelperBase.getTag()) && keyboardHelperBase.getTag().equals("6")) {
                    // checkTotalEnable guarantees a positive count or net weight, which
                    // count_price divides by.
                    if (checkTotalEnable(product.getIs_fixed())) {
                        // Price's watcher is off while count_price writes et_price; otherwise
                        // count() would run and overwrite the total being typed.
                        is_price_listent_enable = false;
                        count_price(
                                product.isAgent(), product.getCustom_commission_unit(), NumberUtil.toDouble(s));
                        is_price_listent_enable = true;
                    } else {
                        // On a zero count or net weight the typed total is cleared with its own
                        // watcher off, and the cursor is put back at the end of the now empty
                        // field.
                        is_total_listent_enable = false;
                        et_total.setText("");
                        et_total.setSelection(et_total.length());
                        is_total_listent_enable = true;
                    }
                }
            }
        });

        // Weight, tare and commission accept at most two decimals. Price uses FloorValueFilter
        // with two digits.
        InputFilter[] weigthFilters = {new MoneyValueFilter().setDigits(2)};
        et_weight.setFilters(weigthFilters);

        InputFilter[] tareFilters = {new MoneyValueFilter().setDigits(2)};
        et_tare.setFilters(tareFilters);

        InputFilter[] commissionFilter = {new MoneyValueFilter().setDigits(2)};
        et_commission.setFilters(commissionFilter);

        InputFilter[] priceFilters = {new FloorValueFilter().setDigits(2)};
        et_price.setFilters(priceFilters);

        // The total's digit limit follows the rounding settings, so entries typed into the total
        // already match the precision count() produces.
        precisionType = GoodUtil.getPrecisionType(roundingType, precision);
        InputFilter[] totalFilters = {new FloorValueFilter().setDigits(GoodUtil.getDigits(precisionType))};
        et_total.setFilters(totalFilters);

        // The next key walks the rows in an order set by product type, limitType and the flags.
        // Example: a bulk product with commission, no tare, limitType 0, unit level "1" and no
        // total editing cycles weight "2", price "4", commission "5", then back to weight.
        keyboardHelperBase
                .setOnClickListener(
                        new KeyboardHelper_Base.OnClickListener() {
                            @Override
                            public void onNext() {
                                // The tag is assumed non-null here. touch() is called in onStart
                                // before the keyboard can be used, and that first call sets it.
                                switch (keyboardHelperBase.getTag()) {
                                    case "1":
                                        if (TransformUtil.isFixed(product.getIs_fixed()) || TransformUtil.isMultiUnit(product.getIs_fixed())) {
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
                                        if (limitType == 0 || limitType == 2) {
                                            // Commission is reached only at unit level "1", the
                                            // same rule showGoodData uses to make its row visible.
                                            if (state_commission && unitLevel.equals("1")) {
                                                touch("5");
                                            } else {
                                                if (state_total_amount) {
                                                    touch("6");
                                                } else {
                                                    // Under limitType 2 without total editing, next
                                                    // keeps focus on price, because count, weight and
                                                    // tare cannot be focused in that mode.
                                                    if (limitType == 2) {
                                                        touch("4");
                                                        break;
                                                    }
                                                    if (TransformUtil.isBulk(product.getIs_fixed())) {
                                                        touch("2");
                                                    } else {
                                                        touch("1");
                                                    }
                                                }
                                            }
                                        } else if (state_total_amount) {
                                            touch("6");
                                        } else {
                                            touch("4");
                                        }
                                        break;
                                    case "5":
                                        if (state_total_amount) {
                                            touch("6");
                                        } else {
                                            if (limitType == 2) {
                                                touch("4");
                                            } else {
                                                if (TransformUtil.isBulk(product.getIs_fixed())) {
                                                    touch("2");
                                                } else {
                                                    touch("1");
                                                }
                                            }
                                        }
                                        break;
                                    case "6":
                                        // From total, limitType 1 or 2 returns to price. Otherwise
                                        // it returns to the first input row: weight for bulk (no
                                        // count row), count for the rest.
                                        if (limitType == 1 || limitType == 2) {
                                            touch("4");
                                        } else {
                                            if (TransformUtil.isBulk(product.getIs_fixed())) {
                                                touch("2");
                                            } else {
                                                touch("1");
                                            }
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onAdd() {

                            }

                            @Override
                            public void onMul() {

                            }

                            @Override
                            public void onSub() {

                            }

                            @Override
                            public void onFinish() {
                                // Finish writes the inputs back into the bean and closes only if
                                // validation passes.
                                setFinishConfirm(product);
                            }
                        });

        // Closing dismisses without writing anything back or calling onConfirm.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialogDismiss());
        // For multi-unit products, tapping either the unit area or the unit label opens the unit
        // picker. touch() disables tv_unit_number when limitType is 1 or 2, which blocks the
        // picker in those modes.
        if (TransformUtil.isMultiUnit(product.getIs_fixed())) {
            view.findViewById(R.id.ll_click_unit).setOnClickListener(v -> {
                if (!tv_unit_number.isEnabled()) {
                    return;
                }
                showMultiUnitPopup(product);
            });
            view.findViewById(R.id.tv_unit_number).setOnClickListener(v -> {
                if (!tv_unit_number.isEnabled()) {
                    return;
                }
                showMultiUnitPopup(product);
            });
        }
    }

    /**
     * Sends one request whose "products" array holds a single entry identifying this product line
     * in the outbound warehouse. The answer is not returned here; it arrives as a StockUpdateEvent
     * in onEventMainThread.
     */
    private void updateStock(ProductBean productBean, String warehouseId) {
        JsonObject jsonObject = new JsonObject();
        JsonArray array = new JsonArray();

        JsonObject sJsonObject = new JsonObject();
        sJsonObject.addProperty("agent_sell_id", productBean.getAgent_sell_id());
        sJsonObject.addProperty("batch_number", productBean.getBatch_number());
        sJsonObject.addProperty("container_no", productBean.getContainer_no());
        sJsonObject.addProperty("product_id", productBean.getProduct_id());
        sJsonObject.addProperty("warehouse_id", warehouseId);

        array.add(sJsonObject);
        jsonObject.add("products", array);
        sellController.updateStockList(jsonObject.toString());
    }

    /**
     * Resets every row to its unfocused look, highlights the row for tag and attaches the keyboard
     * to its EditText. Rows that limitType locks get a different background. Reloading the
     * keyboard XML on each call resets its key layout. An unknown tag leaves every row
     * unhighlighted and the keyboard where it was.
     */
    private void touch(String tag) {
        keyboardHelperBase.setXml(R.xml.keyboardnumber_adjust);

        if (limitType == 1) {
            vg_number.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);//边框
            vg_weight.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);//边框
            vg_tare.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);//边框
            vg_price.setBackgroundResource(R.drawable.shape_rec_null_str_4_dddddd_r8);//边框
            vg_commission.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);//边框
            tv_unit_number.setEnabled(false);
            tv_unit_number.setGravity(Gravity.END);
            tv_unit_number.setBackgroundResource(0);
            tv_unit_number.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (limitType == 2) {
            vg_number.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);//边框
            vg_weight.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);//边框
            vg_tare.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);//边框
            tv_unit_number.setEnabled(false);
            tv_unit_number.setGravity(Gravity.END);
            tv_unit_number.setBackgroundResource(0);
            tv_unit_number.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            vg_price.setBackgroundResource(R.drawable.shape_rec_null_str_4_dddddd_r8);//边框
            vg_commission.setBackgroundResource(R.drawable.shape_rec_null_str_4_dddddd_r8);//边框
        } else {
            vg_number.setBackgroundResource(R.drawable.shape_rec_null_str_4_dddddd_r8);//边框
            vg_weight.setBackgroundResource(R.drawable.shape_rec_null_str_4_dddddd_r8);//边框
            vg_tare.setBackgroundResource(R.drawable.shape_rec_null_str_4_dddddd_r8);//边框
            vg_price.setBackgroundResource(R.drawable.shape_rec_null_str_4_dddddd_r8);//边框
            vg_commission.setBackgroundResource(R.drawable.shape_rec_null_str_4_dddddd_r8);//边框
        }

        // The total row looks editable only when state_total_amount allows typing into it.
        if (state_total_amount) {
            vg_total.setBackgroundResource(R.drawable.shape_rec_null_str_4_dddddd_r8);//边框
        } else {
            vg_total.setBackgroundResource(R.drawable.shape_rec_str_2_dd_f5_r4);//边框
        }

        // Every caption and unit label is greyed first, so exactly one row ends up dark after the
        // switch below.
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

        switch (tag) {
            case "1":
                vg_number.setBackgroundResource(R.drawable.shape_rec_null_str_4_26ceb4_r8);//边框
                tv_number.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_number.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_number);
                break;
            case "2":
                vg_weight.setBackgroundResource(R.drawable.shape_rec_null_str_4_26ceb4_r8);//边框
                tv_weight.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_weight.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_weight);
                break;
            case "3":
                vg_tare.setBackgroundResource(R.drawable.shape_rec_null_str_4_26ceb4_r8);//边框
                tv_tare.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_tare.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_tare);
                break;
            case "4":
                vg_price.setBackgroundResource(R.drawable.shape_rec_null_str_4_26ceb4_r8);//边框
                tv_price.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_price.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_price);
                break;
            case "5":
                vg_commission.setBackgroundResource(R.drawable.shape_rec_null_str_4_26ceb4_r8);//边框
                tv_commission.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_commission.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_commission);
                break;
            case "6":
                vg_total.setBackgroundResource(R.drawable.shape_rec_null_str_4_26ceb4_r8);//边框
                tv_total.setTextColor(getResources().getColor(R.color.color_text_dark));
                tv_unit_total.setTextColor(getResources().getColor(R.color.color_text_dark));
                keyboardHelperBase.attachTo(et_total);
                break;
        }
    }

    /**
     * 库存刷新
     *
     * @param event event
     */
    public void onEventMainThread(StockUpdateEvent event) {
        // EventBus delivers this on the main thread by its onEventMainThread naming convention.
        // Only the first data entry is used, matching the single-product request built in
        // updateStock. For multi-unit products, stock shows "0" when package, first and second
        // quantities are all zero or negative; otherwise it is formatted from the unit list.
        if (event != null && event.getData().size() > 0) {
            StockUpdateEvent.DataBean dataBean = event.getData().get(0);

            String stock;
            if (TransformUtil.isMultiUnit(is_fixed)) {
                if (NumberUtil.toDouble(dataBean.getPackageValue()) <= 0
                        && NumberUtil.toDouble(dataBean.getFirst_number()) <= 0
                        && NumberUtil.toDouble(dataBean.getSecond_number()) <= 0) {
                    stock = "0";
                } else {
                    stock = GoodUtil.getMultiUnitStockAttr(dataBean.getPackageValue(),
                            dataBean.getFirst_number(), dataBean.getSecond_number(), dataBean.getUnit_list()
                    ).toString();
                }
            } else {
                stock = GoodUtil.getSellStockAttr(is_fixed, dataBean.getPackageValue(), dataBean.getWeight()).toString();
            }

            tv_stock.setText(String.format("库存: %s", stock));
        }
    }

    /**
     * Fills the header and the fields from the bean with each watcher disabled. It then sets row
     * visibility and the count input filter, which depend on unitLevel being resolved here.
     */
    private void showGoodData(ProductBean productBean) {

        // Example: name "Apple" and level "A" give "Apple-A". The span call then sizes the part
        // after the dash at 14.
        String name = TextUtils.isEmpty(productBean.getProduct_level_name()) ? productBean.getName() : String.format("%s-%s", productBean.getName(), productBean.getProduct_level_name());
        tv_name.setText(name);
        SpanUtil.setTextSizeSpanAfter(getContext(), tv_name, productBean.getName(), "-", 14);

        // The checks run multi-unit first, then bulk, then fixed, and "非标定" remains when none of
        // them matches.
        String productType = "非标定";
        if (TransformUtil.isMultiUnit(productBean.getIs_fixed())) {
            productType = "定装多单位";
        } else if (TransformUtil.isBulk(productBean.getIs_fixed())) {
            productType = "散装";
        } else if (TransformUtil.isFixed(productBean.getIs_fixed())) {
            productType = "定装";
        }
        tvProductType.setText(productType);

        // Agent-sold lines show container and owner and hide the batch; own stock shows only the
        // batch.
        if (productBean.isAgent()) {//代卖
            tv_container.setVisibility(View.VISIBLE);
            tv_owner.setVisibility(View.VISIBLE);
            tv_batch.setVisibility(View.GONE);
            tv_container.setText(productBean.getContainer_no());
            tv_owner.setText(productBean.getOwner_name());
        } else {
            tv_container.setVisibility(View.GONE);
            tv_owner.setVisibility(View.GONE);
            tv_batch.setVisibility(View.VISIBLE);
            tv_batch.setText(productBean.getBatch_number());
        }

        // A positive package is shown as is, and a non-empty value equal to zero is shown as "0".
        // An empty or negative value leaves the count field blank.
        if (NumberUtil.toDouble(productBean.getPackage_()) > 0) {
            is_number_listent_enable = false;
            et_number.setText(NumberUtil.toString(productBean.getPackage_()));
            is_number_listent_enable = true;
        } else if (!TextUtils.isEmpty(productBean.getPackage_()) && NumberUtil.toDouble(productBean.getPackage_()) == 0) {
            is_number_listent_enable = false;
            et_number.setText("0");
            is_number_listent_enable = true;
        }

        unitLevel = TextUtils.isEmpty(productBean.getUnit_level()) ? "1" : productBean.getUnit_level();
        String unitText;
        // The price unit is per piece for fixed products, per selected unit name for multi-unit
        // ones (falling back to "件"), and per weight unit for the rest.
        if (TransformUtil.isFixed(productBean.getIs_fixed())) {
            unitText = "件";
            tv_unit_price.setText(String.format("元/%s", unitText));
        } else if (TransformUtil.isMultiUnit(productBean.getIs_fixed())) {
            unitText = TextUtils.isEmpty(productBean.getUnit_name()) ? "件" : productBean.getUnit_name();
            tv_unit_price.setText(String.format("元/%s", unitText));
        } else {
            unitText = "件";
            tv_unit_price.setText(String.format("元/%s", UnitUtils.getWeightUnit()));
        }
        tv_unit_number.setText(unitText);

        // The stored weight and tare are converted into the display weight unit before being
        // shown; setFinishConfirm converts them back.
        String weight = UnitUtils.getWeightWithUnit(productBean.getWeight());
        is_weight_listent_enable = false;
        et_weight.setText(NumberUtil.toStringDecimal(weight));
        is_weight_listent_enable = true;
        tv_unit_weight.setText(UnitUtils.getWeightUnit());

        String tare = UnitUtils.getWeightWithUnit(productBean.getTare());
        is_tare_listent_enable = false;
        et_tare.setText(NumberUtil.toStringDecimal(tare));
        is_tare_listent_enable = true;
        tv_unit_tare.setText(UnitUtils.getWeightUnit());

        // Agent lines with custom unit "1" convert the commission into the display weight unit.
        // Other agent lines use custom_commission raw, and non-agent lines use commission. The
        // field is filled only when the value is positive.
        String commission = productBean.isAgent() ? (!TextUtils.isEmpty(productBean.getCustom_commission_unit()) && productBean.getCustom_commission_unit().equals("1") ? UnitUtils.getCustomCommissionWithUnit("1", productBean.getCustom_commission()) : productBean.getCustom_commission()) : productBean.getCommission();
        if (NumberUtil.toDouble(commission) > 0) {
            is_commission_listent_enable = false;
            et_commission.setText(NumberUtil.toStringDecimal(commission));
            is_commission_listent_enable = true;
        }
        // Non-agent lines always show a per-piece commission. Agent lines map custom unit "1" to
        // the weight unit, "2" to pieces and "3" to a percentage, and any other value keeps
        // pieces.
        String unit = "件";
        if (productBean.isAgent()) {
            String customCommissionUnit = productBean.getCustom_commission_unit();
            switch (customCommissionUnit) {
                case "1":
                    unit = UnitUtils.getWeightUnit();
                    break;
                case "2":
                    unit = "件";
                    break;
                case "3":
                    unit = "%";
                    break;
            }
        }

        // A percentage rate is shown without the "元/" prefix.
        if (unit.equals("%")) {
            tv_unit_commission.setText(unit);
        } else {
            tv_unit_commission.setText(String.format("元/%s", unit));
        }

        // The suggested price is used only when the stored price is zero or negative and the
        // suggestion is positive. For example, price "0" with suggestion "5" fills 5. Otherwise
        // the stored price is shown, even when it is zero.
        String price = UnitUtils.getPriceSellWithUnit(TransformUtil.isFixed(productBean.getIs_fixed()) || TransformUtil.isMultiUnit(productBean.getIs_fixed()), productBean.getPrice());
        String suggestPrice = UnitUtils.getPriceSellWithUnit(TransformUtil.isFixed(productBean.getIs_fixed()) || TransformUtil.isMultiUnit(productBean.getIs_fixed()), productBean.getSuggest_price());
        if (NumberUtil.toDouble(price) <= 0 && NumberUtil.toDouble(suggestPrice) > 0) {
            is_price_listent_enable = false;
            et_price.setText(NumberUtil.toStringDecimal(suggestPrice));
            is_price_listent_enable = true;
        } else {
            is_price_listent_enable = false;
            et_price.setText(NumberUtil.toStringDecimal(price));
            is_price_listent_enable = true;
        }

        // A positive stored amount is shown formatted to precisionType. Otherwise the total stays
        // blank until the first count().
        if (NumberUtil.toDouble(productBean.getAmount()) > 0) {
            is_total_listent_enable = false;
            et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtil.toString(productBean.getAmount())));
            is_total_listent_enable = true;
        }

        // Bulk products have no count row; onNext and onStart skip tag "1" for them too.
        if (TransformUtil.isBulk(productBean.getIs_fixed())) {
            vg_number.setVisibility(View.GONE);
        } else {
            vg_number.setVisibility(View.VISIBLE);
        }

        if (!state_tare) {
            vg_tare.setVisibility(View.GONE);
        }

        // Commission is visible only when enabled and at unit level "1". The unit popup re-applies
        // the same rule when the level changes.
        if (!state_commission) {
            vg_commission.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(unitLevel) && unitLevel.equals("1")) {
                vg_commission.setVisibility(View.VISIBLE);
            } else {
                vg_commission.setVisibility(View.GONE);
            }
        }

        setNumberInputFilter();
    }

    /**
     * Level "1" counts whole units only, and higher levels allow two decimals. The popup calls
     * this again after switching levels.
     */
    private void setNumberInputFilter() {
        InputFilter[] numberFilters;
        if (unitLevel.equals("1")) {
            numberFilters = new InputFilter[]{new IntegerValueFilter()};
        } else {
            numberFilters = new InputFilter[]{new MoneyValueFilter().setDigits(2)};
        }
        et_number.setFilters(numberFilters);
    }

    /**
     * Copies each unit's id, name and level into new objects, so the adapter works on its own list
     * rather than the bean's unit list.
     */
    private void showMultiUnitPopup(ProductBean product) {
        ProductLevelSelectPop productLevelSelectPop = new ProductLevelSelectPop(getContext());
        List<ProductBean.Unit> data = new ArrayList<>();
        for (ProductBean.Unit unit : product.getUnit_list()) {
            ProductBean.Unit newUnit = new ProductBean.Unit();
            newUnit.setUnit_id(unit.getUnit_id());
            newUnit.setName(unit.getName());
            newUnit.setLevel(unit.getLevel());
            data.add(newUnit);
        }
        ProductMultiUnitSelectAdapter adapter = new ProductMultiUnitSelectAdapter(data);
        adapter.setSelectUnitLevel(this.unitLevel);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            ProductBean.Unit unit = (ProductBean.Unit) baseQuickAdapter.getItem(position);
            // Picking the level already in use just closes the popup, so the count is kept.
            if (this.unitLevel.equals(unit.getLevel())) {
                productLevelSelectPop.dismiss();
                return;
            }

            this.unitLevel = unit.getLevel();

            // The count entered in the old unit is cleared. With the count watcher still enabled,
            // this already triggers a count() under the new level.
            et_number.setText(null);
            setNumberInputFilter();

            if (this.unitLevel.equals("1")) {
                if (state_commission) {
                    vg_commission.setVisibility(View.VISIBLE);
                }
            } else {
                // Leaving level "1" hides commission. count() also drops it to "0", so a hidden
                // commission never adds to the total.
                if (vg_commission.getVisibility() == View.VISIBLE) {
                    vg_commission.setVisibility(View.GONE);
                    // 佣金输入框被隐藏时，键盘切回件数
                    if (!TextUtils.isEmpty(keyboardHelperBase.getTag()) && keyboardHelperBase.getTag().equals("5")) {
                        touch("1");
                    }
                }
            }

            tv_unit_number.setText(unit.getName());
            tv_unit_price.setText(String.format("元/%s", unit.getName()));

            productLevelSelectPop.dismiss();

            // Recomputes once more after the labels change so the total reflects the new level.
            count(product.isAgent(), product.getCustom_commission_unit());
        });
        productLevelSelectPop.setAdapter(adapter);
        productLevelSelectPop.show(tv_unit_number);
    }

    /**
     * For fixed and multi-unit products, total = count × price + commission. For the rest, total =
     * (weight − tare) converted to kilograms × price per kilogram + commission. The result is
     * rounded with the rounding settings and formatted to precisionType. Example: a bulk line of
     * 10 and 1 tare at price 3, with conversions leaving values unchanged and no commission, gives
     * 9 × 3 = 27.
     */
    private void count(boolean isAgent, String customCommissionUnit) {
        String number = NumberUtil.toString(et_number);
        String weight = NumberUtil.toString(et_weight);
        String tare = NumberUtil.toString(et_tare);
        String price = NumberUtil.toString(et_price);
        // Commission enters the sum only at unit level "1", matching its row visibility.
        String commission = unitLevel.equals("1") ? NumberUtil.toString(getTotalCommission(isAgent, customCommissionUnit)) : "0";

        String m_weight = UnitUtils.getWeightSwitchKilogram(weight);
        String m_tare = UnitUtils.getWeightSwitchKilogram(tare);

        double amount;
        if (TransformUtil.isFixed(is_fixed) || TransformUtil.isMultiUnit(is_fixed)) {
            amount =
                    NumberUtil.add(NumberUtil.mul(number, price), commission);
        } else {
            String m_price = UnitUtils.getPriceSwitchKilogram(false, price);
            double sub_total = NumberUtil.mul(NumberUtil.sub(m_weight, m_tare), m_price);
            amount = NumberUtil.add(sub_total, commission);
        }

        double t_amount = UnitUtils.getSubTotalAmount(roundingType, roundingMethod, precision, amount);
        // Writing et_total fires its watcher, which acts only when the total row has focus, so
        // this does not loop back into the price.
        et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtil.toString(t_amount)));
    }

    /**
     * 小计计算价格
     *
     * @param totalEvent totalEvent
     */
    private void count_price(boolean isAgent, String customCommissionUnit, Double totalEvent) {
        // Inverts count() to get a price from a typed total. The caller has already checked that
        // count or net weight is positive, so the divisions below have a non-zero divisor. Example
        // (non-agent, fixed): total 110, commission 1 per piece, count 10 gives (110 − 10) / 10 =
        // 10.
        double m_number = NumberUtil.toDouble(et_number);
        double m_weight = NumberUtil.toDouble(et_weight);
        double m_tare = NumberUtil.toDouble(et_tare);
        double m_commission = NumberUtil.toDouble(et_commission);

        double tempWeight = NumberUtil.toDouble(UnitUtils.getWeightSwitchKilogram(m_weight + ""));
        double tempTare = NumberUtil.toDouble(UnitUtils.getWeightSwitchKilogram(m_tare + ""));

        // Multi-unit lines above level "1" ignore commission, matching count().
        if (TransformUtil.isMultiUnit(is_fixed)) {
            if (!unitLevel.equals("1")) {
                m_commission = 0;
            }
        }

        double price;
        if (isAgent) {

            if (customCommissionUnit.equals("1") && !SystemSetting.getWeightSellUnit().equals("1")) {
                m_commission *= 2;
            }

            // Unit "1" subtracts commission per net weight, and "2" per piece. Unit "3" strips a
            // percentage: total 105 at 5% over count 10 gives 105 / 1.05 = 100, then 10. Any other
            // unit yields price 0.
            switch (customCommissionUnit) {
                case "1":
                    price = TransformUtil.isFixed(is_fixed) || TransformUtil.isMultiUnit(is_fixed) ?
                            (totalEvent - m_commission * (tempWeight - tempTare)) / m_number :
                            (totalEvent - m_commission * (tempWeight - tempTare)) / (tempWeight - tempTare);
                    break;
                case "2":
                    price = TransformUtil.isFixed(is_fixed) || TransformUtil.isMultiUnit(is_fixed) ?
                            (totalEvent - m_commission * m_number) / m_number :
                            (totalEvent - m_commission * m_number) / (tempWeight - tempTare);
                    break;
                case "3":
                    price = TransformUtil.isFixed(is_fixed) || TransformUtil.isMultiUnit(is_fixed) ?
                            NumberUtil.toDouble(totalEvent / (1 + m_commission * 0.01), 2) / m_number :
                            NumberUtil.toDouble(totalEvent / (1 + m_commission * 0.01), 2) / (tempWeight - tempTare);
                    break;
                default:
                    price = 0;
                    break;
            }
        } else {
            price = TransformUtil.isFixed(is_fixed) || TransformUtil.isMultiUnit(is_fixed) ?
                    (totalEvent - m_commission * m_number) / m_number :
                    (totalEvent - m_commission * m_number) / (tempWeight - tempTare);
        }

        // The computed price is converted back into the sell display unit and shown with two
        // decimals, with the price watcher already off.
        String res_price = UnitUtils.getPriceSellWithUnit(TransformUtil.isFixed(is_fixed) || TransformUtil.isMultiUnit(is_fixed), price + "");
        et_price.setText(NumberUtil.toString(NumberUtil.toDouble(res_price), 2));
    }

    /**
     * Returns the commission amount from the current field values. Non-agent lines charge it per
     * piece. Agent lines charge per net kilogram for "1", per piece for "2", and as a percentage
     * of goods value for "3". Example for "3" on a bulk line: net 10 kg at price 3 and rate 5
     * gives 10 × 3 × 5 × 0.01 = 1.5. An unknown agent unit gives 0.
     */
    private Double getTotalCommission(boolean isAgent, String customCommissionUnit) {
        String number = NumberUtil.toString(et_number);
        String weight = NumberUtil.toString(et_weight);
        String tare = NumberUtil.toString(et_tare);
        String price = NumberUtil.toString(et_price);
        String commission = NumberUtil.toString(et_commission);

        String m_weight = UnitUtils.getWeightSwitchKilogram(weight + "");
        String m_tare = UnitUtils.getWeightSwitchKilogram(tare + "");

        String m_price = UnitUtils.getPriceSwitchKilogram(TransformUtil.isFixed(is_fixed) || TransformUtil.isMultiUnit(is_fixed), price);

        double res = 0.0d;
        if (isAgent) {
            if (!TextUtils.isEmpty(customCommissionUnit) && customCommissionUnit.equals("1")) {
                // The per-weight rate is converted to per kilogram so it matches the kilogram net
                // weight it multiplies.
                commission = UnitUtils.getCommissionSwitchKilogram("1", commission);
            }
            switch (customCommissionUnit) {
                case "1":
                    res = NumberUtil.mul(NumberUtil.sub(m_weight, m_tare), commission);
                    break;
                case "2":
                    res = NumberUtil.mul(number, commission);
                    break;
                case "3":
                    res = TransformUtil.isFixed(is_fixed) || TransformUtil.isMultiUnit(is_fixed) ?
                            NumberUtil.mul(number, m_price, commission, "0.01") :
                            NumberUtil.mul(NumberUtil.sub(m_weight, m_tare), m_price, commission, "0.01");
                    break;
            }
        } else {
            res = NumberUtil.mul(number, commission);
        }

        return res;
    }


    /**
     * Converts the displayed weight, tare, price and commission back to stored units and writes
     * them into the same bean the dialog was built from, with settle price set equal to price. The
     * bean is changed even when validation then fails, in which case the dialog stays open for
     * correction.
     */
    public void setFinishConfirm(ProductBean productBean) {
        String m_weight = UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(et_weight));
        String m_tare = UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(et_tare));
        String m_price = UnitUtils.getPriceSwitchKilogram(TransformUtil.isFixed(productBean.getIs_fixed()) || TransformUtil.isMultiUnit(productBean.getIs_fixed()), NumberUtil.toString(et_price));
        String m_commission = NumberUtil.toString(et_commission);
        if (productBean.isAgent()) {
            if (!TextUtils.isEmpty(productBean.getCustom_commission_unit()) && productBean.getCustom_commission_unit().equals("1")) {
                m_commission = UnitUtils.getCommissionSwitchKilogram("1", m_commission);
            }
        }

        productBean.setPackage_(NumberUtil.toString(et_number));
        productBean.setWeight(m_weight);
        productBean.setTare(m_tare);
        productBean.setPrice(m_price);
        productBean.setSettle_price(m_price);

        // Maps the level to a list position ("1" to 0, "2" to 1, "3" to 2), so unit_list must hold
        // at least that many entries in level order.
        if (TransformUtil.isMultiUnit(productBean.getIs_fixed())) {
            List<ProductBean.Unit> units = productBean.getUnit_list();
            int i = 0;
            if (unitLevel.equals("2")) {
                i = 1;
            } else if (unitLevel.equals("3")) {
                i = 2;
            }
            ProductBean.Unit unit = units.get(i);
            productBean.setUnit_level(unitLevel);
            productBean.setUnit_id(unit.getUnit_id());
            productBean.setUnit_name(unit.getName());
        }

        // Agent lines store the rate in custom_commission and others in commission, mirroring
        // where showGoodData read it.
        if (productBean.isAgent()) {
            productBean.setCustom_commission(m_commission);
        } else {
            productBean.setCommission(m_commission);
        }

        // The amount is taken from the displayed total, which count() or the user has already
        // rounded.
        productBean.setAmount(NumberUtil.toString(et_total));

        if (checkDataKeyBoard(productBean)) {
            if (onConfirm != null) {
                onConfirm.OnConfirm(productBean);
            }
            dialogDismiss();
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. Count must be positive
     * for fixed or multi-unit products. Calibration and bulk products need a positive weight and a
     * net weight that is neither zero nor negative. Every type needs a non-negative price.
     * Example: weight 5 and tare 5 pass the weight check and fail with "净重不能为0".
     */
    public static boolean checkDataKeyBoard(ProductBean bean) {
        boolean check;

        check = !(bean.isFixed() || TransformUtil.isMultiUnit(bean.getIs_fixed())) || NumberUtil.toDouble(bean.getPackage_()) > 0;
        if (!check) {
            ToastUtils.showShort("数量不能为0");
            return false;
        }

        check = !(TransformUtil.isCalibration(bean.getIs_fixed()) || TransformUtil.isBulk(bean.getIs_fixed())) || !(NumberUtil.toDouble(bean.getWeight()) <= 0);
        if (!check) {
            ToastUtils.showShort("重量不能为0");
            return false;
        }
        check = !(TransformUtil.isCalibration(bean.getIs_fixed()) || TransformUtil.isBulk(bean.getIs_fixed())) || !(NumberUtil.toDouble(bean.getWeight()) - NumberUtil.toDouble(bean.getTare()) == 0);
        if (!check) {
            ToastUtils.showShort("净重不能为0");
            return false;
        }
        check = !(TransformUtil.isCalibration(bean.getIs_fixed()) || TransformUtil.isBulk(bean.getIs_fixed())) || !(NumberUtil.toDouble(bean.getWeight()) - NumberUtil.toDouble(bean.getTare()) < 0);
        if (!check) {
            ToastUtils.showShort("净重不能为负数");
            return false;
        }

        if (NumberUtil.toDouble(bean.getPrice()) < 0) {
            ToastUtils.showShort("价格不能为负数");
            return false;
        }

        return true;
    }

    /**
     * Guards count_price: fixed and multi-unit products need a positive count, the others a
     * positive net weight, read straight from the fields. The message names the product type in
     * both cases.
     */
    private boolean checkTotalEnable(String is_fixed) {
        if (TransformUtil.isFixed(is_fixed) || TransformUtil.isMultiUnit(is_fixed)) {
            if (NumberUtil.toDouble(et_number) <= 0) {
                show(String.format("使用小计功能时候，%s商品件数不能为0！",
                        TransformUtil.isFixed(is_fixed) ? "定装" : "定装多单位"));
                return false;
            }
        } else {
            double sub_weight =
                    NumberUtil.toDouble(et_weight) - NumberUtil.toDouble(et_tare);
            if (sub_weight <= 0) {
                show(String.format("使用小计功能时候，%s商品净重不能为0！",
                        TransformUtil.isBulk(is_fixed) ? "散装" : "非标定"));
                return false;
            }
        }

        return true;
    }

    /**
     * Shows a red toast near the top in larger text, so the total-entry warning stands out from
     * the short validation toasts.
     */
    private void show(String msg) {
        ToastUtils.make()
                .setBgColor(getResources().getColor(R.color.color_ff0000))
                .setGravity(Gravity.TOP, 0, 100)
                .setTextSize(20)
                .show(msg);
    }

    @Override
    public void onStart() {
        // Runs on every start, so focus returns to the first allowed row whenever the dialog comes
        // back. That row is price for limitType 1 or 2, weight for bulk, and count otherwise.
        super.onStart();

        KeyboardHelper_Base.hideSoftKeyboard(getActivity());
        if (limitType == 1 || limitType == 2) {
            touch("4");
        } else {
            if (TransformUtil.isBulk(is_fixed)) {
                touch("2");
            } else {
                touch("1");
            }
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so repeated calls from close and finish
     * do nothing extra.
     */
    public void dialogDismiss() {
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    /**
     * Must be set before the user presses finish to receive the edited bean; set after that, the
     * result is not delivered.
     */
    public void setConfirmListener(OnConfirm onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so no stock events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
