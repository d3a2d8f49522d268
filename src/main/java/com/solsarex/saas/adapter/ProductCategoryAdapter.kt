/*
 * Lists custom categories by name and hides the divider line under the last row.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.DefinedCategoriesEvent

/**
 * 自定义类别
 */
class ProductCategoryAdapter(data: MutableList<DefinedCategoriesEvent.DefinedCategory>?) :
    BaseQuickAdapter<DefinedCategoriesEvent.DefinedCategory, BaseViewHolder>(R.layout.item_list_text3, data) {

    override fun convert(helper: BaseViewHolder, item: DefinedCategoriesEvent.DefinedCategory) {
        helper.getView<TextView>(R.id.tv_name).text = item.name
        // The last-row test uses the position at bind time, so after items are appended the old
        // last row keeps its hidden divider until it is rebound.
        helper.setGone(R.id.view_line, helper.layoutPosition == data.size - 1)
    }

}
