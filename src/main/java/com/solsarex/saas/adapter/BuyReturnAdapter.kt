/*
 * Binds purchase-return rows that support load-more paging. Each row gets the supplier, products,
 * package and weight totals, business date and amount, plus a status label. convert fills the
 * texts first. It then picks the label's color from item.state and takes the label text from
 * getStateText, so the color and the text both come from the same state code.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.event.BuyReturnsEvent
import com.solsarex.saas.util.NumberUtils

class BuyReturnAdapter(data: MutableList<BuyReturnsEvent.BuyReturn>) :
    BaseQuickAdapter<BuyReturnsEvent.BuyReturn, BaseViewHolder>(
        R.layout.item_list_order_return,
        data,
    ), LoadMoreModule {

    override fun convert(
        helper: BaseViewHolder,
        item: BuyReturnsEvent.BuyReturn,
    ) {
        val tv_flag = helper.getView<TextView>(R.id.tv_order_flag)
        val stateColor: Int

        // Read once per bind, so the same unit applies to every weight shown in this row.
        val weightUnit = SystemSetting.getWeightUnit()

        // For example, total_package 3 and total_weight 12.5 give "数量：3件12.5" followed by the
        // weight unit, with no space between the count and the weight.
        helper.setText(R.id.tv_supplier_name, item.supplier_name)
            .setText(R.id.tv_wares, "商品：${item.products}")
            .setText(R.id.tv_quantity,
                "数量：${NumberUtils.toStringDecimal(item.total_package)}件${NumberUtils.toStringDecimal(
                    item.total_weight
                )}$weightUnit")
            .setText(R.id.tv_date, "业务日期：" + item.tdate)
            .setText(R.id.tv_price, "¥ " + item.total_amount)

        // States "0" and "3" each have their own color; every other code, including ones
        // getStateText does not know, shares the third color.
        stateColor = if (item.state == "0") {
            R.color.color_0CC276
        } else if (item.state == "3") {
            R.color.color_FFAF1A
        } else {
            R.color.color_9CA3AF
        }
        tv_flag.text = getStateText(item.state)
        tv_flag.setTextColor(ContextCompat.getColor(context,stateColor))

    }

    /**
     * Maps state codes to labels. Codes not listed here, such as "2", fall through to "未知", so a
     * new state shows that label until it is added here.
     */
    private fun getStateText(state: String): String {
        return when(state){
            "0" -> "已退货"
            "1" -> "退货待审核"
            "3" -> "草稿单"
            "7" -> "已撤销"
            "8" -> "撤销待审核"
            else -> "未知"
        }
    }
}
