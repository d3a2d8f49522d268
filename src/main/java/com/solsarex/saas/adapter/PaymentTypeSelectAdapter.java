/*
 * Lists PaymentTypeBean names in item_lv_payment_type_select rows through
 * SimpleOneViewHolderBaseAdapter.
 */
package com.solsarex.saas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.PaymentTypeBean;

public class PaymentTypeSelectAdapter extends SimpleOneViewHolderBaseAdapter<PaymentTypeBean> {
    private Context context;

    public PaymentTypeSelectAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewHolder holder) {
        PaymentTypeBean paymentTypeBean =  getItem(i);


        TextView tv_payment_type_select = (TextView) holder.getView(R.id.tv_payment_type_select);

        // Only the name is bound; the bean's order, note and state are not shown in this row.
        tv_payment_type_select.setText(paymentTypeBean.getName());

        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_payment_type_select;
    }
}
