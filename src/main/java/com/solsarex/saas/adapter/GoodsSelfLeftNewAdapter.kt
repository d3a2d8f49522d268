/*
 * Left-hand batch list that extends GoodsLeftNewTwoAdapter, writes each batch name into the row
 * and exposes the batch at selectIndex.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.BatchInfo

/**
 * 左侧Adapter
 */
class GoodsSelfLeftNewAdapter(data: MutableList<BatchInfo>, selectIndex: Int) :
    GoodsLeftNewTwoAdapter<BatchInfo>(data, selectIndex) {

    override fun convert(holder: BaseViewHolder, item: BatchInfo) {
        super.convert(holder, item)
        holder.getView<TextView>(R.id.tv_name).text = item.name
    }

    /**
     * Returns a new empty BatchInfo when there is no data; otherwise it indexes data with
     * selectIndex.
     */
    val currentItem: BatchInfo
        get() = if (data.isEmpty()) BatchInfo() else data[selectIndex]

}
