/*
 * Binds to-do message rows: the type text, title, content, time, a flag icon chosen by type and an
 * agree button whose wording depends on type. Type "100" rows hide both the divider and the action
 * layout. LoadMoreModule adds paging support.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MessageEntity

class MessageThingToDoAdapter(data: MutableList<MessageEntity>?) : BaseQuickAdapter<MessageEntity, BaseViewHolder>(R.layout.item_message_thing_to_do, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MessageEntity) {
        val ivFlag = helper.getView<ImageView>(R.id.iv_flag)
        val viewLine = helper.getView<View>(R.id.view_line)
        val llLayout = helper.getView<RelativeLayout>(R.id.ll_layout)
        // The agree text is "同意申请" (agree to application) for type "22", "同意邀请" (agree to
        // invitation) for "24", and "同意加入" (agree to join) for every other type.
        helper.setText(R.id.tv_type_text, item.getTypeText(item.type))
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.content)
            .setGone(R.id.tv_content, item.content.isNullOrEmpty())
            .setText(R.id.tv_time, item.create_time)
            .setText(R.id.tv_agree, if (item.type == "22") "同意申请" else if (item.type == "24") "同意邀请" else "同意加入")
        // Unlisted types set a null drawable, so a recycled row does not keep another message's
        // flag.
        when (item.type) {
            "20", "21", "22", "24", "40", "41", "42", "45", "46" -> ivFlag.setImageResource(R.mipmap.ic_message_type_one_flag)
            "43", "47" -> ivFlag.setImageResource(R.mipmap.ic_message_type_two_flag)
            "44" -> ivFlag.setImageResource(R.mipmap.ic_message_type_three_flag)
            "100" -> ivFlag.setImageResource(R.mipmap.ic_message_type_four_flag)
            else -> ivFlag.setImageDrawable(null)
        }
        // Both branches set visibility explicitly, because rows are reused across message types.
        if (item.type == "100") {
            viewLine.visibility = View.GONE
            llLayout.visibility = View.GONE
        } else {
            viewLine.visibility = View.VISIBLE
            llLayout.visibility = View.VISIBLE
        }
    }
}
