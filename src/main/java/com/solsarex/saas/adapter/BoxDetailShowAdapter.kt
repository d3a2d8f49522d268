/*
 * Lists boxes with name, count, formatted total price and per-unit deposit, and draws a divider
 * under every row except the last.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.NumberUtils

class BoxDetailShowAdapter(data: MutableList<Box>) :
    BaseQuickAdapter<Box, BaseViewHolder>(
        R.layout.item_box_detai_show,
        data,
    ) {

    override fun convert(
        helper: BaseViewHolder,
        item: Box,
    ) {
        // setGone hides v_line only when this row's position equals the last index of data.
        helper
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_count, item.count.toString() + "个")
            .setText(R.id.tv_price, "¥" + NumberUtils.toStringDecimal(item.totalPrice))
            .setText(R.id.tv_deposit, item.deposit + "元/个")
            .setGone(R.id.v_line, helper.layoutPosition == data.size - 1)
    }
}
