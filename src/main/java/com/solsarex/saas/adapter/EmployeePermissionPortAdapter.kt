/*
 * Shows each permission entry as a checkbox icon and a name, choosing the selected or unselected
 * icon from item.isChecked each time the row is bound.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.EmployeePermissionPortEntity

class EmployeePermissionPortAdapter(list: MutableList<EmployeePermissionPortEntity>?) :
    BaseQuickAdapter<EmployeePermissionPortEntity, BaseViewHolder>(R.layout.item_employee_permission_port, list) {
    override fun convert(helper: BaseViewHolder, item: EmployeePermissionPortEntity) {
        helper.setImageResource(R.id.iv_employee, if (item.isChecked) R.mipmap.ic_check_box_selected2 else R.mipmap.ic_check_box_unselected2)
            .setText(R.id.tv_name, item.name)
    }
}
