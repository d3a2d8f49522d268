/*
 * Binds gift-order rows from SalesOrder in a list that supports load-more. Each row shows the
 * customer, products, order number, warehouse, the gift quantity with weight, and the business
 * date with the creator. A status badge takes its text from state, and one colour is applied to
 * both its stroke and its text. States "0", "3" and "7" have their own labels, and any other value
 * shows an unknown-status label.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView

class SalesGiveOrderAdapter(list: MutableList<SalesOrder>) :
    BaseQuickAdapter<SalesOrder, BaseViewHolder>(R.layout.item_rv_give_order, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SalesOrder) {
        holder.setText(R.id.name, "客户: %s".format(item.custom_name))
        val tvProducts: TextView = holder.getView(R.id.tv_products)
        val tvOrderStatus: RoundTextView = holder.getView(R.id.tv_order_status)
        var tvOrderStatusText = ""
        // color_9CA3AF is the default, kept for state "7" and for unknown states. State "0"
        // switches to color_0CC276 and state "3" to color_FFAF1A.
        var orderStatusColor = R.color.color_9CA3AF
        if (item.state == "0") {
            tvOrderStatusText = "已赠送"
            orderStatusColor = R.color.color_0CC276
        } else if (item.state == "3")  {
            tvOrderStatusText = "草稿"
            orderStatusColor = R.color.color_FFAF1A
        }else if (item.state == "7") {
            tvOrderStatusText = "已撤销"
        }else {
            tvOrderStatusText = "未知状态"
        }
        tvOrderStatus.text = tvOrderStatusText
        // The same resolved colour goes to the badge's stroke and to its text.
        tvOrderStatus.setRvStrokeColor(ContextCompat.getColor(context, orderStatusColor))
        tvOrderStatus.setTextColor(ContextCompat.getColor(context,orderStatusColor))
        tvProducts.text = "商品: %s".format(item.product_name)
        holder.setText(R.id.orderSn, "单号: %s".format(item.order_no))
        holder.setText(R.id.orderStock, "仓库: %s".format(item.warehouse_name))
        val totalPackage: TextView = holder.getView(R.id.totalPackage)
        // The package count is followed by 件. After it come the weight converted by UnitUtils2 and
        // then the unit label from SystemSetting, all with no separators.
        totalPackage.text = "赠送数量: %s件%s%s".format(
            NumberUtils.toStringDecimal(item.total_package),
            UnitUtils2.getWeightWithUnit(item.total_weight),
            SystemSetting.getWeightUnit()
        )
        val orderCreateTime: TextView = holder.getView(R.id.orderCreateTime)
        // Three spaces separate the business date from the creator name within a single TextView.
        orderCreateTime.text = "业务日期: %s   制单人: %s".format(item.tdate, item.create_user_name)
    }
}
