/*
 * Shows account log entries grouped under header rows. The section adapter calls convertHeader for
 * header entries and convert for the rest, and convert unwraps each entry's AccountLog for a
 * private overload. That overload sets the sign and colour from the parsed amount and shows or
 * hides the name, batch and remark lines. It also chooses between the invalid tag and the delete
 * action from the entry's state, deletability and payment type.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.LogHomeSectionEntity
import com.solsarex.saas.event.account.AccountLog
import com.solsarex.saas.util.NumberUtil

/**
 * 账户明细适配器
 */
class BasicAccountLogSectionAdapter(data: List<LogHomeSectionEntity>) :
    BaseSectionQuickAdapter<LogHomeSectionEntity, BaseViewHolder>(
        R.layout.item_account_log_group2,
        R.layout.item_account_log_basic,
        data as MutableList<LogHomeSectionEntity>?
    ), LoadMoreModule {

    override fun convertHeader(helper: BaseViewHolder, item: LogHomeSectionEntity) {
        helper.setText(R.id.tv_account_log_title, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: LogHomeSectionEntity) {
        convert(helper, item.accountLog)
    }

    /**
     * A null log leaves the row unbound. The helper is nullable, so every view access below uses
     * safe calls.
     */
    private fun convert(helper: BaseViewHolder?, item: AccountLog?) {
        if (item == null) return
        val mAmount = NumberUtil.toDouble(item.amount)
        // Zero counts as income. An amount of 0 or more gets a "+" before its formatted text and
        // color_F40C0C. A negative amount gets no prefix and color_0CC276. For example, 12.5 shows
        // as "+" plus its formatted value, and -3 shows unprefixed.
        val mIsRen = mAmount >= 0
        val mTvTransactionName = helper?.getView<TextView>(R.id.tv_transaction_name)
        val mTvBatchNumber = helper?.getView<TextView>(R.id.tv_batch_number)
        val mTvRemark = helper?.getView<TextView>(R.id.tv_remark)

        if (item.deal_user_name.isNullOrEmpty()) {
            mTvTransactionName?.visibility = View.GONE
        } else {
            mTvTransactionName?.visibility = View.VISIBLE
            mTvTransactionName?.text = item.deal_user_name
        }

        if (item.batch_number.isNullOrEmpty()) {
            mTvBatchNumber?.visibility = View.GONE
        } else {
            mTvBatchNumber?.visibility = View.VISIBLE
            mTvBatchNumber?.text = "批次：" + item.batch_number
        }

        // The remark line appears only when a note exists and can_delete is exactly "1".
        if (item.note.isNullOrEmpty() || item.can_delete != "1") {
            mTvRemark?.visibility = View.GONE
        } else {
            mTvRemark?.visibility = View.VISIBLE
            mTvRemark?.text = "备注：" + item.note
        }

        // An entry is revocable only when state is "0" and can_delete is "1".
        val canRevoke = item.state == "0" && item.can_delete == "1"

        // The icon is the revenue image only for type "1" and the expenditure image otherwise. The
        // time view is filled from account_name.
        helper?.setText(R.id.tv_type_name, item.payment_type_name)
            ?.setText(R.id.tv_amount, (if (mIsRen) "+" else "") + NumberUtil.toStringDecimal(item.amount))
            ?.setTextColor(R.id.tv_amount, ContextCompat.getColor(context, if (mIsRen) R.color.color_F40C0C else R.color.color_0CC276))
            ?.setImageResource(R.id.iv_type, if (item.type == "1") R.mipmap.ic_account_revenue else R.mipmap.ic_account_expenditure)
            ?.setText(R.id.tv_account_log_time, item.account_name.toString())
        // The invalid tag shows exactly when the entry is revocable. The delete action is hidden
        // for revocable entries and for payment types 13, 14, 16, 18, 19, 20, 22 and 23. So it
        // appears only on non-revocable entries of other types.
        helper?.setGone(R.id.tv_account_log_invalid, !canRevoke)
            ?.setGone(
                R.id.tv_account_log_delete,
                canRevoke
                        || item.payment_type == "16"
                        || item.payment_type == "19"
                        || item.payment_type == "18"
                        || item.payment_type == "20"
                        || item.payment_type == "22"
                        || item.payment_type == "13"
                        || item.payment_type == "14"
                        || item.payment_type == "23"
            )

    }
}
