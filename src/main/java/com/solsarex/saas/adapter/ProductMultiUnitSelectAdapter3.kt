/*
 * Renders the same unit rows as the other multi-unit selector, but over ProductMultiUnitEntity
 * items and with unselected names in color_line_title. Either non-empty selectUnitId or non-empty
 * selectUnitLevel is enough to highlight a row. When both are set, one row can be highlighted by
 * id and another by level.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductMultiUnitEntity

class ProductMultiUnitSelectAdapter3(data: MutableList<ProductMultiUnitEntity>?) :  BaseQuickAdapter<ProductMultiUnitEntity,BaseViewHolder>(R.layout.item_product_multi_unit_select, data){
    //选中的单位id
    var selectUnitId: String? = null
    //选中单位的等级
    var selectUnitLevel:String? =null

    override fun convert(helper: BaseViewHolder, item: ProductMultiUnitEntity) {
        val layoutPosition = helper.layoutPosition
        // The last row gets no divider; with three units, for example, position 2 hides view_line.
        helper.setGone(R.id.view_line, layoutPosition == data.size - 1)
        val tvUnitName = helper.getView<TextView>(R.id.tv_unit_name)
        tvUnitName.text = item.name

        //选中的单位id或选中单位的等级与当前单位一致时高亮
        if ((!TextUtils.isEmpty(selectUnitId) and (selectUnitId == item.unit_id)) || (!TextUtils.isEmpty(
                selectUnitLevel) and (selectUnitLevel == item.level))
        ) {
            tvUnitName.setTextColor(context.resources.getColor(R.color.color_F40C0C))
        } else {
            // Every unselected row has its colour reset, so a recycled row does not keep an
            // earlier highlight.
            tvUnitName.setTextColor(context.resources.getColor(R.color.color_line_title))
        }
    }
}
