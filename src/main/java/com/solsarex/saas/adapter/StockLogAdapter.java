/*
 * Binds one stock-change log entry per row of a list, reading each row's views through the holder
 * and returning convertView as given. The is_fixed flag passed to the constructor stays the same
 * for the adapter's lifetime and decides whether every row shows package counts or weights for the
 * change and the remaining stock.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.StockLogsEvent;

public class StockLogAdapter extends SimpleOneViewHolderBaseAdapter<StockLogsEvent.StockLog> {
	private Context context;
	/**
	 * Only "1" (package counts) and "0" (weights) are acted on in getView.
	 */
	private String isFixed;

	public StockLogAdapter(Context context, String is_fixed) {
		super(context);
		this.context = context;
		isFixed = is_fixed;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_lv_stock_log_home;
	}

	@Override
	public View getView(int position, View convertView, ViewHolder holder) {
		final StockLogsEvent.StockLog entity = getItem(position);
		TextView tv_stock_allot_state, tv_stock_allot_change, tv_stock_allot_left, tv_stock_allot_order_no, tv_stock_allot_create_date, tv_creater;

		tv_stock_allot_state = holder.getView(R.id.tv_stock_allot_state);
		tv_stock_allot_change = holder.getView(R.id.tv_stock_allot_change);
		tv_stock_allot_left = holder.getView(R.id.tv_stock_allot_left);
		tv_stock_allot_order_no = holder.getView(R.id.tv_stock_allot_order_no);
		tv_stock_allot_create_date = holder.getView(R.id.tv_stock_allot_create_date);
		tv_creater = holder.getView(R.id.tv_creater);


		// Any other flag value sets neither the change text nor the remaining-stock text, so those
		// two views keep whatever text they already had.
		if (isFixed.equals("1")) {
			tv_stock_allot_change.setText(entity.getChange_package());
			tv_stock_allot_left.setText("剩余库存: " + entity.getPackage_());

		} else if (isFixed.equals("0")) {

			tv_stock_allot_change.setText(entity.getChange_weight());
			tv_stock_allot_left.setText("剩余库存: " + entity.getWeight());

		}

		tv_stock_allot_state.setText(entity.getType_name());
		tv_stock_allot_order_no.setText("单号:" + entity.getOrder_no());
		tv_creater.setText("操作人: " + entity.getCreate_user_name());
		tv_stock_allot_create_date.setText(entity.getAtime());

		return convertView;
	}
}
