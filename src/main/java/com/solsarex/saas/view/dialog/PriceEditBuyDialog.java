/*
 * Lets the user edit a line's unit price and subtotal as a pair, keeping each in step with the
 * other. Quantity, weight, commission, the fixed flag and the starting values arrive as fragment
 * arguments and are read once in initView. Editing the price recomputes the subtotal in count();
 * editing the subtotal, when allowed, recomputes the price in countPrice(). Two boolean flags stop
 * each programmatic write from re-triggering the opposite watcher. Confirm hands both field texts
 * to the RightListener and closes.
 */
package com.solsarex.saas.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;

public class PriceEditBuyDialog extends DialogFragment {
    private EditText etSubtotal,  etPrice;
    private RightListener rightListener;
    private String number;      // 数量
    private String weight;   // 重量
    private String commission;   // 佣金
    private String price;   // 单价
    private String is_fixed;   // is_fixed
    /**
     * Cleared by the subtotal watcher while countPrice writes etPrice, so the price watcher skips
     * count() and the two fields do not keep recomputing each other.
     */
    private boolean isPriceChangeListener = true;
    /**
     * Cleared by count() around its write to etSubtotal, so that write does not run countPrice and
     * overwrite the price the user is typing.
     */
    private boolean isTotalChangeListener = true;

    /**
     * Receives the raw texts of the price and subtotal fields when Confirm is tapped; either text
     * may be empty.
     */
    public interface RightListener {
        void OnClick(String price, String subtotal);
    }

