/*
 * Binds orders in a selectable list: price, remark, vehicle type, status text, a nested address
 * list, and a check icon driven by each entity's is_check flag. Selection state lives in the
 * entities, so the icon changes only after a caller toggles is_check and notifies the adapter.
 * Address taps are passed on through OnItemChildClickListener as (order row position, address
 * position).
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarServiceOrderListEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.NumberUtils

class CarServiceOrderSelectAdapter(data: MutableList<CarServiceOrderListEntity>) : BaseQuickAdapter<CarServiceOrderListEntity, BaseViewHolder>(
        R.layout.item_car_service_order_select, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: CarServiceOrderListEntity) {
        val car_type_tv = helper.getView<TextView>(R.id.car_type_tv)
        val info_tv = helper.getView<TextView>(R.id.info_tv)
        val iv_selector = helper.getView<ImageView>(R.id.iv_selector)

        helper
                .setText(R.id.tv_total_price, NumberUtils.toStringDecimal(item!!.total_price).formatMoneyText())
                .setText(R.id.tv_remark, "订单备注：" + item!!.remark.toTransform())
                
        // Unlike the order list, the vehicle name is shown here without a label prefix.
        car_type_tv.text = item!!.vehicle_type_std_name
        info_tv.text = item!!.order_status_text

        // Rebuilt on every bind so a recycled row never shows the previous order's addresses. Type
        // 2 is passed where the order list passes 3.
        val addressAdapter = CarServiceConfirmAddressInfoAdapter(item!!.addr_info)
        addressAdapter.setType(2)
        addressAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // layoutPosition is read at tap time, so it matches the row's current position.
                onItemChildClickListener?.onClick(helper.layoutPosition, position)
            }
        })
        val rvAddressInfo = helper.getView<RecyclerView>(R.id.recycler_car_order_address)
        rvAddressInfo.layoutManager = LinearLayoutManager(context)
        rvAddressInfo.adapter = addressAdapter

        // Both branches set an image, so a recycled row cannot keep the previous order's check
        // icon.
        iv_selector.setImageResource(if (item!!.is_check) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
    }

    /**
     * Null until set; address taps are ignored while it is null.
     */
    private var onItemChildClickListener: OnItemChildClickListener? = null
    fun setOnItemChildClickListener(childClickListener: OnItemChildClickListener) {
        this.onItemChildClickListener = childClickListener
    }

    interface OnItemChildClickListener {
        fun onClick(parentPosition: Int, position: Int)
    }

}
