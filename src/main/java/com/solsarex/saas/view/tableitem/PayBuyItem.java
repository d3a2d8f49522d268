/*
 * Holds the payment summary for a purchase: the total payable, the rounded-off amount, this
 * order's debt, the running debt to the supplier, and an editable amount paid now. A styled
 * attribute read at construction sets whether the field and its round-off, pay-all and clear
 * helpers are active, and setEnabled can change this later. Callers attach click listeners to the
 * two buttons and a watcher to the field, and push display values through setters that format them
 * with NumberUtil.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.NumberUtil;

public class PayBuyItem extends LinearLayout {
    private Context mcContext;
    private View returnView;
    private EditText et_get_now;
    private TextView tv_pay_all_value;
    private TextView tv_owe;
    private TextView tv_owe_all;
    private TextView tv_floor_value;
    private TextView tv_floor;
    private TextView tv_pay_all;
    private ImageView iv_clear;

    /**
     * Defaults to true, and stays true unless parseAttributes finds the attribute. It is read
     * once, at the end of the constructor.
     */
    private boolean editEnable = true;

    public PayBuyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcContext = context;
        // Must run first, because setEnabled and the clear listener below use the inflated
        // children.
        inte();
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.TextEditStyle);
        parseAttributes(ta);
        // The TypedArray is returned to its pool here and must not be read afterwards.
        ta.recycle();
        setEnabled(editEnable);

        // Clearing with setText("") notifies attached TextWatchers exactly as typing would.
        iv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_get_now.setText("");
            }
        });

    }


    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_item_buy_pay, this);
        et_get_now = (EditText) returnView.findViewById(R.id.et_get_now);
        tv_pay_all_value = (TextView) returnView.findViewById(R.id.tv_pay_all_value);
        tv_owe = (TextView) returnView.findViewById(R.id.tv_owe);
        tv_owe_all = (TextView) returnView.findViewById(R.id.tv_owe_all);
        tv_floor_value = (TextView) returnView.findViewById(R.id.tv_floor_value);
        tv_floor = (TextView) returnView.findViewById(R.id.tv_floor);
        tv_pay_all = (TextView) returnView.findViewById(R.id.tv_pay_all);
        iv_clear = (ImageView) returnView.findViewById(R.id.iv_clear);
    }

    /**
     * 获取自定义属性
     */
    private void parseAttributes(TypedArray ta) {
        // Only the entry at index 25 of TextEditStyle is read, and every other index is ignored.
        // Its boolean defaults to true.
        int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            switch (ta.getIndex(i)) {
                case 25:
                    editEnable =  ta.getBoolean(25,true);
                    break;
            }
        }
    }


    /**
     * Shown only for amounts that parse above zero. For example, "0.5" is displayed with the
     * round-off label, while "0" or a negative value hides the view.
     */
    public void setFloor(String amount) {
        if (NumberUtil.stringToFloat(amount) > 0) {
            tv_floor_value.setVisibility(View.VISIBLE);
            tv_floor_value.setText("已抹零: " + NumberUtil.numberDealPrice2_RMB(amount));
        }else{
            tv_floor_value.setVisibility(View.GONE);
        }
    }

    public void setPayAll(String amount) {
        tv_pay_all_value.setText(NumberUtil.numberDealPrice2_RMB(amount));
    }

    public void setOwe(String amount) {
        tv_owe.setText("本单欠款: " + NumberUtil.numberDealPrice2_RMB(amount));
    }

    public void setOweAll(String amount) {
        tv_owe_all.setText("累计欠供应商款: " + NumberUtil.numberDealPrice2_RMB(amount));
    }

    public void setPay(String amount){
        et_get_now.setText(amount);
    }
    /**
     * Returns the raw text, which may be empty. Callers do the parsing.
     */
    public String  getPay(){
        return et_get_now.getText().toString();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        et_get_now.addTextChangedListener(watcher);
    }

    /**
     * Gives callers direct access to the field, so a change made here, such as its enabled state,
     * does not go through this class's setEnabled and leaves the helper buttons untouched.
     */
    public EditText getEditText(){
        return et_get_now;
    }


    public void setOnClickFloorListener(OnClickListener onClickFloorListener) {
        tv_floor.setOnClickListener(onClickFloorListener);
    }

    public void setOnClickPayListener(OnClickListener OnClickListener) {
        tv_pay_all.setOnClickListener(OnClickListener);
    }



    public void setHint(String hint){
        et_get_now.setHint(hint);
    }


    /**
     * Also runs from the constructor. Disabling removes the round-off, pay-all and clear buttons
     * with GONE and locks the field, and enabling restores all of them.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled){
            tv_floor.setVisibility(View.VISIBLE);
            tv_pay_all.setVisibility(View.VISIBLE);
            iv_clear.setVisibility(View.VISIBLE);
        }else{
            tv_floor.setVisibility(View.GONE);
            tv_pay_all.setVisibility(View.GONE);
            iv_clear.setVisibility(View.GONE);
        }

        et_get_now.setEnabled(enabled);

    }
}
