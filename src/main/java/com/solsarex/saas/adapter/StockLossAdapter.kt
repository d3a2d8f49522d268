/*
 * Binds one stock-loss record to each list row. convert fills the order number, product,
 * warehouse, loss quantity, business date and creator labels, and toggles the auto-loss tag. It
 * then passes the status badge to showStateText. Implementing LoadMoreModule lets the list use the
 * adapter library's paged load-more on the same data list.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StockLoss
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView

class StockLossAdapter(data: MutableList<StockLoss>?) :
    BaseQuickAdapter<StockLoss, BaseViewHolder>(R.layout.item_list_stock_loss, data),
    LoadMoreModule {
    /**
     * Every row view is looked up and rewritten on each bind, so a recycled row keeps nothing from
     * the record it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: StockLoss) {
        val tvStatus = helper.getView<RoundTextView>(R.id.tv_status)
        val tvOrderNo = helper.getView<TextView>(R.id.tv_order_no)
        val tvProducts = helper.getView<TextView>(R.id.tv_products)
        val tvAutoLoss = helper.getView<TextView>(R.id.tv_auto_loss)
        val tvWarehouse = helper.getView<TextView>(R.id.tv_warehouse)
        val tvLossCount = helper.getView<TextView>(R.id.tv_loss_count)
        val tvDateCreator = helper.getView<TextView>(R.id.tv_date_creator)

        tvOrderNo.text = String.format("单号: %s", item.order_no)
        tvProducts.text = String.format("商品: %s", item.product_name)
        tvWarehouse.text = String.format("仓库: %s", item.warehouse_name)
        // The quantity joins three parts with no separators: the package count followed by 件, the
        // weight converted by UnitUtils2.getWeightWithUnit, and the system weight unit.
        tvLossCount.text = String.format(
            "报损数量: %s件%s%s",
            NumberUtils.toStringDecimal(item.total_package),
            UnitUtils2.getWeightWithUnit(item.total_weight),
            SystemSetting.getWeightUnit(),
        )
        tvDateCreator.text = String.format("业务日期: %s   制单人: %s", item.tdate, item.create_user_name)

        // 根据 item.is_auto_loss，设置是否显示
        tvAutoLoss.visibility = if (item.is_auto_loss == "1") View.VISIBLE else View.GONE
        // The status is set last, and showStateText sets the text, stroke colour and text colour
        // together in every branch.
        showStateText(tvStatus, item.state)
    }

    /**
     * Maps the state code to a badge: 0 is 已报损, 3 is 草稿, 7 is 已撤销, and anything else, null
     * included, falls through to 未知状态. Each comparison puts the literal first, so a null state
     * never throws.
     */
    private fun showStateText(tvStatus: RoundTextView, state: String?) {
        if ("0" == state) {
            tvStatus.text = "已报损"
            tvStatus.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_0CC276))
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
        } else if ("3" == state) {
            tvStatus.text = "草稿"
            tvStatus.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_FFAF1A))
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_FFAF1A))
        } else if ("7" == state) {
            tvStatus.text = "已撤销"
            tvStatus.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
        } else {
            // Unknown states reuse the same colour resource as 已撤销.
            tvStatus.text = "未知状态"
            tvStatus.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
        }
    }
}
