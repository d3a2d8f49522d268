/*
 * Binds each device row for recharge: the door number, the region name, a device-type icon and the
 * usable balance with two decimals. LoadMoreModule adds paging support to the list.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketRechargeEntity
import com.solsarex.saas.util.NumberUtil

/**
 * 充值-选择设备
 */
class MarketRechargeAdapter(data: MutableList<MarketRechargeEntity>) : BaseQuickAdapter<MarketRechargeEntity, BaseViewHolder>(R.layout.item_market_recharge, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MarketRechargeEntity) {
        val tvRemain = helper.getView<TextView>(R.id.tv_consumed)
        helper.setText(R.id.tv_numberName, item.doorNo)
            .setText(R.id.tv_stallName, item.regionName)
        val ivDevice = helper.getView<ImageView>(R.id.iv_device)
        // A deviceType of exactly "1" shows the water icon. Any other value, including null, shows
        // the power icon.
        ivDevice.setImageResource(if (item.deviceType == "1") R.mipmap.icon_water_24 else R.mipmap.icon_power_24)
        // The balance is shown as a bare number, with no currency suffix.
        tvRemain.text = NumberUtil.toString(item.usableMoney, 2)
    }
}
