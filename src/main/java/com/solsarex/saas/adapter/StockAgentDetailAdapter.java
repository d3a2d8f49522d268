/*
 * Binds each stock entry to a warehouse summary row: warehouse name, package count, and weight
 * formatted through UnitUtils with the unit from UnitUtils2. Below that sits a nested list with
 * one StockAgentDetailItemItem for each element of the entry's sell list. The row layout comes
 * from getItemResource, and the base adapter supplies the holder whose views are looked up by id.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.StockDetailEvent;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.widget.StockAgentDetailItemItem;

@Deprecated
public class StockAgentDetailAdapter extends SimpleOneViewHolderBaseAdapter<StockDetailEvent.Stock> {

    /**
     * Kept so each nested sell-list view can be built with it in getView.
     */
    private Context context;

    public StockAgentDetailAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        StockDetailEvent.Stock productBean = getItem(position);

        View item_v = holder.getView(R.id.v);
        TextView mtv_goods_name = holder.getView(R.id.tv_goods_name);
        TextView mtv_goods_quantity = holder.getView(R.id.tv_goods_quantity);
        TextView mtv_goods_weight = holder.getView(R.id.tv_goods_weight);
        LinearLayout mll_window = holder.getView(R.id.ll_window);

        // Only the first row hides R.id.v. Every other row shows it.
        if (position == 0){
            item_v.setVisibility(View.GONE);
        } else {
            item_v.setVisibility(View.VISIBLE);
        }
        mtv_goods_name.setText(productBean.getWarehouse_name());
        mtv_goods_quantity.setText("件数:" + productBean.getPackage_() + "件");
        mtv_goods_weight.setText(String.format("重量：%s%s", UnitUtils.getWeightWithUnit(productBean.getWeight()), UnitUtils2.INSTANCE.getWeightUnit()));

        // Clears the children left from an earlier binding of this row view before this entry's
        // sell rows are added; without it a reused row would show stale and duplicated sell rows.
        mll_window.removeAllViews();
        for (int k = 0;k < productBean.getSell_list().size();k++){
            mll_window.addView(new StockAgentDetailItemItem(context,null,productBean.getSell_list().get(k)));
        }

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_stock_agent_detail;
    }

}
