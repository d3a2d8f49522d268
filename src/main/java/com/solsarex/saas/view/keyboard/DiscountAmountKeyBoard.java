/*
 * A bottom dialog with a custom numeric keyboard for entering a discount, which live-updates the
 * payable amount as the single price minus the typed discount. createDialog must run first because
 * it builds the views, keyboard helper and dialog. setGoodAttr then supplies the price and
 * starting discount, and show displays the dialog. The keyboard's finish key passes the typed text
 * to the OnClickListener and dismisses. The sub key puts a lone minus sign in the field to start a
 * negative value.
 */
package com.solsarex.saas.view.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;

public class DiscountAmountKeyBoard {
    private DialogPlus dialog;
    private KeyBoardView_Base keyBoardView;
    private EditText etDiscountPrice;
    private TextView tvPayableAmount;

    private KeyboardHelper_Base keyboardHelperBase;
    private Activity mContext;
    public OnClickListener onClickListener = null;
    /**
     * Set only by setGoodAttr and read by the text watcher, so the price must be set before the
     * field's text changes.
     */
    private String singlePrice;

    public DiscountAmountKeyBoard createDialog(Activity mContext, boolean IsReceivable) {
        this.mContext = mContext;
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_keyboard_discount_amount, null, false);
        etDiscountPrice = view.findViewById(R.id.et_discount_price);
        TextView tv_payable_amount_label = view.findViewById(R.id.tv_payable_amount_label);
        // IsReceivable only chooses which of two label texts precedes the amount.
        tv_payable_amount_label.setText(IsReceivable ? "应收金额：" : "应付金额：");
        tvPayableAmount = view.findViewById(R.id.tv_payable_amount);
        keyBoardView = view.findViewById(R.id.keyboard);

        keyboardHelperBase = new KeyboardHelper_Base(mContext, keyBoardView);
        keyboardHelperBase.setXml(R.xml.keyboard_discount_amount);
        keyboardHelperBase.attachTo(etDiscountPrice);
        etDiscountPrice.addTextChangedListener(new TextWatcher() {
            String beforeStr;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (NumberUtil.toDouble(charSequence) > NumberUtil.toDouble(singlePrice)) {
                    return;
                }
                beforeStr = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "-" from the sub key is not a number yet, so the payable amount is left
                // unchanged until digits follow. Otherwise, for example, a price of 10 and a
                // discount of 2.5 show 7.5 after formatting.
                if(!editable.toString().equals("-")) {
                    double stringDecimal = NumberUtil.sub(singlePrice, NumberUtil.toDouble(editable));
                    tvPayableAmount.setText(NumberUtil.toStringDecimal(stringDecimal));
                }

            }
        });
        // Applied after the watcher is added; the filter is configured with two digits.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        etDiscountPrice.setFilters(filters);
        // The dialog cannot be cancelled, so it closes only through the keyboard's finish key or
        // the tv_customer_finish view.
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setBackgroundColorResId(mContext.getResources().getColor(R.color.color_transparent))
                .setOnClickListener((dialog, view1) -> {
                    // The finish view dismisses only when a listener is set, and it does not
                    // report the value; onConfirm is called only from the keyboard's finish key.
                    if (onClickListener != null) {
                        if (view1.getId() == R.id.tv_customer_finish) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();

        keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
            @Override
            public void onNext() {

            }

            @Override
            public void onFinish() {
                // The raw field text is reported, which can be empty or just "-".
                if (onClickListener != null) {
                    onClickListener.onConfirm(etDiscountPrice.getText().toString());
                }
                dialog.dismiss();
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void onSub() {

                // Replaces the whole field with the minus sign. The helper's reset-text flag is
                // then turned off.
                etDiscountPrice.setText("-");
                keyboardHelperBase.setIs_reset_text(false);
            }

            @Override
            public void onMul() {

            }
        });

        return this;
    }


    public DiscountAmountKeyBoard setGoodAttr(String singlePrice, String discountPrice) {
        // Stored before setText below, because setText fires the watcher, which subtracts from
        // this price.
        this.singlePrice = singlePrice;
        // Shows the payable amount straight away. For example, "20" and "3" give 17; the setText
        // on the next line then recomputes the same value through the watcher.
        tvPayableAmount.setText(NumberUtil.toStringDecimal(NumberUtil.sub(NumberUtil.toDouble(singlePrice), NumberUtil.toDouble(discountPrice))));
        etDiscountPrice.setText(discountPrice);
        return this;
    }

    public DiscountAmountKeyBoard setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }


    /**
     * The system soft keyboard is hidden first so it does not cover the custom keyboard.
     */
    public void show() {
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
    }


    public interface OnClickListener {
        void onConfirm(String discountAmount);
    }


}
