/*
 * Left-hand container list for agent goods selection, built on GoodsLeftNewTwoAdapter with a
 * starting select index. Each bind runs the parent's binding first, then sets the container name.
 * getCurrentItem returns the container at the selected index.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Container

class GoodsAgentLeftNewAdapter(data: List<Container>, selectIndex: Int) : GoodsLeftNewTwoAdapter<Container>(data as MutableList<Container>, selectIndex), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Container) {
        super.convert(holder, item)
        val textView = holder.getView<TextView>(R.id.tv_name)
        textView.text = item.name
    }
    fun getCurrentItem(): Container {
        // An empty list returns a new Container instead of indexing. With data present,
        // selectIndex must be within range, or data[selectIndex] throws.
        return if (data.isEmpty()) {
            Container()
        } else {
            data[selectIndex]
        }
    }
}
