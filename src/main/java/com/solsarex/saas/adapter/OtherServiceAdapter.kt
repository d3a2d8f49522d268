/*
 * Renders selectable service rows with a name, an optional description and a checkbox icon chosen
 * from is_check. It also shapes each row's rounded container by the row's place in the list, so
 * the rows together read as one card.
 */
package com.solsarex.saas.adapter

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.OtherServiceEntity
import com.solsarex.saas.view.roundview.RoundLinearLayout

class OtherServiceAdapter(data: MutableList<OtherServiceEntity>) :
    BaseQuickAdapter<OtherServiceEntity, BaseViewHolder>(R.layout.item_other_service, data) {

    override fun convert(helper: BaseViewHolder, item: OtherServiceEntity) {
        val container = helper.getView<RoundLinearLayout>(R.id.ll_container)

        helper.setText(R.id.tv_content, item.name)
            .setText(R.id.tv_desc, item.desc)
            .setGone(R.id.tv_desc, item.desc.isNullOrEmpty())
            .setImageResource(R.id.iv_check, if (item.is_check) R.mipmap.ic_check_box_selected2 else R.mipmap.ic_check_box_unselected2)

        // Only the outer corners of the whole list are rounded
        if (data.size == 1) {
            container.delegate.cornerRadius = SizeUtils.dp2px(8f)
        } else if (data.size > 1) {
            // With several rows, e.g. three, position 0 rounds its top corners, position 2 its
            // bottom corners, and position 1 falls to the else branch with no rounding.
            if (helper.layoutPosition == 0) {
                container.delegate.cornerRadius_TL = SizeUtils.dp2px(8f)
                container.delegate.cornerRadius_TR = SizeUtils.dp2px(8f)
                // The opposite corners are zeroed explicitly because a recycled holder may still
                // carry radii set for another position.
                container.delegate.cornerRadius_BL = 0
                container.delegate.cornerRadius_BR = 0
            } else if (helper.layoutPosition == data.size - 1) {
                container.delegate.cornerRadius_TL = 0
                container.delegate.cornerRadius_TR = 0
                container.delegate.cornerRadius_BL = SizeUtils.dp2px(8f)
                container.delegate.cornerRadius_BR = SizeUtils.dp2px(8f)
            } else {
                container.delegate.cornerRadius = 0
                container.delegate.cornerRadius_TL = 0
                container.delegate.cornerRadius_TR = 0
                container.delegate.cornerRadius_BL = 0
                container.delegate.cornerRadius_BR = 0
            }
        }
        // Asks the container to lay out again once its corner values have changed.
        container.requestLayout()

    }
}
