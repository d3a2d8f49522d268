/*
 * Holds the payment part of a sale return: a display of the amount owed and an editable paid
 * amount, limited to two decimals, with a pay-all button whose click handling the caller supplies.
 * A styled attribute read at construction sets whether the field and button are active, and
 * setEnabled can switch this later. Values pass through plain string setters and getters, with
 * NumberUtil formatting only the owed amount.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;

public class PaySellReturnItem extends LinearLayout {
    private Context mcContext;
    private View returnView;
    private EditText et_get_now;
    private TextView tv_owe;
    private TextView tv_pay_all;

    /**
     * Defaults to true, and parseAttributes overrides it only when the attribute is present.
     */
    private boolean editEnable = true;

    public PaySellReturnItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcContext = context;
        // Inflation must precede setEnabled, which uses the inflated field and button.
        inte();
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.TextEditStyle);
        parseAttributes(ta);
        ta.recycle();
        setEnabled(editEnable);
    }


    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_item_sell_return_pay, this);
        et_get_now = (EditText) returnView.findViewById(R.id.et_get_now);
        tv_owe = (TextView) returnView.findViewById(R.id.tv_owe);
        tv_pay_all = (TextView) returnView.findViewById(R.id.tv_pay_all);

        // Android applies this filter to setPay's setText as well as to typed input.
        InputFilter[] filter = new InputFilter[] { new FloorValueFilter().setDigits(2) };
        et_get_now.setFilters(filter);
    }

    /**
     * 获取自定义属性
     */
    private void parseAttributes(TypedArray ta) {
        // Only the entry at index 25 of TextEditStyle is read, and its boolean defaults to true.
        int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            switch (ta.getIndex(i)) {
                case 25:
                    editEnable =  ta.getBoolean(25,true);
                    break;
            }
        }
    }


    public void setOwe(String amount) {
        tv_owe.setText(String.format("%s", NumberUtil.toStringDecimal(amount)));
    }
    public void setPay(String amount){
        et_get_now.setText(amount);
    }
    public String  getPay(){
        // Returns the raw field text, which may be empty.
        return et_get_now.getText().toString();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        et_get_now.addTextChangedListener(watcher);
    }

    public void setOnClickPayListener(OnClickListener OnClickListener) {
        tv_pay_all.setOnClickListener(OnClickListener);
    }



    /**
     * Only the pay-all button is toggled here, together with the field's editability.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled){
            tv_pay_all.setVisibility(View.VISIBLE);
        }else{
            tv_pay_all.setVisibility(View.GONE);
        }

        et_get_now.setEnabled(enabled);

    }
}
