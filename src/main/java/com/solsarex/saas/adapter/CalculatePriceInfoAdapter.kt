/*
 * Binds a name and an amount with a currency suffix for each price line. The tip block is shown
 * only on the first row, and only while isAdditionalFee is false.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CalculatePriceInfoEntity

class CalculatePriceInfoAdapter(data: List<CalculatePriceInfoEntity>?) :
    BaseQuickAdapter<CalculatePriceInfoEntity, BaseViewHolder>(
        R.layout.item_calculate_price_info,
        data as MutableList<CalculatePriceInfoEntity>?
    ) {

    /**
     * Read on every bind, so rows that are already bound keep their tip visibility until they are
     * bound again.
     */
    var isAdditionalFee = false

    override fun convert(helper: BaseViewHolder, item: CalculatePriceInfoEntity) {

        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_amount, item.amount + "元")
            .setGone(R.id.rl_tip, helper.layoutPosition != 0 || isAdditionalFee)
    }

}
