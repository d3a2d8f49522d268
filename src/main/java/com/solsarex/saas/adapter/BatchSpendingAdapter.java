/*
 * Shows payment records as selectable rows with payment type, order number, operator and batch on
 * one line, the deal party and the amount.
 */
package com.solsarex.saas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.PaymentListEntity;

import java.util.List;

public class BatchSpendingAdapter extends BaseQuickAdapter<PaymentListEntity, BaseViewHolder> {
    public BatchSpendingAdapter(List<PaymentListEntity> paymentListEntities) {
        super(R.layout.item_payment_list, paymentListEntities);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentListEntity item) {

        String batchNumber = String.format("批次号：%s",item.getBatch_number());
        // The select icon is made visible and the arrow and delete views hidden; the icon switches
        // between the two mipmaps by isChecked, so each row works as a checklist entry. The amount
        // text gets a leading plus sign.
        helper.setText(R.id.tv_payment_name, item.getPayment_type_name())
                .setText(R.id.tv_payment_order, item.getOrder_no())
                .setText(R.id.tv_payment_operator, String.format("操作人：%s     ",item.getCreate_user_name()) + batchNumber)
                .setText(R.id.tv_payment_customer, String.format("交易对象：%s",item.getDeal_user_name()))
                .setText(R.id.tv_payment_money, String.format("+%s", item.getAmount()))
                .setGone(R.id.iv_left_select, false)
                .setGone(R.id.iv_arrow, true)
                .setImageResource(R.id.iv_left_select, item.isChecked() ? R.mipmap.ic_button_select_02 : R.mipmap.ic_button_select_01)
                .setGone(R.id.tv_receivable_delete, true);
    }
}
