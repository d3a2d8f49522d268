/*
 * Shows opening-balance adjustment history as sectioned rows. Header items print their header text
 * in the date view. Body items unwrap an OwnerInitLog to show the operator, the amounts before and
 * after adjustment formatted by NumberUtils, and the note.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.OwnerInitLogSection
import com.solsarex.saas.event.owner.OwnerInitLog
import com.solsarex.saas.util.NumberUtils

/**
 * 期初调整记录 adapter
 */

class OwnerInitLogAdapter2(data: MutableList<OwnerInitLogSection>) : BaseSectionQuickAdapter<OwnerInitLogSection,
        BaseViewHolder>(R.layout.item_list_account_log_header, R.layout.item_owe_lv_init_log2, data), LoadMoreModule {

    override fun convertHeader(helper: BaseViewHolder, item: OwnerInitLogSection) {
        helper.getView<TextView>(R.id.tv_date).text = item.header
    }

    override fun convert(helper: BaseViewHolder, item: OwnerInitLogSection) {
        // Section items without an ownerInitLog bind nothing here.
        item.ownerInitLog?.let {
            convert(helper, it)
        }
    }

    /**
     * Public overload that does the actual body binding; the section convert above delegates to
     * it.
     */
    fun convert(helper: BaseViewHolder, item: OwnerInitLog) {
        val creater = helper.getView<TextView>(R.id.tv_creater)
        val amountBefore = helper.getView<TextView>(R.id.tv_amount_before)
        val amountAfter = helper.getView<TextView>(R.id.tv_amount_after)
        val note = helper.getView<TextView>(R.id.tv_note)

        creater.text = "操作人: ${item.create_user_name}"
        amountBefore.text = "调整前金额: ${NumberUtils.toStringDecimal(item.before_init_amount)}"
        amountAfter.text = "调整后金额: ${NumberUtils.toStringDecimal(item.init_amount)}"
        note.text = "备注: ${item.note}"
    }

}
