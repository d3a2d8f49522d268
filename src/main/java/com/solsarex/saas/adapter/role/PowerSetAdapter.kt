/*
 * Shows one row per permission module, and each row holds a nested list of that module's Power
 * entries with a select-all toggle. Every bind builds a fresh PowerSetItemAdapter over the
 * module's actions. Tapping an entry flips its state between "1" and "0". Tapping rl_select sets
 * every unlocked entry in the module on or off together. Both paths then refresh the module's tick
 * icon from isAllCheck and call the optional CheckedChangeListener so the host screen can react.
 * Whether an entry is locked depends on mActivity.isMe and state_temp, the same test
 * PowerSetItemAdapter uses when it disables those rows.
 */
package com.solsarex.saas.adapter.role

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.role.PowerEvent
import com.solsarex.saas.module.basic.power.PowerApplyActivity

class PowerSetAdapter(data: MutableList<PowerEvent.Group.Module>?, private val mActivity: PowerApplyActivity) :
    BaseQuickAdapter<PowerEvent.Group.Module, BaseViewHolder>(R.layout.item_lv_power_set, data) {

    private var checkedChangeListener: CheckedChangeListener? = null

    override fun convert(helper: BaseViewHolder, item: PowerEvent.Group.Module) {
        val tv_module = helper.getView<TextView>(R.id.tv_module)
        val rl_select = helper.getView<RelativeLayout>(R.id.rl_select)
        val iv_select = helper.getView<ImageView>(R.id.iv_select)

        val lv_power_set_item = helper.getView<RecyclerView>(R.id.lv_power_set_item)

        tv_module.text = item.name

        lv_power_set_item.layoutManager = LinearLayoutManager(context)
        // A new item adapter is made on each bind over item.actions, so state changes made through
        // it land on the Power objects taken from that module's list.
        val powerSetItemAdapter = PowerSetItemAdapter(item.actions, mActivity)
        lv_power_set_item.adapter = powerSetItemAdapter
        powerSetItemAdapter.setOnItemClickListener { adapter, _, position ->
            val power = adapter.getItem(position) as PowerEvent.Group.Module.Power
            // Any state other than "1" becomes "1", so "0" becomes "1", and so does a "2" or a
            // null state.
            if ("1" == power.state) {
                power.state = "0"
            } else {
                power.state = "1"
            }
            adapter.notifyItemChanged(position)
            // The module's tick is recomputed after each single toggle, so turning on the last
            // unchecked unlocked entry switches the icon to selected.
            iv_select.setImageResource(if (isAllCheck(powerSetItemAdapter.data)) R.drawable.icon_selected_20 else R.drawable.icon_select_no_20)
            checkedChangeListener?.onClick()
        }

        // 判断状态
        iv_select.setImageResource(if (isAllCheck(powerSetItemAdapter.data)) R.drawable.icon_selected_20 else R.drawable.icon_select_no_20)

        // 点击实现全选、反选
        rl_select.setOnClickListener { _ ->
            val isAllChecked = isAllCheck(powerSetItemAdapter.data)
            val size = powerSetItemAdapter.data.size
            // If every unlocked entry is already on, the tap clears them all; otherwise it turns
            // them all on. For example, unlocked states ["1","0"] are not all checked, so both
            // become "1". A second tap then sets both to "0".
            if (isAllChecked) {
                // 全部清空状态0
                for (i in 0 until size) {
                    val power = powerSetItemAdapter.getItem(i)
                    // Locked entries are skipped in both loops, so a disabled or pending row keeps
                    // its state whatever the toggle does.
                    if ("1" == power?.state && !isLocked(power)) power.setState("0")
                }
            } else {
                // 全部选择状态：1
                for (i in 0 until size) {
                    val power = powerSetItemAdapter.getItem(i)
                    if ("0" == power?.state && !isLocked(power)) power.setState("1")
                }
            }

            iv_select.setImageResource(if (isAllCheck(powerSetItemAdapter.data)) R.drawable.icon_selected_20 else R.drawable.icon_select_no_20)

            // A full refresh is used because any number of rows may have changed in one tap.
            powerSetItemAdapter.notifyDataSetChanged()
            checkedChangeListener?.onClick()
        }

    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setCheckedChangeListener(checkedChangeListener: CheckedChangeListener) {
        this.checkedChangeListener = checkedChangeListener
    }

    // For the current user, state_temp "1" (disabled) or "2" (pending review) locks the row, as in PowerSetItemAdapter.
    fun isLocked(power: PowerEvent.Group.Module.Power) = mActivity.isMe && (power.state_temp == "1" || power.state_temp == "2")

    /**
     * 判断数据是否全部选中状态
     *
     * @param powers 数据
     * @return 是否全部选中
     */
    private fun isAllCheck(powers: List<PowerEvent.Group.Module.Power>): Boolean {
        // Only an unlocked entry whose state is exactly "0" counts as unchecked. An empty list
        // returns true, and so does a list such as ["1", locked "0"]. Any state other than "0",
        // for example "2", counts as checked.
        for (i in 0 until powers.size) {
            if ("0" == powers[i].state && !isLocked(powers[i])) {
                return false
            }
        }
        return true
    }


    /**
     * Declared as a fun interface so callers can pass a lambda to setCheckedChangeListener.
     */
    fun interface CheckedChangeListener {
        fun onClick()
    }
}
