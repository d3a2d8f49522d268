/*
 * Binds filter option rows for choosing an owner type, and shows only each option's name.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.owner.OwnerType

class OwnerTypeSelectAdapter(data: MutableList<OwnerType>) : BaseQuickAdapter<OwnerType, BaseViewHolder>(R.layout.item_common_filter_select, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: OwnerType) {
       val itemView = helper.itemView
        // The background is reset to white on every bind, so each recycled row starts from the
        // same background.
        itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white))

        helper.setText(R.id.tv_name, item.name)
    }
}
