/*
 * Shows account log records grouped under section headers: header entries display their date text,
 * and content entries pass their accountLog to the private convert. That method derives the amount
 * sign, color, description line and the visibility of the delete, edit and note views from the
 * record's fields.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.LogHomeSectionEntity
import com.solsarex.saas.event.account.AccountLog
import com.solsarex.saas.util.NumberUtil

class AccountLogSectionAdapter(data: MutableList<LogHomeSectionEntity>?) :
    BaseSectionQuickAdapter<LogHomeSectionEntity, BaseViewHolder>(R.layout.item_account_log_group, R.layout.item_account_log, data),
    LoadMoreModule {

    override fun convertHeader(helper: BaseViewHolder, item: LogHomeSectionEntity) {
        helper.setText(R.id.tv_date, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: LogHomeSectionEntity) {
        // Forwards to the private overload; when accountLog is null, that overload changes
        // nothing, so the recycled row keeps its previous contents.
        convert(helper, item.accountLog)
    }

    private fun convert(helper: BaseViewHolder, item: AccountLog?) {
        if (null != item) {
            // Zero counts as revenue, so an amount of 0 also gets the "+" prefix and the revenue
            // color.
            val isRevenue = NumberUtil.toDouble(item.amount) >= 0;
            // Deletable only when state is "0" and can_delete is "1"; either one alone is not
            // enough.
            val canDelete = "0" == item.state && "1" == item.can_delete

            // Empty parts collapse to "", so the description holds only the parts present, with
            // the batch on its own line.
            val dealUserName = if (item.deal_user_name.isNullOrEmpty()) {
                ""
            } else {
                "${item.deal_user_name}  "
            }

            val batchNumber = if (item.batch_number.isNullOrEmpty()) {
                ""
            } else {
                "\n批次：${item.batch_number}  "
            }

            // The edit icon is hidden for deletable records and for the listed payment_type codes,
            // so it shows only for non-deletable records of other types. The note shows only when
            // it is non-empty and can_delete is "1".
            helper
                .setText(R.id.tv_type_name, item.payment_type_name)
                .setText(R.id.tv_amount, "${if (isRevenue) "+" else ""}${NumberUtil.toStringDecimal(item.amount)}")
                .setTextColor(R.id.tv_amount, ContextCompat.getColor(context, if (isRevenue) R.color.color_67 else R.color.color_2f))

                // 类型图标
                .setImageResource(R.id.iv_type, if (item.type == "1") R.mipmap.ic_account_revenue else R.mipmap.ic_account_expenditure)

                // 所属账户
                .setText(R.id.tv_desc, "${dealUserName}${batchNumber}${item.account_name}")

                // 删除按钮
                .setGone(R.id.ll_delete, !canDelete)

                .setGone(R.id.iv_edit, canDelete || "16" == item.payment_type || "19" == item.payment_type || "18" == item.payment_type || "20" == item.payment_type || "22" == item.payment_type || "13" == item.payment_type || "14" == item.payment_type)
                .setGone(R.id.tv_note, item.note.isNullOrEmpty() || "1" != item.can_delete)
                .setText(R.id.tv_note, "备注：${item.note}")
        }
    }

}
