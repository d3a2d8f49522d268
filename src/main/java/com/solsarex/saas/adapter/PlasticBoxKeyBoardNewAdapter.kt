/*
 * Renders Box items as keypad rows with the name, the per-unit deposit and, for a box with a
 * nonzero count, a highlighted look plus a count and total price summary. Each row's look depends
 * only on the Box fields, so callers update those fields and then refresh the adapter.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class PlasticBoxKeyBoardNewAdapter(data: MutableList<Box>): BaseQuickAdapter<Box, BaseViewHolder>(R.layout.item_box_key_board, data) {
    override fun convert(helper: BaseViewHolder, item: Box) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_price, NumberUtils.toStringDecimal(item.deposit) +
                    "元/个")
        val rlContent = helper.getView<RoundRelativeLayout>(R.id.view_content)
        val boxCountAndPriceText = helper.getView<TextView>(R.id.tv_box_count_and_amount)
        val ivCorner = helper.getView<ImageView>(R.id.iv_check)
        // Any count that NumberUtils.toInt maps to 0 takes the plain branch; every view touched in
        // one branch is reset in the other so reused rows stay correct.
        if (NumberUtils.toInt(item.count) != 0) {
            rlContent.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFF5F5), ContextCompat.getColor(context, R.color.color_F40C0C))
            // For example a count of "3" gives "3个", then the total price as decimal text, then
            // "元".
            boxCountAndPriceText.text = "${item.count}个${NumberUtils.toStringDecimal(item.totalPrice)}元"
            ivCorner.visibility = View.VISIBLE
        } else {
            rlContent.setRvBackgroundColor(ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.color_E5E7EB))
            boxCountAndPriceText.text = null
            ivCorner.visibility  = View.GONE
        }
    }
}
