/*
 * Binds owner rows in a selectable list: the row whose owner_id equals selectId is drawn in the
 * highlight color with its check image shown, and every other row uses the normal color with the
 * image gone. selectId is a public var, so callers can change it and then refresh the list to move
 * the mark.
 */
package com.solsarex.saas.adapter.agentsell

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.owner.Owner

class OwnerSelectAdapter(list: MutableList<Owner>, var selectId: String? = null) : BaseQuickAdapter<Owner, BaseViewHolder>(R.layout.item_list_text1, list), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: Owner) {
        val textView = helper.getView<TextView>(R.id.tv_name)
        textView.text = item.name

        val imgSelect = helper.getView<ImageView>(R.id.img_select)
        // Hides the divider under the final row only; with 5 items, position 4 equals data.size -
        // 1 and loses its line.
        helper.setGone(R.id.view_line, helper.layoutPosition == data.size -1)

        if(item.owner_id == selectId) {
            textView.setTextColor(context.resources.getColor(R.color.color_F40C0C))
            imgSelect.visibility = View.VISIBLE
        } else {
            textView.setTextColor(context.resources.getColor(R.color.color_line_value))
            imgSelect.visibility = View.GONE
        }
    }
}
