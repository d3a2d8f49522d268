/*
 * Renders one row of a purchase-summary batch-profit table whose columns are chosen at run time.
 * convert first builds the purchase and sale quantity strings from the item's is_fixed category.
 * It then walks customSetList in order and appends a TextView for each visible entry whose field
 * it recognises. The caller must fill customSetList before the list binds, and any later change
 * only appears after a rebind. Layout position 0 is drawn as the totals row: 合计 for the name, /
 * for the supply code and both unit prices, and the item's own values in bold elsewhere.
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
import com.solsarex.saas.entity.BuySummarySelfBatchProfitBuyProductEntity
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils.toStringDecimal
import com.solsarex.saas.util.TransformUtil

/**
 * 采购汇总 自购批次利润
 */
class BuySummarySelfBatchProfitBuyAdapter(data: List<BuySummarySelfBatchProfitBuyProductEntity>) : BaseQuickAdapter<BuySummarySelfBatchProfitBuyProductEntity, BaseViewHolder>
    (R.layout.item_buy_summary_self_batch_profit_list, data as MutableList<BuySummarySelfBatchProfitBuyProductEntity>?), LoadMoreModule {

    //是否启用定量定重
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
    /**
     * Column configuration, read on every bind. Its order is the column order, and entries whose
     * is_show is not "1" are skipped. Unknown fields add nothing, a field listed twice gives two
     * copies of that column, and an empty list leaves every row blank.
     */
    var customSetList: ArrayList<CustomSet> = arrayListOf()

    override fun convert(helper: BaseViewHolder, item: BuySummarySelfBatchProfitBuyProductEntity) {
        val linear = helper.getView<LinearLayout>(R.id.item_linear)
        val paddingLeft = DensityUtil.dip2px(context, 6F)
        val paddingRight = DensityUtil.dip2px(context, 6F)
        val fixedWidthLong = DensityUtil.dip2px(context, 126F)
        val fixedWidthShort = DensityUtil.dip2px(context, 90F)
        val fixedWidthPrice = DensityUtil.dip2px(context, 100F)

        // Rows are rebuilt from scratch because recycled holders still hold the previous item's
        // cells.
        linear.removeAllViews()
        var value = ""
        var sellValue = ""
        // Branches are tried in this order and the first match wins. Anything that is not fixed
        // multi-unit, fixed or bulk falls to the last branch, which shows both package and weight.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            //定量多单位
            value = toStringDecimal(item.packageValue) + item.system_package_name
            sellValue = toStringDecimal(item.sell_package) + item.system_package_name
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            //定量
            value = toStringDecimal(item.packageValue) + item.system_package_name
            sellValue = toStringDecimal(item.sell_package) + item.system_package_name
            if (isOpenFixedWeight) {
                //开启定重
                value = "$value\n${toStringDecimal(item.weight)}${item.system_weight_unit_name}"
                sellValue = "$sellValue\n${toStringDecimal(item.sell_weight)}${item.system_weight_unit_name}"
            }
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            //散装
            value = "${toStringDecimal(item.weight)}${item.system_weight_unit_name}"
            sellValue = "${toStringDecimal(item.sell_weight)}${item.system_weight_unit_name}"
        } else {
            //多单位
            value = "${toStringDecimal(item.packageValue)}${item.system_package_name}\n" +
                    "${toStringDecimal(item.weight)}${item.system_weight_unit_name}"
            sellValue = "${toStringDecimal(item.sell_package)}${item.system_package_name}\n" +
                    "${toStringDecimal(item.sell_weight)}${item.system_weight_unit_name}"
        }
        // Cells are appended in customSetList order. No column is added unless its entry is
        // visible and its field matches one of the names below.
        for (set in customSetList){
            if (set.is_show != "1") continue
            if(set.field==("product_name")){
            //商品名称
                var view = TextView(context)
                if (helper.layoutPosition == 0) {
                    view.text = "　 合计"
                } else {
                    // Data rows are numbered by layout position, so position 3 shows "3.  " before
                    // the name, while row 0 is the totals row and takes no number.
                    view.text = "${helper.layoutPosition}.  ${item.product_name}"
                }
                // Names longer than two lines are cut with an ellipsis at the end to fit the fixed
                // 126dp width.
                view.maxLines = 2
                view.ellipsize = TextUtils.TruncateAt.END
                view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                view.textSize = 14F
                view.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                view.setPadding(0, 0, paddingRight, 0)
                // The name column is bold and uses the title colour on every row, unlike the other
                // columns, which switch style only on row 0.
                view.paint.isFakeBoldText = true
                val params = LinearLayout.LayoutParams(fixedWidthLong, LinearLayout.LayoutParams.MATCH_PARENT)
                linear.addView(view, params)
            }else if(set.field==("source_code")){
                //供货代码
                var view = TextView(context)
                // Supply code has no total, so row 0 shows a slash, while other rows pass the code
                // through toTransform.
                if (helper.layoutPosition == 0) {
                    view.text = "/"
                    view.paint.isFakeBoldText = true
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                } else {
                    view.text = item.source_code.toTransform()
                    view.paint.isFakeBoldText = false
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                }
                view.textSize = 14F
                // Only vertical gravity is set, so the code sits at the default horizontal start
                // of its cell.
                view.gravity = Gravity.CENTER_VERTICAL
                view.setPadding(paddingLeft, 0, paddingRight, 0)
                val params = LinearLayout.LayoutParams(fixedWidthShort, LinearLayout.LayoutParams.MATCH_PARENT)
                linear.addView(view, params)
            }else if(set.field==("number")){
               //数量
                var view = TextView(context)
                // Quantity text comes from value computed above, so row 0 shows the item's own
                // quantity, only bolded.
                view.text = value
                if (helper.layoutPosition == 0) {
                    view.paint.isFakeBoldText = true
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                } else {
                    view.paint.isFakeBoldText = false
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                }
                view.textSize = 14F
                view.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                view.setPadding(paddingLeft, 0, paddingRight, 0)
                val params = LinearLayout.LayoutParams(fixedWidthShort, LinearLayout.LayoutParams.MATCH_PARENT)
                linear.addView(view, params)
            }else if(set.field==("price")){
               //价格：
                var view = TextView(context)
                // The totals row shows a slash instead of a price, while data rows append
                // buy_price_unit_name to the formatted price.
                if (helper.layoutPosition == 0) {
                    view.text = "/"
                    view.paint.isFakeBoldText = true
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                } else {
                    view.text = "${toStringDecimal(item.price)}${item.buy_price_unit_name}"
                    view.paint.isFakeBoldText = false
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                }
                view.textSize = 14F
                view.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                view.setPadding(paddingLeft, 0, paddingRight, 0)
                // Both price columns use the 100dp width rather than the 90dp of the other value
                // columns.
                val params = LinearLayout.LayoutParams(fixedWidthPrice, LinearLayout.LayoutParams.MATCH_PARENT)
                linear.addView(view, params)
            }else if(set.field==("commission")){
                //佣金
                var view = TextView(context)
                // Commission, amount and sell amount have no totals branch: row 0 shows the item's
                // own value in bold, and every row shows the bare number, right-aligned, with no
                // unit.
                view.text = "${toStringDecimal(item.commission)}"
                if (helper.layoutPosition == 0) {
                    view.paint.isFakeBoldText = true
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                }else{
                    view.paint.isFakeBoldText = false
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                }
                view.textSize = 14F
                view.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                view.setPadding(paddingLeft, 0, paddingRight, 0)
                val params = LinearLayout.LayoutParams(fixedWidthShort, LinearLayout.LayoutParams.MATCH_PARENT)
                linear.addView(view, params)
            }else if(set.field==("amount")){
                //金额
                var view = TextView(context)
                view.text = "${toStringDecimal(item.amount)}"
                if (helper.layoutPosition == 0) {
                    view.paint.isFakeBoldText = true
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                }else{
                    view.paint.isFakeBoldText = false
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                }
                view.textSize = 14F
                view.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                view.setPadding(paddingLeft, 0, paddingRight, 0)
                val params = LinearLayout.LayoutParams(fixedWidthShort, LinearLayout.LayoutParams.MATCH_PARENT)
                linear.addView(view, params)
            }else if(set.field==("sell_number")){
                //销售数量
                var view = TextView(context)
                // Sale quantity mirrors the purchase quantity column but uses sellValue, so the
                // same category rules and line breaks apply.
                view.text = sellValue
                if (helper.layoutPosition == 0) {
                    view.paint.isFakeBoldText = true
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                }else{
                    view.paint.isFakeBoldText = false
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                }
                view.textSize = 14F
                view.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                view.setPadding(paddingLeft, 0, paddingRight, 0)
                val params = LinearLayout.LayoutParams(fixedWidthShort, LinearLayout.LayoutParams.MATCH_PARENT)
                linear.addView(view, params)
            }else if(set.field==("sell_amount")){
                //销售金额
                var view = TextView(context)
                view.text = "${toStringDecimal(item.sell_amount)}"
                if (helper.layoutPosition == 0) {
                    view.paint.isFakeBoldText = true
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                }else{
                    view.paint.isFakeBoldText = false
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                }
                view.textSize = 14F
                view.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                view.setPadding(paddingLeft, 0, paddingRight, 0)
                val params = LinearLayout.LayoutParams(fixedWidthShort, LinearLayout.LayoutParams.MATCH_PARENT)
                linear.addView(view, params)
            }else if(set.field==("sell_price")){
                //售价
                var view = TextView(context)
                // Like the buy price, the sell price shows a slash on row 0 and appends
                // sell_price_unit_name on other rows. A field name that matches none of the
                // branches in this chain adds no cell.
                if (helper.layoutPosition == 0) {
                    view.text = "/"
                    view.paint.isFakeBoldText = true
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                } else {
                    view.text = "${toStringDecimal(item.sell_price)}${item.sell_price_unit_name}"
                    view.paint.isFakeBoldText = false
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
                }
                view.textSize = 14F
                view.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                view.setPadding(paddingLeft, 0, paddingRight, 0)
                val params = LinearLayout.LayoutParams(fixedWidthPrice, LinearLayout.LayoutParams.MATCH_PARENT)
                linear.addView(view, params)
            }
        }

    }
}
