/*
 * Composite bill summary view that inflates a layout of title/value rows for piece count, weight,
 * payment, box count and deposit, plus a floor/ceil button row. The constructor inflates and binds
 * the views, reads the edit flag from the TextEditStyle attributes and applies it through
 * setEnabled, which restyles every row and shows the floor/ceil row only in the enabled state.
 * Callers then push values through the Float or String setters. The setters format the values and
 * append units. For weight, the jin-or-kilogram choice is fixed per instance from SystemSetting.
 * Floor/ceil clicks are forwarded to a listener set after construction.
 */
package com.solsarex.saas.view.bill;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils2;

public class BillMNPXY extends LinearLayout {
    private Context mContext;

    private TextView tv_bill_number_title;
    private TextView tv_bill_number_value;
    private TextView tv_bill_weight_title;
    private TextView tv_bill_weight_value;
    private TextView tv_bill_pay_title;
    private TextView tv_bill_pay_value;
    private TextView tv_box_count_title;
    private TextView tv_box_count_value;
    private TextView tv_deposit_title;
    private TextView tv_deposit_value;
    private TextView tv_floor;
    private TextView tv_ceil;
    private LinearLayout ll_floor_ceil;
    private LinearLayout ll_box;

    /**
     * Holds the inflated layout root; because inflate is given this as root, the layout's children
     * are attached to this LinearLayout and every findViewById below searches them.
     */
    private View returnView;
    /**
     * Starts false, so the view renders in the read-only style unless the edit attribute is
     * present and true.
     */
    private boolean editEnable = false;

