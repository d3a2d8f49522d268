/*
 * Renders a read-only list of delivery route stops, one address per row, with contact details and
 * a marker that depends on the stop's place in the route. The first stop gets the load flag, the
 * last gets the unload flag, and stops in between get the waypoint flag. Views used for choosing
 * or editing an address are hidden in every row.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.view.roundview.RoundLinearLayout

class RouteDetailAdapter(data: MutableList<CarServiceDeliverAddressEntity>?) :
    BaseQuickAdapter<CarServiceDeliverAddressEntity, BaseViewHolder>(
        R.layout.item_car_service_deliver_address,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: CarServiceDeliverAddressEntity) {
        val ivFlag = helper.getView<ImageView>(R.id.iv_flag)
        val rlNoAddress = helper.getView<RoundLinearLayout>(R.id.rl_no_address)
        val tvAddress = helper.getView<TextView>(R.id.tv_address)
        val tvInfo = helper.getView<TextView>(R.id.tv_info)
        val ivArrow = helper.getView<ImageView>(R.id.iv_alignment_arrow_down)
        // The rounded container is made transparent so the row sits flat on the list background
        // instead of looking like an input box.
        rlNoAddress.setRvBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        tvAddress.text = item.name


        // The info line appears whenever at least one of name or phone is present. For example, a
        // name with no phone gives "Li " with a trailing space, while a phone alone gives just the
        // number.
        if (item.contacts_phone_no.isNullOrEmpty() &&
            item.contacts_name.isNullOrEmpty()
        ) {
            tvInfo.visibility = View.GONE
        } else {
            tvInfo.visibility = View.VISIBLE
            val builder = StringBuilder()
            if (item.contacts_name.isNullOrEmpty().not()) {
                builder.append(item.contacts_name).append(" ")
            }
            if (item.contacts_phone_no.isNullOrEmpty().not()) {
                builder.append(item.contacts_phone_no)
            }
            tvInfo.text = builder.toString()
        }

        // The first-position check runs before the last-position check. A single-stop list
        // therefore shows the load flag with the arrow visible, never the unload flag.
        if (helper.layoutPosition == 0) {
            ivFlag.setImageResource(R.mipmap.ic_load_flag)
            ivArrow.visibility = View.VISIBLE
        } else if (helper.layoutPosition == data.size - 1) {
            ivFlag.setImageResource(R.mipmap.ic_unload_flag)
            ivArrow.visibility = View.GONE
        } else {
            ivFlag.setImageResource(R.mipmap.ic_way_flag)
            ivArrow.visibility = View.VISIBLE
        }

        // Fixed visibilities switch the shared layout into display mode: the address selector,
        // placeholder text, extra arrow and line are hidden, while the address container and hint
        // stay visible.
        helper.setGone(R.id.tv_select_address, true)
            .setGone(R.id.rl_no_address, false)
            .setGone(R.id.tv_hint, false)
            .setGone(R.id.tv_no_address, true)
            .setGone(R.id.iv_arrow, true)
            .setGone(R.id.tv_select_address, true)
            .setGone(R.id.v_line, true)
    }
}
