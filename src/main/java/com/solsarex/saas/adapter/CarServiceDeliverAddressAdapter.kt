package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity

/**
 * 配送地址列表: the stops of a freight order being filled in. The first stop is the loading point,
 * the last the unloading point, the others waypoints. A stop without an address yet shows a prompt
 * to pick one; a filled stop shows its name and its contact line.
 */
class CarServiceDeliverAddressAdapter(data: MutableList<CarServiceDeliverAddressEntity>?) :
    BaseQuickAdapter<CarServiceDeliverAddressEntity, BaseViewHolder>(R.layout.item_car_service_deliver_address, data) {

    override fun convert(helper: BaseViewHolder, item: CarServiceDeliverAddressEntity) {
        val ivFlag = helper.getView<ImageView>(R.id.iv_flag)
        val tvInfo = helper.getView<TextView>(R.id.tv_info)
        val position = helper.layoutPosition - headerLayoutCount
        val isLast = position == data.size - 1 && position != 0
        when {
            position == 0 -> ivFlag.setImageResource(R.mipmap.ic_load_flag)
            isLast -> ivFlag.setImageResource(R.mipmap.ic_unload_flag)
            else -> ivFlag.setImageResource(R.mipmap.ic_way_flag)
        }

        val hasAddress = !item.name.isNullOrEmpty()
        helper.setGone(R.id.tv_address, !hasAddress)
            .setGone(R.id.rl_no_address, hasAddress)
            .setGone(R.id.tv_no_address, hasAddress)
            .setGone(R.id.tv_select_address, hasAddress)
            .setText(R.id.tv_no_address, if (position == 0) "请选择装货地址" else "请选择卸货地址")
            .setText(R.id.tv_address, item.name)
            .setGone(R.id.iv_arrow, false)
            .setGone(R.id.v_line, isLast)
            .setGone(R.id.iv_alignment_arrow_down, isLast)
            .setGone(R.id.tv_hint, true)

        // Name and phone make the contact line; it is hidden when the stop has neither.
        val builder = StringBuilder()
        if (!item.contacts_name.isNullOrEmpty()) builder.append(item.contacts_name).append(" ")
        if (!item.contacts_phone_no.isNullOrEmpty()) builder.append(item.contacts_phone_no)
        tvInfo.text = builder.toString().trim()
        tvInfo.visibility = if (hasAddress && builder.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
