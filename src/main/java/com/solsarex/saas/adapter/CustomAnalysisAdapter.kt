/*
 * Shows one row of consumption analysis per day. The amounts and counts are copied as given, and
 * the date is shortened to month/day. Rows alternate their background by position.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.CustomAnalysis

import java.text.SimpleDateFormat

/**
 * 消费分析 Adapter
 */
class CustomAnalysisAdapter (data: MutableList<CustomAnalysis>): BaseQuickAdapter<CustomAnalysis, BaseViewHolder>(R.layout.item_custom_analysis, data){

    override fun convert(helper: BaseViewHolder, item: CustomAnalysis) {
        helper.getView<TextView>(R.id.tv_date).text = formatDate(item.date)
        helper.getView<TextView>(R.id.tv_turnover).text = item.sell_amount
        helper.getView<TextView>(R.id.tv_order_count).text = item.sell_count
        helper.getView<TextView>(R.id.tv_arrears).text = item.owed_amount
        helper.getView<TextView>(R.id.tv_defalut_order_count).text =item.owed_count

        val llBg = helper.getView<LinearLayout>(R.id.ll_bg)
        // Even layout positions stay transparent and odd ones are tinted, which gives striped
        // rows. Any header would shift the parity.
        if (helper.layoutPosition%2 == 0){
            llBg.setBackgroundColor(Color.TRANSPARENT)
        }else{
            llBg.setBackgroundColor(context.resources.getColor(R.color.color_F9FAFB))
        }
    }

    /**
     * Parses a yyyy/MM/dd string and returns only its MM/dd part. A parse failure for any reason,
     * including null or a different format, returns an empty string.
     */
    private fun formatDate(date: String?):String{
        try {
            val sdf = SimpleDateFormat("yyyy/MM/dd")
            val sdf2 = SimpleDateFormat("MM/dd")
            val date = sdf.parse(date)
            return sdf2.format(date)
        }catch (e:Exception){
            return ""
        }
    }

}
