/*
 * Lists boxes in the cart with each box's name, count, deposit and total price. When fromPurchase
 * is true, return baskets show a leading minus sign on the count and the total, plus the return
 * label. Rows alternate their background by layout position. A tap on the content view is routed
 * into the adapter's item-click handling.
 */
package com.solsarex.saas.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.NumberUtils

/**
 * fromPurchase is fixed at construction. When it is false, every box is shown as a plain sale and
 * the return label stays hidden.
 */
class SalesBoxCartAdapter(
    data: MutableList<Box>?,
    var fromPurchase: Boolean = false
) : BaseQuickAdapter<Box, BaseViewHolder>(R.layout.item_sales_product_good_cart, data) {


    override fun convert(helper: BaseViewHolder, item: Box) {
        val content: LinearLayout = helper.getView(R.id.content)

        helper.setText(R.id.tv_product_name, item.name)
            .setText(R.id.tv_number, if (fromPurchase) {
                if (item.isReturnBasket) "-${item.count}" else {
                    item.count
                }
            }else {
                item.count
            })
            .setText(R.id.tv_num, NumberUtils.toStringDecimal(item.deposit))
            .setText(R.id.tv_total_price, if (fromPurchase) {
                if (item.isReturnBasket) "-${NumberUtils.toStringDecimal(item.totalPrice)}" else NumberUtils.toStringDecimal(item.totalPrice)
            }else {
                NumberUtils.toStringDecimal(item.totalPrice)
            })
            .setGone(R.id.tv_return_bottle, if (fromPurchase) !item.isReturnBasket else true)

        // Even positions, starting with 0, use a transparent background, and odd positions use
        // color_F9FAFB. Both branches set the colour, so recycled rows do not keep a stale shade.
        if (helper.layoutPosition%2 == 0) {
            content.setBackgroundResource(R.color.transparent)
        }else {
            content.setBackgroundResource(R.color.color_F9FAFB)
        }

        // The lambda reads helper.layoutPosition at the moment of the click, not at bind time, so
        // the reported position follows any moves that happened after binding.
        content.setOnClickListener { setOnItemClick(it, helper.layoutPosition) }
    }


}
