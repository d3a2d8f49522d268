/*
 * Binds only each customer's name into the select variant of the maintainer row layout; this
 * adapter keeps and draws no selection state.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom

class RelatedCustomersSelectAdapter(data: MutableList<Custom>?) :
    BaseQuickAdapter<Custom, BaseViewHolder>(R.layout.item_batch_setting_maintainer_select, data) {

    override fun convert(helper: BaseViewHolder, item: Custom) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = item.name
    }

}
