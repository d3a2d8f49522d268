/*
 * Shows each owner's name in a single-text row for a popup list, reusing the supplier list item
 * layout.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.owner.Owner

class OwnerPopListAdapter(data: MutableList<Owner>?) : BaseQuickAdapter<Owner, BaseViewHolder>(R.layout.item_list_supplier, data) {
    override fun convert(helper: BaseViewHolder, item: Owner) {
        helper.getView<TextView>(R.id.tv_name).text = item.name
    }
}
