/*
 * Holds the payment summary for a sale: the total, the rounded-off amount, this order's debt, a
 * service fee, and an editable amount received now, limited to two decimals. setOwe both shows the
 * debt and keeps its parsed value, so getOwe can return a number without reading any view. A
 * styled attribute sets the initial enabled state, and setEnabled shows or hides the round-off,
 * pay-all and clear helpers together with the field's editability. Callers supply click listeners
 * for the buttons and a text watcher for the field.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;

public class PaySellItem extends LinearLayout {
    private Context mcContext;
    private View returnView;
    private EditText et_get_now;
    private TextView tv_pay_all_value;
    private TextView tv_owe;
    private TextView tv_floor_value;
    private TextView tv_floor;
    private TextView tv_pay_all;
    private ImageView iv_clear;
    private TextView tv_sale_fee_amount;

    /**
     * Holds 0.0 until setOwe is first called, and after that the value parsed by the latest call.
     */
    private double oweAmount;
    /**
     * Defaults to true, and parseAttributes overrides it only when the attribute is present.
     */
    private boolean editEnable = true;

    public PaySellItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcContext = context;
        // Inflation must come first, because the clear listener and setEnabled both use the
        // inflated children.
        inte();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle);
        parseAttributes(ta);
        ta.recycle();
        setEnabled(editEnable);

        // Clearing with setText("") notifies attached watchers exactly as typing would.
        iv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_get_now.setText("");
            }
        });


    }

    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_item_sell_pay, this);
        et_get_now = (EditText) returnView.findViewById(R.id.et_get_now);
        tv_pay_all_value = (TextView) returnView.findViewById(R.id.tv_pay_all_value);
        tv_owe = (TextView) returnView.findViewById(R.id.tv_owe);
        tv_sale_fee_amount = (TextView) returnView.findViewById(R.id.tv_sale_fee_amount);
        tv_floor_value =  returnView.findViewById(R.id.tv_floor_value);
        tv_floor = (TextView) returnView.findViewById(R.id.tv_floor);
        tv_pay_all = (TextView) returnView.findViewById(R.id.tv_pay_all);
        iv_clear = (ImageView) returnView.findViewById(R.id.iv_clear);

        // Android applies this filter to setPay's setText as well as to typed input.
        InputFilter[] filter = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        et_get_now.setFilters(filter);
    }

    /**
     * 获取自定义属性
     */
    private void parseAttributes(TypedArray ta) {
        // Only the entry at index 25 of TextEditStyle is read. Its boolean defaults to true, and
        // every other index is ignored.
        int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            switch (ta.getIndex(i)) {
                case 25:
                    editEnable = ta.getBoolean(25, true);
                    break;
            }
        }
    }


    /**
     * Any non-zero value is shown, negative ones included. For example, "-0.3" is displayed, and
     * only a value that parses to exactly 0 hides the view.
     */
    public void setFloor(String amount) {
        if (NumberUtil.toDouble(amount)!= 0) {
            tv_floor_value.setVisibility(View.VISIBLE);
            tv_floor_value.setText("已抹零:¥ " + NumberUtil.toStringDecimal(amount));
        } else {
            tv_floor_value.setVisibility(View.GONE);
        }
    }

    public void setPayAll(String amount) {
        tv_pay_all_value.setText(NumberUtil.toStringDecimal(amount));
    }

    public void setOwe(String amount) {
        // The stored number and the displayed text come from the same string, but through
        // different NumberUtil methods.
        oweAmount = NumberUtil.toDouble(amount);
        tv_owe.setText("本单欠款:¥ " + NumberUtil.numberDeal2(amount));
    }

    public void setSaleFeeAmount(boolean show, double amount) {
        // The text is updated even while the view is hidden, so showing it later displays the
        // latest fee.
        tv_sale_fee_amount.setVisibility(show ? VISIBLE : GONE);
        tv_sale_fee_amount.setText(String.format("手续费:¥ %s", NumberUtils.toStringDecimal(amount)));
    }

    /**
     * Returns the value cached by setOwe, not anything parsed from tv_owe.
     */
    public double getOwe() {
        return oweAmount;
    }

    public void setPay(String amount) {
        et_get_now.setText(amount);
    }

    public String getPay() {
        return et_get_now.getText().toString();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        et_get_now.addTextChangedListener(watcher);
    }

    public void setOnClickFloorListener(OnClickListener onClickFloorListener) {
        tv_floor.setOnClickListener(onClickFloorListener);
    }

    public void setOnClickPayListener(OnClickListener OnClickListener) {
        tv_pay_all.setOnClickListener(OnClickListener);
    }


    /**
     * Runs from the constructor as well. Disabling removes the three helpers with GONE and locks
     * the field.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            tv_floor.setVisibility(View.VISIBLE);
            tv_pay_all.setVisibility(View.VISIBLE);
            iv_clear.setVisibility(View.VISIBLE);
        } else {
            tv_floor.setVisibility(View.GONE);
            tv_pay_all.setVisibility(View.GONE);
            iv_clear.setVisibility(View.GONE);
        }

        et_get_now.setEnabled(enabled);

    }
}
