package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommonFilterSelectEntity

/**
 * Grid cells of the city picker (history, hot cities, index letters): each cell shows the name.
 */
class CommonGridAdapter(data: MutableList<CommonFilterSelectEntity>?) :
    BaseQuickAdapter<CommonFilterSelectEntity, BaseViewHolder>(R.layout.item_common_grid, data) {

    override fun convert(helper: BaseViewHolder, item: CommonFilterSelectEntity) {
        helper.setText(R.id.tv_name, item.name)
    }
}
