/*
 * Compound view that inflates a two-cell bill summary into itself: a count cell and a weight cell,
 * each a title text view paired with a value text view. The constructor first inflates and binds
 * the children, then reads the enable flag from the TextEditStyle attributes, then applies it
 * through setEnabled, so the children exist before they are recolored. Callers then fill the value
 * cells through the setNumber and setWeight overloads, which format the input. They may also
 * replace the titles through the label setters.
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

public class BillMN extends LinearLayout {
    private View returnView;
    private TextView tv_bill_number_title;
    private TextView tv_bill_number_value;
    private TextView tv_bill_weight_title;
    private TextView tv_bill_weight_value;
    /**
     * Defaults to true, so the view starts in the enabled colors when the XML omits the flag.
     */
    private boolean editEnable = true;
    private Context mcContext;

    public BillMN(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcContext = context;
        inte();
        // Runs after inte() so that the setEnabled call below finds the text views already bound.
        // recycle must come after parsing, since the array is not read again.
        TypedArray typedAttay = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle);
        parseAttributes(typedAttay);
        typedAttay.recycle();
        this.setEnabled(editEnable);
    }

    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_bill_m_n, this);
        tv_bill_number_title = (TextView) returnView.findViewById(R.id.tv_bill_number_title);
        tv_bill_number_value = (TextView) returnView.findViewById(R.id.tv_bill_number_value);
        tv_bill_weight_title = (TextView) returnView.findViewById(R.id.tv_bill_weight_title);
        tv_bill_weight_value = (TextView) returnView.findViewById(R.id.tv_bill_weight_value);
        // Seeds the weight cell through the String overload, so it shows a formatted zero with its
        // unit instead of staying blank until a caller sets it.
        setWeight("0");
    }

    private void parseAttributes(TypedArray a) {
        int n = a.getIndexCount();
        // Only attributes actually present in the XML are iterated, so editEnable keeps its
        // default unless the flag is set there.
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
        // Only colors and title backgrounds change here, never text, so labels and values set
        // earlier survive toggling.
        if (enabled) {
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

    public void setNumber(float n) {
        // The float becomes text by concatenation, e.g. 3f gives "3.0", which numberDeal0 formats
        // before a space and the unit suffix are appended.
        tv_bill_number_value.setText(NumberUtil.numberDeal0(n + "") + " 件");
    }

    public void setWeight(float w) {
        // The raw value passes through UnitUtils.getWeightWithUnit, then numberDeal2, and the unit
        // from UnitUtils2 is joined with no separator. The String overload below runs the same
        // pipeline.
        tv_bill_weight_value.setText(String.format("%s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(w + "")), UnitUtils2.INSTANCE.getWeightUnit()));
    }

    public void setNumber(Double n) {
        tv_bill_number_value.setText(NumberUtil.numberDeal0(n + "") + " 件");
    }

    public void setNumber(String n) {
        // Concatenating with an empty string means a null argument reaches numberDeal0 as the text
        // "null".
        tv_bill_number_value.setText(NumberUtil.numberDeal0(n + "") + " 件");
    }

    public void setWeight(String w) {
        tv_bill_weight_value.setText(String.format("%s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(w + "")), UnitUtils2.INSTANCE.getWeightUnit()));
    }

    public void setNumberLabel(String text) {
        tv_bill_number_title.setText(text);
    }

    public void setWeightLabel(String text) {
        tv_bill_weight_title.setText(text);
    }
}
