/*
 * Renders commission entries as a pick list. Each row shows the entry's name and turns red when
 * its unit equals selectUnit, which the caller sets before refreshing the list.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommissionEntity

class ProductCommissionSelectAdapter(data: MutableList<CommissionEntity>?) : BaseQuickAdapter<CommissionEntity, BaseViewHolder>(R.layout.item_product_multi_unit_select, data) {
    var selectUnit: String? = null

    override fun convert(helper: BaseViewHolder, item: CommissionEntity) {
        // Hides the divider only on the last row, comparing the layout position with the current
        // data size.
        helper.setGone(R.id.view_line, helper.layoutPosition == data.size - 1)
        val mTvUnitName = helper.getView<TextView>(R.id.tv_unit_name)
        mTvUnitName.visibility = View.VISIBLE
        mTvUnitName.text = item.name
        // A null or empty selectUnit highlights nothing, even for items whose unit is also empty.
        val isSelect = !selectUnit.isNullOrEmpty() && selectUnit == item.unit
        if (isSelect) {
            mTvUnitName.setTextColor(context.resources.getColor(R.color.color_F40C0C))
        } else {
            mTvUnitName.setTextColor(context.resources.getColor(R.color.color_line_title))
        }
    }
}
