/*
 * Left-hand batch list built on GoodsLeftNewAdapter with a style type. After the parent's binding
 * it sets each batch name, and getCurrentItem returns the selected batch.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.BatchInfo

class GoodsLeftBatchAdapter(data: List<BatchInfo>, selectIndex: Int, styleType: Int) : GoodsLeftNewAdapter<BatchInfo>(data as MutableList<BatchInfo>?,selectIndex,styleType) {

    override fun convert(holder: BaseViewHolder, item: BatchInfo) {
        super.convert(holder, item)
        val textView = holder.getView<TextView>(R.id.tv_name)
        textView.text = item.name
    }
    /**
     * An empty list returns a new BatchInfo. Otherwise selectIndex must be within range, or
     * data[selectIndex] throws.
     */
    fun getCurrentItem(): BatchInfo {
        return if (data.isEmpty()) {
            BatchInfo()
        } else {
            data[selectIndex]
        }
    }
}
