/*
 * Binds a paged list of Owner rows, each showing its name and a labelled phone line.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.util.StringUtils

class CustomerListFisheryAdapter(data: MutableList<Owner>) :
    BaseQuickAdapter<Owner, BaseViewHolder>(R.layout.item_customer_list_fishery, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Owner) {
        holder.setText(R.id.tv_name, item.name)
        // When StringUtils.isBlank rejects the phone, "-" is shown after the label, so the row
        // never ends in an empty number.
        holder.setText(R.id.tv_phone, "手机号:" + if (StringUtils.isBlank(item.phone)) "-" else item.phone)
    }

}
