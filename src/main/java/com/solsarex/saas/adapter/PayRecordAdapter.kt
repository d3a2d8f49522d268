/*
 * Binds payment record rows in a load-more list: the amount as given, plus labeled pay-time and
 * pay-method lines.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.PayRecordItem

class PayRecordAdapter(data: MutableList<PayRecordItem>) : BaseQuickAdapter<PayRecordItem, BaseViewHolder>(R.layout.item_pay_record, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: PayRecordItem) {
        // The amount is shown raw, with no number formatting or currency sign.
        helper.getView<TextView>(R.id.tv_amount).text = item.amount
        helper.getView<TextView>(R.id.tv_pay_time).text = "付款时间:${item.create_time}"
        helper.getView<TextView>(R.id.tv_pay_type).text = "付款方式:${item.name}"
    }
}
