/*
 * Binds each source-entry record to a card that shows the product name, batch trace code, incoming
 * and remaining quantity, unit price, supplier, origin and date. Most values get a Chinese label
 * in front. Two string flags control visibility: is_complete decides whether the incomplete-info
 * marker is shown, and state toggles the round tv_leave label.
 */
package com.solsarex.saas.widget

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceEnterListEntity
import com.solsarex.saas.view.roundview.RoundTextView

class SourceEnterAdapter(data: MutableList<SourceEnterListEntity>) : BaseQuickAdapter<SourceEnterListEntity, BaseViewHolder>(R.layout.item_source_enter, data) {

    override fun convert(helper: BaseViewHolder, item: SourceEnterListEntity) {

        val roundTextView = helper.getView<RoundTextView>(R.id.tv_leave)
        // The marker is hidden exactly when is_complete is "0" and shown for any other value.
        helper.setGone(R.id.tv_incomplete_info, item.is_complete == "0")

        // Only states "0" and "7" set the label; any other state leaves whatever visibility the
        // recycled view had from its previous binding.
        when (item.state) {
            "0" -> roundTextView.visibility = View.VISIBLE
            "7" -> roundTextView.visibility = View.GONE
        }

        helper.getView<TextView>(R.id.tv_product_name).text = item.product_name
        // Values are placed straight into the templates, so a null field would appear as the text
        // "null" after its label.
        helper.getView<TextView>(R.id.tv_source_code).text = "批次溯源码：${item.source_code}"
        helper.getView<TextView>(R.id.tv_quantity_text).text = "来货数量：${item.quantity_text}"
        helper.getView<TextView>(R.id.tv_left_number).text = "剩余数量：${item.left_quantity_text}"
        helper.getView<TextView>(R.id.tv_price_text).text = "单价：${item.price_text}"
        helper.getView<TextView>(R.id.tv_supplier_name).text = "供应商：${item.supplier_name}"
        helper.getView<TextView>(R.id.tv_area_name).text = "产地：${item.area_name}"
        helper.getView<TextView>(R.id.tv_tdate).text = item.tdate

    }

}
