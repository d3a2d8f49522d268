/*
 * Lists traced product sale records with paging support. Each row writes the customer, date, name,
 * category, trace code, a prepared quantity text and the price from a SourceProduct straight into
 * labelled TextViews.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProduct

class ProductLeaveDetailAdapter(data: MutableList<SourceProduct>) : BaseQuickAdapter<SourceProduct, BaseViewHolder>(R.layout.item_leave_detail, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: SourceProduct) {
        helper.getView<TextView>(R.id.tv_custom_name).text = item.custom_name
        helper.getView<TextView>(R.id.tv_time).text = item.tdate
        helper.getView<TextView>(R.id.tv_product_name).text = item.product_name
        helper.getView<TextView>(R.id.tv_product_category).text = "类目: ${item.category_name}"
        // Unlike ProductLeaveAdapter, null fields are interpolated as they are, so a missing value
        // shows as the text null.
        helper.getView<TextView>(R.id.tv_code).text = "溯源码：${item.source_code}"
        helper.getView<TextView>(R.id.tv_number).text = "数量：${item.quantity_text}"
        helper.getView<TextView>(R.id.tv_price).text = "单价：${item.price}"
    }
}
