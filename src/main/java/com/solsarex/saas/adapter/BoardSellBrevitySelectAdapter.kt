/*
 * Board picker row using a RoundTextView badge. A board that counts as empty is greyed out with a
 * "无库存" badge. Any other board uses the normal title colour and, when it has an id, gets a red
 * "整板销售" badge. The stock rule reads the shop settings through SpUtils on every bind.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.view.roundview.RoundTextView

class BoardSellBrevitySelectAdapter(data: MutableList<ProductBoardEntity>?) :
        BaseQuickAdapter<ProductBoardEntity, BaseViewHolder>(R.layout.item_sell_brevity_board_select, data) {
    var selectId: String? = null
    override fun convert(baseViewHolder: BaseViewHolder, item: ProductBoardEntity) {
        val tvBoardNumber = baseViewHolder.getView<TextView>(R.id.tv_board_number)
        val tvStatus = baseViewHolder.getView<RoundTextView>(R.id.tv_board_status)
        tvBoardNumber.text = item.board_number
        // Any is_empty value other than "0", null included, counts as empty unless the saved shop
        // settings have no_batch_cancel_stock equal to "1". When no settings are stored the value
        // is null, which is not "1", so empty boards are greyed. For example, is_empty "1" with
        // the setting "1" falls to the normal branch.
        if (item.is_empty != "0" && SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.no_batch_cancel_stock != "1") {
            tvBoardNumber.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvStatus.visibility = View.VISIBLE
            tvStatus.setText("无库存")
            tvStatus.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
        } else {
            tvBoardNumber.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            // Every branch sets the badge's visibility, so a recycled row never keeps the badge
            // from a board bound to it earlier.
            if (item.id.isNullOrEmpty()) {
                tvStatus.visibility = View.GONE
            } else {
                tvStatus.visibility = View.VISIBLE
                tvStatus.setText("整板销售")
                tvStatus.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            }
        }
    }
}
