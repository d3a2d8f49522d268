/*
 * Binds stock entries, one per row, each showing a warehouse name, a package count and a weight;
 * getView fills the holder's views and returns convertView as given.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.StockDetailEvent;
import com.solsarex.saas.module.stock.StockSellDetailActivity;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

@Deprecated
public class StockSellDetailAdapter extends SimpleOneViewHolderBaseAdapter<StockDetailEvent.Stock> {
    private StockSellDetailActivity context;

    public StockSellDetailAdapter(Context context) {
        super(context);
        // The cast means the adapter must be created from a StockSellDetailActivity, or
        // construction throws ClassCastException.
        this.context = (StockSellDetailActivity) context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_stock_sell_detail;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        final StockDetailEvent.Stock entity = getItem(position);

        TextView tv_stock_sell_detail_store_name = holder.getView(R.id.tv_stock_sell_detail_store_name);
        TextView tv_stock_sell_detail_number = holder.getView(R.id.tv_stock_sell_detail_number);
        TextView tv_stock_sell_detail_weight = holder.getView(R.id.tv_stock_sell_detail_weight);
        ImageView iv_go = holder.getView(R.id.iv_go);

        tv_stock_sell_detail_store_name.setText(entity.getWarehouse_name());
        // The package count is printed raw with the 件 suffix. The weight goes through
        // UnitUtils.getWeightWithUnit and takes its unit label from UnitUtils2, so the two fields
        // follow different unit rules.
        tv_stock_sell_detail_number.setText("件数: " + entity.getPackage_() + "件");
        tv_stock_sell_detail_weight.setText(String.format("重量：%s%s", UnitUtils.getWeightWithUnit(entity.getWeight()), UnitUtils2.INSTANCE.getWeightUnit()));

        return convertView;
    }
}
