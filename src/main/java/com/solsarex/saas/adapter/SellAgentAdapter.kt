/*
 * Lists Container entries as single text rows that show only their container_no, with load-more
 * support from LoadMoreModule.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Container

/** @Description SellAgentAdapter */
class SellAgentAdapter(data: MutableList<Container>
) : BaseQuickAdapter<Container, BaseViewHolder>(
    R.layout.item_list_text, data), LoadMoreModule {

    /**
     * No other Container field is bound, so the row text is the only state each recycled view
     * carries.
     */
    override fun convert(helper: BaseViewHolder, item: Container) {

        val tv_name = helper.getView<TextView>(R.id.name)
        tv_name.text = item.container_no
    }
}
