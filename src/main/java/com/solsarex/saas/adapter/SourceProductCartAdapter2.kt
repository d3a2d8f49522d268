/*
 * Binds the species chosen for stocking in into rows showing name, number and price as given, and
 * forwards clicks on the content view to the item click listener.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProduct

/**
 * 选择入库的species
 */
class SourceProductCartAdapter2(data: MutableList<SourceProduct>) :
    BaseQuickAdapter<SourceProduct, BaseViewHolder>(R.layout.item_source_product_cart2, data){

    override fun convert(helper: BaseViewHolder, item: SourceProduct) {
        helper.getView<TextView>(R.id.tv_product_name).text = item.name
        helper.getView<TextView>(R.id.tv_select_number).text = item.number
        helper.getView<TextView>(R.id.tv_price).text = item.price

        // layoutPosition is read when the click happens, so the index reported to the listener
        // stays current for recycled holders.
        helper.getView<View>(R.id.content).setOnClickListener {
            getOnItemClickListener()?.onItemClick(this, it, helper.layoutPosition);
        }
    }
}
