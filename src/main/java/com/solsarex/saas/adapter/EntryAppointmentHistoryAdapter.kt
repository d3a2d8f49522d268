/*
 * Binds entry appointment history rows in a load-more list. Each row shows the car number,
 * product, car model, stall name and arrival area. The state code picks the status label and its
 * colour, which time line appears, and whether the price and footer actions show. foreignAemsState
 * separately controls the settlement badge and the real-time icon.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.EntryAppointmentHistoryEntity

class EntryAppointmentHistoryAdapter(list: MutableList<EntryAppointmentHistoryEntity>?) :
    BaseQuickAdapter<EntryAppointmentHistoryEntity, BaseViewHolder>(
        R.layout.item_entry_appointment_history,
        list
    ), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: EntryAppointmentHistoryEntity) {
        val tvAppointmentEntryState: TextView = helper.getView(R.id.tv_appointment_entry_state)
        val tvAppointmentPrice: TextView = helper.getView(R.id.tv_appointment_price)
        val tvAppointmentEntryTime: TextView = helper.getView(R.id.tv_appointment_entry_time)
        val flowStateImg: ImageView = helper.getView(R.id.flow_state)


        helper.setText(R.id.tv_appointment_id, item.carNumber)
              .setText(R.id.tv_products_name, item.productName)
            .setText(R.id.tv_car_type, "车型：${item.carModel}")
            .setText(R.id.tv_market_stall, "档口名称：${item.actualPropertyName}")
            .setText(R.id.tv_goods_receiving_area, "到货区域：${item.actualRegionName}")
            .setGone(R.id.tv_left_out, item.state != "0"&&item.foreignAemsState!="1")
            .setGone(R.id.tv_top_up, item.state != "0")
             .setGone(R.id.lin_foot, item.state != "0")
            .setGone(R.id.iv_realTime_state,item.foreignAemsState!="1")
        // States "0" and "5" hide the price. Any other state, including an unknown code, shows
        // actual followed by the yuan sign.
        if (item.state == "0" || item.state == "5") {
            tvAppointmentPrice.visibility = View.GONE
        } else {
            tvAppointmentPrice.visibility = View.VISIBLE
            tvAppointmentPrice.text = item.actual+"元"
        }

        // content holds the time line chosen by state. States "0" and "5" show reserveTime, "1"
        // and "2" show enterTime, and "3" shows exitTime.
        var content: String
        when (item.state) {
            "0" -> {
                tvAppointmentEntryState.text = "待进场"
                content = "预约进场时间：" + item.reserveTime
                tvAppointmentEntryState.setTextColor(ContextCompat.getColor(context, R.color.color_FFAF1A))

            }
            "1" -> {
                tvAppointmentEntryState.text = "已进场"
                tvAppointmentEntryState.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
                content = "进场时间：" + item.enterTime
            }
            "2" -> {
                tvAppointmentEntryState.text = "已进场"
                tvAppointmentEntryState.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
                content = "进场时间：" + item.enterTime
            }
            "3" -> {
                tvAppointmentEntryState.text = "已出场"
                tvAppointmentEntryState.setTextColor(ContextCompat.getColor(context, R.color.color_6B7280))
                content = "出场时间：" + item.exitTime
            }
            "5" -> {
                tvAppointmentEntryState.text = "已取消"
                tvAppointmentEntryState.setTextColor(ContextCompat.getColor(context, R.color.color_6B7280))
                content = "预约进场时间：" + item.reserveTime
            }
            else -> {
                // An unknown code blanks the time line but leaves the state label's text and
                // colour untouched. A recycled holder therefore keeps the label of the row it
                // showed before.
                content = ""
            }
        }
        tvAppointmentEntryTime.text = content

        // foreignAemsState "1" shows the wait-settled image, "2" shows the settled image, and any
        // other value hides the badge.
        if (item.foreignAemsState == "1") {
            flowStateImg.visibility = View.VISIBLE
            flowStateImg.setImageResource(R.mipmap.ic_wait_settled)
        }else if(item.foreignAemsState=="2"){
            flowStateImg.visibility=View.VISIBLE
            flowStateImg.setImageResource(R.mipmap.ic_settled)
        }else{
            flowStateImg.visibility = View.GONE
        }

    }

}
