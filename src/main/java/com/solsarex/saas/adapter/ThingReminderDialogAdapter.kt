/*
 * Binds each MessageEntity to one reminder row: its title fills the content text and its type
 * picks the flag icon.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MessageEntity

class ThingReminderDialogAdapter(data: MutableList<MessageEntity>?) :BaseQuickAdapter<MessageEntity,  BaseViewHolder>(R.layout.item_thing_reminder_dialog,data) {
    var selectId :String?=null
    override fun convert(helper: BaseViewHolder, item: MessageEntity) {
        val ivFlag = helper.getView<ImageView>(R.id.iv_flag)
        helper.setText(R.id.tv_content,item.title)
        val type = item.type
        // Only type "21" gets the employee-apply icon; "20" and every other value fall through to
        // the company-invite icon.
        when (type) {
            "20" -> {
                ivFlag.setImageResource(R.mipmap.ic_company_invite_flag)
            }
            "21" -> {
                ivFlag.setImageResource(R.mipmap.ic_employee_apply_flag)
            }
            else -> {
                ivFlag.setImageResource(R.mipmap.ic_company_invite_flag)
            }
        }
    }
}
