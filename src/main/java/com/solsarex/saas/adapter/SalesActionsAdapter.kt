/*
 * Renders sales action buttons from CommonFilterSelectEntity items. Each button gets its text and
 * one of three colour schemes, chosen by the item's id. Colour resource ids are resolved against
 * the adapter context before they are applied to the RoundTextView.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.view.roundview.RoundTextView

class SalesActionsAdapter(data: MutableList<CommonFilterSelectEntity>?) :
    BaseQuickAdapter<CommonFilterSelectEntity, BaseViewHolder>(
        R.layout.item_sales_actions, data
    ) {
    override fun convert(helper: BaseViewHolder, item: CommonFilterSelectEntity) {
        val tvName = helper.getView<RoundTextView>(R.id.tv_action)
        var bgColor = 0
        var textColor = 0
        var borderColor = 0
        // Ids "1" and "5" give red text with a red border on a transparent fill. Ids "0" and "6"
        // give white text on a solid red fill with no visible border. Ids "2", "3" and "4" give
        // color_line_title text with a color_d1d5db border.
        when (item.id) {
            "1", "5" -> {
                bgColor = R.color.transparent
                textColor = R.color.color_F40C0C
                borderColor = R.color.color_F40C0C
            }
            "0", "6" -> {
                bgColor = R.color.color_F40C0C
                textColor = R.color.color_white
                borderColor = R.color.transparent
            }
            "2", "3", "4" -> {
                bgColor = R.color.transparent
                textColor = R.color.color_line_title
                borderColor = R.color.color_d1d5db
            }
        }
        tvName.text = item.name
        tvName.setTextColor(ContextCompat.getColor(context, textColor))
        // The first argument is the fill colour and the second is the border colour.
        tvName.setRvBackgroundColor(
            ContextCompat.getColor(context, bgColor),
            ContextCompat.getColor(context, borderColor)
        )

    }
}
