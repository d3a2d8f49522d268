/*
 * Shows a bottom dialog with a custom numeric keyboard for entering one purchase line of a
 * product: count, weight, unit price, commission, suggested price, source code and subtotal.
 * createDialog calls initView, which inflates a layout, binds the fields, sets input filters,
 * fills them from the ProductBean through setData, and only then adds text watchers. After that,
 * changing count, weight, price or commission recomputes the subtotal in count(), while typing a
 * subtotal works the price back out in countPrice(). The keyboard tag "1" to "7" identifies a
 * field, and the OK key steps through the fields according to the flags. At the last step confirm
 * writes the values into the same bean, passes it to the listener set by setOnClickListener and
 * dismisses the dialog.
 */
package com.solsarex.saas.view.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

public class KeyboardHelper_Buy {
    /**
     * True only for products that are neither fixed nor fixed multi-unit. It decides whether OK on
     * the count field moves to weight, and whether touching the weight field attaches the
     * keyboard.
     */
    private boolean state_enable_weight    = false;//是否启用重量
    /**
     * Set in initView when the product's buy commission is above 0. It selects the commission
     * layout and adds step "4" to the OK-key sequence.
     */
    private boolean state_visible_commission = false;  //是否显示佣金
    /**
     * Copied from isBatchOn in createDialog. It shows the suggested-price row and adds step "5" to
     * the OK-key sequence.
     */
    private boolean state_visible_suggest_price = false;  //是否显示建议售价


    /**
     * Drives the custom keyboard; its tag is read to know which field is being edited.
     */
    private KeyboardUtil keyboardUtil;
    private Context      context;
    /**
     * Built at the end of initView and dismissed by both the keyboard's cancel key and confirm.
     */
    private DialogPlus   dialog;

    //数量
    private EditText et_number;
    //重量
    private EditText et_weight;
    //数量、重量布局
    private LinearLayout ll_number;
    private LinearLayout ll_weight;
    // 重量单位
    private TextView     tv_weight_unit;
    //进货单价
    private EditText et_price;
    //费用
    private EditText et_commission;
    private EditText et_suggest_price;
    private EditText etSourceCode;
    private EditText etSubtotal;


    /**
     * Product kind code read from the bean. The TransformUtil checks on it decide between
     * weight-based and count-based pricing.
     */
    private String is_fixed;
    private RoundTextView tv_goods_fixed;
    private ImageView     iv_dai;
    private TextView      tv_product_name;


    /**
     * Receives the same ProductBean instance that was passed in, with the entered values written
     * into it.
     */
    public interface OnClickListener {
        void onConfirm(ProductBean p);
    }

    /**
     * Sets the suggested-price flag before initView because initView reads it for row visibility
     * and step routing. Returns this so setOnClickListener can be chained.
     */
    public KeyboardHelper_Buy createDialog(Context context, ProductBean p, int buy_amount, boolean isBatchOn, boolean isCanEditAmount) {
        state_visible_suggest_price = isBatchOn;
        initView(context, p, buy_amount, isBatchOn, isCanEditAmount);
        return this;
    }

    public void initView(final Context context, final ProductBean p, int buy_amount, final boolean isBatchOn, final boolean isCanEditAmount) {
        this.context = context;
        is_fixed = p.getIs_fixed();
        // For example, a buy commission of "0" or an unparsable string leaves the commission row
        // out of the flow.
        state_visible_commission = NumberUtil.stringToDouble(p.getBuy_commission()) > 0;


        // A bulk product, for example, gets an editable weight, while fixed and fixed multi-unit
        // products derive the price from count.
        state_enable_weight = !TransformUtil.INSTANCE.isFixed(is_fixed) && !TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed);

        int layoutRes = state_visible_commission ? R.layout.view_keyboard_buy_commission : R.layout.view_keyboard_buy;
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        ViewHolder holder = new ViewHolder(view);

