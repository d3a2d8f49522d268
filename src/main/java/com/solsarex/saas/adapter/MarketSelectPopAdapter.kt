/*
 * Lists markets to switch between and colors each name by comparing its tenantId with selectId.
 * The matching row is red and every other row uses the title color. Callers assign selectId and
 * then refresh the adapter to move the highlight.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketMyEntity

/**
 * 切换市场
 */
class MarketSelectPopAdapter(data: MutableList<MarketMyEntity>) : BaseQuickAdapter<MarketMyEntity, BaseViewHolder>(R.layout.item_product_level_select, data) {

    /**
     * 选择的id
     * */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: MarketMyEntity) {
        val tvContent = helper.getView<TextView>(R.id.tv_value)
        tvContent.text = item.market
        // This is a plain Kotlin equality check, so when selectId is null it also matches an item
        // whose tenantId is null.
        if (selectId == item.tenantId) {
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            // Both branches set a color because a recycled view still carries the color from its
            // last bind.
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        }
    }

}
