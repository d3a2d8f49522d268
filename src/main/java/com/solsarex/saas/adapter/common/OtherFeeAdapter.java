/*
 * Lists recorded other fees with order number, fee type, operator, business date and paid amount,
 * under OtherFeeActivity. Unlike the buy-side adapters, this adapter does not remove rows itself.
 * The delete icon hands the fee's id to the activity's deleteLogOtherFee, and the row stays in
 * this adapter's data unless the activity changes it.
 */
package com.solsarex.saas.adapter.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.module.basic.other_fee.OtherFeeActivity;
import com.solsarex.saas.util.NumberUtil;

public class OtherFeeAdapter extends SimpleOneViewHolderBaseAdapter<OtherFee>{

    /**
     * The constructor casts its Context, so it must be an OtherFeeActivity.
     */
    private OtherFeeActivity context;

    public OtherFeeAdapter(Context context) {
        super(context);
        this.context = (OtherFeeActivity) context;
    }

    @Override
    public View getView(int itemViewType, View view, ViewHolder viewHolder) {
        final OtherFee fee = getItem(itemViewType);

        TextView tv_deal_order_no = (TextView) viewHolder.getView(R.id.tv_deal_order_no);
        TextView tv_payment_type = (TextView) viewHolder.getView(R.id.tv_payment_type);
        TextView tv_creater = (TextView) viewHolder.getView(R.id.tv_creater);
        TextView tv_tdate = (TextView) viewHolder.getView(R.id.tv_tdate);
        TextView tv_value = (TextView) viewHolder.getView(R.id.tv_value);
        ImageView iv_delete = (ImageView) viewHolder.getView(R.id.iv_nav_disable);

        tv_deal_order_no.setText(fee.getDeal_order_no());
        tv_payment_type.setText("账目类型: " + fee.getPayment_type_name());
        tv_creater.setText("操作人: " + fee.getCreate_user_name());
        tv_tdate.setText("业务时间: " + fee.getTdate());
        // Shows the paid amount from getAmount_paid, not getAmount as the buy-side adapters do.
        tv_value.setText(NumberUtil.numberDealPrice2_RMB(fee.getAmount_paid()));

        // The delete listener is attached on every bind with no edit check, so the icon is active
        // for every row.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.deleteLogOtherFee(fee.getId());
            }
        });

        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_log_other;
    }
}
