/*
 * Compound view like the two-cell bill summary, but with a third cell for an amount to pay; each
 * cell is a title and value text view inflated from its own layout. Construction follows the same
 * order: inflate and bind the children, read the enable flag from TextEditStyle, then call
 * setEnabled so the bound children get their colors. setEnabled paints all three cells together.
 * Values arrive through float or String overloads of setNumber, setWeight and setPay. For the
 * count and the amount, the String forms format differently from the float ones.
 */
package com.solsarex.saas.view.bill;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

public class BillMNP extends LinearLayout {
    private View returnView;
    private View view_divider;
    private View view_divider_first;
    private View view_divider_last;
    private TextView tv_bill_number_title;
    private TextView tv_bill_number_value;
    private TextView tv_bill_weight_title;
    private TextView tv_bill_weight_value;
    private TextView tv_bill_pay_title;
    private TextView tv_bill_pay_value;
    /**
     * Defaults to true, so the enabled colors apply when the XML omits the flag.
     */
    private boolean editEnable = true;
    private Context mcContext;

    public BillMNP(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcContext = context;
        inte();
        // Read only after inte() has bound the children, because setEnabled below dereferences all
        // six text views.
        TypedArray typedAttay = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle);
        parseAttributes(typedAttay);
        typedAttay.recycle();
        this.setEnabled(editEnable);
    }

    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_bill_m_n_p, this);
        view_divider = returnView.findViewById(R.id.view_divider);
        view_divider_first = returnView.findViewById(R.id.view_divider_first);
        view_divider_last = returnView.findViewById(R.id.view_divider_last);
        tv_bill_number_title = (TextView) returnView.findViewById(R.id.tv_bill_number_title);
        tv_bill_number_value = (TextView) returnView.findViewById(R.id.tv_bill_number_value);
        tv_bill_weight_title = (TextView) returnView.findViewById(R.id.tv_bill_weight_title);
        tv_bill_weight_value = (TextView) returnView.findViewById(R.id.tv_bill_weight_value);
        tv_bill_pay_title = (TextView) returnView.findViewById(R.id.tv_bill_pay_title);
        tv_bill_pay_value = (TextView) returnView.findViewById(R.id.tv_bill_pay_value);
        // Seeds the weight cell through the float overload, so 0.0f enters the pipeline as "0.0"
        // rather than the "0" the two-cell view uses.
        setWeight(0.0f);
    }

    private void parseAttributes(TypedArray a) {
        int n = a.getIndexCount();
        // Only attributes present in the XML are visited, so a missing flag leaves editEnable
        // true.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // index 25 of TextEditStyle holds the edit-enabled flag
            if (attr == 25) {
                editEnable = a.getBoolean(25, true);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Each branch sets all six children, so toggling never leaves one cell in the other
        // state's colors.
        if (enabled) {
            tv_bill_number_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_number_title.setTextColor(Color.parseColor("#ffffff"));
            tv_bill_weight_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_weight_title.setTextColor(Color.parseColor("#ffffff"));
            tv_bill_pay_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_pay_title.setTextColor(Color.parseColor("#ffffff"));

            tv_bill_number_value.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_value.setTextColor(Color.parseColor("#363636"));
            tv_bill_pay_value.setTextColor(Color.parseColor("#363636"));
        } else {
            tv_bill_number_title.setBackgroundResource(R.color.color_white);
            tv_bill_number_title.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_title.setBackgroundResource(R.color.color_white);
            tv_bill_weight_title.setTextColor(Color.parseColor("#363636"));
            tv_bill_pay_title.setBackgroundResource(R.color.color_white);
            tv_bill_pay_title.setTextColor(Color.parseColor("#363636"));

            tv_bill_number_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_bill_weight_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_bill_pay_value.setTextColor(Color.parseColor("#26ceb4"));
        }
    }

    public void setNumber(float n) {
        // Unlike the two-cell view, the suffix follows with no space; 5f becomes "5.0" and is
        // formatted by numberDeal0 first.
        tv_bill_number_value.setText(NumberUtil.numberDeal0(n + "") + "件");
    }

    public void setWeight(float w) {
        // Unit conversion, then numberDeal2, then the unit label from UnitUtils2, joined without a
        // separator.
        tv_bill_weight_value.setText(String.format("%s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(w + "")), UnitUtils2.INSTANCE.getWeightUnit()));
    }

    public void setPay(float p) {
        // Prepends a literal currency sign to the numberDeal2 result; e.g. 12.5f is handed over as
        // "12.5".
        tv_bill_pay_value.setText("¥" + NumberUtil.numberDeal2(p + ""));
    }

    public void setNumber(String n) {
        // The text is shown as given, followed by the suffix, with no numberDeal0 pass, so "5.0"
        // stays "5.0" with the suffix after it.
        tv_bill_number_value.setText(n + "件");
    }

    public void setWeight(String w) {
        tv_bill_weight_value.setText(String.format("%s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(w + "")), UnitUtils2.INSTANCE.getWeightUnit()));
    }

    public void setPay(String p) {
        // The whole display string comes from numberDealPrice2_RMB; no currency sign is added
        // here, unlike the float overload.
        tv_bill_pay_value.setText(NumberUtil.numberDealPrice2_RMB(p));
    }

    public void setNumberLabel(String text) {
        tv_bill_number_title.setText(text);
    }

    public void setWeightLabel(String text) {
        tv_bill_weight_title.setText(text);
    }

    /**
     * Changes only the title text, so the color scheme set by setEnabled stays in place.
     */
    public void setPayLabel(String text) {
        tv_bill_pay_title.setText(text);
    }
}
