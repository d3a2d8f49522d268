/*
 * Lists customers for selection, showing each name and a partly masked phone number.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.custom.Custom;

public class CustomSelectAdapter extends SimpleOneViewHolderBaseAdapter<Custom> {

    private Context context;

    public CustomSelectAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_custom_select;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        Custom item = getItem(position);
        TextView tv_custom_select_name = (TextView) holder.getView(R.id.tv_custom_select_name);
        TextView tv_custom_select_phone = (TextView) holder.getView(R.id.tv_custom_select_phone);
        tv_custom_select_name.setText(item.getName());
        String phone = item.getPhone();
        // Phones longer than 8 characters keep their first 3 characters and everything from index
        // 8, with five asterisks in between. For example, "12345678901" becomes "123*****901".
        // Phones of 8 characters or fewer show unchanged. getPhone must return non-null because
        // length() is called on it.
        tv_custom_select_phone.setText(phone.length() > 8?phone.substring(0,3)+"*****"+phone.substring(8,phone.length()):phone);
        return convertView;
    }
}
