/*
 * Lists saved routes, labelling each row with the route name and vehicle type. Each row also
 * embeds a nested vertical list of the route's addresses, drawn by
 * CarServiceConfirmAddressInfoAdapter with its type set to 1.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommonRouteEntity

class CommonRouteAdapter(data: MutableList<CommonRouteEntity>) :
    BaseQuickAdapter<CommonRouteEntity, BaseViewHolder>(R.layout.item_common_route, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: CommonRouteEntity) {
        val rcyRouteDetail = helper.getView<RecyclerView>(R.id.rcy_route_detail)
        val tvVehicleName = helper.getView<TextView>(R.id.tv_vehicle_name)
        helper.setText(R.id.tv_name, "路线名称：${item.way_name}")
        // A new layout manager and a new nested adapter are created on every bind, so a recycled
        // row never keeps the previous route's address list.
        rcyRouteDetail.layoutManager = LinearLayoutManager(context)
        val carServiceConfirmAddressInfoAdapter =
            CarServiceConfirmAddressInfoAdapter(item.address)
        carServiceConfirmAddressInfoAdapter.type = 1
        rcyRouteDetail.adapter = carServiceConfirmAddressInfoAdapter
        tvVehicleName.text="车型：${item.order_vehicle_name}"
    }
}
