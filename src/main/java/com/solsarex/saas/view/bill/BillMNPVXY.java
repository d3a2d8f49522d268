/*
 * Custom LinearLayout that shows a bill summary of piece count, two weights, pay, box count and
 * deposit, plus floor and ceil buttons that report clicks to a listener. It keeps no totals of its
 * own. Callers push values that are already computed through the Float or String setters, which
 * format them with NumberUtil and append a unit. How weights are shown depends on
 * SystemSetting.isOpenKg(), read once per instance: in kg mode values are shown as given,
 * otherwise they are doubled and labelled 斤. The box row's visibility is fixed in inte, and the
 * floor/ceil row follows the enabled state.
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

/**
 * Description : 单据中的汇总信息
 */
public class BillMNPVXY extends LinearLayout {

    /**
     * Callback for the two rounding buttons. Inside this class the nested name hides
     * View.OnClickListener, which is why inte writes the platform type out in full.
     */
    public interface OnClickListener {
        void onFloor();//点击取整
        void onceil();
    }

    private OnClickListener onClickListener;
    private View returnView;
    private Context mContext;
    private TextView tv_floor,tv_ceil;
    private boolean editEnable = true;
    private TextView tv_bill_number_title;
    private TextView tv_bill_number_value;
    private TextView tv_bill_weight_title;
    private TextView tv_bill_weight_value;
    private TextView tv_bill_pay_title;
    private TextView tv_bill_pay_value;
    private TextView tv_bill_weight_only_title;
    private TextView tv_bill_weight_only_value;
    private TextView tv_box_count_title;
    private TextView tv_box_count_value;
    private TextView tv_deposit_title;
    private TextView tv_deposit_value;
    private LinearLayout ll_box,ll_floor_ceil;

    /**
     * Read from SystemSetting when the instance is created, before the constructor body runs, so a
     * later change to the setting does not affect views that already exist.
     */
    private boolean isOpenKg = SystemSetting.isOpenKg();

    /**
     * inte must run first, because setEnabled and the initial weight text write to views it looks
     * up. Attribute parsing has to come before setEnabled so that the XML flag is applied. Both
     * weights start at 0 in the unit chosen by isOpenKg.
     */
    public BillMNPVXY(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inte();
        parseAttributes(context.obtainStyledAttributes(attrs,R.styleable.TextEditStyle));
        setEnabled(editEnable);
       if(!isOpenKg){
           tv_bill_weight_value.setText("0"+"斤");
           tv_bill_weight_only_value.setText("0"+"斤");
       }else {
           tv_bill_weight_value.setText("0"+"公斤");
           tv_bill_weight_only_value.setText("0"+"公斤");
       }

    }
    /**
     * Overloads rather than overrides View.setOnClickListener, since the parameter is the nested
     * interface. With no listener set, or with null, clicks on floor and ceil do nothing.
     */
    public void setOnClickListener(OnClickListener listener){
        this.onClickListener = listener;
    }

