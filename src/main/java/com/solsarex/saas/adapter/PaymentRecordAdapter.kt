/*
 * Binds payment record rows in a load-more list by copying the creation time, amount and channel
 * name straight into three text views, with no formatting.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.PaymentRecordEntity

class PaymentRecordAdapter(data: MutableList<PaymentRecordEntity>) : BaseQuickAdapter<PaymentRecordEntity, BaseViewHolder>(R.layout.item_payment_record, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: PaymentRecordEntity) {
        helper.setText(R.id.tv_time, item.createTime).setText(R.id.tv_amount,item.amount).setText(R.id.tv_channel,item.payTypeName)

    }
}
