/*
 * Fills a list of shops with the layout named by getItemResource, and marks the shop whose shop_id
 * equals selectId with a visible check icon and red bold text. Every other row gets a hidden icon
 * and normal text. setSelectId only stores the id, so the caller must refresh the list before the
 * new choice shows.
 */
package com.solsarex.saas.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter
import com.solsarex.saas.R
import com.solsarex.saas.event.Shop

class ShopSelectAdapter(private val context: Context) : SimpleOneViewHolderBaseAdapter<Shop>(context) {
    private var selectId: String? = null

    /**
     * Stores the value only; rows already on screen keep their old marking until the list redraws.
     */
    fun setSelectId(selectId: String?) {
        this.selectId = selectId
    }

    override fun getItemResource(): Int {
        return R.layout.item_lv_shop_select
    }

    override fun getView(position: Int, convertView: View, holder: SimpleOneViewHolderBaseAdapter<Shop>.ViewHolder): View {
        val oper_name = holder.getView(R.id.tv_name) as TextView
        val iv_check = holder.getView(R.id.iv_select) as ImageView
        oper_name.text = getItem(position).name
        // Each branch sets the icon visibility, the color and the typeface, because convertView is
        // reused and would otherwise keep a previous row's state; a null selectId matches a shop
        // with a null shop_id.
        if (getItem(position).shop_id == selectId) {
            iv_check.visibility = View.VISIBLE
            oper_name.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            oper_name.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            iv_check.visibility = View.GONE
            oper_name.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            oper_name.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        return convertView
    }
}
