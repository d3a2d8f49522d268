/*
 * Fills item_lv_get_log rows from PaymentLog records: formatted amount, payment method label and
 * icon, pay status with failure reason, deal type, document and transaction numbers, and time.
 * Each code field is matched as a string, and a code outside the listed cases leaves the views it
 * would have set untouched.
 */
package com.solsarex.saas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.PaymentLog;
import com.solsarex.saas.util.NumberUtil;

public class PaymentLogAdapter extends SimpleOneViewHolderBaseAdapter<PaymentLog> {
    private Context context;

    public PaymentLogAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewHolder holder) {
        PaymentLog paymentLog = getItem(i);

        TextView tv_amount = (TextView) holder.getView(R.id.tv_amount);
        TextView tv_pay_type = (TextView) holder.getView(R.id.tv_pay_type);
        ImageView iv_pay_type = (ImageView) holder.getView(R.id.iv_pay_type);
        TextView tv_pay_status = (TextView) holder.getView(R.id.tv_pay_status);
        TextView tv_fail_reason = (TextView) holder.getView(R.id.tv_fail_reason);
        TextView tv_deal_type = (TextView) holder.getView(R.id.tv_deal_type);
        TextView tv_order_no = (TextView) holder.getView(R.id.tv_order_no);
        TextView tv_payment_no = (TextView) holder.getView(R.id.tv_payment_no);
        TextView tv_create_time = (TextView) holder.getView(R.id.tv_create_time);


        // 设置金额格式
        tv_amount.setText(NumberUtil.numberDealPrice2_RMB(paymentLog.getAmount()));

        // Pay type codes "1", "2", "7" and "9" each set both the label and the icon; any other
        // code sets neither. A null pay type throws NullPointerException from the switch.
        switch (paymentLog.getPay_type()) {
            case "1":
                tv_pay_type.setText("支付方式: 支付宝支付");
                iv_pay_type.setImageResource(R.drawable.ic_paymeny_log_ali);
                break;
            case "2":
                tv_pay_type.setText("支付方式: 微信支付");
                iv_pay_type.setImageResource(R.drawable.ic_paymeny_log_wx);
                break;
            case "7":
                tv_pay_type.setText("支付方式: 刷卡支付");
                iv_pay_type.setImageResource(R.drawable.ic_paymeny_log_card);
                break;
            case "9":
                tv_pay_type.setText("支付方式: 现金支付");
                iv_pay_type.setImageResource(R.drawable.ic_paymeny_log_cash);
                break;
        }

        // 1 "支付成功",   其他 "支付失败"
        if (paymentLog.getPay_status().equals("1")) {
            tv_pay_status.setText("交易状态: 支付成功");
            tv_fail_reason.setVisibility(View.GONE);
        } else {
            tv_pay_status.setText("交易状态: 支付失败");
            tv_fail_reason.setVisibility(View.VISIBLE);
            tv_fail_reason.setText("失败原因: " + paymentLog.getResult_msg());
        }

        // 交易类型 1 销售单pos收款 ,  2 快速收款 ,  3 客户对账单收款
        switch (paymentLog.getDeal_type()) {
            case "1":
                tv_deal_type.setText("交易类型: 销售单pos收款");
                break;
            case "2":
                tv_deal_type.setText("交易类型: 快速收款");
                break;
            case "3":
                tv_deal_type.setText("交易类型: 客户对账单收款");
                break;
        }

        // String concatenation turns a null field into the text "null" after the label.
        tv_order_no.setText("单据编号: " + paymentLog.getDeal_order_no());
        tv_payment_no.setText("交易单号: " + paymentLog.getPayment_no());
        tv_create_time.setText("交易时间: " + paymentLog.getCreate_time());

        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_get_log;
    }
}
