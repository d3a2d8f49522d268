/*
 * Binds per-channel payment totals. The total amount is formatted as money. The self-sale
 * collection and refund figures are each built from a base value plus a merged value. The pay type
 * code picks a channel icon and display name. Each pair of numbers is converted to strings,
 * combined with NumberUtils.add, and then formatted with toStringDecimal.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.PaymentSummary
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils

class PaymentSummaryAdapter(data: MutableList<PaymentSummary>) : BaseQuickAdapter<PaymentSummary, BaseViewHolder>(R.layout.item_payment_summary, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: PaymentSummary) {
        helper.getView<TextView>(R.id.tv_amount).text = (item.total_amount.formatMoneyText(false))
        // 自销单回款笔数与金额：sell 加上合并的自销单 merge_sell
        val sell_count = NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(item.sell_count), NumberUtils.toString(item.merge_sell_count)))
        val sell_amount = NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(item.sell_amount), NumberUtils.toString(item.merge_sell_amount)))
        helper.getView<TextView>(R.id.tv_collection_count).text = sell_count
        helper.getView<TextView>(R.id.tv_collection_amount).text = sell_amount
        // 自销单退款笔数与金额：sell_refund 加上合并的自销单退款 merge_sell_refund
        val sell_refund_count = NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(item.sell_refund_count), NumberUtils.toString(item.merge_sell_refund_count)))
        val sell_refund_amount = NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(item.sell_refund_amount), NumberUtils.toString(item.merge_sell_refund_amount)))
        helper.getView<TextView>(R.id.tv_refund_count).text = sell_refund_count
        helper.getView<TextView>(R.id.tv_refund_amount).text = sell_refund_amount

        val iv_type = helper.getView<ImageView>(R.id.iv_type)
        val tv_type_name = helper.getView<TextView>(R.id.tv_type_name)
        // Only codes 1, 2, 12, 14, 15, 17 and 18 are mapped. Any other code, null included, leaves
        // the icon and name untouched, so a recycled row can keep the previous row's channel.
        when (item.pay_type) {
            "1" -> {
                iv_type.setImageResource(R.mipmap.ic_ali)
                tv_type_name.text = "支付宝"
            }
            "2" -> {
                iv_type.setImageResource(R.mipmap.ic_weixin)
                tv_type_name.text = "微信"
            }
            "12" -> {
                iv_type.setImageResource(R.mipmap.ic_zft)
                tv_type_name.text = "芝富通"
            }
            "14" -> {
                iv_type.setImageResource(R.mipmap.ic_enterprise_pay)
                tv_type_name.text = "微企付"
            }
            "15" -> {
                iv_type.setImageResource(R.mipmap.ic_ping_an)
                tv_type_name.text = "平安支付"
            }
            "17" -> {
                iv_type.setImageResource(R.mipmap.ic_la_ka_la_pay_4)
                tv_type_name.text = "拉卡拉"
            }
            "18" -> {
                iv_type.setImageResource(R.mipmap.ic_jian_hang_pay2)//建行支付
                tv_type_name.text = "建行支付"
            }
        }
    }
}
