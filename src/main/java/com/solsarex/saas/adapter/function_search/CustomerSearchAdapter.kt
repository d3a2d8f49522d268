/*
 * Binds customer search results: each row shows the name, a call-phone icon that is hidden when
 * the customer has no phone, and the owed total prefixed with a yen sign.
 */
package com.solsarex.saas.adapter.function_search

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.SpanUtil

class CustomerSearchAdapter(data: MutableList<Custom>) : BaseQuickAdapter<Custom, BaseViewHolder>(R.layout.item_home_customer_search, data) {

    override fun convert(helper: BaseViewHolder, item: Custom) {
        val tvOwed = helper.getView<TextView>(R.id.tv_owed)
        helper.setText(R.id.tv_name, item.name).setGone(R.id.iv_call_phone, item.phone.isNullOrEmpty())
        tvOwed.text = "客户欠款：¥" + NumberUtil.toStringDecimal(item.total_owed)
        // The span color is chosen from amount_owed, while the displayed figure is total_owed: any
        // nonzero amount_owed takes color_ff0000 and zero takes color_88, applied via SpanUtil
        // with "¥" as the marker.
        if (NumberUtil.toDouble(item.amount_owed) != 0.0)
            SpanUtil.setTextColorSpan(tvOwed, ContextCompat.getColor(context, R.color.color_ff0000), "¥")
        else
            SpanUtil.setTextColorSpan(tvOwed, ContextCompat.getColor(context, R.color.color_88), "¥")
    }
}
