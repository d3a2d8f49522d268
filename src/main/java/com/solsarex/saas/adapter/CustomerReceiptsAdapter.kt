/*
 * Turns each CustomerDoc into a striped receipt row whose columns are built at bind time from
 * customSetList. Two status flags come from expire_time and is_online_order. The value container
 * is emptied on each bind. One TextView is then added for every CustomSet whose is_show is "1" and
 * whose field matches one of five names, in list order, so customSetList decides which columns
 * appear and in what order. An entry with any other field name adds nothing. LoadMoreModule gives
 * the adapter the library's load-more paging support.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils

class CustomerReceiptsAdapter(data: MutableList<CustomerDoc>) : BaseQuickAdapter<CustomerDoc, BaseViewHolder>(R.layout.item_custom_receipt_list, data), LoadMoreModule {

    /**
     * The column configuration, read again on every convert. This adapter does not rebind rows
     * when the list is replaced, so existing rows show the new columns only when they are bound
     * again.
     */
    var customSetList =  ArrayList<CustomSet>()

    override fun convert(helper: BaseViewHolder, item: CustomerDoc) {
        // expire_time is read as seconds, multiplied by 1000 and compared with the current time in
        // milliseconds. For example, an expiry 60 s from now gives about 60000, which is positive,
        // meaning the receipt has not yet expired.
        val l = NumberUtils.toLong(item.expire_time) * 1000 - System.currentTimeMillis()
        // The pending flag shows only while l is positive and hides at or after expiry.
        helper.setGone(R.id.tv_wait_pay_flag, !(l > 0)) // 待支付
        // The online flag shows only once l is at or below zero and is_online_order is exactly
        // "1", so this flag and the pending flag are never visible together.
        helper.setGone(R.id.tv_wx_pay_flag, l > 0 || item.is_online_order != "1") // 在线单

        val container = helper.getView<LinearLayout>(R.id.ll_value_container)
        container.setPadding(DensityUtil.dip2px(context, 12f), 0, DensityUtil.dip2px(context, 12f), 0)

        // Positions 0, 2, 4… are white and 1, 3… are grey. The colour is set in both branches
        // because row views are recycled and would otherwise keep the colour of an earlier
        // position.
        if (helper.layoutPosition % 2 == 0) {
            helper.itemView.setBackgroundColor(Color.WHITE)
        } else {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
        }
        val itemHorizontalSpaceWidth = DensityUtil.dip2px(context, 8f)
        val itemHorizontalSpaceWidth2 = DensityUtil.dip2px(context, 8f)

        // itemWidth1 (92dp) is used for the date, received and prepaid columns, itemWidth2 (72dp)
        // for the receiver name, and itemWidth3 (83dp) for the discount and receivable columns.
        // Each is converted to pixels for the current screen.
        val itemWidth1 = DensityUtil.dip2px(context, 92f)
        val itemWidth2 = DensityUtil.dip2px(context, 72f)
        val itemWidth3 = DensityUtil.dip2px(context, 83f)

        // Needed because the holder is reused. Without this step, the columns from the previous
        // bind would stay and the new ones would pile up after them.
        container.removeAllViews()
        customSetList.forEach {
            // is_show is compared with the string "1", so any other value, including null, leaves
            // that column out.
            if (it.is_show == "1") {
                if (it.field == "tdate") {
                    val view = TextView(context)
                    view.text = item.tdate
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    view.textSize = 14f
                    view.gravity = Gravity.CENTER_VERTICAL

                    val layoutParams1 = LinearLayout.LayoutParams(itemWidth1, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(view, layoutParams1)
                } else if (it.field == "receipt_user_name") {
                    val view = TextView(context)
                    view.text = item.receipt_user_name
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    view.textSize = 14f
                    view.gravity = Gravity.CENTER_VERTICAL
                    view.setPadding(itemHorizontalSpaceWidth, 0, 0, 0)

                    val layoutParams1 = LinearLayout.LayoutParams(itemWidth2, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(view, layoutParams1)
                } else if (it.field == "amount_received") {
                    val view = TextView(context)
                    view.text = NumberUtils.toStringDecimal(item.amount_received)
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    view.textSize = 14f
                    // The amount columns are right-aligned, with 8dp of right padding. Only the
                    // received amount is also drawn in fake bold.
                    view.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    view.setPadding(0, 0, itemHorizontalSpaceWidth2, 0)
                    view.paint.isFakeBoldText = true

                    val layoutParams1 = LinearLayout.LayoutParams(itemWidth1, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(view, layoutParams1)
                } else if (it.field == "discount_amount") {
                    val view = TextView(context)
                    view.text = NumberUtils.toStringDecimal(item.discount_amount)
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    view.textSize = 14f
                    view.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    view.setPadding(0, 0, itemHorizontalSpaceWidth2, 0)

                    val layoutParams1 = LinearLayout.LayoutParams(itemWidth3, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(view, layoutParams1)
                } else if (it.field == "prepare_receipt_amount") {
                    val view = TextView(context)
                    view.text = NumberUtils.toStringDecimal(item.prepare_receipt_amount)
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    view.textSize = 14f
                    view.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    view.setPadding(0, 0, itemHorizontalSpaceWidth2, 0)

                    val layoutParams1 = LinearLayout.LayoutParams(itemWidth1, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(view, layoutParams1)
                } else if (it.field == "amount_receivable") {
                    // Unlike the other amount columns, the receivable column gets no right
                    // padding, so its text sits against the cell's right edge.
                    val view = TextView(context)
                    view.text = NumberUtils.toStringDecimal(item.amount_receivable)
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    view.textSize = 14f
                    view.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT

                    val layoutParams1 = LinearLayout.LayoutParams(itemWidth3, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(view, layoutParams1)
                }
            }
        }

    }
}
