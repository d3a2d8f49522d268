/*
 * Binds one Power entry to a row that shows its name, a tick or a status text, and a divider that
 * is hidden on the last row. When mActivity.isMe is true, state_temp is checked first. A value of
 * "1" shows a disabled tick, "2" shows the review label with no tick, and any other value leaves
 * the row enabled and lets state pick the tick. Otherwise state alone chooses between an empty
 * tick, a selected tick and the review label.
 */
package com.solsarex.saas.adapter.role

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.role.PowerEvent
import com.solsarex.saas.module.basic.power.PowerApplyActivity

class PowerSetItemAdapter(data: MutableList<PowerEvent.Group.Module.Power>?, private val mActivity: PowerApplyActivity) :
    BaseQuickAdapter<PowerEvent.Group.Module.Power, BaseViewHolder>(R.layout.item_lv_power_set_item, data) {

    override fun convert(helper: BaseViewHolder, item: PowerEvent.Group.Module.Power) {
        val position = helper.layoutPosition
        helper.setGone(R.id.iv_line, position == data.size - 1)
        val tv_power = helper.getView<TextView>(R.id.tv_power)
        val tv_status = helper.getView<TextView>(R.id.tv_status)
        val iv_select = helper.getView<ImageView>(R.id.iv_select)

        // Each isMe branch sets itemView.isEnabled and the status text explicitly, because holders
        // are recycled and would otherwise keep the previous row's values.
        if (mActivity.isMe) {
            if (item.state_temp == "1") {
                // 被禁用状态
                helper.itemView.isEnabled = false
                tv_status.text = null
                iv_select.visibility = View.VISIBLE
                iv_select.setImageResource(R.drawable.icon_select_disable_20)
            } else if (item.state_temp == "2") {
                // 审核中
                helper.itemView.isEnabled = false
                tv_status.text = "审核中"
                iv_select.visibility = View.GONE
            } else {
                // Only this branch re-enables the row, so a holder that was disabled for a locked
                // entry becomes tappable again when it is reused.
                helper.itemView.isEnabled = true
                tv_status.text = null
                iv_select.visibility = View.VISIBLE
                if ("1" == item.state) {
                    iv_select.setImageResource(R.drawable.icon_selected_20)
                } else {
                    iv_select.setImageResource(R.drawable.icon_select_no_20)
                }
            }
        } else {
            // 如果不是我，则按“state”字段值显示
            if ("0" == item.state) {
                tv_status.text = null
                iv_select.visibility = View.VISIBLE
                iv_select.setImageResource(R.drawable.icon_select_no_20)
            } else if ("1" == item.state) {
                tv_status.text = null
                iv_select.visibility = View.VISIBLE
                iv_select.setImageResource(R.drawable.icon_selected_20)
            } else if ("2" == item.state) {
                tv_status.text = "审核中"
                iv_select.visibility = View.GONE
            }
        }

        // The name is set after the branches and applies to every case.
        tv_power.text = item.name

    }
}
