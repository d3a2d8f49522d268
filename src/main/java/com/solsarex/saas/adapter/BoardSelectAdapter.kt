/*
 * Board-number picker that shows the entry matching selectId in red with a check icon. isSummary
 * decides whether selectId is compared with item.id or with board_number. In summary mode it also
 * shows a line with the batch and owner.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductBoardEntity

class BoardSelectAdapter(data: MutableList<ProductBoardEntity>?) :
    BaseQuickAdapter<ProductBoardEntity, BaseViewHolder>(
        R.layout.item_product_board_select,
        data
    ) {
    /**
     * A null or empty selectId selects no row.
     */
    var selectId: String? = null
    var isSummary: Boolean = false
    override fun convert(baseViewHolder: BaseViewHolder, item: ProductBoardEntity) {
        var isSelected = false
        if (isSummary) {
            if (!selectId.isNullOrEmpty() && selectId == item.id)
                isSelected = true
        } else {
            if (!selectId.isNullOrEmpty() && selectId == item.board_number)
                isSelected = true
        }
        baseViewHolder.setText(R.id.tv_board_number, item.board_number)
            .setTextColor(R.id.tv_board_number, ContextCompat.getColor(context, if (isSelected) R.color.color_F40C0C else R.color.color_30))
            .setGone(R.id.iv_select, !isSelected)
            .setGone(
                R.id.tv_owner_info,
                !(isSummary and (!item.batch_number.isNullOrEmpty() or !item.owner_name.isNullOrEmpty()))
            )
            .setText(R.id.tv_owner_info, item.batch_number.orEmpty() + "   " + item.owner_name.orEmpty())
    }
}
