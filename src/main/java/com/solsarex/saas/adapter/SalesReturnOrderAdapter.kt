/*
 * Binds one sales return order per row of a paged list, with LoadMoreModule letting the list ask
 * for more rows as it scrolls. convert first colors the status badge from the state code, then
 * fills the customer, order number, warehouse, return count, return weight, refund state, business
 * date and total amount labels in one chained call.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.event.SellReturnListEvent
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * @description: 销售退货单列表style-销售管理
 */
class SalesReturnOrderAdapter(list:MutableList<SellReturnListEvent.Data.SellReturn>) : BaseQuickAdapter<SellReturnListEvent.Data.SellReturn, BaseViewHolder>(R.layout.item_rv_sales_order_return, list), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: SellReturnListEvent.Data.SellReturn) {
        //单据状态
        val orderStatus = helper.getView<RoundTextView>(R.id.orderStatus)
        // State "0" and "3" each get their own color, and any other code, null included, falls
        // back to the gray-named default. The badge text comes from statusName, not from this
        // code.
        val statusColor: Int = when (item.state) {
            "0" -> R.color.color_0CC276
            "3" -> R.color.color_FFAF1A
            else -> R.color.color_9CA3AF
        }
        orderStatus.text = item.statusName
        // The same resolved color goes to both the stroke and the text, so the outline and the
        // label always match.
        orderStatus.setRvStrokeColor(ContextCompat.getColor(context, statusColor))
        orderStatus.setTextColor(ContextCompat.getColor(context, statusColor))
        helper.setText(R.id.name, item.custom_name)
                .setText(R.id.orderSn, String.format("单号: %s", item.order_no))
                .setText(R.id.orderStock, String.format("仓库: %s", item.warehouse_name))
                .setText(R.id.totalPackage, String.format("退货数量：%s件", NumberUtils.toStringDecimal(item.total_package)))//件
                .setText(R.id.totalWeight, String.format("退货重量：%1\$s %2\$s ",  UnitUtils.getWeightWithUnit(item.total_weight),  SystemSetting.getWeightUnit()))
                .setText(R.id.tv_return_state, String.format("退款状态：%s",item.pay_state_text))
                .setText(R.id.orderCreateTime, String.format("业务日期：%s", item.tdate))
                .setText(R.id.orderPrice, String.format("¥%s",item.total_amount))
    }
}
