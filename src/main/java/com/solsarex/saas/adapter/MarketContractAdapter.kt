/*
 * Binds market contracts into a paged list showing the contract number, market, stall region,
 * contract name, property number, signing date and rental-to-expiry range. Each row also has a
 * RoundTextView state badge. The badge text comes straight from contractStateName, while
 * contractState alone chooses a single color that is used for both the text and the stroke.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketContractEntity
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 市场合同
 */
class MarketContractAdapter(data: MutableList<MarketContractEntity>?) : BaseQuickAdapter<MarketContractEntity, BaseViewHolder>(R.layout.item_market_contract, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MarketContractEntity) {
        val tvStateName = helper.getView<RoundTextView>(R.id.tv_state)
        // Each label is written into the text itself, so a contractName of X appears as "合同名称：X".
        // The validity line joins contractRentalDate and contractExpiryDate with "-".
        helper.setText(R.id.tv_category, item.contractNo)
                .setText(R.id.tv_market_name, item.marketName)
                .setText(R.id.tv_stall_number, item.regionNo)
                .setText(R.id.tv_contract_name, "合同名称：" + item.contractName)
                .setText(R.id.tv_property_no, "物业编号：" + item.proNo)
                .setText(R.id.tv_signed_date, "签约日期：" + item.contractDate)
                .setText(R.id.tv_validity_date, "起止日期：" + item.contractRentalDate + "-" + item.contractExpiryDate)
        tvStateName.text = item.contractStateName
        // States "2" and "3" each get their own color. Every other state, including null, falls
        // through to a third color.
        if (item.contractState == "2") {
            tvStateName.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
            tvStateName.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_0CC276))
        } else if (item.contractState == "3") {
            tvStateName.setTextColor(ContextCompat.getColor(context, R.color.color_FFAF1A))
            tvStateName.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_FFAF1A))
        } else {
            tvStateName.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvStateName.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
        }
    }
}
