/*
 * Shows each Shop's name, colouring it red when isSelect is true and in the normal colour
 * otherwise.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Shop

class CustomerShopAdapter(data: MutableList<Shop>) : BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_customer_shop, data) {

    override fun convert(helper: BaseViewHolder, item: Shop) {
        val view = helper.getView<TextView>(R.id.tv_name)
        view.text = item.name
        // Both branches set a colour, so a recycled view never keeps another shop's highlight.
        if (item.isSelect) {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_2f))
        }
    }
}
