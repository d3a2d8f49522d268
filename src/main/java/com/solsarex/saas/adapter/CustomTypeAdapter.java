/*
 * Shows each customer type as a single text row holding its name, using the
 * item_lv_custom_type_home layout.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CustomType;

public class CustomTypeAdapter extends SimpleOneViewHolderBaseAdapter<CustomType> {

    private Context context;

    public CustomTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_custom_type_home;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        // The base adapter supplies the holder for this position. Only the name is bound, so any
        // other views in the layout keep their inflated content.
        CustomType item = getItem(position);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        tv_name.setText(item.getName());
        return convertView;
    }
}
