/*
 * Binds paged rows (via LoadMoreModule) for the outbound-query list. Each row shows customer,
 * product, batch trace code, date and total amount. A payment-status label and payment-code view
 * appear only when the adapter-wide is_open_pay flag equals "1". Their colour and visibility then
 * follow the item's pay_status.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceLeaveListItemEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 离场-查询列表
 */
class SourceLeaveListAdapter(data: MutableList<SourceLeaveListItemEntity>) :
        BaseQuickAdapter<SourceLeaveListItemEntity, BaseViewHolder>(R.layout.item_source_leave_list, data), LoadMoreModule {

    /**
     * This is set from outside and compared as the string "1". Null or any other value hides the
     * receipt label. It is read during binding, so rows already bound keep their state until they
     * are rebound.
     */
    var is_open_pay: String? = null
    override fun convert(helper: BaseViewHolder, item: SourceLeaveListItemEntity) {
        val tvReceipt = helper.getView<TextView>(R.id.tv_receipt)
        val tvProductPrice = helper.getView<TextView>(R.id.tv_product_price)
        val tvPaymentCode = helper.getView<RoundTextView>(com.solsarex.saas.R.id.tv_payment_code)
        helper
                .setText(R.id.tv_custom_name, item.custom_name)
                .setText(R.id.tv_products_name, item.product_name)
                .setText(R.id.tv_source_code, "批次溯源码：${item.source_code}")
                .setText(R.id.tv_time, "出货日期：${item.tdate}")

        if (is_open_pay == "1") {
            // Both views are reset to GONE first, because holders are recycled. A null pay_status,
            // or any value other than "0" or "1", leaves both hidden.
            tvReceipt.visibility = View.GONE
            tvPaymentCode.visibility = View.GONE
            val pay_status = item.pay_status
            if (pay_status != null) {
                when (pay_status) {
                    "0" -> {
                        // Status "0" (awaiting payment) shows a red label and the payment-code
                        // view.
                        tvReceipt.visibility = View.VISIBLE
                        tvReceipt.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                        tvReceipt.text = "待收款"
                        tvPaymentCode.visibility = View.VISIBLE
                    }
                    "1" -> {
                        // Status "1" (paid) shows a grey label and hides the payment-code view.
                        tvReceipt.visibility = View.VISIBLE
                        tvReceipt.setTextColor(ContextCompat.getColor(context, R.color.color_6B7280))
                        tvReceipt.text = "已收款"
                        tvPaymentCode.visibility = View.GONE
                    }
                }
            }
        } else {
            tvReceipt.visibility = View.GONE
        }

        // total_amount is first converted with NumberUtils.toStringDecimal and then passed through
        // formatMoneyText for display.
        tvProductPrice.text = NumberUtils.toStringDecimal(item.total_amount).formatMoneyText()
    }


}
