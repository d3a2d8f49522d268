/*
 * Lists other fees as rows of payment type name and a yuan amount formatted by NumberUtils.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.util.NumberUtils

class OtherFeeDetailShowAdapter(
    data: MutableList<OtherFee>?
) : BaseQuickAdapter<OtherFee, BaseViewHolder>(R.layout.item_other_fee_detail_show, data) {

    override fun convert(helper: BaseViewHolder, item: OtherFee) {
        helper.setText(R.id.tv_name, item.payment_type_name)
            .setText(R.id.tv_amount, "¥" + NumberUtils.toStringDecimal(item.amount))
            .setGone(R.id.v_line, helper.layoutPosition == data.size - 1)
    }
}
