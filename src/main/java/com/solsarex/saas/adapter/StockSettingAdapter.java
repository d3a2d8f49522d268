/*
 * Shows one row per stock adjustment record with its order number, operator name, date and a state
 * tag. StateHelper styles the tag first using type 11. States "0" and "3" then override its text
 * and its text and stroke colour; other states keep whatever StateHelper set.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.StockSetting;
import com.solsarex.saas.util.StateHelper;
import com.solsarex.saas.view.roundview.RoundTextView;

public class StockSettingAdapter extends SimpleOneViewHolderBaseAdapter<StockSetting> {

	private Context context;

	public StockSettingAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<StockSetting>.ViewHolder holder) {
		StockSetting obj = getItem(position);
		TextView tvOrderNo = (TextView) holder.getView(R.id.tv_order_no);
		TextView tvCreater = (TextView) holder.getView(R.id.tv_creater);
		TextView tvDate = (TextView) holder.getView(R.id.tv_date);
		RoundTextView tvState = (RoundTextView) holder.getView(R.id.tv_state);


		tvOrderNo.setText(obj.getOrder_no());
		tvCreater.setText("操作人: " + obj.getCreate_user_name());
		tvDate.setText(obj.getTdate());
		// StateHelper runs before the checks below, so for "0" and "3" the explicit text and
		// colours win.
		StateHelper.setStateTag(context, tvState, 11, obj.getState());

		if ("0".equals(obj.getState())) {
			tvState.setText("已调整");
			tvState.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276));
			tvState.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_0CC276));
		}else if ("3".equals(obj.getState())) {
			tvState.setText("草稿");
			tvState.setTextColor(ContextCompat.getColor(context, R.color.color_FFAF1A));
			tvState.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_FFAF1A));
		}
		
		// Returns convertView as given, which the base class is expected to have inflated from
		// getItemResource with the holder's views.
		return convertView;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_lv_stock_setting_home;
	}
}
