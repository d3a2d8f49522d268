/*
 * Binds each charge-fee record to one table row built in code. convert clears the row's
 * LinearLayout, then adds four TextViews in a fixed order: date, payment type, amount and remark.
 * The item at layout position 0 is drawn as a bold totals row, with 合计 in the date column and / in
 * the payment-type and remark columns. Its amount still comes from the item itself. The adapter
 * also implements LoadMoreModule for load-more paging.
 */
package com.solsarex.saas.adapter

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils.toStringDecimal

class BuySummaryChargeDetailAdapter(data: List<AgentChargeFeeEntity>) : BaseQuickAdapter<AgentChargeFeeEntity, BaseViewHolder>(R.layout.item_buy_summary_charge_detail, data as MutableList<AgentChargeFeeEntity>?), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: AgentChargeFeeEntity) {
        val linear = helper.getView<LinearLayout>(R.id.item_linear)
        val paddingLeft = DensityUtil.dip2px(context, 6F)
        val paddingRight = DensityUtil.dip2px(context, 6F)
        // Despite its name, this value is the 160dp width of the remark column, which is wider
        // than the 90dp date, payment and amount columns.
        val paddingRightQuantity = DensityUtil.dip2px(context, 160F)
        val fixedWidthShort = DensityUtil.dip2px(context, 90F)

        // Recycled view holders still hold the cells from an earlier bind, so clearing first stops
        // columns from piling up on each rebind.
        linear.removeAllViews()
        //日期
        var view: TextView = TextView(context)
        // Whatever item sits at position 0 is shown as the totals row in every column check below,
        // so its date, payment type and remark are never displayed.
        if (helper.layoutPosition == 0) {
            view.text = "合计"
            view.paint.isFakeBoldText = true
        } else {
            view.text = item.tdate
            view.paint.isFakeBoldText = false
        }
        view.textSize = 14F
        view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        view.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        view.setPadding(0, 0, 0, 0)
        var params = LinearLayout.LayoutParams(fixedWidthShort, LinearLayout.LayoutParams.MATCH_PARENT)
        linear.addView(view, params)
        //付款方式
        view = TextView(context)
        if (helper.layoutPosition == 0) {
            view.text = "/"
            view.paint.isFakeBoldText = true
        } else {
            view.text = item.payment_type_name
            view.paint.isFakeBoldText = false
        }
        view.textSize = 14F
        view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        view.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        view.setPadding(paddingLeft, 0, paddingRight, 0)
        params = LinearLayout.LayoutParams(fixedWidthShort, LinearLayout.LayoutParams.MATCH_PARENT)
        linear.addView(view, params)
        //金额
        view = TextView(context)
        // The amount column has no totals branch: row 0 shows its own amount in bold and other
        // rows use normal weight, with right alignment lining up the figures.
        view.paint.isFakeBoldText = helper.layoutPosition == 0
        view.text = formatMoneyText(toStringDecimal(item.amount), false, 0F, false)
        view.textSize = 14F
        view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        view.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        view.setPadding(paddingLeft, 0, paddingRight, 0)
        params = LinearLayout.LayoutParams(fixedWidthShort, LinearLayout.LayoutParams.MATCH_PARENT)
        linear.addView(view, params)
        //备注
        view = TextView(context)
        if (helper.layoutPosition == 0) {
            view.text = "/"
            view.paint.isFakeBoldText = true
        } else {
            view.text = item.remark.toTransform()
            view.paint.isFakeBoldText = false
        }
        view.textSize = 14F
        view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        view.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        // The last column gets 12dp of right padding instead of 6dp, keeping the remark text
        // further from the row's right edge.
        view.setPadding(paddingLeft, 0, DensityUtil.dip2px(context, 12F), 0)
        params = LinearLayout.LayoutParams(paddingRightQuantity, LinearLayout.LayoutParams.MATCH_PARENT)
        linear.addView(view, params)
    }
}
