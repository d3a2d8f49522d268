/*
 * Binds each MessageEntity into a row of the home screen's recent-message list. BaseQuickAdapter
 * inflates item_home_recent_message and calls convert once for each bound row. convert writes the
 * title and time text, then picks a flag icon and a type label from message_type, and item.type
 * refines only the "5" case. No state is kept between rows.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MessageEntity

class HomeRecentMessageAdapter(data: MutableList<MessageEntity>?) :
    BaseQuickAdapter<MessageEntity, BaseViewHolder>(
        R.layout.item_home_recent_message, data
    ) {

    override fun convert(helper: BaseViewHolder, item: MessageEntity) {
        helper.setText(R.id.tv_name, item.title)
            .setText(R.id.tv_time,  item.create_time_text)

        val tvMessageType = helper.getView<TextView>(R.id.tv_message_type)
        val flagView = helper.getView<ImageView>(R.id.iv_flag)
        // A message_type other than "2", "3", "5" or "9" clears the icon and label, so a
        // recycled row does not keep those of the item it showed before.
        when(item.message_type){
            "2" -> {
                flagView.setImageResource(R.mipmap.ic_message_thing_to_do)
                tvMessageType.text = "待办事项"
            }
            "3" -> {
                flagView.setImageResource(R.mipmap.ic_message_notice)
                tvMessageType.text = "活动公告"
            }
            "5" -> {
                // Within message_type "5", only a type of exactly "55" gets the update icon and
                // label; any other type, including null, falls to the system-message pair.
                if (item.type == "55"){
                    flagView.setImageResource(R.mipmap.ic_message_type_update_flag)
                    tvMessageType.text = "更新通知"
                }else{
                    flagView.setImageResource(R.mipmap.ic_message_system)
                    tvMessageType.text = "系统消息"
                }
            }

            "9" -> {
                flagView.setImageResource(R.mipmap.ic_message_market_pay)
                tvMessageType.text = "缴费提醒"
            }
            else -> {
                flagView.setImageDrawable(null)
                tvMessageType.text = ""
            }
        }
    }
}
