/*
 * Lists adjustments to an initial amount, with paging. Each row shows the time, the operator, the
 * store, the amounts before and after, and a note. Each labelled line is built as a fixed prefix
 * plus a value, then passed with that prefix to SpanUtil.setTextColorSpanAfter using
 * color_line_title. The type field decides whether the store line appears.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.CustomInitLog
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

class CustomInitLogAdapter (list: MutableList<CustomInitLog>) : BaseQuickAdapter<CustomInitLog, BaseViewHolder>(R.layout.item_list_init_amount_record, list), LoadMoreModule {

    /**
     * 为 2 时不显示门店
     */
    var type: Int = 1

    override fun convert(helper: BaseViewHolder, item: CustomInitLog) {
        val tvOperator: TextView = helper.getView(R.id.tv_operator)
        val tvCreateTime: TextView = helper.getView(R.id.tv_date)
        val tvAmountBefore: TextView = helper.getView(R.id.tv_amount_before)
        val tvAmountAfter: TextView = helper.getView(R.id.tv_amount_after)
        val tvShop: TextView = helper.getView(R.id.tv_shop)
        val tvNote: TextView = helper.getView(R.id.tv_note)

        tvCreateTime.text = item.create_time

        // A type of 2 hides the store line. Any other value shows it.
        if (type == 2) {
            tvShop.visibility = View.GONE
        } else {
            tvShop.visibility = View.VISIBLE
            // A null or empty shop_name is shown as "门店：全部" instead of a blank store name.
            if (item.shop_name.isNullOrEmpty()) {
                tvShop.text = "门店：全部"
            } else {
                tvShop.text = String.format("门店：%s", item.shop_name)
            }
            SpanUtil.setTextColorSpanAfter(tvShop, ContextCompat.getColor(context, R.color.color_line_title), "门店：")
        }

        // Both amounts are formatted with NumberUtils.toStringDecimal before the prefix is added.
        tvAmountBefore.text = String.format("调整前金额：%s", NumberUtils.toStringDecimal(item.before_init_amount))
        SpanUtil.setTextColorSpanAfter(tvAmountBefore, ContextCompat.getColor(context, R.color.color_line_title), "调整前金额：")

        tvOperator.text = String.format("操作人：%s", item.create_user_name)
        SpanUtil.setTextColorSpanAfter(tvOperator, ContextCompat.getColor(context, R.color.color_line_title), "操作人：")

        tvAmountAfter.text = String.format("调整后金额：%s", NumberUtils.toStringDecimal(item.init_amount))
        SpanUtil.setTextColorSpanAfter(tvAmountAfter, ContextCompat.getColor(context, R.color.color_line_title), "调整后金额：")

        // The note goes through the toTransform extension before it is shown.
        tvNote.text = item.note.toTransform()
    }

}
