/*
 * Builds each statistics row at bind time. convert empties the row's container and adds one
 * fixed-width TextView for each shown column, in the order of customSetList. setCustomSetList
 * replaces that list and redraws every row, so until it is called the rows have no cells. The
 * background colour is chosen from the row's layout position.
 */
package cn.solsarex.android.saas.sales.ui.widget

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
import com.solsarex.saas.entity.StoreOperatingStatisticsListResult
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils

/**
 * Rows of the store's operating statistics table. The cells follow customSetList (set by the
 * screen from the column settings), in its order and with the widths of the screen's header
 * cells, so that they line up under the headers.
 */
class StoreOperatingStatisticsAdapter(data: MutableList<StoreOperatingStatisticsListResult>?) : BaseQuickAdapter<StoreOperatingStatisticsListResult, BaseViewHolder>(R.layout.item_store_operating_statistics, data), LoadMoreModule {

    /**
     * Holds the column settings. Only entries whose is_show is "1" produce a cell, and fields that
     * convert does not list are skipped.
     */
    private val customSetList = ArrayList<CustomSet>()

    /**
     * Copies the given entries, so later edits to the caller's list reach the rows only when this
     * is called again.
     */
    fun setCustomSetList(list: List<CustomSet>) {
        customSetList.clear()
        customSetList.addAll(list)
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: StoreOperatingStatisticsListResult) {
        // The widths and paddings are given in dp and converted to pixels on every bind. For
        // example, the goods column is 140 dp wide.
        val paddingLeft = DensityUtil.dip2px(context, 8f)
        val paddingRight = DensityUtil.dip2px(context, 8f)
        val goodsWidth = DensityUtil.dip2px(context, 140f)
        val noteWidth = DensityUtil.dip2px(context, 120f)
        val timeWidth = DensityUtil.dip2px(context, 100f)
        val dealTypeWidth = DensityUtil.dip2px(context, 72f)
        val packageWidth = DensityUtil.dip2px(context, 80f)
        val amountWidth = DensityUtil.dip2px(context, 91f)

        // Even rows are white and odd rows grey.
        if (holder.layoutPosition % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.WHITE)
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
        }

        val container = holder.getView<LinearLayout>(R.id.ll_value_container_storeOperatingStatisticsItem)
        // Recycled rows still hold the cells of their last bind.
        container.removeAllViews()
        // Cells follow the settings' order, so reordering the columns reorders the cells. A hidden
        // or unknown field adds nothing, so a row has exactly as many cells as shown columns it
        // recognises.
        customSetList.forEach {
            if (it.is_show == "1") {
                when (it.field) {
                    "create_time" -> addCell(container, item.create_time, timeWidth, Gravity.LEFT, 0, paddingRight)
                    "custom_name" -> addCell(container, item.custom_name, timeWidth, Gravity.LEFT, 0, paddingRight)
                    "deal_type" -> addCell(container, dealTypeText(item.deal_type), dealTypeWidth, Gravity.LEFT, paddingLeft, paddingRight)
                    "product_name" -> addCell(container, item.product_name, goodsWidth, Gravity.LEFT, paddingLeft, paddingRight)
                    "total_package" -> addCell(container, NumberUtils.toStringDecimal(item.total_package), packageWidth, Gravity.LEFT, paddingLeft, paddingRight)
                    "total_amount" -> addCell(container, NumberUtils.toStringDecimal(item.total_amount), amountWidth, Gravity.RIGHT, paddingLeft, paddingRight)
                    "coupon_amount" -> addCell(container, NumberUtils.toStringDecimal(item.coupon_amount), amountWidth, Gravity.RIGHT, paddingLeft, paddingRight)
                    "note" -> addCell(container, item.note, noteWidth, Gravity.LEFT, 0, paddingRight)
                }
            }
        }
    }

    /**
     * Maps deal_type codes "1", "2" and "3" to fixed labels. A null or any other code gives an
     * empty cell.
     */
    private fun dealTypeText(dealType: String?): String {
        return when (dealType) {
            "1" -> "订单"
            "2" -> "售后"
            "3" -> "差价"
            else -> ""
        }
    }

    /**
     * Each cell is as tall as the row and as wide as the pixel width passed in. The money columns
     * pass Gravity.RIGHT so their amounts align at the right edge, while the others align left.
     */
    private fun addCell(container: LinearLayout, text: String?, width: Int, gravity: Int, paddingLeft: Int, paddingRight: Int) {
        val view = TextView(context)
        view.text = text
        view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
        view.textSize = 14f
        // The horizontal gravity passed in is combined with vertical centring, so text sits in the
        // middle of the row's height.
        view.gravity = Gravity.CENTER_VERTICAL or gravity
        view.setPadding(paddingLeft, 0, paddingRight, 0)
        container.addView(view, LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
