/*
 * Binds sales order search results: the customer name, order number and total amount, with a
 * status image attached to the right of the customer name.
 */
package com.solsarex.saas.adapter.function_search

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SellEntity
import com.solsarex.saas.util.NumberUtil

class SellOrderSearchAdapter(data: MutableList<SellEntity>) : BaseQuickAdapter<SellEntity, BaseViewHolder>(R.layout.item_home_sell_order_search, data) {

    override fun convert(helper: BaseViewHolder, item: SellEntity) {
        val tvCustom = helper.getView<TextView>(R.id.tv_custom_name)
        tvCustom.text = item.custom_name
        helper.setText(R.id.tv_number, "销售单号：${item.order_no}")
                .setText(R.id.tv_money, "¥" + NumberUtil.toStringDecimal(item.total_amount))

        // Each known state code sets one right-side drawable; any other code passes zeros to clear
        // all four, which matters because rows are recycled and would otherwise keep an icon from
        // an earlier order.
        when (item.state) {
            "0" -> tvCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_order_sold, 0)
            "3" -> tvCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_order_draft, 0)
            "7" -> tvCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_order_revoke, 0)
            "10" -> tvCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_order_pre_sale, 0)
            else -> tvCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