    /**
     * Besides caching the child views, this wires the two rounding buttons. Each button checks
     * onClickListener when it is clicked, so the listener may be set after construction.
     */
    private void inte(){

        returnView = LayoutInflater.from(mContext).inflate(R.layout.widget_bill_m_n_p_v_x_y, this);
        ll_floor_ceil = (LinearLayout)returnView.findViewById(R.id.ll_floor_ceil);
        ll_box = (LinearLayout)returnView.findViewById(R.id.ll_box);

        tv_floor = (TextView)returnView.findViewById(R.id.tv_floor);
        tv_ceil = (TextView) returnView.findViewById(R.id.tv_ceil);
        tv_bill_number_title = (TextView)returnView.findViewById(R.id.tv_bill_number_title);
        tv_bill_number_value = (TextView)returnView.findViewById(R.id.tv_bill_number_value);
        tv_bill_weight_title = (TextView)returnView.findViewById(R.id.tv_bill_weight_title);
        tv_bill_weight_value = (TextView)returnView.findViewById(R.id.tv_bill_weight_value);
        tv_bill_weight_only_title = (TextView)returnView.findViewById(R.id.tv_bill_weight_only_title);
        tv_bill_weight_only_value = (TextView)returnView.findViewById(R.id.tv_bill_weight_only_value);
        tv_bill_pay_title = (TextView)returnView.findViewById(R.id.tv_bill_pay_title);
        tv_bill_pay_value = (TextView)returnView.findViewById(R.id.tv_bill_pay_value);

        tv_box_count_title = (TextView) returnView.findViewById(R.id.tv_box_count_title);
        tv_box_count_value = (TextView) returnView.findViewById(R.id.tv_box_count_value);

        tv_deposit_title = (TextView) returnView.findViewById(R.id.tv_deposit_title);
        tv_deposit_value = (TextView) returnView.findViewById(R.id.tv_deposit_value);

        tv_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener!=null){
                    onClickListener.onFloor();
                }
            }
        });
        tv_ceil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener!=null){
                    onClickListener.onceil();
                }
            }
        });

        // TextUtils.isEmpty treats null as empty, so the box row shows only for non-empty text. It
        // is decided once, here, and is not refreshed if the setting changes later.
        if (!TextUtils.isEmpty(SystemSetting.getSellMetarial())){      //根据设置，是否显示筐
            ll_box.setVisibility(VISIBLE);
        }else {
            ll_box.setVisibility(GONE);
        }

    }

    /**
     * Same scan as in the other bill views: only attributes set in XML are visited, the flag
     * defaults to true, and the TypedArray is recycled at the end.
     */
    private void parseAttributes(TypedArray a){
        int count = a.getIndexCount();
        for (int i=0;i<count;i++){
            int attr = a.getIndex(i);
            // index 25 of TextEditStyle holds the edit-enable flag
            if (attr == 25){
                editEnable = a.getBoolean(25,true);
            }
        }
        a.recycle();
    }

    /**
     * Restyles all six title/value pairs between two color schemes. It also shows the floor/ceil
     * row only when enabled and hides it when disabled. super is not called, so the view's own
     * enabled state stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled){
        if (enabled){
            tv_bill_number_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_number_title.setTextColor(Color.parseColor("#ffffff"));
            tv_bill_weight_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_weight_title.setTextColor(Color.parseColor("#ffffff"));
            tv_bill_weight_only_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_weight_only_title.setTextColor(Color.parseColor("#ffffff"));
            tv_bill_pay_title.setBackgroundResource(R.color.colorAquamarine);
            tv_bill_pay_title.setTextColor(Color.parseColor("#ffffff"));
            tv_box_count_title.setBackgroundResource(R.color.colorAquamarine);
            tv_box_count_title.setTextColor(Color.parseColor("#ffffff"));
            tv_deposit_title.setBackgroundResource(R.color.colorAquamarine);
            tv_deposit_title.setTextColor(Color.parseColor("#ffffff"));
            tv_bill_number_value.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_value.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_only_value.setTextColor(Color.parseColor("#363636"));
            tv_bill_pay_value.setTextColor(Color.parseColor("#363636"));
            tv_box_count_value.setTextColor(Color.parseColor("#363636"));
            tv_deposit_value.setTextColor(Color.parseColor("#363636"));
            ll_floor_ceil.setVisibility(VISIBLE);
        }else {
            tv_bill_number_title.setBackgroundResource(R.color.color_white);
            tv_bill_number_title.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_title.setBackgroundResource(R.color.color_white);
            tv_bill_weight_title.setTextColor(Color.parseColor("#363636"));
            tv_bill_pay_title.setBackgroundResource(R.color.color_white);
            tv_bill_pay_title.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_only_title.setBackgroundResource(R.color.color_white);
            tv_bill_weight_only_title.setTextColor(Color.parseColor("#363636"));
            tv_box_count_title.setBackgroundResource(R.color.color_white);
            tv_box_count_title.setTextColor(Color.parseColor("#363636"));
            tv_deposit_title.setBackgroundResource(R.color.color_white);
            tv_deposit_title.setTextColor(Color.parseColor("#363636"));

            tv_bill_number_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_bill_weight_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_bill_weight_only_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_bill_pay_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_box_count_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_deposit_value.setTextColor(Color.parseColor("#26ceb4"));
            ll_floor_ceil.setVisibility(GONE);
        }
    }

    /**
     * Float setters pass the number as text through a NumberUtil formatter before adding the unit.
     */
    public void setNumber(Float number) {
        tv_bill_number_value.setText(NumberUtil.numberDeal0(number+"")+"件");
    }

    /**
     * The incoming value is treated as kilograms. In 斤 mode it is doubled before formatting, so
     * 1.5 becomes 3.0 and is then passed to numberDeal2. That branch unboxes the Float, so null
     * throws NullPointerException.
     */
    public void setWeight(Float weight) {
        if(!isOpenKg){
            tv_bill_weight_value.setText(NumberUtil.numberDeal2(weight*2+"")+"斤");
        }else {
            tv_bill_weight_value.setText(NumberUtil.numberDeal2(weight+"")+"公斤");
        }
    }

    public void setWeightOnly(Float weightOnly) {
        if(!isOpenKg){
            tv_bill_weight_only_value.setText(NumberUtil.numberDeal2(weightOnly*2+"")+"斤");
        }else{
            tv_bill_weight_only_value.setText(NumberUtil.numberDeal2(weightOnly+"")+"公斤");
        }

    }

    /**
     * numberDealPrice2_RMB produces the complete pay text, so no unit is appended here; setDeposit
     * formats deposit the same way.
     */
    public void setPay(Float pay) {
        tv_bill_pay_value.setText(NumberUtil.numberDealPrice2_RMB(pay+""));
    }

    public void setBoxCount(Float boxCount){
        tv_box_count_value.setText(NumberUtil.numberDeal0(boxCount+"")+"个");
    }

    public void setDeposit(float deposit){
        tv_deposit_value.setText(NumberUtil.numberDealPrice2_RMB(deposit+""));
    }

    /**
     * The text is shown unformatted, with only the piece suffix appended.
     */
    public void setNumber(String number) {
        tv_bill_number_value.setText(number+"件");
    }

    /**
     * In kg mode the text is shown as given. In 斤 mode it is parsed with NumberUtil.stringToFloat,
     * doubled and printed with default float formatting, skipping numberDeal2, so "1.25" shows as
     * 2.5斤.
     */
    public void setWeight(String weight) {
        if (!isOpenKg){
            tv_bill_weight_value.setText(NumberUtil.stringToFloat(weight)*2+"斤");
        }else {
            tv_bill_weight_value.setText(weight+"公斤");
        }
    }

    public void setWeightOnly(String weightOnly) {
        if (!isOpenKg){
            tv_bill_weight_only_value.setText(NumberUtil.stringToFloat(weightOnly)*2+"斤");
        }else {
            tv_bill_weight_only_value.setText(weightOnly+"公斤");
        }
    }

    public void setPay(String pay) {
        tv_bill_pay_value.setText(NumberUtil.numberDealPrice2_RMB(pay));
    }

    /**
     * Box count text is shown as given, with the count suffix appended and no formatting.
     */
    public void setBoxCount(String boxCount) {
        tv_box_count_value.setText(boxCount+"个");
    }

    /**
     * Deposit text goes through the same price formatter as pay, with no unit appended here.
     */
    public void setDeposit(String deposit) {
        tv_deposit_value.setText(NumberUtil.numberDealPrice2_RMB(deposit));
    }
}
