/*
 * Lists meter devices by door number and region name. A water or power icon is chosen by device
 * type, and the row whose door number equals selectDoorNo gets a check mark.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketRechargeEntity

class DoorSelectAdapter(data: MutableList<MarketRechargeEntity>) : BaseQuickAdapter<MarketRechargeEntity, BaseViewHolder>(R.layout.item_door_select, data) {

    /**
     * 已经选中门锁编号
     */
     var selectDoorNo: String? = null

    override fun convert(helper: BaseViewHolder, item: MarketRechargeEntity) {
        helper.getView<TextView>(R.id.tv_name).text = item.doorNo
        helper.getView<TextView>(R.id.tv_fee).text = item.regionName
        // Only deviceType "1" gets the water icon; every other value, including null, gets the
        // power icon.
        helper.getView<ImageView>(R.id.iv_icon).setImageResource(if ("1" == item.deviceType) R.mipmap.icon_water_24 else R.mipmap.icon_power_24)
        // Selection is matched by door number text, so every row sharing that door number is
        // marked.
        helper.getView<ImageView>(R.id.img_select).visibility = if (item.doorNo == selectDoorNo) View.VISIBLE else View.GONE
    }
}
