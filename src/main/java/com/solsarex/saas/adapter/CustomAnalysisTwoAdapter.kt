/*
 * Fills a wider analysis row with sales, arrears and payback figures. The three amounts pass
 * through NumberUtils.toStringDecimal, while the counts and the date are shown as given.
 * Backgrounds alternate by layout position, as in CustomAnalysisAdapter.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CustomAnalysisEntity
import com.solsarex.saas.util.NumberUtils

/**
 * 消费分析 Adapter
 */
class CustomAnalysisTwoAdapter(data: MutableList<CustomAnalysisEntity>) : BaseQuickAdapter<CustomAnalysisEntity, BaseViewHolder>(R.layout.item_custom_analysis_two, data) {

    override fun convert(helper: BaseViewHolder, item: CustomAnalysisEntity) {
        helper.setText(R.id.tv_date, item.date)
                .setText(R.id.tv_turnover, NumberUtils.toStringDecimal(item.sell_amount))
                .setText(R.id.tv_order_count, item.sell_num)
                .setText(R.id.tv_arrears, NumberUtils.toStringDecimal(item.owed_amount))
                .setText(R.id.tv_defalut_order_count, item.owed_num)
                .setText(R.id.tv_payback, NumberUtils.toStringDecimal(item.payback_amount))
                .setText(R.id.tv_repayment_count, item.payback_num)

        val llBg = helper.getView<LinearLayout>(R.id.ll_bg)
        // Even positions are transparent and odd positions are tinted with color_F9FAFB.
        if (helper.layoutPosition % 2 == 0) {
            llBg.setBackgroundColor(Color.TRANSPARENT)
        } else {
            llBg.setBackgroundColor(context.resources.getColor(R.color.color_F9FAFB))
        }
    }

}
