/*
 * Shows a paged list of operator choices, each row holding only the operator's name;
 * LoadMoreModule lets the list append further pages through the adapter's load-more support.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.OperatorFilterEntity

class OperatorSelectAdapter(data: MutableList<OperatorFilterEntity.Data.OperatorItem>) :
    BaseQuickAdapter<OperatorFilterEntity.Data.OperatorItem, BaseViewHolder>(R.layout.item_operator_select, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: OperatorFilterEntity.Data.OperatorItem) {
        helper.getView<TextView>(R.id.tv_content).text = item.name
    }
}
