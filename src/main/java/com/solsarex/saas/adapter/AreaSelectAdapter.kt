/*
 * Shows a flat list of areas by writing each Area's name into the goods-source item layout. It
 * keeps no selection state, so each row depends only on its own item.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.area.Area

/**
 * 地区选择适配器
 */
class AreaSelectAdapter(data: List<Area>) :
    BaseQuickAdapter<Area, BaseViewHolder>(R.layout.item_good_source, data as MutableList<Area>?) {
    override fun convert(holder: BaseViewHolder, item: Area) {
        holder.getView<TextView>(R.id.tv_good_source_name).text = item.areaName
    }

}
