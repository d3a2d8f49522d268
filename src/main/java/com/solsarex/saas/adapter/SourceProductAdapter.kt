/*
 * Binds traceable products into list rows showing the product name, supplier name and trace code.
 * Because the adapter mixes in LoadMoreModule, the hosting list can append further pages to the
 * same data list.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProduct

/**
 * 可溯源的商品
 */
class SourceProductAdapter(data: MutableList<SourceProduct>) :
    BaseQuickAdapter<SourceProduct, BaseViewHolder>(R.layout.item_source_product, data), LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: SourceProduct) {
        helper.getView<TextView>(R.id.tv_product_name).text = item.product_name
        helper.getView<TextView>(R.id.tv_product_client_name).text = item.supplier_name
        helper.getView<TextView>(R.id.tv_source_code).text = item.source_code
    }
}
