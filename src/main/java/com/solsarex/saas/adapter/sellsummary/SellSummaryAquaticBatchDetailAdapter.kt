/*
 * Binds each sold item inside an aquatic batch to a row showing its name, a batch-number-and-owner
 * caption, its trace number, sale date, net weight, unit price and amount. The date, weight and
 * price rows use a "label：value" form, and after each text is set SpanUtil.setTextColorSpanAfter
 * is called with color_1F2A37 and the full-width colon. LoadMoreModule lets the list load further
 * pages.
 */
package com.solsarex.saas.adapter.sellsummary

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticBatchDetailSummaryEntity
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

class SellSummaryAquaticBatchDetailAdapter(data: MutableList<AquaticBatchDetailSummaryEntity>?) : BaseQuickAdapter<AquaticBatchDetailSummaryEntity, BaseViewHolder>(R.layout.item_sell_summary_aquatic_batch_detail, data), LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: AquaticBatchDetailSummaryEntity) {
        helper.setText(R.id.tv_good_name, item.name)
        helper.setText(R.id.tv_info, StringBuilder().apply {
            // The batch number is shown without a label, unlike the owner, and the two are
            // separated by three spaces.
            append(item.batch_no.toTransform()).append("   ")
            append("货主：").append(item.owner.toTransform())
        })
        helper.setText(R.id.tv_trace_no, "流水号：" + item.trace_no)

        val tv_create_date = helper.getView<TextView>(R.id.tv_create_date)
        val tv_weight = helper.getView<TextView>(R.id.tv_weight)
        val tv_price = helper.getView<TextView>(R.id.tv_price)
        val tv_amount = helper.getView<TextView>(R.id.tv_amount)

        tv_create_date.text = "销售日期：" + item.create_time_text
        // Called only after the text is assigned, because it is handed the TextView rather than a
        // string. The colon passed must match the full-width colon in the label.
        SpanUtil.setTextColorSpanAfter(tv_create_date, ContextCompat.getColor(context, R.color.color_1F2A37), "：")

        // The unit string is appended directly after the formatted number, with no space between
        // them.
        tv_weight.text = "销售重量：" + NumberUtils.toStringDecimal(item.net_weight) + item.weight_unit_str
        SpanUtil.setTextColorSpanAfter(tv_weight, ContextCompat.getColor(context, R.color.color_1F2A37), "：")

        tv_price.text = "销售单价：" + NumberUtils.toStringDecimal(item.price) + "元"
        SpanUtil.setTextColorSpanAfter(tv_price, ContextCompat.getColor(context, R.color.color_1F2A37), "：")

        // The amount has no label and no color span; only the "元" suffix is added.
        tv_amount.text = NumberUtils.toStringDecimal(item.amount) + "元"
    }
}
