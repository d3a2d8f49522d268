package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CalculatePriceInfoEntity
import com.solsarex.saas.util.NumberUtils

/**
 * Bill lines of a freight order's shipping or additional fees: the fee name, its amount and its
 * payment state as the server names it.
 */
class CarServiceOrderAmountAdapter(data: MutableList<CalculatePriceInfoEntity>?) :
    BaseQuickAdapter<CalculatePriceInfoEntity, BaseViewHolder>(R.layout.item_car_service_order_amount, data) {

    override fun convert(helper: BaseViewHolder, item: CalculatePriceInfoEntity) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_amount, NumberUtils.toStringDecimal(item.amount) + "元")
            .setText(R.id.tv_pay_status, item.pay_status_name)
            .setGone(R.id.tv_pay_status, item.pay_status_name.isNullOrEmpty())
    }
}
