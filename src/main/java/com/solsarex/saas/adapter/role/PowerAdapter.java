/*
 * Fills a list of permission descriptions, one row per item, with the app name and its actions
 * text, using the view-holder base adapter and the item_lv_my_power layout.
 */
package com.solsarex.saas.adapter.role;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.PermissionDescription;

public class PowerAdapter extends SimpleOneViewHolderBaseAdapter<PermissionDescription> {

	private Context context;

	public PowerAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_lv_my_power;
	}

	@Override
	public View getView(int position, View convertView, ViewHolder holder) {
		PermissionDescription item = getItem(position);
		TextView tv_name = (TextView) holder.getView(R.id.tv_name);
		TextView tv_value = (TextView) holder.getView(R.id.tv_value);
		tv_name.setText(item.getApp_name());
		tv_value.setText(item.getActions());
		return convertView;
	}
}
