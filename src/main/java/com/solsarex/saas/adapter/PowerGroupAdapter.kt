/*
 * Renders permission groups as a vertical list in which only the row whose position equals
 * mCurrentIndex shows the current look: white background, visible marker line, bold highlighted
 * name. Every other row is reset to the muted background, invisible marker and normal text.
 * Callers select a group by setting mCurrentIndex and then notifying the adapter, since convert
 * only reads the index while binding.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.role.PowerEvent

class PowerGroupAdapter(data: MutableList<PowerEvent.Group>) : BaseQuickAdapter<PowerEvent.Group, BaseViewHolder>(R.layout.item_power_group, data) {
    /**
     * Adapter position of the highlighted row, the first row by default; a value outside the item
     * range highlights no row.
     */
    var mCurrentIndex: Int = 0

    override fun convert(helper: BaseViewHolder, item: PowerEvent.Group) {
        val contentView = helper.getView<View>(R.id.ll_content)
        val selectView = helper.getView<View>(R.id.view_line)
        val groupNameText = helper.getView<TextView>(R.id.tv_name)
        groupNameText.text = item.group_name

        if (helper.layoutPosition == mCurrentIndex) {
            contentView.setBackgroundColor(context.resources.getColor(R.color.white))
            selectView.visibility = View.VISIBLE
            groupNameText.setTextColor(context.resources.getColor(R.color.color_F40C0C))
            groupNameText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            contentView.setBackgroundColor(context.resources.getColor(R.color.color_F3F4F6))
            selectView.visibility = View.INVISIBLE
            groupNameText.setTextColor(context.resources.getColor(R.color.color_111928))
            groupNameText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }


}
