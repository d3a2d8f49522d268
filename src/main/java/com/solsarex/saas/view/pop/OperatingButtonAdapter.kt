/*
 * Binds each OperationButtonData to one TextView button, taking its label, color resource and
 * background drawable from the entry. When the button is tapped, it reports the entry's id to the
 * listener given at construction.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter
import com.solsarex.saas.R

class OperatingButtonAdapter(mContext: Context, private val onClickListener: OnClickListener) : SimpleOneViewHolderBaseAdapter<OperationButtonData>(mContext) {

    override fun getItemResource(): Int {
        return R.layout.item_operating_button
    }

    override fun getView(position: Int, convertView: View, holder: ViewHolder): View {
        val tv_open = holder.getView<TextView>(R.id.tv_open)
        val item: OperationButtonData = getItem(position)
        tv_open.text = item.text
        tv_open.setTextColor(ContextCompat.getColor(mContext,item.textColor))
        tv_open.setBackgroundResource(item.backaground)
        // The click handler is set again on every bind, so a reused view reports the item now at
        // its position.
        tv_open.setOnClickListener { onClickListener.OnClick(item.id) }
        return convertView
    }

    interface OnClickListener {
        fun OnClick(id: Int)
    }
}
