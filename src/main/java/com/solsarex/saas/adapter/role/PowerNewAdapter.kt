/*
 * Binds each PermissionDescription to an item_power_new row showing its app_name and actions. The
 * divider is hidden only on the row whose layout position is the last index of data.
 */
package com.solsarex.saas.adapter.role

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.PermissionDescription

class PowerNewAdapter(list: MutableList<PermissionDescription>?) : BaseQuickAdapter<PermissionDescription, BaseViewHolder>(R.layout.item_power_new, list) {

    override fun convert(helper: BaseViewHolder, item: PermissionDescription) {
        helper.setText(R.id.tv_power, item.app_name)
                .setText(R.id.tv_value, item.actions)
                .setGone(R.id.iv_line, helper.layoutPosition == data.size - 1)
    }
}
