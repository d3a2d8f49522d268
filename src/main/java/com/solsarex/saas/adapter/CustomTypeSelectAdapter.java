/*
 * Lists customer types by name for selection, reusing the same row layout as the customer
 * selection list.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CustomType;

public class CustomTypeSelectAdapter extends SimpleOneViewHolderBaseAdapter<CustomType> {

    private Context context;

    public CustomTypeSelectAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_custom_select;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        CustomType item = getItem(position);
        TextView tv_custom_select_name = (TextView) holder.getView(R.id.tv_custom_select_name);
        // Only the name view is written. The layout's phone view, which CustomSelectAdapter fills
        // for customers, is never written here.
        tv_custom_select_name.setText(item.getName());
        return convertView;
    }
}
