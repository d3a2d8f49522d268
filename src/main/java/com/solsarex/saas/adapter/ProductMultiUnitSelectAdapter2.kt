/*
 * Renders product units as rows of names, colouring matching rows with color_F40C0C and all others
 * with color_2f. convert reads selectUnitId and selectUnitLevel on every bind, so callers set
 * either field and rebind the list to move the highlight.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean

class ProductMultiUnitSelectAdapter2(data: MutableList<ProductBean.Unit>?) :  BaseQuickAdapter<ProductBean.Unit, BaseViewHolder>(R.layout.item_product_multi_unit_select, data){

    var selectUnitId: String? = null
    var selectUnitLevel:String? =null

    override fun convert(helper: BaseViewHolder, item: ProductBean.Unit) {
        val layoutPosition = helper.layoutPosition
        // Hides the divider under the last row only, by comparing the bound position with the
        // current data size.
        helper.setGone(R.id.view_line, layoutPosition == data.size - 1)
        val tvUnitName = helper.getView<TextView>(R.id.tv_unit_name)
        tvUnitName.text = item.name
        // A row is highlighted when a non-empty selectUnitId equals its unit_id or a non-empty
        // selectUnitLevel equals its level.
        if ((!TextUtils.isEmpty(selectUnitId) and (selectUnitId == item.unit_id)) ||
            (!TextUtils.isEmpty(selectUnitLevel) and (selectUnitLevel == item.level))
        ) {
            tvUnitName.setTextColor(context.resources.getColor(R.color.color_F40C0C))
        } else {
            tvUnitName.setTextColor(context.resources.getColor(R.color.color_2f))
        }
    }
}
