/*
 * Binds each fee item as one row showing its toll type name and its amount. The amount is
 * formatted by NumberUtils.toStringDecimal and followed by the yuan sign.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.FeeItem
import com.solsarex.saas.util.NumberUtils

class EntryAppointFeeDetailAdapter(list:MutableList<FeeItem>?): BaseQuickAdapter<FeeItem, BaseViewHolder>(R.layout.item_entry_appoint_fee_detail,list) {
    override fun convert(helper: BaseViewHolder, item: FeeItem) {
        helper.setText(R.id.tv_name, item.tollTypeName).setText(R.id.tv_value,"${NumberUtils.toStringDecimal(item.amount)}元")

    }
}
