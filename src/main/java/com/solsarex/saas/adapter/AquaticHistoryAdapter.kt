/*
 * Draws one past aquatic sale order in the sale-order layout and hides that layout's flag,
 * delivery and print views. Amounts are converted and formatted through NumberUtils. The labelled
 * lines for warehouse, shop and seller card are each passed to SpanUtil with the colon as the
 * marker. A status label is chosen from state, and for state "0" also from whether the received
 * amount covers the selling amount.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticOrderEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

class AquaticHistoryAdapter(data: MutableList<AquaticOrderEntity>) :
    BaseQuickAdapter<AquaticOrderEntity, BaseViewHolder>(R.layout.item_sale_order, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: AquaticOrderEntity) {
        helper.setText(R.id.tv_buyer_name, item.custom_name)
            .setText(R.id.tv_order_number, item.trace_no)
            .setGone(R.id.view_buy_flag, true)
            .setGone(R.id.view_flag, true)
            .setGone(R.id.delivery_status, true)
            .setGone(R.id.tv_print_status, true)
            .setGone(R.id.view_print_num, true)
            .setText(R.id.tv_product_name, item.product_name)
            .setText(R.id.tv_share_num, item.share_num)

        // Package count and weight are each added only when their value is above zero. With zero
        // weight only the package part appears, and with both at zero the text is empty.
        var packageAndWeightText = ""
        if (NumberUtils.toDouble(item.total_package) > 0) {
            packageAndWeightText += "${NumberUtils.toStringDecimal(item.total_package)}件"
        }
        if (NumberUtils.toDouble(item.total_weight) > 0) {
            packageAndWeightText += "${NumberUtils.toStringDecimal(item.total_weight)}斤"
        }
        helper.getView<TextView>(R.id.tv_number_weight).text = packageAndWeightText

        val tvStore = helper.getView<TextView>(R.id.tv_store)
        tvStore.text = "仓库：" + item.warehouse_name
        // The shop and seller lines below repeat this pattern of label text and then a span with
        // the same colour.
        SpanUtil.setTextColorSpanAfter(tvStore, Color.parseColor("#2f2f2f"), "：")

        val tvDoor = helper.getView<TextView>(R.id.tv_door)
        tvDoor.text = "门店：" + item.shop_name
        SpanUtil.setTextColorSpanAfter(tvDoor, Color.parseColor("#2f2f2f"), "：")

        helper.getView<TextView>(R.id.tv_total_account).text = NumberUtils.toStringDecimal(item.selling_amount)

        val tvSeller = helper.getView<TextView>(R.id.tv_seller)
        tvSeller.text = "卖方卡号：${item.seller_card_name}(${item.seller_card_no})"
        SpanUtil.setTextColorSpanAfter(tvSeller, Color.parseColor("#2f2f2f"), "：")

        // The unpaid balance comes from NumberUtils.sub on the selling and received amounts, both
        // first turned into strings.
        val unpaidAmount = NumberUtils.sub(
            NumberUtils.toString(item.selling_amount),
            NumberUtils.toString(item.received_amount)
        )
        helper.getView<TextView>(R.id.tv_unpaid_account).text =
            NumberUtils.toStringDecimal(unpaidAmount)

        helper.getView<TextView>(R.id.tv_order_time).text = "业务日期：${item.tdate}"

        val viewStatus = helper.getView<View>(R.id.iv_payment_status)
        val tvStatus = helper.getView<TextView>(R.id.tv_payment_status)
        // Both status views are set visible on every bind, whatever their visibility in the
        // layout.
        viewStatus.visibility = View.VISIBLE
        tvStatus.visibility = View.VISIBLE
        //这里主要特殊处理一下剩余欠款显示和收款状态的显示。
        if (item.state == "0") {
            // The check is >=, so in state "0" a received 100 against a selling 100 counts as
            // paid, while a received 99.5 shows the debt label.
            if (NumberUtils.toDouble(item.received_amount) >= NumberUtils.toDouble(item.selling_amount)) {
                tvStatus.text = "已收款"
                tvStatus.setBackgroundResource(R.mipmap.ic_payment_status_received)
            } else {
                tvStatus.text = "欠款"
                tvStatus.setBackgroundResource(R.mipmap.ic_payment_status_debt)
            }
        } else if (item.state == "3") {
            tvStatus.text = "草稿"
            tvStatus.setBackgroundResource(R.mipmap.ic_payment_status_draft)
        } else if (item.state == "10") {
            tvStatus.text = "预售"
            tvStatus.setBackgroundResource(R.mipmap.ic_payment_status_pre)

        } else {
            // Any state other than "0", "3" or "10", null included, ends up with the revoked
            // label.
            tvStatus.text = "已撤销"
            tvStatus.setBackgroundResource(R.mipmap.ic_payment_status_revoke)
        }
    }
}
