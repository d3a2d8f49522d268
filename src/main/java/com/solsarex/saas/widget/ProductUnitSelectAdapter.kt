/*
 * Binds each multi-unit product entry to a row showing its name and highlights the row whose
 * unit_id equals currentSelectUnitId with red text, a medium font and a visible check icon. Every
 * other row gets dark text, a regular font and a hidden icon. Callers move the highlight with
 * setCurrentId, which rebinds the whole list.
 */
package com.solsarex.saas.widget

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductMultiUnitEntity

class ProductUnitSelectAdapter(list: MutableList<ProductMultiUnitEntity>) : BaseQuickAdapter<ProductMultiUnitEntity, BaseViewHolder>(
        R.layout.item_product_unit_select, list) {

    var currentSelectUnitId: String? = ""

    /**
     * Rebinds every row, because both the newly selected row and the previously selected row must
     * change their styling.
     */
    fun setCurrentId(unitId:String?){
        currentSelectUnitId = unitId
        notifyDataSetChanged()
    }
    override fun convert(holder: BaseViewHolder, item: ProductMultiUnitEntity) {
        val tv = holder.getView<TextView>(R.id.tv_unit_name)
        holder.setText(R.id.tv_unit_name, item.name)
        // The same unit_id comparison drives the color here, the font below and the check icon, so
        // all three stay in agreement.
        holder.setTextColorRes(R.id.tv_unit_name, if (currentSelectUnitId.equals(item.unit_id)) R.color.color_F40C0C else R.color.color_1F2A37)
        if (currentSelectUnitId.equals(item.unit_id)){
            tv.typeface = ResourcesCompat.getFont(context,R.font.din_pro_500_medium)
        } else{
            tv.typeface = ResourcesCompat.getFont(context,R.font.din_pro_400_regular)
        }
        holder.setGone(R.id.iv_selected, !currentSelectUnitId.equals(item.unit_id))
    }
}
