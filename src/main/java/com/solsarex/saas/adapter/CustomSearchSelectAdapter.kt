/*
 * Binds each Custom in the search-select list to a row showing its name in tv_name and its phone
 * in tv_phone, with no masking or other formatting.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom

class CustomSearchSelectAdapter(data: MutableList<Custom>?) : BaseQuickAdapter<Custom, BaseViewHolder>(R.layout.item_custom_search_select, data) {

    override fun convert(helper: BaseViewHolder, item: Custom) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_phone, item.phone)
    }
}
