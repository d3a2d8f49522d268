/*
 * Lists the stops of a car service delivery as rows. Each row shows a name, an address, an
 * optional contact line and a flag icon chosen by position: load for the first row, unload for the
 * last and way for the rows between.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity

class CarServiceAddressInfoPopAdapter(data: List<CarServiceDeliverAddressEntity>?) :
    BaseQuickAdapter<CarServiceDeliverAddressEntity, BaseViewHolder>(
        R.layout.item_car_service_address_info_pop,
        data as MutableList<CarServiceDeliverAddressEntity>?
    ) {
    override fun convert(
        helper: BaseViewHolder,
        item: CarServiceDeliverAddressEntity
    ) {
        val ivFlag = helper.getView<ImageView>(R.id.iv_flag)
        val tvInfo = helper.getView<TextView>(R.id.tv_info)
        val view = helper.getView<View>(R.id.v_line)
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_address, item.addr)


        // The contact line is hidden only when both the name and the phone are empty. Otherwise
        // the name and a trailing space come first, so a name with no phone shows as "name " with
        // a space at the end.
        if (item.contacts_phone_no.isNullOrEmpty() && item.contacts_name.isNullOrEmpty()) {
            tvInfo.visibility = View.GONE
        } else {
            tvInfo.visibility = View.VISIBLE
            val stringBuilder = StringBuilder()
            if (!item.contacts_name.isNullOrEmpty()) {
                stringBuilder.append(item.contacts_name)
                stringBuilder.append(" ")
            }
            if (!item.contacts_phone_no.isNullOrEmpty()) {
                stringBuilder.append(item.contacts_phone_no)
            }
            tvInfo.text = stringBuilder.toString()
        }

        // Position 0 is checked before the last index. In a one-item list, where data.size - 1 is
        // also 0, the single row gets the load flag and keeps v_line visible.
        when (helper.layoutPosition) {
            0 -> {
                ivFlag.setImageResource(R.mipmap.ic_load_flag)
                view.visibility = View.VISIBLE
            }
            // The last index is computed from the current list at each bind. When items are added
            // or removed, a row bound earlier keeps its old flag until it is bound again.
            data.size - 1 -> {
                ivFlag.setImageResource(R.mipmap.ic_unload_flag)
                view.visibility = View.GONE
            }
            else -> {
                ivFlag.setImageResource(R.mipmap.ic_way_flag)
                view.visibility = View.VISIBLE
            }
        }


    }
}
