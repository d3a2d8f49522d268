/*
 * Binds one row of a customer sales ranking: a 1-based rank from the row position, contact
 * details, totals, weight with unit, a rank-change marker and a ring showing the customer's share
 * of total sales. The position string carries the rank movement. Exactly "-" hides the marker, a
 * leading "-" means a drop, and anything else means a rise. The ring's value is parsed from a
 * percent string inside a try block, so a malformed rate blanks the ring instead of failing the
 * row.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CustomSalesEvent;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.widget.RoundProgressBar;

public class CustomSalesAdapter extends SimpleOneViewHolderBaseAdapter<CustomSalesEvent.Data.CustomSale> {

    private Context context;

    public CustomSalesAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_custom_sale;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        CustomSalesEvent.Data.CustomSale item = getItem(position);
        TextView tv_custom_sale_no = (TextView) holder.getView(R.id.tv_custom_sale_no);
        TextView tv_custom_sale_name = (TextView) holder.getView(R.id.tv_custom_sale_name);
        TextView tv_custom_sale_phone = (TextView) holder.getView(R.id.tv_custom_sale_phone);
        TextView tv_custom_sale_change = (TextView) holder.getView(R.id.tv_custom_sale_change);
        TextView tv_custom_sale_profit_percent = (TextView) holder.getView(R.id.tv_custom_sale_profit_percent);
        TextView tv_custom_sale_all = (TextView) holder.getView(R.id.tv_custom_sale_all);
        TextView tv_custom_sale_profit = (TextView) holder.getView(R.id.tv_custom_sale_profit);
        TextView tv_custom_sale_packet = (TextView) holder.getView(R.id.tv_custom_sale_packet);
        TextView tv_custom_sale_weight = (TextView) holder.getView(R.id.tv_custom_sale_weight);
        
        RoundProgressBar rpb_custom_sale_circle = (RoundProgressBar) holder.getView(R.id.rpb_custom_sale_circle);

        // The rank is the list index plus one, so the order of the data decides the rank shown;
        // index 0 shows 1.
        tv_custom_sale_no.setText(""+(position+1));
        tv_custom_sale_name.setText(item.getCustom_name());
        tv_custom_sale_phone.setText(item.getPhone());
        // INVISIBLE rather than GONE keeps the marker's space in the layout. For example, "-3"
        // shows the down icon with "3", and "5" shows the up icon with "5". Any value other than
        // "-" must have at least one character, since charAt(0) is read.
        if(item.getPosition().equals("-")){
            tv_custom_sale_change.setVisibility(View.INVISIBLE);
        }else{
            tv_custom_sale_change.setVisibility(View.VISIBLE);
            if(String.valueOf(item.getPosition().charAt(0)).equals("-")){
                tv_custom_sale_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down02, 0, 0, 0);
                tv_custom_sale_change.setText(item.getPosition().substring(1, item.getPosition().length()));
            }else{
                tv_custom_sale_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up02, 0, 0, 0);
                tv_custom_sale_change.setText(item.getPosition());
            }
        }
        tv_custom_sale_profit_percent.setText(item.getProfit_rate());
        tv_custom_sale_all.setText("¥"+item.getTotal_amount());
        tv_custom_sale_profit.setText("¥"+item.getProfit());
        tv_custom_sale_packet.setText("数量: "+item.getTotal_package()+"件");
        // The number is formatted by UnitUtils, and the unit label comes from the UnitUtils2
        // singleton and is appended after it.
        tv_custom_sale_weight.setText(
                String.format("重量: %s%s",
                        UnitUtils.getWeightWithUnit(item.getTotal_weight()),
                        UnitUtils2.INSTANCE.getWeightUnit())
        );
        // The amount rate arrives as a percent string. For example, "12.5%" parses to 12.5, the
        // ring gets the int 12, and the label gets 12.5 formatted by numberDeal2 plus "%". Parse
        // errors are swallowed, and the ring is cleared.
        try {
            float percent = Float.valueOf(item.getAmount_rate().replace("%", ""));
            // The cast truncates toward zero, so 99.9 sets the ring to 99, while the label is
            // built from the full float.
            rpb_custom_sale_circle.setProgress(((int) percent));
            rpb_custom_sale_circle.setProcessValueText(NumberUtil.numberDeal2(percent + "") + "%");
        }catch (Exception e){
            rpb_custom_sale_circle.setProgress(0);
            rpb_custom_sale_circle.setProcessValueText("");
        }

        // Set outside the try so the caption shows even when parsing fails.
        rpb_custom_sale_circle.setProcessText("总销量占比");
        return convertView;
    }
}
