/*
 * Fills rows of an agent's product log, one per order line, with the order type, number, package
 * count, weight and, for sales and returns, the sold amount and both commissions; tapping a row
 * opens the matching sales, return or gift detail screen. How packages and weight appear depends
 * on the product's is_fixed mode, which the owning screen must set through setIs_fixed before rows
 * are drawn. The order type name string drives the label color, the remark, which amounts are
 * visible, and which detail screen and id the click uses.
 */
package com.solsarex.saas.adapter.log;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.AgentLogDetailProductLog;
import com.solsarex.saas.module.log.agent.AgentLogProductDetailActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SellGiveDetailActivity;
import com.solsarex.saas.module.sell.SellReturnDetailActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

@Deprecated
public class AgentLogProductDetailAdapter extends ArrayAdapter<AgentLogDetailProductLog> {

    /**
     * Held as the concrete activity type; the constructor casts, so any other Context throws
     * ClassCastException.
     */
    private AgentLogProductDetailActivity context;
    /**
     * Unit mode of the product this log belongs to, applied to every row.
     */
    private String is_fixed;

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public AgentLogProductDetailAdapter(Context context) {
        super(context, R.layout.item_lv_agent_log_product_detail);
        this.context = (AgentLogProductDetailActivity)context;
    }

    private View returnView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AgentLogDetailProductLog productLogDetail = getItem(position);
        // A new row is inflated on every call and convertView is not reused, so no label,
        // background or visibility from an earlier row carries over; order types matching none of
        // the branches below keep the layout's defaults.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_agent_log_product_detail,null);
        TextView tv_type_name = (TextView) returnView.findViewById(R.id.tv_type_name);
        TextView order_no = (TextView) returnView.findViewById(R.id.order_no);
        TextView sell_remark = (TextView) returnView.findViewById(R.id.sell_remark);
        TextView tv_package = (TextView) returnView.findViewById(R.id.tv_package);
        TextView tv_weight = (TextView) returnView.findViewById(R.id.tv_weight);
        TextView tv_weight_title = (TextView) returnView.findViewById(R.id.tv_weight_title);
        TextView tv_sold_amount = (TextView) returnView.findViewById(R.id.tv_sold_amount);
        TextView tv_owner_commission_amount = (TextView) returnView.findViewById(R.id.tv_owner_commission_amount);
        TextView tv_custom_commission_amount = (TextView) returnView.findViewById(R.id.tv_custom_commission_amount);

        tv_type_name.setText(productLogDetail.getOrder_type_name());
        order_no.setText("单号: " + productLogDetail.getOrder_no());

        // "-" marks a column that the unit mode does not use.
        String pack = "-";
        String weight = "-";

        // Fixed multi-unit products show packages only, bulk products show weight only, and every
        // other mode shows both; e.g. a bulk line shows "-" under packages.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {//单品固定多单位
            pack = productLogDetail.getSold_package();
            weight = "-";
        } else if (TransformUtil.INSTANCE.isBulk(is_fixed)) {
            weight = UnitUtils.getWeightWithUnit(productLogDetail.getSold_weight());
        } else {
            pack = productLogDetail.getSold_package();
            weight = UnitUtils.getWeightWithUnit(productLogDetail.getSold_weight());
        }

        tv_package.setText(pack);
        tv_weight.setText(weight);
        // The column title carries the currently configured weight unit.
        tv_weight_title.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));

        // The comparisons call equals on the type name, so a null name throws NullPointerException
        // here; names must match exactly.
        if(productLogDetail.getOrder_type_name().equals("销售单")){
            tv_type_name.setBackgroundResource(R.drawable.shape_rec_26ceb4_null_null_r7);
            sell_remark.setText("销售");
            tv_sold_amount.setVisibility(View.VISIBLE);
            tv_owner_commission_amount.setVisibility(View.VISIBLE);
            tv_custom_commission_amount.setVisibility(View.VISIBLE);
            tv_sold_amount.setText("销售金额: " + NumberUtil.numberDealPrice2_RMB(productLogDetail.getSold_amount()));
            tv_owner_commission_amount.setText("代卖佣金: " + NumberUtil.numberDealPrice2_RMB(productLogDetail.getOwner_commission_amount()));
            tv_custom_commission_amount.setText("销售佣金: " + NumberUtil.numberDealPrice2_RMB(productLogDetail.getCustom_commission_amount()));
        }else if(productLogDetail.getOrder_type_name().equals("销售退货单")){
            tv_type_name.setBackgroundResource(R.drawable.shape_rec_ed5664_null_null_r7);
            sell_remark.setText("退货");
            tv_sold_amount.setVisibility(View.VISIBLE);
            tv_owner_commission_amount.setVisibility(View.VISIBLE);
            tv_custom_commission_amount.setVisibility(View.VISIBLE);
            tv_sold_amount.setText("销售金额: " + NumberUtil.numberDealPrice2_RMB(productLogDetail.getSold_amount()));
            tv_owner_commission_amount.setText("代卖佣金: " + NumberUtil.numberDealPrice2_RMB(productLogDetail.getOwner_commission_amount()));
            tv_custom_commission_amount.setText("销售佣金: " + NumberUtil.numberDealPrice2_RMB(productLogDetail.getCustom_commission_amount()));
        }else if(productLogDetail.getOrder_type_name().equals("赠送单")){
            tv_type_name.setBackgroundResource(R.drawable.shape_rec_578cef_null_null_r7);
            sell_remark.setText("赠送");
            tv_sold_amount.setVisibility(View.GONE);
            tv_owner_commission_amount.setVisibility(View.GONE);
            tv_custom_commission_amount.setVisibility(View.GONE);
        }

        // The listener captures this row's item; each order type opens its own detail activity,
        // passing the id field that belongs to it under the "ID" extra, and any other type ignores
        // the tap.
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(productLogDetail.getOrder_type_name().equals("销售单")){
                    Intent it = new Intent(context, SalesDetailActivity.class);
                    it.putExtra("ID", productLogDetail.getSell_id());
                    context.startActivity(it);
                }else if(productLogDetail.getOrder_type_name().equals("销售退货单")){
                    Intent it = new Intent(context, SellReturnDetailActivity.class);
                    it.putExtra("ID", productLogDetail.getReturn_id());
                    context.startActivity(it);
                }else if(productLogDetail.getOrder_type_name().equals("赠送单")){
                    Intent it = new Intent(context, SellGiveDetailActivity.class);
                    it.putExtra("ID", productLogDetail.getSell_give_id());
                    context.startActivity(it);
                }
            }
        });

        return returnView;
    }
}
