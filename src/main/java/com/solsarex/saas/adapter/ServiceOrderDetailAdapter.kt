/*
 * Binds service order detail lines, showing the name, the unit price, the quantity after an x and
 * the amount after ¥. The price and amount views are hidden when their strings are null or empty.
 * LoadMoreModule lets the list page in more rows.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ServiceOrderDetailEntity

class ServiceOrderDetailAdapter(list: MutableList<ServiceOrderDetailEntity>?) : BaseQuickAdapter<ServiceOrderDetailEntity, BaseViewHolder>(R.layout.item_service_order_detail, list), LoadMoreModule {
    var selectPosition = -1

    override fun convert(helper: BaseViewHolder, item: ServiceOrderDetailEntity) {
        // setVisible switches between VISIBLE and INVISIBLE, so a hidden price or amount still
        // keeps its space in the row.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_price, item.getPrice())
                .setVisible(R.id.tv_price, !item.getPrice().isNullOrEmpty())
                .setText(R.id.tv_num, "x" + item.getNum())
                .setText(R.id.tv_amount, "¥" + item.getAmount())
                .setVisible(R.id.tv_amount, !item.getAmount().isNullOrEmpty())
    }
}
