/*
 * Lists PaymentState entries by name in item_lv_common rows through
 * SimpleOneViewHolderBaseAdapter, which hands getView the row view and holder.
 */
package com.solsarex.saas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.PaymentState;

public class PaymentStateSelectAdapter extends SimpleOneViewHolderBaseAdapter<PaymentState> {
    private Context context;

    public PaymentStateSelectAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewHolder holder) {
        PaymentState paymentState = getItem(i);


        TextView tv_name = (TextView) holder.getView(R.id.tv_name);

        // Only the name is bound, and the view from the base is returned unchanged.
        tv_name.setText(paymentState.getName());

        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_common;
    }
}
