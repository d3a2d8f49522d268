/*
 * Turns each CustomerReceiptsDetail.Order into a striped table row whose columns come from
 * customSetList. On each bind the container is emptied, then one TextView is added for every entry
 * with is_show "1" whose field is tdate, deal_type_name, product_name or owed_amount, in list
 * order. Entries with other fields are skipped. The date and product name pass through toTransform
 * before display, and owed_amount goes through NumberUtils.toStringDecimal. LoadMoreModule adds
 * the library's paging support.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.text.TextUtils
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
import com.solsarex.saas.entity.CustomerReceiptsDetail
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils

class CustomerReceiptsDetailAdapter(data: MutableList<CustomerReceiptsDetail.Order>?) : BaseQuickAdapter<CustomerReceiptsDetail.Order, BaseViewHolder>(R.layout.item_custom_receipt_detail, data), LoadMoreModule {

    /**
     * Column configuration read on every bind. Rows already on screen pick up a replaced list only
     * when they are bound again.
     */
    var customSetList =  ArrayList<CustomSet>()

    override fun convert(helper: BaseViewHolder, item: CustomerReceiptsDetail.Order) {
        val container = helper.getView<LinearLayout>(R.id.ll_value_container)

        // Set on every bind so that recycled views switch correctly between white (even positions)
        // and grey (odd positions).
        if (helper.layoutPosition % 2 == 0) {
            helper.itemView.setBackgroundColor(Color.WHITE)
        } else {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
        }
        val itemHorizontalSpaceWidth = DensityUtil.dip2px(context, 8f)
        val itemHorizontalSpaceWidth2 = DensityUtil.dip2px(context, 8f)

        // Column widths: 102dp for the date, 86dp for the deal type, 92dp for the owed amount and
        // 120dp for the product name. Each is converted to pixels.
        val itemWidth1 = DensityUtil.dip2px(context, 102f)
        val itemWidth2 = DensityUtil.dip2px(context, 86f)
        val itemWidth3 = DensityUtil.dip2px(context, 92f)
        val itemWidth4 = DensityUtil.dip2px(context, 120f)

        // Clears the columns left from the view's previous item before new ones are added.
        container.removeAllViews()
        customSetList.forEach {
            if (it.is_show == "1") {
                if (it.field == "tdate") {
                    val view = TextView(context)
                    // toTransform is applied to tdate and product_name but not to deal_type_name,
                    // which is shown as it is.
                    view.text = item.tdate.toTransform()
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    view.textSize = 14f
                    view.gravity = Gravity.CENTER
                    val layoutParams1 = LinearLayout.LayoutParams(itemWidth1, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(view, layoutParams1)
                } else if (it.field == "deal_type_name") {
                    val view = TextView(context)
                    view.text = item.deal_type_name
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    view.textSize = 14f
                    view.gravity = Gravity.CENTER_VERTICAL
                    view.setPadding(itemHorizontalSpaceWidth, 0, 0, 0)
                    val layoutParams1 = LinearLayout.LayoutParams(itemWidth2, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(view, layoutParams1)
                } else if (it.field == "product_name") {
                    val view = TextView(context)
                    view.text = item.product_name.toTransform()
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    view.textSize = 14f
                    // Product names longer than two lines within the 120dp width are cut off with
                    // an ellipsis at the end, which keeps the row height bounded.
                    view.maxLines = 2
                    view.ellipsize = TextUtils.TruncateAt.END
                    view.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    view.setPadding(itemHorizontalSpaceWidth, 0, itemHorizontalSpaceWidth2, 0)
                    val layoutParams1 = LinearLayout.LayoutParams(itemWidth4, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(view, layoutParams1)
                } else if (it.field == "owed_amount") {
                    val view = TextView(context)
                    view.text = NumberUtils.toStringDecimal(item.owed_amount)
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    view.textSize = 14f
                    view.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    // The owed amount is right-aligned with 8dp of padding on both sides, so it
                    // does not touch the neighbouring product name column.
                    view.setPadding(itemHorizontalSpaceWidth, 0, itemHorizontalSpaceWidth2, 0)

                    val layoutParams1 = LinearLayout.LayoutParams(itemWidth3, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(view, layoutParams1)
                }
            }
        }

    }
}
