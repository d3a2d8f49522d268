/*
 * Binds each car-service order to a list row: header text, a status label coloured by order and
 * payment status, a nested address list, and action buttons shown from the order's permission
 * flags. convert runs for every bound row, so it rebuilds the nested address adapter each time and
 * sets visibility in both branches; recycled rows would otherwise keep the previous order's view
 * state. A tap on an address in the nested list is passed on through OnItemChildClickListener as
 * the pair (order row position, address position). If no listener has been set, the tap is
 * dropped.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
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
import com.solsarex.saas.view.roundview.RoundTextView

class CarServiceOrderListAdapter(data: MutableList<CarServiceOrderListEntity>) : BaseQuickAdapter<CarServiceOrderListEntity, BaseViewHolder>(
        R.layout.item_car_service_order_list, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: CarServiceOrderListEntity) {
        val car_type_tv = helper.getView<TextView>(R.id.car_type_tv)
        val info_tv = helper.getView<TextView>(R.id.info_tv)
        val line_view = helper.getView<View>(R.id.line_view)
        val ll_end = helper.getView<LinearLayout>(R.id.ll_end)
        val rt_order_cancel = helper.getView<RoundTextView>(R.id.rt_order_cancel)
        val tv_offline_pay = helper.getView<RoundTextView>(R.id.tv_offline_pay)
        val rt_order_pay = helper.getView<RoundTextView>(R.id.rt_order_pay)
        val m_tv_status = helper.getView<RoundTextView>(R.id.rt_order_status)
        val rvAddressInfo = helper.getView<RecyclerView>(R.id.recycler_car_order_address)

        // Starts true, so the status tag (m_tv_status) stays hidden unless a branch below clears
        // it; only status "10" and the final fallback branch show it.
        var isHide = true
        // Type "1" and "2" map to fixed platform names; any other value gives an empty label.
        val platformType = if (item!!.type == "1") {
            "货拉拉"
        } else if (item!!.type == "2") {
            "运满满"
        } else {
            ""
        }
        helper
                .setText(R.id.tv_platform_name, platformType)
                .setText(R.id.tv_date_time, "用车时间：" + item!!.order_time)
                .setText(R.id.tv_total_price, NumberUtils.toStringDecimal(item!!.total_price).formatMoneyText())
                .setText(R.id.tv_remark, "订单备注：" + item!!.remark.toTransform())

        car_type_tv.text = "车型：" + item!!.vehicle_type_std_name
        info_tv.text = item!!.order_status_text
        val mTextColor: Int
        // This branch must come before the plain status "0" check, or an unpaid "0" order would be
        // coloured as pending review. Example: status "0", pay_status "0", pay_type "1" gives
        // color_F40C0C; the same order with pay_type "2" gives color_FFAF1A.
        if (item!!.order_status == "6" || (item!!.order_status == "0" && item!!.pay_status == "0")) { //未支付/未结清
            if (item!!.pay_type == "1") {
                mTextColor = R.color.color_F40C0C
            } else {
                mTextColor = R.color.color_FFAF1A
            }
        } else if (item!!.order_status == "0") { //待审核
            mTextColor = R.color.color_FFAF1A
        } else if (item!!.order_status == "1" || item!!.order_status == "15") { //已审核 /待配货
            mTextColor = R.color.color_60
        } else if (item!!.order_status == "7" || item!!.order_status == "16") { //待接单 /待接单(司机拒单)
            mTextColor = R.color.color_0062ff
        } else if (item!!.order_status == "10") { //完成
            mTextColor = R.color.color_0CC276
            isHide = false
        } else if (item!!.order_status == "23") { //追运费订单
            mTextColor = R.color.color_0CC276
        } else if (item!!.order_status == "13") { //取消/超时取消
            mTextColor = R.color.color_F40C0C
        } else {
            mTextColor = R.color.color_9CA3AF
            isHide = false
        }

        // mTextColor holds a colour resource id, so it is resolved through the adapter's context
        // before it is applied.
        info_tv.setTextColor(ContextCompat.getColor(context, mTextColor))

        // Built fresh on every bind so the nested list always shows this order's addresses. This
        // list passes type 3 where the select list passes 2.
        val addressAdapter = CarServiceConfirmAddressInfoAdapter(item!!.addr_info)
        addressAdapter.setType(3);
        addressAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // layoutPosition is read when the tap happens, not at bind time, so it gives the
                // row's current place even if the list shifted after binding.
                onItemChildClickListener?.onClick(helper.layoutPosition, position)
            }
        })
        rvAddressInfo.layoutManager = LinearLayoutManager(context)
        rvAddressInfo.adapter = addressAdapter

        if (isHide) {
            m_tv_status.visibility = View.GONE
        } else {
            m_tv_status.visibility = View.VISIBLE
        }

        if (item!!.can_order_cancel == "1") {
            rt_order_cancel.visibility = View.VISIBLE
        } else {
            rt_order_cancel.visibility = View.GONE
        }

        // Offline pay and pay share one flag, so they always appear and disappear together.
        if (item!!.can_order_pay == "1") {
            tv_offline_pay.visibility = View.VISIBLE
            rt_order_pay.visibility = View.VISIBLE
        } else {
            tv_offline_pay.visibility = View.GONE
            rt_order_pay.visibility = View.GONE
        }

        // The divider and button bar hide only when all four controls are gone. Example: a
        // completed order (status "10") keeps them visible because its status tag shows, even if
        // cancel and pay are both hidden.
        if (m_tv_status.visibility == View.VISIBLE || rt_order_cancel.visibility == View.VISIBLE || tv_offline_pay.visibility == View.VISIBLE || rt_order_pay.visibility == View.VISIBLE) {
            line_view.visibility = View.VISIBLE
            ll_end.visibility = View.VISIBLE
        } else {
            line_view.visibility = View.GONE
            ll_end.visibility = View.GONE
        }
    }

    /**
     * Null until set; while null, address taps do nothing.
     */
    private var onItemChildClickListener: OnItemChildClickListener? = null
    fun setOnItemChildClickListener(childClickListener: OnItemChildClickListener) {
        this.onItemChildClickListener = childClickListener
    }

    /**
     * parentPosition is the order's row; position is the tapped address within that order's nested
     * list.
     */
    interface OnItemChildClickListener {
        fun onClick(parentPosition: Int, position: Int)
    }

}
