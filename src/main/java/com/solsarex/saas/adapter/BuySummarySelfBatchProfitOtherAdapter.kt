/*
 * Turns each purchase summary item into one horizontal strip of TextViews, built fresh at bind
 * time inside llRoot. Before any column is built, convert works out the package text, the net
 * weight text and the unit name from item.is_fixed, and the column builders read them. The
 * customSetList entries decide which columns appear and in what order, and each recognised field
 * that is marked shown adds one column. The row at layout position 0 is drawn in a bold title
 * colour, and some of its columns show fixed placeholder text instead of item values.
 * customSetList has to be filled before rows bind, and a change to it only shows once a row is
 * bound again.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.BuySummarySelfBatchProfitOtherEntity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil

class BuySummarySelfBatchProfitOtherAdapter(datas: List<BuySummarySelfBatchProfitOtherEntity>?) :
    BaseQuickAdapter<BuySummarySelfBatchProfitOtherEntity, BaseViewHolder>(
        R.layout.item_buy_summary_self_batch_profit_list,
        datas as MutableList<BuySummarySelfBatchProfitOtherEntity>?
    ), LoadMoreModule {

    /**
     * Read once, when the adapter is built; a change to the system setting after that has no
     * effect on this instance.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    /**
     * Column configuration, applied in list order. Only the field names tdate, define_name,
     * type_name, packages, weight, price and amount produce columns, and any other name is
     * skipped. A field listed twice produces two identical columns.
     */
    var customSetList = arrayListOf<CustomSet>()

    override fun convert(
        helper: BaseViewHolder,
        item: BuySummarySelfBatchProfitOtherEntity
    ) {
        val llRoot = helper.getView<LinearLayout>(R.id.llRoot)
        // The dp values are turned into pixels for this device. The widths are fixed (90, 120 or
        // 100 dp) so that the same column has the same width on every row.
        val padding6 = DensityUtil.dip2px(context, 6f)
        val dp120 = DensityUtil.dip2px(context, 120f)
        val dp90 = DensityUtil.dip2px(context, 90f)
        val dp100 = DensityUtil.dip2px(context, 100f)
        // View holders are recycled, so the columns built for a previous item are removed first.
        // Without this, each bind would add another full set of columns to the strip.
        llRoot.removeAllViews()

        // These are the defaults. netWeight stays "-" in the multi-unit branch, and in the fixed
        // branch when fixed weight is off.
        var packageValue = ""
        var netWeight = "-"
        var unit = ""
        // The checks run in order and the first match wins, so the multi-unit test takes
        // precedence over the plain fixed test. Any value that none of the three helpers accepts
        // goes to the last branch.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
//        如果设置了 允许固定产品多单位销售，
            packageValue = NumberUtils.toStringDecimal(item.packageValue) + item.unit_name
            // In multi-unit mode the price is quoted per unit_name.
            unit = item.unit_name
        } else if (TransformUtil.isFixed(item.is_fixed)) {
//        系统设置了固定单位销售
            packageValue = NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name
            unit = item.package_unit_name
            // Fixed items show a weight only when the fixed-weight setting was on when the adapter
            // was built.
            if (isOpenFixedWeight) {
                netWeight = NumberUtils.toStringDecimal(item.weight) + item.weight_unit_name
            }
        } else if (TransformUtil.isBulk(item.is_fixed)) {
//        系统设置了散装销售
            packageValue = "-"
            netWeight = NumberUtils.toStringDecimal(item.weight) + item.weight_unit_name
            unit = item.weight_unit_name
        } else {
//        系统设置了普通散装，固定两个
            packageValue = NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name
            netWeight = NumberUtils.toStringDecimal(item.weight) + item.weight_unit_name
            unit = item.weight_unit_name
        }
        customSetList.forEach {
            // is_show is compared as the string "1". Any other value, including null, hides the
            // column.
            if (it.is_show == "1") {
                if (it.field == "tdate") {
                    val textView = TextView(context)
                    // Row 0 is styled as a summary row: it gets a fixed label in place of the
                    // date, in bold with the title colour.
                    if (helper.layoutPosition == 0) {
                        textView.text = "合计"
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                        textView.paint.isFakeBoldText = true
                    } else {
                        textView.text = item.tdate
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                        textView.paint.isFakeBoldText = false
                    }
                    textView.textSize = 14f
                    textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    // The date column alone has no horizontal padding, so its text starts at the
                    // strip's left edge.
                    textView.setPadding(0, 0, 0, 0)
                    val layoutParams = LinearLayout.LayoutParams(dp90, LinearLayout.LayoutParams.MATCH_PARENT)
                    llRoot.addView(textView, layoutParams)
                } else if (it.field == "define_name") {

                    val textView = TextView(context)
                    if (helper.layoutPosition == 0) {
                        textView.text = "/"
                        textView.paint.isFakeBoldText = true
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    } else {
                        textView.text = item.define_name
                        textView.paint.isFakeBoldText = false
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    }
                    // The define_name column wraps to at most two lines and cuts off longer text
                    // with an ellipsis at the end.
                    textView.maxLines = 2
                    textView.ellipsize = TextUtils.TruncateAt.END
                    textView.textSize = 14f
                    textView.gravity = Gravity.CENTER_VERTICAL
                    textView.setPadding(padding6, 0, padding6, 0)
                    val layoutParams = LinearLayout.LayoutParams(dp120, LinearLayout.LayoutParams.MATCH_PARENT)
                    llRoot.addView(textView, layoutParams)
                } else if (it.field == "type_name") {
                    val textView = TextView(context)
                    if (helper.layoutPosition == 0) {
                        textView.text = "/"
                        textView.paint.isFakeBoldText = true
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    } else {
                        textView.text = item.type_name
                        textView.paint.isFakeBoldText = false
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    }
                    textView.textSize = 14f
                    textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView.setPadding(padding6, 0, padding6, 0)
                    val layoutParams = LinearLayout.LayoutParams(dp120, LinearLayout.LayoutParams.MATCH_PARENT)
                    llRoot.addView(textView, layoutParams)
                } else if (it.field == "packages") {
                    val textView = TextView(context)
                    // The packages column shows the derived packageValue on every row, including
                    // row 0. Only the styling changes with position.
                    textView.text = packageValue
                    if (helper.layoutPosition == 0) {
                        textView.paint.isFakeBoldText = true
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    } else {
                        textView.paint.isFakeBoldText = false
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    }
                    textView.textSize = 14f
                    textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView.setPadding(padding6, 0, padding6, 0)
                    val layoutParams = LinearLayout.LayoutParams(dp90, LinearLayout.LayoutParams.MATCH_PARENT)
                    llRoot.addView(textView, layoutParams)
                } else if (it.field == "weight") {
                    val textView = TextView(context)
                    // As with packages, row 0 still shows the item's netWeight.
                    textView.text = netWeight
                    if (helper.layoutPosition == 0) {
                        textView.paint.isFakeBoldText = true
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    } else {
                        textView.paint.isFakeBoldText = false
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    }
                    textView.textSize = 14f
                    textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView.setPadding(padding6, 0, padding6, 0)
                    val layoutParams = LinearLayout.LayoutParams(dp90, LinearLayout.LayoutParams.MATCH_PARENT)
                    llRoot.addView(textView, layoutParams)
                } else if (it.field == "price") {
                    val textView = TextView(context)
                    if (helper.layoutPosition == 0) {
                        textView.text = "/"
                        textView.paint.isFakeBoldText = true
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    } else {
                        // The price text is the price followed by the currency text, a slash and
                        // the unit chosen above. For example, price 3.5 with unit "kg" gives
                        // "3.5元/kg". Row 0 shows "/" instead.
                        textView.text = NumberUtils.toStringDecimal(item.price) + "元/${unit}"
                        textView.paint.isFakeBoldText = false
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    }
                    textView.textSize = 14f
                    // Price and amount are the only right-aligned columns, so their numbers line
                    // up on the right edge.
                    textView.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView.setPadding(padding6, 0, padding6, 0)
                    val layoutParams = LinearLayout.LayoutParams(dp100, LinearLayout.LayoutParams.MATCH_PARENT)
                    llRoot.addView(textView, layoutParams)
                } else if (it.field == "amount") {
                    val textView = TextView(context)
                    // The amount has no unit suffix and, unlike price, is shown on row 0 as well.
                    textView.text = NumberUtils.toStringDecimal(item.amount)
                    if (helper.layoutPosition == 0) {
                        textView.paint.isFakeBoldText = true
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    } else {
                        textView.paint.isFakeBoldText = false
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                    }
                    textView.textSize = 14f
                    textView.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView.setPadding(padding6, 0, padding6, 0)
                    val layoutParams = LinearLayout.LayoutParams(dp100, LinearLayout.LayoutParams.MATCH_PARENT)
                    llRoot.addView(textView, layoutParams)
                }
            }
        }
    }
}
