/*
 * Fills each row of a plain list with the name of a deal-unit type; it attaches no click handling,
 * so row taps are left to the list's owner.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.deal_user.DealUserType;

/**
 * 往来单位类型搜索适配器
 * */

public class DealOBJTypeSeachAdapter extends SimpleOneViewHolderBaseAdapter<DealUserType> {

    private Activity context;

    public DealOBJTypeSeachAdapter(Context mContext) {
        super(mContext);
        // The cast requires an Activity context, or construction throws ClassCastException.
        context = (Activity) mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        DealUserType dealUserType = getItem(position);
        ((TextView)holder.getView(R.id.tv_name)).setText(dealUserType.getName());
        // Returns the view supplied by the base class after filling it.
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_deal_user_type_select;
    }
}
