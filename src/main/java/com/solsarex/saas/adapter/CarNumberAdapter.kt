/*
 * Puts each string from the list into the row's tv_content view as it is, with no other state or
 * formatting applied.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

class CarNumberAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_customer_car_number, data as MutableList<String>?) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<TextView>(R.id.tv_content).text = item
    }

}
