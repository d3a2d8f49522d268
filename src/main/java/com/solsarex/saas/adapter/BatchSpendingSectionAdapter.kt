/*
 * Binds a sectioned payment list: header rows show the section's title, and other rows unwrap
 * their PaymentListEntity and fill a payment row with type, order number, operator, batch number,
 * counterparty and signed amount. The LoadMoreModule mix-in turns on the adapter library's
 * load-more support for this list.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.PaymentListEntity
import com.solsarex.saas.entity.PaymentSection
import com.solsarex.saas.util.NumberUtils

class BatchSpendingSectionAdapter(data: MutableList<PaymentSection>) :
    BaseSectionQuickAdapter<PaymentSection, BaseViewHolder>(
        R.layout.item_list_account_log_header,
        R.layout.item_payment_list,
        data
    ), LoadMoreModule {
    override fun convertHeader(helper: BaseViewHolder, item: PaymentSection) {
        helper.getView<TextView>(R.id.tv_title).text = item.header
    }

    override fun convert(helper: BaseViewHolder, item: PaymentSection) {
        // A section with a null paymentListEntity sets no views on its row.
        item.paymentListEntity?.let { convert(helper, it) }
    }

    private fun convert(helper: BaseViewHolder, item: PaymentListEntity) {
        var amount = ""
        // Negative amounts already carry their minus sign and are shown as they are, while any
        // other value gets a plus, so "-3" stays "-3" and "12.5" becomes "+12.5".
        if (NumberUtils.toDouble(item.amount) < 0)
            amount = item.amount
        else
            amount = String.format("+%s", item.amount)
        with(helper) {
            setText(R.id.tv_payment_name, item.payment_type_name)
                .setText(R.id.tv_order_no, item.order_no)
                .setText(R.id.tv_operator_name, String.format("操作人：%s     批次号：%s",
                    item.create_user_name,
                    item.batch_number))
                .setText(R.id.tv_other_user, String.format("交易对象：%s", item.deal_user_name))
                .setText(R.id.tv_account_value, amount)
                .setGone(R.id.iv_select,false)
                .setGone(R.id.iv_arrow,true)
                .setImageResource(R.id.iv_select,if(item.isChecked)R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
                .setGone(R.id.line,true)
        }

    }

}