    private BillMNPVXY.OnClickListener onClickListener;
    /**
     * Field initializers run after super() returns but before the constructor body, so this is
     * read once per instance; a later change in SystemSetting does not affect an existing view.
     */
    private boolean isOpenKg = SystemSetting.isOpenKg();
    public BillMNPXY(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        // Must run before parseAttributes and setEnabled, because setEnabled restyles the
        // TextViews that inte binds and would hit null fields otherwise.
        inte();

        //取得自定义属性
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.TextEditStyle);
        parseAttributes(a);
        // The TypedArray is recycled only after parseAttributes has copied out editEnable.
        a.recycle();
        setEnabled(editEnable);
        // Sets a zero placeholder using UnitUtils2's unit; this is independent of isOpenKg, which
        // only the setWeight overloads consult.
        tv_bill_weight_value.setText(String.format("0%s", UnitUtils2.INSTANCE.getWeightUnit()));
    }

    public void setOnClickListener(BillMNPVXY.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onFloor();

        void onceil();
    }

    private void inte() {
        returnView = LayoutInflater.from(mContext).inflate(R.layout.widget_bill_m_n_p_x_y, this);
        ll_floor_ceil = returnView.findViewById(R.id.ll_floor_ceil);
        ll_box = returnView.findViewById(R.id.ll_box);
        tv_floor = returnView.findViewById(R.id.tv_floor);
        tv_ceil = returnView.findViewById(R.id.tv_ceil);
        tv_bill_number_title = returnView.findViewById(R.id.tv_bill_number_title);
        tv_bill_number_value = returnView.findViewById(R.id.tv_bill_number_value);
        tv_bill_weight_title = returnView.findViewById(R.id.tv_bill_weight_title);
        tv_bill_weight_value = returnView.findViewById(R.id.tv_bill_weight_value);
        tv_bill_pay_title = returnView.findViewById(R.id.tv_bill_pay_title);
        tv_bill_pay_value = returnView.findViewById(R.id.tv_bill_pay_value);
        tv_box_count_title = returnView.findViewById(R.id.tv_box_count_title);
        tv_box_count_value = returnView.findViewById(R.id.tv_box_count_value);
        tv_deposit_title = returnView.findViewById(R.id.tv_deposit_title);
        tv_deposit_value = returnView.findViewById(R.id.tv_deposit_value);
        tv_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are silently ignored.
                if (onClickListener != null) {
                    onClickListener.onFloor();
                }
            }
        });
        tv_ceil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onceil();
                }
            }
        });
        // Box row visibility is decided once at inflation from SystemSetting.getBuyMetarial(); a
        // non-empty value shows it, and it is not re-evaluated later.
        if (!TextUtils.isEmpty(SystemSetting.getBuyMetarial())){
            ll_box.setVisibility(VISIBLE);
        }else {
            ll_box.setVisibility(GONE);
        }
    }

    private void parseAttributes(TypedArray a) {
        // Only attribute index 25 is handled; when present its boolean is read with default true,
        // and when absent editEnable keeps its field default.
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
        // Enabled style: aquamarine title backgrounds with white (#ffffff) text, and dark grey
        // (#363636) values.
        if (enabled) { //设置可编辑
            tv_bill_number_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_number_title.setTextColor(Color.parseColor("#ffffff"));

            tv_bill_weight_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_weight_title.setTextColor(Color.parseColor("#ffffff"));

            tv_bill_pay_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_pay_title.setTextColor(Color.parseColor("#ffffff"));

            tv_box_count_title.setBackgroundResource(R.color.colorAquamarine);
            tv_box_count_title.setTextColor(Color.parseColor("#ffffff"));

            tv_deposit_title.setBackgroundResource(R.color.colorAquamarine);
            tv_deposit_title.setTextColor(Color.parseColor("#ffffff"));
            tv_bill_number_value.setTextColor(Color.parseColor("#363636"));

            tv_bill_weight_value.setTextColor(Color.parseColor("#363636"));

            tv_bill_pay_value.setTextColor(Color.parseColor("#363636"));

            tv_box_count_value.setTextColor(Color.parseColor("#363636"));

            tv_deposit_value.setTextColor(Color.parseColor("#363636"));
            // The floor/ceil buttons are visible only in the enabled style, so their listener
            // callbacks can only fire then.
            ll_floor_ceil.setVisibility(View.VISIBLE);
        } else {
            // Disabled style inverts the scheme: white title backgrounds with #363636 text, and
            // values in #26ceb4.
            tv_bill_number_title.setBackgroundResource(R.color.color_white);
            tv_bill_number_title.setTextColor(Color.parseColor("#363636"));

            tv_bill_weight_title.setBackgroundResource(R.color.color_white);
            tv_bill_weight_title.setTextColor(Color.parseColor("#363636"));

            tv_bill_pay_title.setBackgroundResource(R.color.color_white);
            tv_bill_pay_title.setTextColor(Color.parseColor("#363636"));

            tv_box_count_title.setBackgroundResource(R.color.color_white);
            tv_box_count_title.setTextColor(Color.parseColor("#363636"));

            tv_deposit_title.setBackgroundResource(R.color.color_white);
            tv_deposit_title.setTextColor(Color.parseColor("#363636"));

            tv_bill_number_value.setTextColor(Color.parseColor("#26ceb4"));

            tv_bill_weight_value.setTextColor(Color.parseColor("#26ceb4"));

            tv_bill_pay_value.setTextColor(Color.parseColor("#26ceb4"));

            tv_box_count_value.setTextColor(Color.parseColor("#26ceb4"));

            tv_deposit_value.setTextColor(Color.parseColor("#26ceb4"));
            ll_floor_ceil.setVisibility(View.GONE);
        }
    }

    public void setNumber(Float number) {
        // Concatenating with "" turns the Float into its string form before NumberUtil formats it;
        // the piece suffix is appended afterwards.
        tv_bill_number_value.setText(NumberUtil.numberDeal0(number + "") + "件");
    }

    public void setWeight(Float weight) {
        // Without the kg setting the value is doubled and shown in jin, for example weight 1.5
        // becomes "3.0" before numberDeal2 formatting, then gets the jin suffix.
        if (!isOpenKg){
            tv_bill_weight_value.setText(NumberUtil.numberDeal2(2*weight + "") + "斤");
        }else {
            tv_bill_weight_value.setText(NumberUtil.numberDeal2(weight + "") + "公斤");
        }
    }

    public void setPay(Float pay) {
        // Currency formatting, including any symbol, is left to numberDealPrice2_RMB, unlike
        // setPay(String), which prefixes ¥ itself.
        tv_bill_pay_value.setText(NumberUtil.numberDealPrice2_RMB(pay + ""));
    }

    public void setBoxCount(Float boxCount) {
        tv_box_count_value.setText(NumberUtil.numberDeal0(boxCount + "") + "个");
    }

    public void setDeposit(float deposit) {
        tv_deposit_value.setText("¥" + NumberUtil.numberDeal2(deposit + ""));
    }

    /**
     * The String overloads append the unit to the text as given, without NumberUtil formatting, so
     * callers must pass display-ready text.
     */
    public void setNumber(String number) {
        tv_bill_number_value.setText(number + "件");
    }

    public void setWeight(String weight) {
        if (!isOpenKg){
            // Parses, doubles and prints the raw float, for example "1.5" gives "3.0" and then the
            // jin suffix, with no numberDeal2 rounding as in the Float overload; the kg branch
            // shows the string unchanged.
            tv_bill_weight_value.setText(NumberUtil.stringToFloat(weight) * 2 + "斤");
        }else {
            tv_bill_weight_value.setText(weight + "公斤");
        }
    }

    public void setPay(String pay) {
        tv_bill_pay_value.setText("¥" + pay);
    }

    public void setBoxCount(String boxCount) {
        tv_box_count_value.setText(boxCount + "个");
    }

    public void setDeposit(String deposit) {
        tv_deposit_value.setText("¥" + deposit);
    }
}
