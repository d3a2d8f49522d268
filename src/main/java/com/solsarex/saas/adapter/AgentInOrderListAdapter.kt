/*
 * Binds each agent inbound-order entity to one list row: owner name, date, shipped totals and,
 * unless `type` is 4, received totals, then rebuilds a nested product list by inflating one child
 * view per product. The caller sets `type` to pick which status labels and totals show.
 * `isOpenFixedWeight` is read once when the adapter is built, so a later settings change only
 * reaches adapters created after it. LoadMoreModule adds the library's paging support to the list.
 */
package com.solsarex.saas.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentInOrderListEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout

class AgentInOrderListAdapter(data: MutableList<AgentInOrderListEntity>) :
    BaseQuickAdapter<AgentInOrderListEntity, BaseViewHolder>(
        R.layout.item_agent_in_order_list,
        data
    ), LoadMoreModule {

    /**
     * Read on every bind: 0 hides both receive-status labels, and 4 shows the total in the
     * highlight color and hides the received-total row. Rows only change after the adapter is
     * notified.
     */
    var type: Int = 0
    private val isOpenFixedWeight: Boolean

    init {
        // Cached here rather than read per row, so every row in this adapter uses the same
        // setting.
        isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
    }

    override fun convert(helper: BaseViewHolder, item: AgentInOrderListEntity) {
        // Visibility is set explicitly on each bind because recycled holders keep the state of the
        // item they showed before.
        helper.setText(R.id.tv_name, item.owner_name).setText(
            R.id.tv_time,
            item.tdate + " 发货"
        ).setGone(R.id.tv_already_receive, type == 0).setGone(R.id.tv_to_be_received, type == 0)
        val llProductList: RoundLinearLayout = helper.getView<RoundLinearLayout>(R.id.llt_product_list)
        val tvTotalNumber = helper.getView<TextView>(R.id.tv_total_number)
        val relitiveReceiveTotalNumber = helper.getView<RelativeLayout>(R.id.rl_receive_total_number)
        val tvReceiveTotalNumber = helper.getView<TextView>(R.id.tv_receive_total_number)
        // Package count, the `件` label, weight and unit are joined with no separators.
        tvTotalNumber.text =
            (NumberUtils.toStringDecimal(item.total_package) + "件" + NumberUtils.toStringDecimal(item.total_weight) + SystemSetting.getWeightUnit()
                    )
        // Each branch sets both the color and the row visibility, so a recycled row never keeps
        // the other branch's look.
        if (type == 4) {
            tvTotalNumber.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            relitiveReceiveTotalNumber.visibility = View.GONE
        } else {
            tvTotalNumber.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            relitiveReceiveTotalNumber.visibility = View.VISIBLE
            tvReceiveTotalNumber.text =
                (NumberUtils.toStringDecimal(item.total_received_package) + "件" + NumberUtils.toStringDecimal(item.total_received_weight) +
                        SystemSetting.getWeightUnit())
        }

        // Clearing first stops products from the previous item bound to this recycled row from
        // piling up.
        llProductList.removeAllViews()
        if (item.products != null) {
            item.products!!.forEachIndexed { index, product ->
                val viewItem: View =
                    LayoutInflater.from(context).inflate(R.layout.item_agent_in_order_product_list, null)
                val tvIndex = viewItem.findViewById<TextView>(R.id.tv_index)
                val tvName = viewItem.findViewById<TextView>(R.id.tv_product_name)
                val tvSpec = viewItem.findViewById<TextView>(R.id.tv_spec)
                // The shown index is one-based: the first product shows 1.
                tvIndex.text = (index + 1).toString() + ""
                tvName.text = product.define_name
                var spec = ""
                // Fixed multi-unit shows package only, bulk shows weight only, and fixed shows
                // package plus weight only when the fixed-weight setting is on. Any other value
                // shows both.
                if (TransformUtil.isFixedMultiUnit(product.is_fixed)) {
                    spec =
                        (NumberUtils.toStringDecimal(product.packageValue) + product.package_unit_name)
                } else if (TransformUtil.isBulk(product.is_fixed)) {
                    spec =
                        (NumberUtils.toStringDecimal(product.weight) + product.weight_unit_name)
                } else if (TransformUtil.isFixed(product.is_fixed)) {
                    spec =
                        (NumberUtils.toStringDecimal(product.packageValue) + product.package_unit_name)

                    if (isOpenFixedWeight) {
                        spec += NumberUtils.toStringDecimal(product.weight) + product.weight_unit_name
                    }
                } else {
                    spec =
                        (NumberUtils.toStringDecimal(product.packageValue) + product.package_unit_name
                                + NumberUtils.toStringDecimal(product.weight) + product.weight_unit_name)
                }

                tvSpec.text = spec
                llProductList.addView(viewItem)
            }
        }
    }


}
