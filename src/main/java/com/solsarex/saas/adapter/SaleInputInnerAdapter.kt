/*
 * Binds one product line inside a grouped source entry, showing its name, source code, quantity
 * and unit price, each after a label. SaleInputSourceAdapter builds one of these adapters for each
 * group row it binds.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProduct

class SaleInputInnerAdapter(data: MutableList<SourceProduct>) : BaseQuickAdapter<SourceProduct, BaseViewHolder>(R.layout.item_sale_input_source_inner, data) {

    override fun convert(helper: BaseViewHolder, item: SourceProduct) {
        helper.getView<TextView>(R.id.tv_name).text = item.product_name
        helper.getView<TextView>(R.id.tv_number).text = "溯源码: " + item.source_code
        helper.getView<TextView>(R.id.tv_count).text = "数量: " + item.quantity_text
        helper.getView<TextView>(R.id.tv_price).text = "单价: " + item.price_text
    }

}
