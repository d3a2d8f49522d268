/*
 * Fills a ListView of LogListEvent log entries using the item_lv_log_home layout provided through
 * getItemResource. For each position it writes the payment type, order number, time, amount and
 * creator. It labels type "1" as income and "2" as expense, each with its own background, and
 * shows the status view only when state is "1".
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.LogListEvent;

public class LogHomeAdapter extends SimpleOneViewHolderBaseAdapter<LogListEvent.Data.Log>{
    private Context context;

    public LogHomeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        LogListEvent.Data.Log data = getItem(position);
        TextView tvLogTypeName = holder.getView(R.id.tv_log_type_name);
        TextView tvLogPayment = holder.getView(R.id.tv_log_payment_type_name);
        TextView tvLogOrderNo = holder.getView(R.id.tv_log_order_no);
        TextView tvLogDate = holder.getView(R.id.tv_log_date);
        TextView tvLogCreater = holder.getView(R.id.tv_creater);
        TextView tvLogMoney = holder.getView(R.id.tv_log_money);
        TextView tvLogStatus = holder.getView(R.id.tv_log_status);
        tvLogPayment.setText(data.getPayment_type_name());
        tvLogOrderNo.setText("单号 : "+data.getDeal_order_no());
        tvLogDate.setText(data.getAtime());
        // Only types "1" and "2" set the label. Any other type leaves the label untouched.
        if (data.getType().equals("1")){
            tvLogTypeName.setText("收入流水");
            tvLogTypeName.setBackgroundResource(R.drawable.shape_rec_26ceb4_null_null_r7);
        }else if (data.getType().equals("2")){
            tvLogTypeName.setText("支出流水");
            tvLogTypeName.setBackgroundResource(R.drawable.shape_rec_fe844c_null_null_r7);
        }
        // State "1" is the only value that makes the status marker visible.
        if (data.getState().equals("1")){
            tvLogStatus.setVisibility(View.VISIBLE);
        }else{
            tvLogStatus.setVisibility(View.GONE);
        }
        tvLogMoney.setText(data.getAmount());
        tvLogCreater.setText("操作人: "+data.getCreate_user_name());
        return convertView;
    }

    /**
     * Gives the base adapter the row layout whose views the holder returns.
     */
    @Override
    public int getItemResource() {
        return R.layout.item_lv_log_home;
    }
}
