/*
 * Lists OwnerType entries by name in item_lv_custom_type_home rows, built on
 * SimpleOneViewHolderBaseAdapter, which passes getView the row view and holder for the layout
 * named by getItemResource.
 */
package com.solsarex.saas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.owner.OwnerType;

public class OwnerTypeAdapter extends SimpleOneViewHolderBaseAdapter<OwnerType> {
    private Context context;

    public OwnerTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewHolder holder) {
        OwnerType ownerTypeBean =  getItem(i);

        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
       
        // Only the name is bound, and the view passed in is returned as it came.
        tv_type.setText(ownerTypeBean.getName());

        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_custom_type_home;
    }
}
