/*
 * Binds one operator-log entry per row in a paged list: the content text, a date line, and four
 * label-plus-value lines that each pass the value and one dark tag color to SpanUtil. The
 * order-detail view appears only for entries that carry modify_order_content.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.OperatorLog
import com.solsarex.saas.util.SpanUtil

class OperatorLogAdapter(data: MutableList<OperatorLog>) : BaseQuickAdapter<OperatorLog, BaseViewHolder>(R.layout.item_operator_log, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: OperatorLog) {
        helper.getView<TextView>(R.id.tv_content).text = item.content

        // Hidden when modify_order_content is null or empty, so rows without changed-order content
        // show no detail entry.
        helper.setGone(R.id.tv_order_detail, item.modify_order_content.isNullOrEmpty())

        // Resolved once per bind and shared by the four labelled lines below.
        val tagColor = ContextCompat.getColor(context, R.color.color_111928)
        helper.getView<TextView>(R.id.tv_module).text = SpanUtil.setTextColorSpanToTag(tagColor, "模块: " + item.module_name, item.module_name)
        helper.getView<TextView>(R.id.tv_user_name).text = SpanUtil.setTextColorSpanToTag(tagColor, "操作人: " + item.user_name, item.user_name)
        helper.getView<TextView>(R.id.tv_device_name).text = SpanUtil.setTextColorSpanToTag(tagColor, "端口: " + item.app_name, item.app_name)
        helper.getView<TextView>(R.id.tv_device_type).text = SpanUtil.setTextColorSpanToTag(tagColor, "系统: " + item.device_type_name, item.device_type_name)
        helper.getView<TextView>(R.id.tv_date).text = "日期:" + item.create_time
    }
}
