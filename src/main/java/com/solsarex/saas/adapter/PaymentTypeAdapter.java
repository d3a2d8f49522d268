/*
 * Shows PaymentTypeBean rows in item_lv_payment_type_home with the name, display order after 排序,
 * the note, and a tv_specvalue marker whose visibility follows the bean's state.
 */
package com.solsarex.saas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.PaymentTypeBean;

public class PaymentTypeAdapter extends SimpleOneViewHolderBaseAdapter<PaymentTypeBean> {
    private Context context;

    public PaymentTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewHolder holder) {
        PaymentTypeBean paymentTypeBean =  getItem(i);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        TextView tv_number = (TextView) holder.getView(R.id.tv_number);
        TextView tv_remarks = (TextView) holder.getView(R.id.tv_remarks);
        TextView tv_specvalue = (TextView) holder.getView(R.id.tv_specvalue);

        tv_type.setText(paymentTypeBean.getName());
        tv_number.setText("排序: " + paymentTypeBean.getDisplay_order());
        tv_remarks.setText(paymentTypeBean.getNote());

        // State "0" makes the marker INVISIBLE, which keeps its space in the layout, and "1" makes
        // it VISIBLE. Any other value leaves it as it was, and a null state throws
        // NullPointerException from equals.
        if(paymentTypeBean.getState().equals("0")){
            tv_specvalue.setVisibility(View.INVISIBLE);
        }else if(paymentTypeBean.getState().equals("1")){
            tv_specvalue.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_payment_type_home;
    }
}
