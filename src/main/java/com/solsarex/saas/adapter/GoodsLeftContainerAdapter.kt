/*
 * Fills container names into rows whose background and text colour GoodsLeftNewAdapter chooses
 * from selectIndex and styleType.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Container

class GoodsLeftContainerAdapter(data: MutableList<Container>?, selectIndex: Int, styleType: Int) :
        GoodsLeftNewAdapter<Container>(data, selectIndex, styleType) {

    override fun convert(holder: BaseViewHolder, item: Container) {
        super.convert(holder, item)
        val tvName = holder.getView<TextView>(R.id.title)
        tvName.text = item.name
    }

    /**
     * With empty data, each read returns a new Container; otherwise it returns data[selectIndex].
     */
    val currentItem: Container
        get() = if (data.isEmpty()) {
            Container()
        } else data[selectIndex]
}
