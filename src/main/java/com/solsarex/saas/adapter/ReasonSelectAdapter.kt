/*
 * Binds a sectioned list of reasons. Header rows show a title text, and item rows show a reason
 * name with a selection icon. One selected row is tracked by its layout position, which the owning
 * screen reads and writes through the getter and setter.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ReasonSelectMultiEntity

class ReasonSelectAdapter(data: MutableList<ReasonSelectMultiEntity>) : BaseSectionQuickAdapter<ReasonSelectMultiEntity, BaseViewHolder>(
    R.layout.item_char_header, R.layout.item_reason_select, data
) {
    /**
     * Compared against layoutPosition, which counts header rows as well as items; -1 matches no
     * bound row, so nothing is marked until the caller sets it.
     */
    private var checkPosition = -1

    fun getCheckPosition(): Int {
        return checkPosition
    }

    /**
     * Only stores the value; rows redraw with the new icon only after the caller notifies the
     * adapter.
     */
    fun setCheckPosition(checkPosition: Int) {
        this.checkPosition = checkPosition
    }

    override fun convertHeader(helper: BaseViewHolder, item: ReasonSelectMultiEntity) {
        val textView = helper.getView<TextView>(R.id.tv_item_char_header)
        textView.text = item.header
    }

    override fun convert(helper: BaseViewHolder, item: ReasonSelectMultiEntity) {
        val reasonSelectEntity = item.reasonSelectEntity
        helper.setText(R.id.tv_reason_select, reasonSelectEntity?.name)
            .setImageResource(
                R.id.iv_reason_select,
                if (checkPosition == helper.layoutPosition) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01
            )
    }
}
