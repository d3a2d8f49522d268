/*
 * Shows warehouses in a list built on SimpleOneViewHolderBaseAdapter: the base class gets the row
 * layout item_lv_store_home from getItemResource and supplies the holder. getView fills in the
 * name, the shop, the person in charge and a state marker.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Warehouse;

public class WarehouseAdapter2 extends SimpleOneViewHolderBaseAdapter<Warehouse>{

    private Context context;

    public WarehouseAdapter2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {

        Warehouse warehouse = (Warehouse) getItem(position);
        TextView tv_store_home_name = holder.getView(R.id.tv_store_home_name);
        TextView tv_store_home_shop = holder.getView(R.id.tv_store_home_shop);
        TextView tv_store_home_maneger = holder.getView(R.id.tv_store_home_maneger);
        TextView tv_srore_home_state = holder.getView(R.id.tv_srore_home_state);

        tv_store_home_name.setText(warehouse.getName());
        // The shop and person-in-charge texts get fixed label prefixes ahead of their values.
        tv_store_home_shop.setText("所属门店 : " + warehouse.getShop_name());
        tv_store_home_maneger.setText("负责人 : " + warehouse.getCharge_user_name());
        // State "0" hides the marker but keeps its space (INVISIBLE) and "1" shows it; any other
        // value leaves the marker's visibility untouched.
        if (warehouse.getState().equals("0")){
            tv_srore_home_state.setVisibility(View.INVISIBLE);
        }else if (warehouse.getState().equals("1")){
            tv_srore_home_state.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_store_home;
    }
}
