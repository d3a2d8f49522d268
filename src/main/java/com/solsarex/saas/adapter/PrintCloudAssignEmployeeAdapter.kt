/*
 * Lists employees that can be assigned to a cloud printer, showing each name and a phone number
 * passed through PhoneUtil.transformerPhone. Chosen employees get a check icon and highlighted
 * colors, others plain white colors.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.PrintCloudAssignEmployeeEntity
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class PrintCloudAssignEmployeeAdapter(data: MutableList<PrintCloudAssignEmployeeEntity>?) :
    BaseQuickAdapter<PrintCloudAssignEmployeeEntity, BaseViewHolder>(R.layout.item_print_cloud_assign_employee, data) {

    override fun convert(helper: BaseViewHolder, item: PrintCloudAssignEmployeeEntity) {
        helper.setText(R.id.tv_name,item.name)
            .setText(R.id.tv_phone,PhoneUtil.transformerPhone(item.phone))
            .setGone(R.id.iv_check,item.checked=="0")
        val rlContent = helper.getView<RoundRelativeLayout>(R.id.rl_content_root)
        if (item.checked=="1") {
            rlContent.setRvBackgroundColor(ContextCompat.getColor(context,R.color.color_FFEEEE),ContextCompat.getColor(context,R.color.color_F40C0C))
        }else{
            rlContent.setRvBackgroundColor(ContextCompat.getColor(context,R.color.color_white),ContextCompat.getColor(context,R.color.color_white))
        }
    }
}
