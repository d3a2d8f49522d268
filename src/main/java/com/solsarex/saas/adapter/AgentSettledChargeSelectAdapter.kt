/*
 * Binds each settled charge as a selectable row. The row shows a check icon that follows
 * isChecked, the type name, amount, business date and remark, plus the sales order number when
 * there is one.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AgentCustomSettleOtherEntity
import com.solsarex.saas.kotlin_ext.toTransform

class AgentSettledChargeSelectAdapter(data: MutableList<AgentCustomSettleOtherEntity>?) : BaseQuickAdapter<AgentCustomSettleOtherEntity, BaseViewHolder>(R.layout.item_agent_settled_charge_select, data) {

    override fun convert(helper: BaseViewHolder, item: AgentCustomSettleOtherEntity) {
        helper.getView<ImageView>(R.id.iv_check).setImageResource(if (item.isChecked) R.mipmap.button_select_02 else R.mipmap.button_select_01)
        // The divider line is hidden only for the last row, where layoutPosition equals data.size
        // - 1.
        helper.setText(R.id.tv_type_name, item.payment_type_name)
                .setText(R.id.tv_amount, "¥ ${item.amount}")
                .setText(R.id.tv_date, "业务日期：${item.tdate}")
                .setText(R.id.tv_remark, "备注：${item.remark.toTransform()}")
                .setGone(R.id.line, helper.layoutPosition == data.size - 1)
        val tvOrder = helper.getView<TextView>(R.id.tv_order_no)
        // A null or empty sell_order_no hides the order line entirely rather than showing an empty
        // label.
        if (item.sell_order_no.isNullOrEmpty()) {
            tvOrder.visibility = View.GONE
        } else {
            tvOrder.visibility = View.VISIBLE
            tvOrder.text = "销售单号: ${item.sell_order_no}"
        }
    }
}
