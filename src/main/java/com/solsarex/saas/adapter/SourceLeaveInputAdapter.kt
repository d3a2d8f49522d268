/*
 * Fills a sectioned list in which header rows show a date header string and content rows show
 * customer name, quantity text and price taken from the entry's sourceProduct. A null
 * sourceProduct sets null text, which leaves those fields empty.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceMutiEntity

class SourceLeaveInputAdapter(data: MutableList<SourceMutiEntity>) :
    BaseSectionQuickAdapter<SourceMutiEntity, BaseViewHolder>(
        R.layout.item_source_header_date,
        R.layout.item_source_product_input,
        data
    ) {


    /**
     * Header rows use the item_source_header_date layout and only fill tv_time.
     */
    override fun convertHeader(helper: BaseViewHolder, item: SourceMutiEntity) {
        helper.getView<TextView>(R.id.tv_time).text = item.header
    }

    override fun convert(helper: BaseViewHolder, item: SourceMutiEntity) {
        val sourceProduct = item.sourceProduct
        helper.getView<TextView>(R.id.tv_product_name).text = sourceProduct?.custom_name
        helper.getView<TextView>(R.id.tv_num).text = sourceProduct?.quantity_text
        helper.getView<TextView>(R.id.tv_price).text = sourceProduct?.price

    }
}
