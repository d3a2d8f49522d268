/*
 * Shows each returned box with its name, "退筐数量" count and "退筐金额" amount, both formatted through
 * NumberUtils.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.NumberUtils

class SalesReturnBoxAdapter(list: List<Box>) : BaseQuickAdapter<Box, BaseViewHolder>(R.layout.item_sales_return_box, list as MutableList<Box>?) {


    /**
     * When false, each bind hides tv_move; changes show only after the adapter is notified.
     */
    var isCanEdit = true

    override fun convert(helper: BaseViewHolder, item: Box) {
        helper.setText(R.id.tv_good_name, item.name)
                .setGone(R.id.tv_move, !isCanEdit)
                .setText(R.id.tv_box_re_count, "退筐数量：" + NumberUtils.toStringDecimal(item.count))
                .setText(R.id.tv_amount, "退筐金额：" + NumberUtils.toStringDecimal(item.totalPrice))
    }
}
