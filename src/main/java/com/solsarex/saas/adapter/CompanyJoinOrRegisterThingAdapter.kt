/*
 * Displays join and registration messages as cards showing type text, title, optional content and
 * time, with a flag icon chosen by message type. A pending message shows a divider and an action
 * button area. Status "1", "2" or "3" means the request has been handled, so the buttons and
 * divider are hidden and a coloured tag reads agreed, rejected or revoked instead.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MessageEntity
import com.solsarex.saas.view.roundview.RoundTextView

class CompanyJoinOrRegisterThingAdapter(data: MutableList<MessageEntity>?) :
    BaseQuickAdapter<MessageEntity, BaseViewHolder>(
        R.layout.item_company_join_or_register_thing,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: MessageEntity) {
        val ivType = helper.getView<ImageView>(R.id.iv_flag)
        val line = helper.getView<View>(R.id.line)
        val layoutButton = helper.getView<RelativeLayout>(R.id.layout_button)
        // Content is hidden when it is null or empty. The agree button reads 同意申请 only for type
        // "22" and 同意加入 for every other type.
        helper.setText(R.id.tv_type_text, item.getTypeText(item.type))
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.content)
            .setGone(R.id.tv_content, item.content == null || item.content!!.isEmpty())
            .setText(R.id.tv_time, item.create_time)
            .setText(
                R.id.tv_agree,
                if (item.type == "22") "同意申请" else "同意加入"
            )
        //按消息类型显示标记图标
        when (item.type) {
            "20", "21", "22", "24","40","41","42","45","46" -> {
                // Types 20–22, 24, 40–42, 45 and 46 share the first flag. A type listed in no
                // branch sets no image at all.
                ivType.setImageResource(R.mipmap.ic_message_type_one_flag)
            }
            "23" -> {
                ivType.setImageResource(R.mipmap.ic_message_type_four_flag)
            }
            "43","47" -> {
                ivType.setImageResource(R.mipmap.ic_message_type_two_flag)
            }
            "44" -> {
                ivType.setImageResource(R.mipmap.ic_message_type_three_flag)
            }

        }
        val tvStatus = helper.getView<RoundTextView>(R.id.tv_status)
        // Every branch sets the visibility of the divider, the button area and the tag, because
        // views are reused and a row can go from handled back to pending.
        if (item.status == "1") {
            line.visibility = View.GONE
            layoutButton.visibility = View.GONE
            tvStatus.visibility = View.VISIBLE
            tvStatus.text = "已同意"
            tvStatus.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_ebfffc))
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_26))
        } else if (item.status == "3") {
            line.visibility = View.GONE
            layoutButton.visibility = View.GONE
            tvStatus.visibility = View.VISIBLE
            tvStatus.text = "已撤销"
            tvStatus.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_f5))
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_88))
        } else if (item.status == "2") {
            line.visibility = View.GONE
            layoutButton.visibility = View.GONE
            tvStatus.visibility = View.VISIBLE
            tvStatus.text = "已拒绝"
            tvStatus.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff3f3))
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_f11a1a))
        } else {
            line.visibility = View.VISIBLE
            layoutButton.visibility = View.VISIBLE
            tvStatus.visibility = View.GONE

        }

    }

}
