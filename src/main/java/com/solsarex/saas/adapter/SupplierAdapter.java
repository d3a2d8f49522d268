/*
 * Binds supplier records to rows whose layout comes from getItemResource, showing the name, the
 * person in charge, the amount to pay and a status badge.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Supplier;

public class SupplierAdapter extends SimpleOneViewHolderBaseAdapter<Supplier> {

    private Context context;


    public SupplierAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        Supplier supplier_home = getItem(position);
        TextView name_text = (TextView) convertView.findViewById(R.id.tv_supplier_home_name);
        TextView manager_text = (TextView) convertView.findViewById(R.id.tv_supplier_home_manager);
        TextView dept_text = (TextView) convertView.findViewById(R.id.tv_supplier_home_dept);
        TextView state_text = (TextView) convertView.findViewById(R.id.tv_supplier_home_state);


        name_text.setText(supplier_home.getName());
        manager_text.setText("负责人 : " + supplier_home.getCharge_man());
        // The amount to pay is shown as returned, with only a yuan sign put in front.
        dept_text.setText("¥" + supplier_home.getAmount_topay());
        // Calling equals on the "0" literal keeps a null state from throwing. State "0" hides the
        // badge, and any other value, null included, shows it.
        if ("0".equals(supplier_home.getState())) {
            state_text.setVisibility(View.GONE);
        } else {
            state_text.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_supplier_home;
    }

}
