/*
 * Shows a flat single-choice list of filter entities in the reason row layout, and marks the row
 * whose layout position equals checkPosition with the selected icon.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommonFilterSelectEntity

class ReasonYmmSelectAdapter(data: MutableList<CommonFilterSelectEntity>?) : BaseQuickAdapter<CommonFilterSelectEntity, BaseViewHolder>(R.layout.item_reason_select,data) {
    private var checkPosition = -1

    override fun convert(helper: BaseViewHolder, item: CommonFilterSelectEntity) {
        helper.setText(R.id.tv_reason_select, item.name)
            .setImageResource(
                R.id.iv_reason_select,
                if (checkPosition == helper.layoutPosition) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01
            )
    }

    fun getCheckPosition(): Int {
        return checkPosition
    }

    /**
     * Stores the position only; the caller must notify the adapter so the previously selected row
     * and the newly selected row rebind with their icons.
     */
    fun setCheckPosition(checkPosition: Int) {
        this.checkPosition = checkPosition
    }
}
