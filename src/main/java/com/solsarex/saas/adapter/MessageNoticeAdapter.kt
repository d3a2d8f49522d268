/*
 * Shows notice rows with a title, content and creation time. A trailing arrow on the title marks
 * notices that have detail content. LoadMoreModule adds paging support.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.solsarex.saas.R
import com.solsarex.saas.entity.MessageEntity

class MessageNoticeAdapter(data: MutableList<MessageEntity>) : BaseQuickAdapter<MessageEntity, BaseViewHolder>(R.layout.item_message_notice, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MessageEntity) {
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val ivImage = helper.getView<RoundedImageView>(R.id.iv_image)
        // The end drawable is the arrow only when detail_content is not empty. A resource id of 0
        // clears it, so a recycled row does not keep a stale arrow.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0, if (item.detail_content.isNullOrEmpty()) 0 else R.mipmap.icon_next, 0
        )
        tvTitle.text = item.title
        helper.setText(R.id.tv_content, item.content)
            .setText(R.id.tv_time, item.create_time)
    }
}
