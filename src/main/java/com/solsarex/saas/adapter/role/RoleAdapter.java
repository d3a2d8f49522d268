/*
 * Shows a list of roles as item_lv_role_home rows that hold only the role name, through the
 * view-holder base adapter.
 */
package com.solsarex.saas.adapter.role;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Role;

public class RoleAdapter extends SimpleOneViewHolderBaseAdapter<Role> {

	private Context context;

	public RoleAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_lv_role_home;
	}

	@Override
	public View getView(int position, View convertView, ViewHolder holder) {
		Role item = getItem(position);
		TextView tv_name = (TextView) holder.getView(R.id.tv_name);
		tv_name.setText(item.getName());

		tv_name.setText(getItem(position).getName());

		return convertView;
	}
}
