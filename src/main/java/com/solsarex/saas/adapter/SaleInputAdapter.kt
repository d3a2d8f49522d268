/*
 * Binds source product rows for a selectable sale input list, showing customer, trace number,
 * quantity, business date and a selection tick. The isOutDetailEntry flag swaps the product name
 * for the unit price. The tick only mirrors item.select, so the caller has to toggle the selection
 * and then rebind.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProduct

class SaleInputAdapter : BaseQuickAdapter<SourceProduct, BaseViewHolder>, LoadMoreModule {

    /**
     * When true, rows hide the product name and show the unit price, and when false the reverse.
     * The flag is read on each bind.
     */
    var isOutDetailEntry = false

    constructor(data: MutableList<SourceProduct>) : super(R.layout.item_sale_input, data)

    override fun convert(helper: BaseViewHolder, item: SourceProduct) {
        helper.getView<TextView>(R.id.tv_title).text = item.custom_name
        helper.getView<TextView>(R.id.tv_floor_number).text = item.trace_no
        helper.getView<TextView>(R.id.tv_products_name).visibility = if (isOutDetailEntry) View.GONE else View.VISIBLE
        helper.getView<TextView>(R.id.tv_products_name).text = item.product_name

        helper.getView<TextView>(R.id.tv_count).text = "数量：" + item.quantity_text
        helper.getView<TextView>(R.id.tv_price).visibility = if (isOutDetailEntry) View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.tv_price).text = "单价：" + item.price_text

        helper.getView<TextView>(R.id.tv_products_name).text = item.product_name

        helper.getView<TextView>(R.id.tv_time).text = "业务日期：" + item.tdate

        val imgSelect = helper.getView<ImageView>(R.id.img_select)
        if (item.select) {
            imgSelect.setImageResource(R.mipmap.ic_button_select_02)
        } else {
            imgSelect.setImageResource(R.mipmap.ic_button_select_01)
        }
    }
}
