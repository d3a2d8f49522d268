/*
 * Binds each ProductBean of a purchase order into one row of the layout. It builds labelled texts
 * for quantity, price, subtotal, weights, commission, share fee and cost, and recolours the value
 * part after each label. The item's is_fixed value selects the branches that set the price-unit
 * suffix and how quantity and prices are formatted. Optional rows appear or hide according to the
 * three public flags, which the owner sets, and to switches read from PurchaseSettingsUtils and
 * SystemSetting. The flags are read inside convert, so a change to them only shows on rows that
 * are bound again.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

class PurchaseOrderBoardGoodNewAdapter(data: MutableList<ProductBean>?) :
    BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_purchase_board_order_good_new, data) {

    /**
     * Gates the source-code, suggested-price and share-fee rows. Its value is read at bind time,
     * so set it before the list is refreshed.
     */
    var isBatchOn = false
    var isOpenShareFee = false
    var isCanEdit = false
    /**
     * Read once in init, so this adapter keeps the value it had when it was constructed, whatever
     * the setting becomes later.
     */
    private val isOpenFixedWeight: Boolean
    init {
        isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
    }
    /**
     * Views are recycled between items, so every optional view gets an explicit visibility on each
     * path; otherwise state left over from a previous item would remain.
     */
    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        val ivEdit: ImageView = helper.getView(R.id.iv_edit)
        val llCodeAndSuggestPrice: LinearLayout = helper.getView(R.id.ll_code_and_suggest_price)
        val lineMid: View = helper.getView(R.id.line_mid)
        val tvBatchSource: TextView = helper.getView(R.id.tv_batch_source)
        val tvQuantity: TextView = helper.getView(R.id.tv_quantity)
        val tvPrice: TextView = helper.getView(R.id.tv_price)
        val llTare: LinearLayout = helper.getView(R.id.ll_tare)
        val tvGrossWeight: TextView = helper.getView(R.id.tv_gross_weight)
        val tvTare: TextView = helper.getView(R.id.tv_tare)
        val tvSuggestPrice: TextView = helper.getView(R.id.tv_suggest_price)
        val tvCommission: TextView = helper.getView(R.id.tv_commission)
        val llShareFee: LinearLayout = helper.getView(R.id.ll_share_fee)
        val tvShareFee: TextView = helper.getView(R.id.tv_share_fee)
        val tvSubTotal: TextView = helper.getView(R.id.tv_subtotal)
        val llCostLabel: LinearLayout = helper.getView(R.id.ll_cost_label)
        val tvCostPrice: TextView = helper.getView(R.id.tv_cost_price)
        val tvCostAmount: TextView = helper.getView(R.id.tv_cost_amount)


        ivEdit.visibility = if (isCanEdit) View.VISIBLE else View.GONE
        val unitName: String

        // Multi-unit is checked before fixed. Any other type falls back to the weight unit. For
        // example, a fixed item whose package unit is "箱" gets the suffix "元/箱".
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {     //多单位
            unitName = "元/" + item.getUnit_name()
        } else if (TransformUtil.isFixed(item.is_fixed)) { //定量
            unitName = "元/" + item.getPackage_unit_name()
        } else {
            unitName = "元/" + UnitUtils2.getWeightUnit()
        }
        helper.setText(R.id.tv_name, item.name)

        var sourcePrice: String
        var sourceQuantity: String
        var sourcePriceSuggested: String
        var sourceCostPrice: String
        // This chain checks bulk before fixed. The final else covers every other type and shows
        // both the package count and the net weight.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {     //多单位
            sourceQuantity = NumberUtil.toStringDecimal(item.getPackage_()) + item.getUnit_name()
            sourcePrice = NumberUtil.toStringDecimal(item.price)
            sourcePriceSuggested = NumberUtil.toStringDecimal(item.suggest_price)
            sourceCostPrice = NumberUtils.toStringDecimal(item.cost_price)
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            // Net weight is weight minus tare, converted to the display weight unit. For example,
            // weight 10 and tare 1.5 give 8.5 before conversion, then the unit name is appended.
            sourceQuantity = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(
                NumberUtils.toString(
                    NumberUtils.sub(NumberUtils.toString(item.weight), NumberUtils.toString(item.tare))
                ))
            ) + UnitUtils2.getWeightUnit()
            // Bulk items and the final else branch pass their prices through getPriceSellWithUnit,
            // so that the prices follow the displayed weight unit. Multi-unit and fixed items show
            // their prices as stored.
            sourcePrice = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.price))
            sourcePriceSuggested = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.suggest_price))
            sourceCostPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.cost_price))
        } else if (TransformUtil.isFixed(item.is_fixed)) { //定量
            // When fixed weight is enabled, the net weight and weight unit are appended directly
            // after the package unit, with no separator between them.
            sourceQuantity = NumberUtil.toStringDecimal(item.getPackage_()) + item.getPackage_unit_name() + if (isOpenFixedWeight) NumberUtils.toStringDecimal(item.netWeightWithUnit) + UnitUtils2.getWeightUnit() else ""
            sourcePrice = NumberUtil.toStringDecimal(item.price)
            sourcePriceSuggested = NumberUtil.toStringDecimal(item.suggest_price)
            sourceCostPrice = NumberUtils.toStringDecimal(item.cost_price)
        } else {
            sourceQuantity = (NumberUtil.toStringDecimal(item.getPackage_()) + item.getPackage_unit_name() + NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(NumberUtils.toString(NumberUtils.sub(NumberUtils.toString(item.weight), NumberUtils.toString(item.tare))))) + UnitUtils2.getWeightUnit())
            sourcePrice = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.price))
            sourcePriceSuggested = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.suggest_price))
            sourceCostPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.cost_price))
        }
        val quantity = "数量:" + sourceQuantity
        tvQuantity.text = quantity
        // Only the part after the given separator receives the colour, so the separator must match
        // the character used in the label.
        SpanUtil.setTextColorSpanAfter(tvQuantity, ContextCompat.getColor(context, R.color.color_111928), ":")
        val price = "单价:" + sourcePrice + unitName
        tvPrice.text = price
        SpanUtil.setTextColorSpanAfter(tvPrice, ContextCompat.getColor(context, R.color.color_F40C0C), ":")
        // The subtotal label uses a full-width colon, so the span call below passes that same
        // full-width character rather than ":".
        val subtotal = "小计：" + NumberUtils.toStringDecimal(item.amount).formatMoneyText(false, 0.0f, false) + '元'
        tvSubTotal.text = subtotal
        SpanUtil.setTextColorSpanAfter(tvSubTotal, ContextCompat.getColor(context, R.color.color_111928), "：")


        // Shown at the start of every bind. It is hidden only in the branch below where neither
        // the source code nor the suggested price is displayed.
        llCodeAndSuggestPrice.visibility = View.VISIBLE
        //判断是否启用溯源码
        if (isBatchOn && PurchaseSettingsUtils.isOpenSourceCode()) {
            // If the code is empty, tvBatchSource is hidden even when the feature is on. The
            // divider logic below depends on that visibility.
            if (item.source_code.isNullOrEmpty()) {
                tvBatchSource.visibility = View.GONE
            } else {
                tvBatchSource.visibility = View.VISIBLE
                val sourceCode = "溯源码:" + item.source_code
                tvBatchSource.text = sourceCode
            }
        } else {
            tvBatchSource.visibility = View.GONE
        }
        //判断是否启用指导价
        if (isBatchOn && PurchaseSettingsUtils.isOpenSuggestPrice()) {
            tvSuggestPrice.visibility = View.VISIBLE
            val strSuggestPrice = "销售指导价:" + NumberUtils.toStringDecimal(sourcePriceSuggested) + unitName
            tvSuggestPrice.text = strSuggestPrice
            // The middle divider appears only when both the source code and the suggested price
            // are visible.
            if (tvBatchSource.visibility == View.VISIBLE) {
                lineMid.visibility = View.VISIBLE
            } else {
                lineMid.visibility = View.GONE
            }

        }else{
            tvSuggestPrice.visibility = View.GONE
            // With the suggested price off, a visible source code keeps the container shown but
            // without the divider.
            if (tvBatchSource.visibility == View.VISIBLE) {
                lineMid.visibility = View.GONE
            }else{
                llCodeAndSuggestPrice.visibility = View.GONE
            }
        }


        // The container shows when either the gross-weight setting or the tare setting is on, for
        // calibration or bulk items. The two text views below then decide their own visibility
        // separately.
        if (
            (PurchaseSettingsUtils.isOpenGrossWeight() || PurchaseSettingsUtils.isOpenTare()) && (TransformUtil.isCalibration(
                item.is_fixed
            ) || TransformUtil.isBulk(item.is_fixed))
        ) {
            llTare.visibility = View.VISIBLE
        } else {
            llTare.visibility = View.GONE
        }
        if (PurchaseSettingsUtils.isOpenGrossWeight() &&
            (TransformUtil.isCalibration(item.is_fixed) || TransformUtil.isBulk(item.is_fixed))
        ) {
            tvGrossWeight.visibility = View.VISIBLE
            // Gross weight uses the raw weight, not the net weight shown in the quantity.
            val grossWeight =
                "毛重:" + NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
            tvGrossWeight.text = grossWeight
            SpanUtil.setTextColorSpanAfter(tvGrossWeight, ContextCompat.getColor(context, R.color.color_111928), ":")
        } else {
            tvGrossWeight.visibility = View.GONE
        }
        if (PurchaseSettingsUtils.isOpenTare() &&
            (TransformUtil.isCalibration(item.is_fixed) || TransformUtil.isBulk(item.is_fixed))
        ) {
            tvTare.visibility = View.VISIBLE
            val tare =
                "去皮:" + NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.tare)) + UnitUtils2.getWeightUnit()
            tvTare.text = tare
            SpanUtil.setTextColorSpanAfter(tvTare, ContextCompat.getColor(context, R.color.color_111928), ":")
        } else {
            tvTare.visibility = View.GONE
        }

        var isOperateCommission = false


        // Commission is handled only for items that are not bulk, and only when the setting is
        // enabled.
        if (PurchaseSettingsUtils.isOpenCommission() && !TransformUtil.isBulk(item.is_fixed)) {
            isOperateCommission = true
        }
        if (isBatchOn && PurchaseSettingsUtils.isOpenSuggestPrice() || isOperateCommission) {
            tvCommission.visibility = View.VISIBLE
        } else {
            tvCommission.visibility = View.INVISIBLE
        }
        if (isOperateCommission) {
            val commission = item.buy_commission

            // The unit follows the item type. Multi-unit items use the item's unit name, and other
            // types use the package unit name.
            val commissionUnit:String
            if(TransformUtil.isFixedMultiUnit(item.is_fixed)){
                commissionUnit ="元/" +item.getUnit_name()
            } else if (TransformUtil.isBulk(item.is_fixed)){
                commissionUnit ="元/" +"件"
            }else{
                commissionUnit ="元/" +item.getPackage_unit_name()
            }
            tvCommission.visibility = View.VISIBLE
            val strCommission = String.format(
                "采购佣金:%s%s", NumberUtil.toStringDecimal(commission),commissionUnit
            )
            tvCommission.text = strCommission
            SpanUtil.setTextColorSpanAfter(tvCommission, ContextCompat.getColor(context, R.color.color_111928), ":")
        } else {
            // When no commission is shown, the view stays INVISIBLE, keeping its space, if the
            // suggested price is hidden. It becomes GONE if the suggested price is shown.
            if (tvSuggestPrice.visibility == View.GONE) {
                tvCommission.visibility = View.INVISIBLE
            } else {
                tvCommission.visibility = View.GONE
            }
        }
        // Only the row's visibility depends on the flags. The share-fee text is filled on every
        // bind regardless.
        if (isOpenShareFee && isBatchOn) {
            llShareFee.visibility = View.VISIBLE
        } else {
            llShareFee.visibility = View.GONE
        }
        tvShareFee.text = "分摊费用:"+NumberUtils.toStringDecimal(item.share_fee).formatMoneyText(false, 0.0f, false)+'元'
        SpanUtil.setTextColorSpanAfter(tvShareFee, ContextCompat.getColor(context, R.color.color_111928), ":")
        // The cost price comes from the type-specific branch above, so bulk items show the
        // unit-converted value with the same unitName as the purchase price.
        tvCostPrice.text = "入库单价:"+NumberUtils.toStringDecimal(sourceCostPrice).formatMoneyText(false, 0.0f, false)+unitName
        SpanUtil.setTextColorSpanAfter(tvCostPrice, ContextCompat.getColor(context, R.color.color_111928), ":")
        // The total cost is taken directly from the item and formatted as money, without unit
        // conversion.
        tvCostAmount.text = "合计成本:"+NumberUtils.toStringDecimal(item.total_cost_amount).formatMoneyText(false, 0.0f, false)+'元'
        SpanUtil.setTextColorSpanAfter(tvCostAmount, ContextCompat.getColor(context, R.color.color_111928), ":")

    }
}
