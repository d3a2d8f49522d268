/*
 * Renders a selectable row of the item_pop_select layout. Each ItemSelect's name is shown, and its
 * select flag switches the text between two fixed colors and shows or hides the check image.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ItemSelect

@Deprecated("已废弃")
class ItemSelectAdapter(datas: MutableList<ItemSelect>) : BaseQuickAdapter<ItemSelect, BaseViewHolder>(R.layout.item_pop_select, datas) {
    override fun convert(helper: BaseViewHolder, item: ItemSelect) {
        val textView = helper.getView<TextView>(R.id.tv_name)
        val imageView = helper.getView<ImageView>(R.id.img_select)
        textView.text = item.name
        // Both branches set the color and the visibility, so a recycled view never keeps the
        // previous item's selected look.
        if (item.select) {
            textView.setTextColor(Color.parseColor("#f40c0c"))
            imageView.visibility = View.VISIBLE
        } else {
            textView.setTextColor(Color.parseColor("#2f2f2f"))
            imageView.visibility = View.GONE
        }
    }

}
