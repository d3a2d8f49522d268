/*
 * Shows stock adjustment details grouped by product. Each group row shows the product name and
 * fills a nested MyListView with that group's entries through StockSettingGroupItemAdapter, which
 * receives the group's name and product_id. The host must be StockSettingDetailActivity, because
 * the constructor casts to it.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.StockSettingDetailGroup;
import com.solsarex.saas.module.stock_setting.StockSettingDetailActivity;
import com.solsarex.saas.view.MyListView;

public class StockSettingGroupAdapter extends SimpleOneViewHolderBaseAdapter<StockSettingDetailGroup> {


    private StockSettingDetailActivity context;

    public StockSettingGroupAdapter(Context context) {
        super(context);

        this.context = (StockSettingDetailActivity) context;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<StockSettingDetailGroup>.ViewHolder holder) {
        StockSettingDetailGroup item = getItem(position);

        // A new nested adapter is created on each bind, and the group's list is added after it is
        // attached, so the rows always match this group and not a previously bound one.
        StockSettingGroupItemAdapter adapter = new StockSettingGroupItemAdapter(context, item.getName(), item.getProduct_id());

        MyListView productListView = (MyListView) holder.getView(R.id.lv_product_item);
        TextView tvProductName = (TextView) holder.getView(R.id.tv_name);
        tvProductName.setText(item.getName());

        productListView.setAdapter(adapter);

        adapter.addAll(item.getList());

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_stock_setting_product_group;
    }

}