    // name, is_fixed, number, weight, commission, price, sub_total, isCanEditAmount
    public static PriceEditBuyDialog newInstance(String name, String isFixed, String number, String weight, String commission, String price, String subTotalType, boolean isCanEditAmount) {
        PriceEditBuyDialog dialog = new PriceEditBuyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("NAME", name);
        bundle.putString("IS_FIXED", isFixed);
        bundle.putString("NUMBER", number);
        bundle.putString("WEIGHT", weight);
        bundle.putString("COMMISSION", commission);
        bundle.putString("PRICE", price);
        bundle.putString("SUBTOTAL", subTotalType);
        bundle.putBoolean("IS_CAN_EDIT_AMOUNT", isCanEditAmount);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 去除背景
        // 设置宽高
        Window window = getDialog().getWindow();
        // Forty dp of padding on each side of the decor view, combined with a match-parent width,
        // makes the dialog span the screen minus those two margins.
        window.getDecorView().setPadding(SizeUtils.dp2px(40f), 0, SizeUtils.dp2px(40f), 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        View returnView = inflater.inflate(R.layout.dialog_price_edit_buy, container);   // 布局

        initView(returnView);
        return returnView;
    }

    private void initView(View view) {
        TextView tvName = view.findViewById(R.id.tv_name);
        etPrice = view.findViewById(R.id.et_price);
        etSubtotal = view.findViewById(R.id.et_subtotal);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        // Both fields use a FloorValueFilter set to 2 digits, and TextView applies input filters
        // on setText too, so the recalculated values pass through the same filter as typed ones.
        etPrice.setFilters(new InputFilter[]{(new FloorValueFilter()).setDigits(2)});
        etSubtotal.setFilters(new InputFilter[]{(new FloorValueFilter()).setDigits(2)});

        // 获取Bundle传过来的值
        Bundle bundle = getArguments();
        tvName.setText(bundle.getString("NAME"));
        is_fixed = bundle.getString("IS_FIXED");
        number = bundle.getString("NUMBER");
        weight = bundle.getString("WEIGHT");
        commission = bundle.getString("COMMISSION");
        price = bundle.getString("PRICE");
        boolean isCanEditAmount = bundle.getBoolean("IS_CAN_EDIT_AMOUNT", false);
        // With amount editing off, the subtotal changes only through count(); the subtotal watcher
        // checks the same flag again before recomputing the price.
        etSubtotal.setEnabled(isCanEditAmount);
        // A missing or non-positive price leaves the field empty; otherwise the stored price goes
        // through getPriceSellWithUnit, with true as its first argument for fixed or
        // fixed-multi-unit items, and the cursor is put after the last character.
        if (!TextUtils.isEmpty(price)) {
            if (NumberUtil.stringToDouble(price) > 0) {
                etPrice.setText(NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit((TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) ? true : false, price)));
                etPrice.requestFocus();
                etPrice.setSelection(etPrice.length());
            }
        }
        // Both starting values are written before the watchers are attached below, so filling the
        // fields does not trigger count() or countPrice().
        String subtotalType = bundle.getString("SUBTOTAL");
        if (!TextUtils.isEmpty(subtotalType)) {
            etSubtotal.setText(NumberUtil.toStringDecimal(subtotalType));
        }

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable etPrice) {
                if(!isPriceChangeListener) {
                    return;
                }
                count();
            }
        });

        etSubtotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable etPrice) {
                if(!isTotalChangeListener) return;
                if (isCanEditAmount) {
                    isPriceChangeListener = false;
                    countPrice(NumberUtil.toString(etSubtotal.getText()));
                    isPriceChangeListener = true;
                }
            }
        });

        view.findViewById(R.id.iv_back).setOnClickListener(v -> dismiss());
        tvCancel.setOnClickListener(v -> dismiss());
        // The listener is optional; the dialog closes whether or not one is set.
        tvConfirm.setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.OnClick(etPrice.getText().toString(), etSubtotal.getText().toString());
            }
            dismiss();
        });

    }

    /**
     * Inverse of count(): subtracts the commission total (number times commission) from the
     * subtotal and divides the rest by the quantity for fixed items, or by the weight otherwise,
     * converting the latter with getPriceSellWithUnit. With subtotal 35, number 10 and commission
     * 0.5 on a fixed item, sum is 5 and the price becomes (35 - 5) / 10 = 3.
     */
    private void countPrice(String subtotal) {
        String number = NumberUtil.toString(this.number);
        String weight = NumberUtil.toString(this.weight);
        String sum = NumberUtil.toString(NumberUtil.mul(number, NumberUtil.toString(commission)));

        String priceValue;
        if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            priceValue = NumberUtil.toStringDecimal(NumberUtil.div(NumberUtil.sub(subtotal, sum), number));
        } else {
            // Concatenating an empty string turns the double from div into the String that
            // getPriceSellWithUnit takes.
            priceValue =  NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit( NumberUtil.div(NumberUtil.sub(subtotal, sum), weight) + ""));
        }
        etPrice.setText(priceValue);
    }

    /**
     * For fixed items the subtotal is quantity times price plus the commission total; for the rest
     * it is weight times the price passed through getPriceSwitchKilogram, plus the same total.
     * With number 10, commission 0.5 and price 3 on a fixed item, the commission total is 5 and
     * the subtotal is 10 * 3 + 5 = 35, matching the countPrice example.
     */
    private void count() {
        String number = NumberUtil.toString(this.number);
        String weight = NumberUtil.toString(this.weight);
        String price = NumberUtil.toString(etPrice.getText().toString());
        // This local shadows the field and holds number times the per-unit commission, not the
        // per-unit value.
        String commission = NumberUtil.toString(NumberUtil.mul(number, NumberUtil.toString(this.commission)));
        double sum = 0;

        if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            sum = NumberUtil.add(NumberUtil.mul(number, price), commission);
        } else {
            sum = NumberUtil.add(NumberUtil.mul(weight, UnitUtils.getPriceSwitchKilogram(false, price)), commission);
        }
        isTotalChangeListener = false;
        etSubtotal.setText(NumberUtil.toStringDecimal(sum));
        isTotalChangeListener = true;

    }

    /**
     * Kept only on this instance and not in the arguments, so it has to be set on the same object
     * that is shown.
     */
    public void setRightListener(RightListener rightListener) {
        this.rightListener = rightListener;
    }
}
