/*
 * Binds service order detail lines in a newer layout: the fee line joins price and quantity, the
 * store count is taken out of layout when shopNum is null or empty, and the amount goes through
 * formatMoneyText.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ServiceOrderDetailEntity
import com.solsarex.saas.ext.formatMoneyText

class ServiceOrderDetailNewAdapter(list: MutableList<ServiceOrderDetailEntity>?) : BaseQuickAdapter<ServiceOrderDetailEntity, BaseViewHolder>(R.layout.item_service_order_detail_new, list){

    override fun convert(helper: BaseViewHolder, item: ServiceOrderDetailEntity) {
        // For price 99 and num 2 the fee text reads 费用: ¥99×2, and the product is not computed
        // here.
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_price, "费用: ¥${item.price}×${item.num}")
                .setText(R.id.tv_shop_num, "门店数: ${item.shopNum}")
                .setGone(R.id.tv_shop_num, item.shopNum.isNullOrEmpty())
                .setText(R.id.tv_amount, item.amount.formatMoneyText())
    }
}
