/*
 * Applies the same stock and whole-board rules as the RoundTextView picker, but shows them through
 * drawable backgrounds on the row and on the status label. The shop settings are read on every
 * bind.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ShopSetEntity

class BoardSellSelectAdapter(data: MutableList<ProductBoardEntity>?) :
        BaseQuickAdapter<ProductBoardEntity, BaseViewHolder>(R.layout.item_sell_board_select, data) {
    var selectId: String? = null
    override fun convert(baseViewHolder: BaseViewHolder, item: ProductBoardEntity) {
        val tvStatus = baseViewHolder.getView<TextView>(R.id.tv_board_status)
        baseViewHolder.setText(R.id.tv_board_number, item.board_number)
        // A board is empty when is_empty is not "0", null included, unless the saved shop setting
        // no_batch_cancel_stock is "1"; a missing settings object still counts as empty.
        if (item.is_empty != "0" && SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.no_batch_cancel_stock != "1") {
            baseViewHolder.itemView.setBackgroundResource(R.drawable.shape_rec_str_1_6d_ec)
            tvStatus.visibility = View.VISIBLE
            tvStatus.setBackgroundResource(R.drawable.shape_rec_be_r16)
            tvStatus.setText("无库存")
        } else {
            // The row background is reset in this branch as well, so a recycled row that showed an
            // empty board loses that background.
            baseViewHolder.itemView.setBackgroundResource(R.drawable.shape_rec_str_1_6d)
            if (item.id.isNullOrEmpty()) {
                // A board without an id hides the status label; one with an id shows the "整板销售"
                // label on its own background.
                tvStatus.visibility = View.GONE
            } else {
                tvStatus.visibility = View.VISIBLE
                tvStatus.setText("整板销售")
                tvStatus.setBackgroundResource(R.drawable.shape_rec_9b_r16)
            }
        }
    }
}
