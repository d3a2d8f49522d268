/*
 * Fills a list row with one replenishment record: customer, order number, amount, date, warehouse
 * and a state tag. The base class supplies the row layout from getItemResource() and hands getView
 * a holder for looking up its child views.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.ReplenishmentEvent;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.StateHelper;

public class ReplenishmentAdapter extends SimpleOneViewHolderBaseAdapter<ReplenishmentEvent> {

	/**
	 * Kept because StateHelper.setStateTag needs a Context to style the state label.
	 */
	private Context context;

	public ReplenishmentAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View contentView, SimpleOneViewHolderBaseAdapter<ReplenishmentEvent>.ViewHolder holder) {
		ReplenishmentEvent replenishment = getItem(position);
		TextView tvCustomer = holder.getView(R.id.tv_customer);
		TextView tvState = holder.getView(R.id.tv_state);
		TextView tvOrderNo = holder.getView(R.id.tv_order_no);
		TextView tvAmount = holder.getView(R.id.tv_amount);
		TextView tvDate = holder.getView(R.id.tv_date);
		TextView tvWareHourse = holder.getView(R.id.tv_warehouse);

		tvCustomer.setText(replenishment.getDeal_user_name());
		tvOrderNo.setText(replenishment.getOrder_no());
		// The raw total_amount is passed to NumberUtil.numberDealPrice2_RMB, and the text it
		// returns is shown as is.
		tvAmount.setText(NumberUtil.numberDealPrice2_RMB(replenishment.getTotal_amount()));
		tvDate.setText(replenishment.getTdate());
		tvWareHourse.setText("仓库: " + replenishment.getWarehouse_name());

		// The state tag is drawn from the record's state value. The literal 12 is passed straight
		// through to StateHelper.
		StateHelper.setStateTag(context, tvState, 12, replenishment.getState());
		// Returns the view it was given, already filled through the holder.
		return contentView;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_lv_replenishment_home;
	}
}
