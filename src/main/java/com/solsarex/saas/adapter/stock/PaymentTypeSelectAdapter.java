/*
 * Lists PaymentType entries by name in the common list-item layout. The base adapter supplies the
 * row view and its view holder, and this subclass only fills the name text of each row.
 */
package com.solsarex.saas.adapter.stock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.PaymentType;

public class PaymentTypeSelectAdapter extends SimpleOneViewHolderBaseAdapter<PaymentType> {

	private Context context;

	public PaymentTypeSelectAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewHolder holder) {
		PaymentType item = getItem(position);
		TextView tv_name = (TextView) holder.getView(R.id.tv_name);
		tv_name.setText(item.getName());

		return convertView;
	}

	@Override
	public int getItemResource() {
		// Layout resource the base adapter uses for every row.
		return R.layout.item_lv_common;
	}
}
