/*
 * Adapter over Account rows for the cashier dialog's multi-account layout. Its fee helper shows
 * one account's service fee and a total line that combines that fee with the account's price.
 */
package com.solsarex.saas.adapter

import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.dialog.SalesBrevityCashierDialog

/**
 * @描述 : 选择结款方式
 */
class AccountSelectMultiAdapter(data: MutableList<Account>?, private val dialog: SalesBrevityCashierDialog) :
    BaseQuickAdapter<Account, BaseViewHolder>(R.layout.item_account_select_multi, data) {

    var isModifyFeeManual = false

    override fun convert(helper: BaseViewHolder, item: Account) {
    }

    /**
     * The fee row is shown only when service_amount converts to a nonzero double. The total is
     * NumberUtils.add of service_amount and price as strings; for example, fee 2 and price 10 show
     * a total of 12 after toStringDecimal formatting.
     */
    private fun setSalesFeeAttr(rlSaleFee: RelativeLayout, tvSaleFeeAmount: TextView, tvSubTotal: TextView, item: Account) {
        rlSaleFee.visibility = if (NumberUtils.toDouble(item.service_amount) != 0.0) View.VISIBLE else View.GONE
        tvSaleFeeAmount.text = "¥" + NumberUtils.toStringDecimal(item.service_amount)

        // fromHtml colours only the amount span, so the label keeps the TextView's own colour.
        tvSubTotal.text = Html.fromHtml(
            "合计金额: <font color='#111928'>¥" + NumberUtils.toStringDecimal(
                NumberUtils.add(
                    NumberUtils.toString(item.service_amount),
                    NumberUtils.toString(item.price)
                )
            ) + "</font>"
        )
    }
}
