/*
 * Custom LinearLayout that shows pieces, weight and total pay, each followed by a unit whose color
 * is set separately through a ForegroundColorSpan over the last one or two characters. Callers
 * push values through Float or String setters, and nothing is summed here. Weight follows
 * SystemSetting.isOpenKg(), read once per instance: it is shown as given in kg mode, or doubled
 * and labelled 斤. The enable flag is parsed from XML and passed to setEnabled, whose override here
 * has an empty body.
 */
package com.solsarex.saas.view.bill;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;

/**
 * Description: 件、重量、总价
 */
public class BillMNPV_Red extends LinearLayout {

    private View returnView;
    private Context mContext;
    private boolean editEnable = true;
    private TextView tv_package_title, tv_package_value;
    private TextView tv_weight_title, tv_weight_value;
    private TextView tv_pay_title, tv_pay_value;

    //是否开启公斤，为true则使用公斤，否则使用斤
    private boolean isOpenKg = SystemSetting.isOpenKg();

    /**
     * inte must run before the initial weight text is set. That text starts at 0 in the unit
     * chosen by isOpenKg, while the other values keep whatever text the layout gives them.
     */
    public BillMNPV_Red(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inte();
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle));
        setEnabled(editEnable);

        if (!isOpenKg) {
            tv_weight_value.setText("0" + "斤");
        } else {
            tv_weight_value.setText("0" + "公斤");
        }
    }

    private void inte() {
        returnView = LayoutInflater.from(mContext).inflate(R.layout.widget_bill_m_n_p_v_red, this);
        tv_package_title = returnView.findViewById(R.id.tv_package_title);
        tv_package_value = returnView.findViewById(R.id.tv_package_value);
        tv_weight_title = returnView.findViewById(R.id.tv_weight_title);
        tv_weight_value = returnView.findViewById(R.id.tv_weight_value);
        tv_pay_title = returnView.findViewById(R.id.tv_pay_title);
        tv_pay_value = returnView.findViewById(R.id.tv_pay_value);
    }

    /**
     * Reads only attributes set in XML, defaults the flag to true and recycles the TypedArray once
     * the loop is done.
     */
    private void parseAttributes(TypedArray a) {
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            // index 25 of TextEditStyle holds the edit-enable flag
            if (attr == 25) {
                editEnable = a.getBoolean(25, true);
            }
        }
        a.recycle();
    }

    /**
     * The body is empty and super is not called, so calls here neither restyle the children nor
     * change the view's own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled){

    }

    /**
     * The span covers only the last character, the one-character suffix, so the number itself
     * keeps the text view's own color.
     */
    public void setNumber(Float number) {
        SpannableString ss = new SpannableString(NumberUtil.toStringDecimal(number) + "件");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#363636")), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_package_value.setText(ss);
    }

    /**
     * The span starts at length minus the suffix length, 1 for 斤 and 2 for 公斤. If a suffix
     * changes, that offset must change with it, or the color lands on the wrong characters. In 斤
     * mode the value is doubled first, so 0.5 becomes 1.0.
     */
    public void setWeight(Float weight) {
        if (!isOpenKg) {
            SpannableString ss = new SpannableString(NumberUtil.numberDeal2(weight * 2 + "") + "斤");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#363636")), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_weight_value.setText(ss);
        } else {
            SpannableString ss = new SpannableString(NumberUtil.numberDeal2(weight + "") + "公斤");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#363636")), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_weight_value.setText(ss);
        }
    }

    /**
     * The pay text comes from NumberUtils.toString(pay, 2), a different helper class from
     * NumberUtil, followed by the one-character 元 suffix that the span colors.
     */
    public void setPay(Float pay) {
        SpannableString ss = new SpannableString(NumberUtils.toString(pay, 2) + "元");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#363636")), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pay_value.setText(ss);
    }

    /**
     * The text is shown as given, and the span colors only the trailing piece suffix.
     */
    public void setNumber(String number) {
        SpannableString ss = new SpannableString(number + "件");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#363636")), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_package_value.setText(ss);
    }

    /**
     * In 斤 mode the text is parsed, doubled and printed with default float formatting, skipping
     * numberDeal2, so "1.25" shows as 2.5斤. In kg mode the text is kept as given.
     */
    public void setWeight(String weight) {
        if (!isOpenKg) {
            SpannableString ss = new SpannableString(NumberUtil.stringToFloat(weight) * 2 + "斤");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#363636")), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_weight_value.setText(ss);
        } else {
            SpannableString ss = new SpannableString(weight + "公斤");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#363636")), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_weight_value.setText(ss);
        }
    }

    /**
     * Uses the String overload of NumberUtils.toString with the same second argument as the Float
     * version, then colors the 元 suffix.
     */
    public void setPay(String pay) {
        SpannableString ss = new SpannableString(NumberUtils.toString(pay,2) + "元");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#363636")), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pay_value.setText(ss);
    }

}
