/*
 * Turns each CustomerDoc into a card with labelled lines for the date, receiver, receivable,
 * received, discount and prepaid write-off, plus a pending flag and an online icon. The layout
 * defaults to the by-order card, but another layout can be passed in as long as it contains every
 * view id looked up here.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.util.NumberUtils

class CustomerReceiptsByOrderAdapter(data: MutableList<CustomerDoc>, layoutResId: Int = R.layout.item_custom_receipt_by_order_list) : BaseQuickAdapter<CustomerDoc, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: CustomerDoc) {
        // expire_time is taken as seconds and compared with the current time in milliseconds. The
        // pending flag stays visible only while the difference is positive.
        val l = NumberUtils.toLong(item.expire_time) * 1000 - System.currentTimeMillis()
        helper.setGone(R.id.tv_wait_pay_flag, !(l > 0))

        val tvBizDate = helper.getView<TextView>(R.id.tv_biz_date)
        val tvReceiverName = helper.getView<TextView>(R.id.tv_receiver_name)
        val tvReceivable = helper.getView<TextView>(R.id.tv_receivable)
        val tvReceived = helper.getView<TextView>(R.id.tv_received)
        val tvDiscount = helper.getView<TextView>(R.id.tv_discount)
        val tvPrePay = helper.getView<TextView>(R.id.tv_pre_pay)
        val ivOnline = helper.getView<ImageView>(R.id.iv_online)

        tvBizDate.text = "业务日期：" + item.tdate
        tvReceiverName.text = "收款人：" + item.receipt_user_name

        tvReceivable.text = "应收：" + NumberUtils.toStringDecimal(item.amount_receivable) + "元"
        tvReceived.text = "实收：" + NumberUtils.toStringDecimal(item.amount_received) + "元"
        tvDiscount.text = "优惠金额：" + NumberUtils.toStringDecimal(item.discount_amount) + "元"
        tvPrePay.text = "预收核销：" + NumberUtils.toStringDecimal(item.prepare_receipt_amount) + "元"

        // The icon depends only on is_online_order being exactly "1". Unlike the row list adapter,
        // the expiry does not affect it.
        ivOnline.visibility = if (item.is_online_order != "1") View.GONE else View.VISIBLE
    }
}
