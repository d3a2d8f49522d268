package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

/**
 * Grid of the user's saved (常用) licence plates; a tap picks the plate.
 */
class CommonCarNumberAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_common_car_number, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_car_number, item)
    }
}
