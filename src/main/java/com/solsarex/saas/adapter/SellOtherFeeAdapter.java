/*
 * Deprecated list adapter that shows each OtherFee as its payment type name followed by the amount
 * formatted by NumberUtil.numberDealPrice2_RMB.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.util.NumberUtil;

/**
 * 其他费用
 */
@Deprecated
public class SellOtherFeeAdapter extends ArrayAdapter<OtherFee> {
    private Context context;
    private View returnView;

    public SellOtherFeeAdapter(Context context) {
        super(context, R.layout.item_lv_buy_other_fee);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; returnView only keeps the most recently built one.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_buy_other_fee, null);
        OtherFee otherFee = getItem(position);
        TextView tv_other_fee = (TextView) returnView.findViewById(R.id.tv_other_fee);
        tv_other_fee.setText(otherFee.getPayment_type_name() + ": " + NumberUtil.numberDealPrice2_RMB(otherFee.getAmount()));
        return returnView;
    }

}
