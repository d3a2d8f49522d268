/*
 * Binds message-setting rows: the type text, title, content, time, unread dot, a type icon and a
 * colored status label. The type string picks the icon. The status string, together with type
 * "48", decides the label's visibility, text and color. LoadMoreModule adds paging support.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MessageEntity

class MessageSettingAdapter(data: MutableList<MessageEntity>) : BaseQuickAdapter<MessageEntity, BaseViewHolder>(R.layout.item_message_setting, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MessageEntity) {
        val ivFlag = helper.getView<ImageView>(R.id.iv_flag)
        val tvState = helper.getView<TextView>(R.id.tv_state)
        // Content is orange only for type "48" with status "5" and grey otherwise. The unread dot
        // shows only when is_read is exactly "0".
        helper.setText(R.id.tv_type_text, item.getTypeText(item.type))
            .setText(R.id.tv_title, item.title)
            .setGone(R.id.tv_content, item.content.isNullOrEmpty())
            .setTextColor(R.id.tv_content, ContextCompat.getColor(context, if (item.status == "5" && item.type == "48") R.color.color_ff5700 else R.color.color_88))
            .setText(R.id.tv_content, item.content)
            .setText(R.id.tv_time, item.create_time)
            .setGone(R.id.iv_un_read_flag, item.is_read != "0")
       // Each type maps to one flag icon. Types "51" and "52" share one icon, and any unlisted
       // type or a null type falls back to the type-three flag.
       ivFlag.setImageResource(when (item.type) {
            "20", "21", "22", "24", "40", "41", "42", "45", "46" -> R.mipmap.ic_message_type_one_flag
            "43", "47" -> R.mipmap.ic_message_type_two_flag
            "48" -> R.mipmap.ic_message_type_five_flag
            "49" -> R.mipmap.ic_message_type_seven_flag
            "50" -> R.mipmap.ic_message_type_six_flag
            "51", "52" -> R.mipmap.ic_message_type_52
            "55" -> R.mipmap.ic_message_type_update_flag
            else -> R.mipmap.ic_message_type_three_flag
        })
        // The label is hidden for status "0" and for every type-"48" message, whatever its status.
        tvState.visibility = if (item.status == "0" || item.type == "48") View.GONE else View.VISIBLE
        // Status "1" reads agreed in green, "3" revoked in grey, "2" rejected in red and "4"
        // awaiting verification in blue.
        if (item.status == "1") {
            tvState.text = "已同意"
            tvState.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
        } else if (item.status == "3") {
            tvState.text = "已撤销"
            tvState.setTextColor(ContextCompat.getColor(context, R.color.color_6b7280))
        } else if (item.status == "2") {
            tvState.text = "已拒绝"
            tvState.setTextColor(ContextCompat.getColor(context, R.color.color_EB4646))
        } else if (item.status == "4") {
            tvState.text = "待认证"
            tvState.setTextColor(ContextCompat.getColor(context, R.color.color_1A89FF))
        }
    }
}
