/*
 * Two-row bill summary view showing a piece count and a weight, inflated from the widget_bill_m_n
 * layout. The constructor binds the rows, reads the edit flag from the TextEditStyle attributes
 * and applies it through setEnabled, which only switches colors. Both setter overloads run the
 * values through NumberUtil. Weight is first converted by UnitUtils.getWeightWithUnit and then
 * suffixed with UnitUtils2's unit.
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

public class Bill_Agent extends LinearLayout {
    private Context mcContext;
    private TextView tv_bill_number_title;
    private TextView tv_bill_number_value;
    private TextView tv_bill_weight_title;
    private TextView tv_bill_weight_value;

    private View returnView;

    /**
     * Defaults to true, so without the edit attribute this view starts in the enabled color
     * scheme.
     */
    private boolean editEnable = true;

    public Bill_Agent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mcContext = context;
        // The views must be bound before setEnabled below touches them.
        inte();

        //取得自定义属性
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.TextEditStyle);
        parseAttributes(a);
        a.recycle();
        setEnabled(editEnable);
    }

    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_bill_m_n, this);

        tv_bill_number_title = returnView.findViewById(R.id.tv_bill_number_title);
        tv_bill_number_value = returnView.findViewById(R.id.tv_bill_number_value);
        tv_bill_weight_title = returnView.findViewById(R.id.tv_bill_weight_title);
        tv_bill_weight_value = returnView.findViewById(R.id.tv_bill_weight_value);
        // Placeholder shown until a setter is called; it has a space before the unit, unlike the
        // setter output.
        tv_bill_weight_value.setText("0 " + UnitUtils2.INSTANCE.getWeightUnit());
    }

    private void parseAttributes(TypedArray a) {
        // Only attribute index 25 is read, with default true when present.
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 25://如果可以编辑
                    editEnable = a.getBoolean(attr, true);
                    break;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled and disabled states differ only in title background and text colors; nothing
        // here changes clickability.
        if (enabled) { //设置可编辑
            tv_bill_number_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_number_title.setTextColor(Color.parseColor("#ffffff"));

            tv_bill_weight_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_weight_title.setTextColor(Color.parseColor("#ffffff"));

            tv_bill_number_value.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_value.setTextColor(Color.parseColor("#363636"));
        } else {
            tv_bill_number_title.setBackgroundResource(R.color.color_white);
            tv_bill_number_title.setTextColor(Color.parseColor("#363636"));

            tv_bill_weight_title.setBackgroundResource(R.color.color_white);
            tv_bill_weight_title.setTextColor(Color.parseColor("#363636"));


            tv_bill_number_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_bill_weight_value.setTextColor(Color.parseColor("#26ceb4"));
        }
    }

    public void setNumber(Double number) {
            // The Double goes through its string form, for example "3.0", then numberDeal0, then
            // the " 件" suffix.
            tv_bill_number_value.setText(NumberUtil.numberDeal0(number + "") + " 件");
    }

    public void setWeight(Double weight) {
            // The weight string is converted by UnitUtils.getWeightWithUnit, formatted by
            // numberDeal2, then suffixed with UnitUtils2's unit.
            tv_bill_weight_value.setText(NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(weight.toString())) + UnitUtils2.INSTANCE.getWeightUnit());
    }

    public void setNumber(String number) {
        // Unlike the other bill view's String setter, this still formats through numberDeal0.
        tv_bill_number_value.setText(NumberUtil.numberDeal0(number + "") + " 件");
    }

    public void setWeight(String weight) {
        tv_bill_weight_value.setText( NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(weight))+ UnitUtils2.INSTANCE.getWeightUnit());
    }
}
