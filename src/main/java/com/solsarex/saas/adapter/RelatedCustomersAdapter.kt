/*
 * Lists customers for multi-selection, with each row reading its own isChecked flag. Checked rows
 * get the highlight text color and a visible check icon; the others get the plain color with the
 * icon hidden.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom

class RelatedCustomersAdapter(data: MutableList<Custom>?) :
    BaseQuickAdapter<Custom, BaseViewHolder>(R.layout.item_batch_setting_maintainer, data) {

    override fun convert(helper: BaseViewHolder, item: Custom) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = item.name
        if (item.isChecked) {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_2f))
        }
        // setGone hides the icon when passed true, so the icon shows only for checked items.
        helper.setGone(R.id.iv_check,!item.isChecked)
    }

}
