/*
 * Lists system roles and marks the one whose role_id equals the id given to setSelectId with a
 * visible check icon and color_F40C0C text. Every other row hides the icon and uses
 * color_line_title.
 */
package com.solsarex.saas.adapter.role;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Role;

public class RoleSystemAdapter extends SimpleOneViewHolderBaseAdapter<Role> {

	private Context context;
	/**
	 * Selected role id. Setting it alone does not rebind any row, so rows already shown keep their
	 * old marking until they are redrawn.
	 */
	private String selectId;

	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}

	public RoleSystemAdapter(Context context) {
		super(context);
		this.context = context;

	}


	@Override
	public int getItemResource() {
		return R.layout.item_lv_role_system;
	}

	@Override
	public View getView(int position, View convertView, ViewHolder holder) {
		Role item = getItem(position);
		TextView tv_name = (TextView) holder.getView(R.id.tv_name);
		tv_name.setText(item.getName());
		ImageView iv_chick = (ImageView) holder.getView(R.id.iv_chick);

		tv_name.setText(getItem(position).getName());
		// A null selectId matches no row, because equals on a non-null role_id returns false for
		// null.
		if(getItem(position).getRole_id().equals(selectId)){
			iv_chick.setVisibility(View.VISIBLE);
			tv_name.setTextColor(ContextCompat.getColor(context,R.color.color_F40C0C));
		}else {
			iv_chick.setVisibility(View.GONE);
			tv_name.setTextColor(ContextCompat.getColor(context,R.color.color_line_title));
		}
		return convertView;
	}
}
