/*
 * Shows text options in a dialog, colouring the row at mSelectIndex red and all other rows dark.
 * The divider is hidden under the last row.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

class DialogItemSelectAdapter(data: MutableList<CharSequence>) : BaseQuickAdapter<CharSequence, BaseViewHolder>(R.layout.item_dialog_select, data) {

    /**
     * Defaults to 0, so the first option is highlighted until the host changes the value and
     * refreshes.
     */
    var mSelectIndex = 0
    override fun convert(helper: BaseViewHolder, item: CharSequence) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = item
        if(helper.layoutPosition == mSelectIndex){
            tvName.setTextColor(context.resources.getColor(R.color.color_F40C0C))
        }else{
            tvName.setTextColor(context.resources.getColor(R.color.color_111928))
        }
        // The divider is gone only for the last row; with three items, position 2 has none.
        helper.setGone(R.id.view,helper.layoutPosition == data.size -1)
    }
}