        tv_goods_fixed = view.findViewById(R.id.tv_goods_fixed);
        iv_dai = view.findViewById(R.id.iv_dai);
        tv_product_name = view.findViewById(R.id.tv_product_name);
        et_number = view.findViewById(R.id.et_number);
        et_weight = view.findViewById(R.id.et_weight);
        TextView tvPriceLabel = view.findViewById(R.id.tv_price_label);
        et_price = view.findViewById(R.id.et_price);
        et_commission = view.findViewById(R.id.et_commission);
        et_suggest_price = view.findViewById(R.id.et_suggest_price);
        etSourceCode = view.findViewById(R.id.et_source_code);
        etSubtotal = view.findViewById(R.id.et_subtotal);
        ll_number = view.findViewById(R.id.ll_number);
        ll_weight = view.findViewById(R.id.ll_weight);

        // ll_attr_view is only looked up when the commission layout is inflated. Through
        // createDialog both operands are the same isBatchOn value.
        if (state_visible_commission) {
            LinearLayout ll_attr_view = view.findViewById(R.id.ll_attr_view);
            boolean visibility = state_visible_suggest_price || isBatchOn;
            ll_attr_view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        LinearLayout llSuggestPrice = view.findViewById(R.id.ll_suggest_price);
        LinearLayout llSourceCode = view.findViewById(R.id.ll_source_code);
        tv_weight_unit = view.findViewById(R.id.tv_weight_unit);
        LinearLayout llSubtotal = view.findViewById(R.id.ll_subtotal);
        MyKeyBoardView keyboardView = view.findViewById(R.id.keyboard_view);
        keyboardUtil = new KeyboardUtil(context, keyboardView, R.xml.keyboardnumber_buy);

        llSuggestPrice.setVisibility(state_visible_suggest_price ? View.VISIBLE : View.GONE);
        // A buy_amount of 1 shows the longer purchase-price label; any other value shows the plain
        // one.
        tvPriceLabel.setText(buy_amount == 1 ? "采购单价" : "单价");
        // The source-code row shows only for buy_amount 1 with batch on. Otherwise it is INVISIBLE
        // in the commission layout, keeping its space, and GONE in the plain layout.
        if (buy_amount == 1 && isBatchOn) {
            llSourceCode.setVisibility(View.VISIBLE);
        } else {
            if (state_visible_commission) {
                llSourceCode.setVisibility(View.INVISIBLE);
            } else {
                llSourceCode.setVisibility(View.GONE);
            }
        }
        // When the amount is not editable the subtotal is greyed and disabled, and OK routing
        // never steps to "7".
        llSubtotal.setBackgroundResource(isCanEditAmount ? R.color.color_white : R.color.color_f3);
        etSubtotal.setEnabled(isCanEditAmount);

        // Count accepts integers only; weight, commission, price and subtotal go through the
        // two-decimal floor filter.
        InputFilter[] package_ = {new IntegerValueFilter()};
        et_number.setFilters(package_);
        InputFilter[] weight_price_commission = {new FloorValueFilter().setDigits(2)};
        et_weight.setFilters(weight_price_commission);
        et_commission.setFilters(weight_price_commission);
        InputFilter[] price = {new FloorValueFilter().setDigits(2)};
        et_price.setFilters(price);
        etSubtotal.setFilters(price);
        // Runs before any watcher is attached, so filling the fields does not trigger count(). The
        // stored amount therefore stays in the subtotal instead of being recomputed.
        setData(p);

        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For fixed products the weight follows the count. For example, count 3 with a
                // fixed weight of 0.5 in the display unit sets the weight to 1.5. That fires the
                // weight watcher's count() as well as the one below.
                if (TransformUtil.INSTANCE.isFixed(is_fixed)) {
                    //设置个数的同时 动态修改重量的值
                    et_weight.setText(
                            NumberUtil.numberDeal2((NumberUtil.stringToDouble(editable.toString())
                                    * NumberUtil.stringToDouble(UnitUtils.getWeightWithUnit(p.getFixed_weight()))) + ""
                            ));
                }
                count();
            }
        });
        /**
         * 监听 输入的重量
         */
        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                count();
            }
        });
        /**
         * 监听 单价改变
         */
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Turned off while countPrice writes the price. Without this, the price change
                // would call count() and overwrite the subtotal the user is typing.
                if (!isPriceChangeListener) return;
                count();
            }
        });

        /**
         * 监听 佣金改变
         */
        et_commission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                count();
            }
        });
        etSubtotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Back-calculation runs only while the subtotal is the keyboard's field (tag "7").
                // When count() fills the subtotal during edits of other fields, the price is left
                // alone.
                if (!isTotalChangeListener) return;
                if (TextUtils.isEmpty(keyboardUtil.getTag())) return;
                if (!keyboardUtil.getTag().equals("7")) return;
                // A zero count or weight would divide by zero in countPrice. In that case the
                // subtotal is cleared instead, with this watcher suspended so the clearing does
                // not re-enter it.
                if (checkTotalEnable()) {
                    isPriceChangeListener = false;
                    countPrice(NumberUtil.toString(s));
                    isPriceChangeListener = true;
                } else {
                    isTotalChangeListener = false;
                    etSubtotal.setText("");
                    etSubtotal.setSelection(etSubtotal.length());
                    isTotalChangeListener = true;
                }
            }
        });

        // OK moves focus forward. For example, with commission shown but no suggested price and
        // batch on, OK goes 3 then 4 then 6. From 5, OK reaches 6 only when buy_amount is 1. The
        // last reachable step calls confirm.
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnClickBuyListener() {

            @Override
            public void onConfirmClick() {
                switch (keyboardUtil.getTag()) {
                    case "1":
                        if (state_enable_weight) {
                            touch("2");
                        } else {
                            touch("3");
                        }
                        break;
                    case "2":
                        touch("3");
                        break;
                    case "3":
                        if (state_visible_commission) {
                            touch("4");
                        } else if (state_visible_suggest_price) {
                            touch("5");
                        } else if (isCanEditAmount) {
                            touch("7");
                        } else {
                            confirm(p);
                        }
                        break;
                    case "4":
                        if (state_visible_suggest_price) {
                            touch("5");
                        } else if (isBatchOn) {
                            touch("6");
                        } else if (isCanEditAmount) {
                            touch("7");
                        } else {
                            confirm(p);
                        }
                        break;
                    case "5":
                        if (isBatchOn && buy_amount == 1) {
                            touch("6");
                        } else if (isCanEditAmount) {
                            touch("7");
                        } else {
                            confirm(p);
                        }
                        break;
                    case "6":
                        if (isCanEditAmount) {
                            touch("7");
                        } else {
                            confirm(p);
                        }
                        break;
                    case "7":
                        confirm(p);
                        break;
                }
            }

            @Override
            public void onCancelClick() {
                // Closes without writing anything back to the bean.
                dialog.dismiss();
            }

            @Override
            public void onSub() {
                if (keyboardUtil.getTag().equals("6")) {
                    int index = etSourceCode.getSelectionStart();
                    Editable editable = etSourceCode.getEditableText();
                    if (index < 0 || index >= editable.length()) {
                        editable.append("-");
                    } else {
                        editable.insert(index, "-");
                    }
                }
            }
        });
        // Each touch attaches the keyboard to the field and returns false, so the EditText still
        // handles the touch itself, for example to place the cursor.
        et_number.setOnTouchListener((v, event) -> {
            touch("1");
            return false;
        });
        et_weight.setOnTouchListener((v, event) -> {
            // A disabled weight field never takes the keyboard.
            if (state_enable_weight) touch("2");
            return false;
        });
        et_price.setOnTouchListener((v, event) -> {
            touch("3");
            return false;
        });
        et_commission.setOnTouchListener((v, event) -> {
            touch("4");
            return false;
        });
        et_suggest_price.setOnTouchListener((v, event) -> {
            touch("5");
            return false;
        });
        etSourceCode.setOnTouchListener((v, event) -> {
            touch("6");
            return false;
        });
        etSubtotal.setOnTouchListener((v, event) -> {
            touch("7");
            return false;
        });
        // The dialog sits at the bottom; a click on tv_ok confirms just like finishing the OK-key
        // sequence.
        dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog, view1) -> {
                    switch (view1.getId()) {
                        case R.id.tv_ok:
                            confirm(p);
                            break;
                    }
                })
                .create();
        dialog.show();
        // Bulk products start on weight because setData disables their count field.
        if (TransformUtil.INSTANCE.isBulk(is_fixed)) {
            keyboardUtil.attachTo(et_weight);
        } else {
            keyboardUtil.attachTo(et_number);
        }
    }


    /**
     * Fills the dialog from the bean. Bulk products get a greyed, disabled count, and products
     * without an editable weight get a greyed, disabled weight.
     */
    private void setData(ProductBean p) {
        if (TransformUtil.INSTANCE.isBulk(p.getIs_fixed())) {
            ll_number.setBackgroundResource(R.color.color_f3);
            et_number.setEnabled(false);
        }
        if (!state_enable_weight || TransformUtil.INSTANCE.isFixedMultiUnit(p.getIs_fixed())) {
            ll_weight.setBackgroundResource(R.color.color_f3);
            et_weight.setEnabled(false);
        }

        tv_weight_unit.setText(UnitUtils2.INSTANCE.getWeightUnit());
        GoodUtil.setGoodFix(context, p.getIs_fixed(), tv_goods_fixed);

        iv_dai.setVisibility(p.is_sell() ? View.GONE : View.VISIBLE);
        tv_product_name.setText(p.getName());
        et_commission.setText(NumberUtil.numberDeal2(p.getBuy_commission()));

        // With an empty suggested price this returns early, leaving count, weight, price,
        // suggested price, source code and subtotal blank.
        if (TextUtils.isEmpty(p.getSuggest_price())) return;

        et_number.setText(NumberUtil.numberDeal2(p.getPackage_()));
        et_weight.setText(NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(p.getWeight())));
        // The stored price is converted for display, with the first argument true for fixed and
        // fixed multi-unit products.
        et_price.setText(NumberUtil.numberDeal2(UnitUtils.getPriceSellWithUnit(p.is_fixed() || TransformUtil.INSTANCE.isFixedMultiUnit(p.getIs_fixed()), p.getPrice())));
        et_commission.setText(NumberUtil.numberDeal2(p.getBuy_commission()));
        et_suggest_price.setText(NumberUtil.numberDeal2(p.getSuggestPriceWithUnit()));
        etSourceCode.setText(p.getSource_code());
        etSubtotal.setText(p.getAmount());
    }

    /**
     * Maps the tags used by the OK-key routing to their fields; an unknown tag does nothing.
     */
    public void touch(String mTag) {
        switch (mTag) {
            case "1":
                keyboardUtil.attachTo(et_number);
                break;
            case "2":
                keyboardUtil.attachTo(et_weight);
                break;
            case "3":
                keyboardUtil.attachTo(et_price);
                break;
            case "4":
                keyboardUtil.attachTo(et_commission);
                break;
            case "5":
                keyboardUtil.attachTo(et_suggest_price);
                break;
            case "6":
                keyboardUtil.attachTo(etSourceCode);
                break;
            case "7":
                keyboardUtil.attachTo(etSubtotal);
                break;
        }
    }

    /**
     * 根据小计反算单价
     */
    private void countPrice(String total) {
        String p = NumberUtil.toString(et_number);
        String w = NumberUtil.toString(et_weight);
        Double d = NumberUtil.mul(p, NumberUtil.toString(et_commission));
        String c = NumberUtil.toString(d);

        String weightNum = UnitUtils.getWeightSwitchKilogram(w);
        String price;

        if (!TransformUtil.INSTANCE.isFixed(is_fixed) && !TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            //单价 = (小计 - 佣金) / 重量
            Double priceKg = NumberUtil.div(NumberUtil.sub(total, c), weightNum);
            // The per-kg result is converted back to the display price unit before it is written.
            price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(priceKg + ""));
        } else {
            //单价 = (小计 - 佣金) / 数量
            Double sub = NumberUtil.sub(total, c);
            Double profit = NumberUtil.div(sub, p);
            price = NumberUtil.toStringDecimal(profit);
        }
        et_price.setText(price);
    }


    /**
     * Recomputes the subtotal from the current fields. Example: weight 10 kg, price 10 per kg,
     * count 2 and commission 5 give 10 × 10 + 2 × 5 = 110. For a count-priced product, count 2 at
     * price 50 gives 2 × 50 + 10 = 110.
     */
    private void count() {
        String p = NumberUtil.toString(et_number);
        String w = NumberUtil.toString(et_weight);
        String pr = NumberUtil.toString(et_price);
        Double d = NumberUtil.mul(p, NumberUtil.toString(et_commission));
        String c = NumberUtil.toString(d);

        String weightNum = UnitUtils.getWeightSwitchKilogram(w);
        Double priceNum;

        if (!TransformUtil.INSTANCE.isFixed(is_fixed) && !TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            //小计 = 重量 * 单价 + 佣金
            String priceKg = UnitUtils.getPriceSwitchKilogram(false, pr);
            priceNum = NumberUtil.mul(weightNum, priceKg);
            priceNum = NumberUtil.add(priceNum, c);
        } else {
            //小计 = 数量 * 单价 + 佣金
            priceNum = NumberUtil.add(NumberUtil.mul(p, pr), c);
        }
        etSubtotal.setText(NumberUtil.toStringDecimal(priceNum));
    }

    /**
     * 默认可以编辑
     */
    private boolean checkTotalEnable() {
        boolean result = true;
        boolean check_package_ = false;
        boolean check_weight = false;

        if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            check_package_ = NumberUtil.toDouble(et_number.getText()) <= 0;
            if (check_package_) {
                result = false;
                ToastUtils.showShort("使用小计功能时候，商品数量不能为0！");
                return result;
            }
        }
        if (TransformUtil.INSTANCE.isCalibration(is_fixed) || TransformUtil.INSTANCE.isBulk(is_fixed)) {
            check_weight = NumberUtil.toDouble(et_weight.getText()) <= 0;
            if (check_weight) {
                result = false;
                ToastUtils.showShort("使用小计功能时候，商品重量不能为0！");
                return result;
            }
        }
        return result;
    }


    /**
     * Re-entrance guards shared by the price and subtotal watchers; each is cleared only around a
     * programmatic setText.
     */
    private boolean isPriceChangeListener = true;
    private boolean isTotalChangeListener = true;

    /**
     * Reads every field and converts the weight to kilograms. It overwrites the bean's values; the
     * amount is taken as the subtotal text exactly as shown. It notifies the listener if one is
     * set, then closes the dialog.
     */
    private void confirm(ProductBean p) {
        Double package_ = NumberUtil.stringToDouble(et_number);
        Double weight = NumberUtil.stringToDouble(et_weight);
        Double price = NumberUtil.stringToDouble(et_price);
        Double commission = NumberUtil.stringToDouble(et_commission);
        Double suggest_price = NumberUtil.stringToDouble(et_suggest_price);
        String source_code = etSourceCode.getText().toString();

        weight = NumberUtil.toDouble(UnitUtils.getWeightSwitchKilogram(weight.toString()));

        if (!TransformUtil.INSTANCE.isFixed(p.getIs_fixed()) && !TransformUtil.INSTANCE.isFixedMultiUnit(p.getIs_fixed())) {
            // For weight-priced products, when the kilogram setting is off, price and suggested
            // price are doubled. For example, an entered 5 is stored as 10.
            price = SystemSetting.isOpenKg() ? price : 2 * price;
            suggest_price = SystemSetting.isOpenKg() ? suggest_price : 2 * suggest_price;
        }

        p.setPackage_(package_.toString());
        p.setWeight(weight.toString());
        p.setPrice(price.toString());
        p.setBuy_commission(commission.toString());
        p.setSuggest_price(suggest_price.toString());
        p.setSource_code(source_code);
        p.setAmount(etSubtotal.getText().toString());

        if (onClickListener != null) {
            onClickListener.onConfirm(p);
        }
        dialog.dismiss();
    }

    /**
     * Stays null until setOnClickListener is called; confirm then skips the callback but still
     * dismisses the dialog.
     */
    public OnClickListener onClickListener = null;

    public KeyboardHelper_Buy setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
