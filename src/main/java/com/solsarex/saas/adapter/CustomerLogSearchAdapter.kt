/*
 * Binds paged search results for customers who owe money. Each row shows the name, the amount owed
 * formatted as money, the longest owed days, the owed count, the earliest owed date and a badge
 * chosen from filter_owed.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.view.roundview.RoundTextView

class CustomerLogSearchAdapter(data: MutableList<Custom>) : BaseQuickAdapter<Custom, BaseViewHolder>(R.layout.item_custom_log_search, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: Custom) {
        helper.getView<TextView>(R.id.tv_name).text = item.name
        helper.getView<TextView>(R.id.tv_amount_owed).text = "${item.amount_owed.formatMoneyText(false, isBold = false)}元"
        helper.getView<TextView>(R.id.tv_longest_owed_days).text = "最长欠款天数: ${item.longest_owed_days.toTransform()}"
        // A null or empty owed_count clears the text instead of showing the count suffix on its
        // own.
        helper.getView<TextView>(R.id.tv_owed_count).text =  if (item.owed_count.isNullOrEmpty()) "" else item.owed_count +"笔"
        helper.getView<TextView>(R.id.tv_first_owed_date).text =  "最早欠款日期: ${item.first_owed_date.toTransform()}"
        val tv = helper.getView<RoundTextView>(R.id.tv_filter_owed)
        // Rows are recycled, so every branch sets the badge's visibility. The values "4" and "3"
        // each show the badge with their own label and matching stroke and text colour. Any other
        // value, including null, hides the badge so that an earlier row's badge cannot linger.
        if (item.filter_owed == "4"){
            tv.visibility = View.VISIBLE
            tv.text = "预警客户"
            tv.setRvStrokeColor(Color.parseColor("#FF7300"))
            tv.setTextColor(Color.parseColor("#FF7300"))
        }else if (item.filter_owed == "3"){
            tv.visibility = View.VISIBLE
            tv.text = "逾期客户"
            tv.setRvStrokeColor(Color.parseColor("#F40C0C"))
            tv.setTextColor(Color.parseColor("#F40C0C"))
        }else{
            tv.visibility = View.GONE
        }
    }
}
