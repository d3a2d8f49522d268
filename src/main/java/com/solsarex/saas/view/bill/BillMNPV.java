/*
 * Custom LinearLayout that shows a summary row of four title/value text pairs and keeps per-item
 * figures in four maps keyed by product_id + ";" + agent_sell_id. Callers fill the maps with
 * addSellBean or the single add methods and empty them with deleteProduct or clear. Changes to the
 * maps do not reach the screen until count() sums each map and passes the totals through the
 * String setters. The constructor must inflate and look up the child views before parsing
 * attributes and applying setEnabled, because setEnabled writes to those views. isTop and isBottom
 * toggle divider views and return this, so they can be chained.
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
import com.solsarex.saas.bean.ProductBean;

import java.util.HashMap;
import java.util.Map;

public class BillMNPV extends LinearLayout {

    private View returnView;
    private Context mContext;
    private boolean editEnable = true;
    private TextView tv_bill_number_title;
    private TextView tv_bill_number_value;
    private TextView tv_bill_weight_title;
    private TextView tv_bill_weight_value;
    private TextView tv_bill_pay_title;
    private TextView tv_bill_pay_value;
    private TextView tv_bill_weight_only_title;
    private TextView tv_bill_weight_only_value;
    /**
     * Keyed by product_id + ";" + agent_sell_id. A put on an existing key replaces the old value,
     * so adding the same item again updates it instead of counting it twice. The four maps share
     * keys only when they are filled through addSellBean.
     */
    Map<String, Float> mapNumber;
    Map<String, Float> mapWeight;
    Map<String, Float> mapWeightOnly;
    Map<String, Float> mapPay;

    /**
     * Hold the last value passed to the matching setter; count() also goes through those setters,
     * so after it runs these equal the displayed totals.
     */
    private float number;
    private float weight;
    private float weightOnly;
    private float pay;

    /**
     * Order matters: inte creates the maps and child views first, parseAttributes then sets
     * editEnable, and only then can setEnabled read the flag and restyle views that already exist.
     */
    public BillMNPV(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inte();
        parseAttributes(context.obtainStyledAttributes(attrs,R.styleable.TextEditStyle));
        setEnabled(editEnable);
    }

    /**
     * Inflating with this as root attaches the layout and returns this view itself, so returnView
     * is this layout. Every child used later is cached here, and isTop and isBottom need the
     * divider fields assigned before they are called.
     */
    private void inte(){

        mapNumber = new HashMap<>();
        mapWeight = new HashMap<>();
        mapWeightOnly = new HashMap<>();
        mapPay = new HashMap<>();

        returnView = LayoutInflater.from(mContext).inflate(R.layout.widget_bill_m_n_p_v, this);
        view_divider = returnView.findViewById(R.id.view_divider);
        view_divider_first = returnView.findViewById(R.id.view_divider_first);
        view_divider_last = returnView.findViewById(R.id.view_divider_last);

        tv_bill_number_title = (TextView)returnView.findViewById(R.id.tv_bill_number_title);
        tv_bill_number_value = (TextView)returnView.findViewById(R.id.tv_bill_number_value);
        tv_bill_weight_title = (TextView)returnView.findViewById(R.id.tv_bill_weight_title);
        tv_bill_weight_value = (TextView)returnView.findViewById(R.id.tv_bill_weight_value);
        tv_bill_weight_only_title = (TextView)returnView.findViewById(R.id.tv_bill_weight_only_title);
        tv_bill_weight_only_value = (TextView)returnView.findViewById(R.id.tv_bill_weight_only_value);
        tv_bill_pay_title = (TextView)returnView.findViewById(R.id.tv_bill_pay_title);
        tv_bill_pay_value = (TextView)returnView.findViewById(R.id.tv_bill_pay_value);
    }

    /**
     * Walks only the attributes actually set in XML, so editEnable keeps its default of true when
     * the flag is absent. The TypedArray is recycled at the end and must not be used after that.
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
     * Stores all four figures of one sale line under one key, parsing the bean's string fields
     * with Float.valueOf, which throws NumberFormatException on non-numeric text. Pay depends on
     * price_unit. For "1" it is price times (weight minus tare): price 3, weight 10 and tare 1
     * give 27. Otherwise it is price times package count: price 3 and package 4 give 12.
     */
    public void addSellBean(ProductBean bean){
        String str = bean.getProduct_id()+";"+bean.getAgent_sell_id();
        mapNumber.put(str,Float.valueOf(bean.getPackage_()));
        mapWeightOnly.put(str,Float.valueOf(bean.getTare()));
        mapWeight.put(str,Float.valueOf(bean.getWeight()));
        if (bean.getPrice_unit().equals("1")){
            mapPay.put(str,Float.valueOf(bean.getPrice())*(Float.valueOf(bean.getWeight()) - Float.valueOf(bean.getTare())));
        }else {
            mapPay.put(str,Float.valueOf(bean.getPrice())*Float.valueOf(bean.getPackage_()));
        }
    }
    /**
     * Each single add method updates only its own map, so the four maps can hold different keys
     * until all of them are filled for the same item.
     */
    public void addNumber(String product_id,String agent_sell_id,Float number){
        String str = product_id+";"+agent_sell_id;
        mapNumber.put(str,number);
    }
    public void addWeight(String product_id,String agent_sell_id,Float weight){
        String str = product_id+";"+agent_sell_id;
        mapWeight.put(str,weight);
    }
    public void addWeightOnly(String product_id,String agent_sell_id,Float weightOnly){
        String str = product_id+";"+agent_sell_id;
        mapWeightOnly.put(str,weightOnly);
    }

    public void addPay(String product_id,String agent_sell_id,Float pay){
        String str = product_id+";"+agent_sell_id;
        mapPay.put(str,pay);
    }

    /**
     * Empties all four maps; the displayed totals stay as they are until count() runs again.
     */
    public void clear(){
        mapNumber.clear();
        mapWeight.clear();
        mapWeightOnly.clear();
        mapPay.clear();
    }

    /**
     * Removes one item from every map; a map that lacks the key is left unchanged.
     */
    public void deleteProduct(String product_id, String agent_sell_id){
        String str = product_id+";"+agent_sell_id;
        mapNumber.remove(str);
        mapWeight.remove(str);
        mapWeightOnly.remove(str);
        mapPay.remove(str);
    }

    /**
     * Sums only the stored pay values and leaves the views untouched; an empty map gives 0.
     */
    public float getPayValue(){
         float pay = 0;
        for (float pa : mapPay.values()){
            pay += pa;
        }
        return pay;
    }

    /**
     * Recomputes every total from scratch and hands it to the String setters as text, which parse
     * it back into the cached fields. Float concatenation yields text such as "5.0", so piece
     * counts of 2 and 3 show as 5.0 followed by the piece suffix. With empty maps every total
     * shows 0.0.
     */
    public void count(){
        float numberP,weightP,weightOnlyP,payP;
        numberP = 0;
        weightP = 0;
        weightOnlyP = 0;
        payP = 0;
        for (float f: mapNumber.values()){
            numberP = numberP + f;
        }
        setNumber(numberP+"");
        for (float f: mapWeight.values()){
            weightP = weightP + f;
        }
        setWeight(weightP+"");
        for (float f: mapWeightOnly.values()){
            weightOnlyP = weightOnlyP + f;
        }
        setWeightOnly(weightOnlyP+"");
        for (float f: mapPay.values()){
            payP = payP + f;
        }
        setPay(payP+"");
    }

    /**
     * Only swaps the background and text colors of the four titles and the text color of the four
     * values between two fixed schemes. super is not called, so the view's own enabled state is
     * left as it was.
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
            tv_bill_number_value.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_value.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_only_value.setTextColor(Color.parseColor("#363636"));
            tv_bill_pay_value.setTextColor(Color.parseColor("#363636"));
        }else {
            tv_bill_number_title.setBackgroundResource(R.color.color_white);
            tv_bill_number_title.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_title.setBackgroundResource(R.color.color_white);
            tv_bill_weight_title.setTextColor(Color.parseColor("#363636"));
            tv_bill_pay_title.setBackgroundResource(R.color.color_white);
            tv_bill_pay_title.setTextColor(Color.parseColor("#363636"));
            tv_bill_weight_only_title.setBackgroundResource(R.color.color_white);
            tv_bill_weight_only_title.setTextColor(Color.parseColor("#363636"));

            tv_bill_number_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_bill_weight_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_bill_weight_only_value.setTextColor(Color.parseColor("#26ceb4"));
            tv_bill_pay_value.setTextColor(Color.parseColor("#26ceb4"));
        }
    }


    /**
     * Float setters store the value and show it with Java's default float-to-text conversion plus
     * a unit, so 2.5f shows as "2.5" before the suffix.
     */
    public void setNumber(float number) {
        this.number = number;
        tv_bill_number_value.setText(number+"件");
    }

    public void setWeight(float weight) {
        this.weight = weight;
        tv_bill_weight_value.setText(weight+"公斤");
    }

    public void setWeightOnly(float weightOnly) {
        this.weightOnly = weightOnly;
        tv_bill_weight_only_value.setText(weightOnly+"公斤");
    }

    public void setPay(float pay) {
        this.pay = pay;
        tv_bill_pay_value.setText("¥"+pay);
    }

    /**
     * String setters display the text exactly as given, but the Float.valueOf parse runs first, so
     * non-numeric text throws NumberFormatException before the view changes.
     */
    public void setNumber(String number) {
        this.number = Float.valueOf(number);
        tv_bill_number_value.setText(number+"件");
    }

    public void setWeight(String weight) {
        this.weight = Float.valueOf(weight);
        tv_bill_weight_value.setText(weight+"公斤");
    }

    public void setWeightOnly(String weightOnly) {
        this.weightOnly = Float.valueOf(weightOnly);
        tv_bill_weight_only_value.setText(weightOnly+"公斤");
    }

    public void setPay(String pay) {
        this.pay = Float.valueOf(pay);
        tv_bill_pay_value.setText("¥"+pay);
    }

    /**
     * Assigned in inte. isTop controls the first divider, and isBottom switches between the last
     * divider and the inner one.
     */
    private View view_divider,view_divider_first,view_divider_last;
    public BillMNPV isTop(boolean top){
        if (top){
            view_divider_first.setVisibility(VISIBLE);
        }else {
            view_divider_first.setVisibility(GONE);
        }
        return this;
    }

    /**
     * After this call exactly one of view_divider_last and view_divider is visible: a bottom row
     * shows the closing divider in place of the inner one.
     */
    public BillMNPV isBottom(boolean bottom){
        if (bottom){
            view_divider_last.setVisibility(VISIBLE);
            view_divider.setVisibility(GONE);
        }else {
            view_divider_last.setVisibility(GONE);
            view_divider.setVisibility(VISIBLE);
        }
        return this;
    }
}
