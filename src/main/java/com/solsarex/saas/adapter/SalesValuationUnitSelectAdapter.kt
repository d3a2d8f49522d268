/*
 * Lists pricing units for selection. The row whose unit_id equals selectUnitId is shown in the
 * highlight color, and every row except the last gets a bottom divider.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SalesPriceUnitManagementEntity

/**
 * 选择计价单位
 */
class SalesValuationUnitSelectAdapter(list: MutableList<SalesPriceUnitManagementEntity>?) : BaseQuickAdapter<SalesPriceUnitManagementEntity, BaseViewHolder>(R.layout.item_product_multi_unit_select, list) {

    /**
     * Set by the caller. When it is null or empty, no row is highlighted, even one whose unit_id
     * is also empty.
     */
    var selectUnitId: String? = null

    override fun convert(helper: BaseViewHolder, item: SalesPriceUnitManagementEntity) {
        // Compares against the current data size, so after items are added or removed, the old
        // last row keeps its hidden divider until it is bound again.
        val isLast = helper.layoutPosition == data.size - 1
        helper.setGone(R.id.lineBottom, isLast)
        val itemTvText = helper.getView<TextView>(R.id.itemTvText)
        itemTvText.text = item.unit_name
        val isHasSelect = !selectUnitId.isNullOrEmpty()
        if (selectUnitId == item.unit_id && isHasSelect) {
            itemTvText.setTextColor(context.resources.getColor(R.color.color_F40C0C))
        } else {
            itemTvText.setTextColor(context.resources.getColor(R.color.color_2f))
        }

    }
}
