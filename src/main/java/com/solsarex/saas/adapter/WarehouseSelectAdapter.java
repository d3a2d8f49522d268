/*
 * Lists warehouses for selection by name only, in the item_lv_store_select layout that the base
 * class inflates from getItemResource.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Warehouse;

public class WarehouseSelectAdapter extends SimpleOneViewHolderBaseAdapter<Warehouse>{

    private Context context;
    public WarehouseSelectAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {

        Warehouse warehouse = (Warehouse) getItem(position);
        TextView tv_store_select_name = holder.getView(R.id.tv_store_select_name);
        // Only the name is bound; no other Warehouse field appears in this list's rows.
        tv_store_select_name.setText(warehouse.getName());

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_store_select;
    }
}
