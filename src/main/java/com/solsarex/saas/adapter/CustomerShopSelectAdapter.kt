/*
 * Shows only each Shop's name, reusing the maintainer selection item layout; selection state is
 * not displayed here.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Shop

class CustomerShopSelectAdapter(data: MutableList<Shop>?) : BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_batch_setting_maintainer_select, data) {

    override fun convert(helper: BaseViewHolder, item: Shop) {
        val view = helper.getView<TextView>(R.id.tv_name)
        view.text = item.name
    }
}
