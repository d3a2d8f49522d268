package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.ReturnReason

/**
 * Return reasons; the one whose id is selectReasonId is checked. The screen sets the selection and
 * reads it back when it saves.
 */
class ReasonAdapter(data: MutableList<ReturnReason>?) : BaseQuickAdapter<ReturnReason, BaseViewHolder>(R.layout.item_reason_select, data) {

    var selectReasonId: String? = null
    var selectReasonName: String? = null

    override fun convert(holder: BaseViewHolder, item: ReturnReason) {
        holder.setText(R.id.tv_reason_select, item.content)
            .setImageResource(
                R.id.iv_reason_select,
                if (selectReasonId != null && selectReasonId == item.reason_id) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01
            )
    }
}
