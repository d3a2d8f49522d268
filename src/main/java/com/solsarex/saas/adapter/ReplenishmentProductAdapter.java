/*
 * Builds each product row of a replenishment list. It shows quantity, weight, the suggested sale
 * price and two commission lines. The product's is_fixed value picks one of four display modes
 * (multi-unit, bulk, fixed or other). Each mode decides the quantity text, the weight text and the
 * unit after the price. The commission lines turn their unit codes into text with getUnitString().
 * A percentage code changes the layout of the line.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

public class ReplenishmentProductAdapter extends ArrayAdapter<ProductBean> {

    private Activity context;

    public ReplenishmentProductAdapter(Context context) {
        super(context, R.layout.item_lv_replenishment_product);
        // The constructor requires an Activity. Any other Context type throws ClassCastException
        // here.
        this.context = (Activity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductBean product = getItem(position);
        // Each call inflates a new row instead of reusing convertView, so every field below is
        // written onto a fresh view.
        View v = LayoutInflater.from(context).inflate(R.layout.item_lv_replenishment_product, null);
        RoundTextView tvGoodsType = (RoundTextView) v.findViewById(R.id.tv_goods_fixed);
        TextView tvName = (TextView) v.findViewById(R.id.tv_goods_name);
        TextView tvNumber = (TextView) v.findViewById(R.id.tv_goods_number);
        TextView tvWeight = (TextView) v.findViewById(R.id.tv_goods_weight);
        TextView tvPrice = (TextView) v.findViewById(R.id.tv_price);
        TextView tvOwnerCommission = (TextView) v.findViewById(R.id.tv_owner_commission);
        TextView tvCustomCommission = (TextView) v.findViewById(R.id.tv_custom_commission);

        String number;
        String unitWeight;
        String tagPrice;

        // Multi-unit is tested first. Such products show a package count, a "-" for weight and a
        // per-件 price, whatever the bulk or fixed checks would say.
        boolean isMultiUnit=TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed());

        if(isMultiUnit){
            number=product.getPackage_()+" 件";
            unitWeight="-";
            tagPrice = "件";
        }else {
            if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
                //散装不显示数量
                number = "-";
                //重量+主单位
                unitWeight = UnitUtils2.INSTANCE.getWeightWithUnit(product.getWeight())
                        +UnitUtils2.INSTANCE.getWeightUnit();
                tagPrice = UnitUtils2.INSTANCE.getWeightUnit();
            } else {
                //定装显示件数，重量+主单位，单价按件
                if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
                    number = product.getPackage_() + " 件";
                    unitWeight = UnitUtils2.INSTANCE.getWeightWithUnit(product.getWeight())
                            +UnitUtils2.INSTANCE.getWeightUnit();
                    tagPrice = "件";
                } else {
                    //非定装显示件数，重量+主单位，单价按主单位
                    number = product.getPackage_() + " 件";
                    unitWeight = UnitUtils2.INSTANCE.getWeightWithUnit(product.getWeight())
                            +UnitUtils2.INSTANCE.getWeightUnit();
                    tagPrice = UnitUtils2.INSTANCE.getWeightUnit();
                }
            }
        }
        // Styles the type badge from the same is_fixed value that chose the branch above.
        GoodUtil.setGoodFix(context, product.getIs_fixed(), tvGoodsType);
        tvName.setText(product.getName());
        tvNumber.setText(String.format("数量: %s", number));
        tvWeight.setText(String.format("重量: %s", unitWeight));
        // tagPrice ends the price line. For a fixed product this gives "销售指导价: <price> /件", and
        // for a bulk product the weight unit follows the slash.
        tvPrice.setText(String.format("销售指导价: %s /%s", product.getPriceSellWithUnit(),tagPrice));

        // Both commission lines are set visible on every bind, so no product hides them.
        tvCustomCommission.setVisibility(View.VISIBLE);
        tvOwnerCommission.setVisibility(View.VISIBLE);
        String ownerCommissionUnit = getUnitString(product.getOwner_commission_unit());
        String customCommissionUnit = getUnitString(product.getCustom_commission_unit());
        // Code "3" is a percentage of sales. It takes no ¥ sign and no slash, giving "代卖佣金:
        // <value> % * 销售额". Other codes give "代卖佣金: ¥<value> /件" or "/<weight unit>".
        if ("3".equals(product.getOwner_commission_unit())){
            tvOwnerCommission.setText(String.format("代卖佣金: %s %s", product.getOwnerCommissionWithUnit(), ownerCommissionUnit));
        } else {
            tvOwnerCommission.setText(String.format("代卖佣金: ¥%s /%s", product.getOwnerCommissionWithUnit(), ownerCommissionUnit));
        }
        if ("3".equals(product.getCustom_commission_unit())){
            tvCustomCommission.setText(String.format("销售佣金: %s %s", product.getCustomCommissionWithUnit(), customCommissionUnit));
        } else {
            tvCustomCommission.setText(String.format("销售佣金: ¥%s /%s", product.getCustomCommissionWithUnit(), customCommissionUnit));
        }
        return v;
    }


    /**
     * 获取单位的描述
     */
    public static String getUnitString(String unit) {
        String str = "";
        if (TextUtils.isEmpty(unit)) {
            return str;
        }
        switch (unit) {
            case "1":
                str = UnitUtils2.INSTANCE.getWeightUnit();
                break;
            case "2":
                str="件";
                break;
            case "3":
                str = "% * 销售额";
                break;

        }
        return str;
    }
}
