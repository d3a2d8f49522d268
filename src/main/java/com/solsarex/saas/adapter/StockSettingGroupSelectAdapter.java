/*
 * Renders one row per product group on the selection screen, each with its own nested list of that
 * group's warehouse entries.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.StockSettingDetailGroup;
import com.solsarex.saas.module.stock_setting.StockSettingProductActivity;
import com.solsarex.saas.view.MyListView;

public class StockSettingGroupSelectAdapter extends ArrayAdapter<StockSettingDetailGroup> {

    private StockSettingProductActivity context;

    public StockSettingGroupSelectAdapter(Context context) {
        super(context, R.layout.item_lv_stock_setting_product_group);
        this.context = (StockSettingProductActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_setting_product_group, null);
        final StockSettingDetailGroup product = getItem(position);
        // A new nested adapter is built on every call, seeded with the group's name and product id
        // so that its rows and deletions refer to this group. It is set on the MyListView and then
        // filled with the group's items.
        final StockSettingGroupItemSelectAdapter adapter = new StockSettingGroupItemSelectAdapter(context, product.getName(), product.getProduct_id());
        MyListView lv_product_item = convertView.findViewById(R.id.lv_product_item);
        TextView tv_name = convertView.findViewById(R.id.tv_name);

        tv_name.setText(product.getName());
        lv_product_item.setAdapter(adapter);
        adapter.addAll(product.getList());
        return convertView;
    }
}
