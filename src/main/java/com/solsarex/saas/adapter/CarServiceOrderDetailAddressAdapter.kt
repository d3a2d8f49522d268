package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity

/**
 * 收货信息 of a freight order's detail: each stop with its load / way / unload flag, name, address
 * and contact line (hidden when the stop has neither contact name nor phone).
 */
class CarServiceOrderDetailAddressAdapter(data: MutableList<CarServiceDeliverAddressEntity>?) :
    BaseQuickAdapter<CarServiceDeliverAddressEntity, BaseViewHolder>(R.layout.item_car_service_order_detail_address, data) {

    override fun convert(helper: BaseViewHolder, item: CarServiceDeliverAddressEntity) {
        val ivFlag = helper.getView<ImageView>(R.id.iv_flag)
        val tvInfo = helper.getView<TextView>(R.id.tv_info)
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_address, item.addr)
        val position = helper.layoutPosition - headerLayoutCount
        // A one-stop order has only its loading point; the line joins a stop to the next one.
        when (position) {
            0 -> ivFlag.setImageResource(R.mipmap.ic_load_flag)
            data.size - 1 -> ivFlag.setImageResource(R.mipmap.ic_unload_flag)
            else -> ivFlag.setImageResource(R.mipmap.ic_way_flag)
        }
        helper.setGone(R.id.v_line, position == data.size - 1)

        val builder = StringBuilder()
        if (!item.contacts_name.isNullOrEmpty()) builder.append(item.contacts_name).append(" ")
        if (!item.contacts_phone_no.isNullOrEmpty()) builder.append(item.contacts_phone_no)
        tvInfo.text = builder.toString().trim()
        tvInfo.visibility = if (builder.isEmpty()) View.GONE else View.VISIBLE
    }
}
