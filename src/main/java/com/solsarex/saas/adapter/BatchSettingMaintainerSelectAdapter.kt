/*
 * Shows each employee's name in a plain selection list, with no load-more support and no other
 * item state read.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Employee

class BatchSettingMaintainerSelectAdapter(data: MutableList<Employee>?) :
    BaseQuickAdapter<Employee, BaseViewHolder>(
        R.layout.item_batch_setting_maintainer_select,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: Employee) {
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        tv_name.text = item.name
    }
}
