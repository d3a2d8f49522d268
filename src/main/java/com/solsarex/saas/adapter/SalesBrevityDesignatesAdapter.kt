/*
 * Lists held orders from nullable ParallelOrder items. Each row shows a 1-based number with the
 * customer name, the goods names, complete or incomplete flags, the hold time and the goods total.
 * Every field is read through a null check on the item.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

class SalesBrevityDesignatesAdapter :
    BaseQuickAdapter<ParallelOrder?, BaseViewHolder>(R.layout.item_sales_brevity_designates) {

    override fun convert(helper: BaseViewHolder, item: ParallelOrder?) {
        val tvHangUpName = helper.getView<TextView>(R.id.tv_hang_up_time)
        val tvHangUpPrice = helper.getView<TextView>(R.id.tv_total_price)

        // The number comes from data.indexOf(item) + 1, which returns the first equal element.
        // Items that are equal to each other therefore show the same number.
        helper.setText(
            R.id.tv_name,
            "(${data.indexOf(item) + 1}) ${item?.customName}"
        )
            .setText(R.id.tv_good_names, item?.goodNames)
            .setGone(R.id.tv_flag, item?.incomplete == true)
            .setGone(R.id.tv_incompeleted, item?.incomplete == false)

        // The hold time is formatted as yyyy-MM-dd HH:mm after the label prefix.
        tvHangUpName.text = "挂单时间:" + if (item != null) {
            DateUtils.toString(
                item.createTime,
                "yyyy-MM-dd HH:mm"
            )
        } else {
            null
        }
        // This runs after the text is set because it takes the TextView, not a string. It applies
        // color_line_title relative to the label prefix.
        SpanUtil.setTextColorSpanAfter(
            tvHangUpName,
            ContextCompat.getColor(context, R.color.color_line_title),
            "挂单时间:"
        )

        // A null item passes null into formatMoneyText. Otherwise the goods total is formatted
        // first and then passed in.
        tvHangUpPrice.text = if (item != null) {
            NumberUtils.toStringDecimal(
                item.goodTotal
            )
        } else {
            null
        }.formatMoneyText()
    }
}
