/*
 * Fills one row of the purchase-order goods list from a ProductBean. convert first builds the
 * quantity, unit price, suggested price and cost price strings in one of four branches chosen by
 * the item's is_fixed category. It then writes each labeled line, colors the text after the colon,
 * and shows or hides rows. Visibility depends on purchase settings, the item category and the
 * isBatchOn, isOpenShareFee and showDelete flags. All of these are read during each bind, so a
 * flag change affects only rows bound after the change.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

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

class PurchaseOrderGoodNewAdapter(data: MutableList<ProductBean>?) :
    BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_purchase_order_good_new, data) {
    /**
     * Read once when the adapter is built, so a later change to the fixed-weight setting is not
     * seen by this adapter instance.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    /**
     * Gates the source-code line, the suggested-price line and the shared-fee row; each of these
     * also needs its own setting.
     */
    var isBatchOn = false

    /**
     * Takes effect only together with isBatchOn.
     */
    var isOpenShareFee = false

    /**
     * 是否显示删除图标
     */
    var showDelete = true

    /**
     * Each bind recomputes text and visibility for the row's views, so a recycled holder does not
     * keep the previous item's state.
     */
    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        helper.setGone(R.id.iv_delete, !showDelete)
        val ll_code_and_suggest_price =
            helper.getView<LinearLayout>(R.id.ll_code_and_suggest_price)
        val line_mid = helper.getView<View>(R.id.line_mid)
        val tv_source_code = helper.getView<TextView>(R.id.tv_source_code)
        val tv_quantity = helper.getView<TextView>(R.id.tv_quantity)
        val tv_price = helper.getView<TextView>(R.id.tv_price)
        val ll_tare = helper.getView<LinearLayout>(R.id.ll_tare)
        val tv_gross_weight = helper.getView<TextView>(R.id.tv_gross_weight)
        val tv_tare = helper.getView<TextView>(R.id.tv_tare)
        val tv_suggest_price = helper.getView<TextView>(R.id.tv_suggest_price)
        val tv_commission = helper.getView<TextView>(R.id.tv_commission)
        val ll_share_fee = helper.getView<LinearLayout>(R.id.ll_share_fee)
        val tv_share_fee = helper.getView<TextView>(R.id.tv_share_fee)
        val tv_subtotal = helper.getView<TextView>(R.id.tv_subtotal)
        val tv_cost_price = helper.getView<TextView>(R.id.tv_cost_price)
        val tv_cost_amount = helper.getView<TextView>(R.id.tv_cost_amount)
        // Chooses the unit suffix for the unit, suggested and cost prices. Fixed multi-unit items
        // use unit_name, fixed items use package_unit_name, and all other items use the current
        // weight unit.
        val priceUnit =
            if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
                "元/" + item.unit_name
            } else if (TransformUtil.isFixed(item.is_fixed)) {
                "元/" + item.package_unit_name
            } else {
                "元/" + UnitUtils2.getWeightUnit()
            }
        helper.setText(R.id.tv_basic_info, item.name)
        val quantity: String
        val price: String
        val suggestPrice: String
        val costPrice: String
        // The multi-unit check runs first, so an item that matches both the multi-unit and fixed
        // checks takes this branch.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            quantity = NumberUtil.toStringDecimal(item.package_) + item.unit_name
            price = NumberUtil.toStringDecimal(item.price)
            suggestPrice = NumberUtil.toStringDecimal(item.suggest_price)
            costPrice = NumberUtils.toStringDecimal(item.cost_price)
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            // Net weight is weight minus tare, converted to the display weight unit. For example,
            // weight 10 and tare 1 gives 9 before conversion, then the weight unit is appended.
            quantity =
                NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(NumberUtils.toString(NumberUtils.sub(NumberUtils.toString(item.weight), NumberUtils.toString(item.tare))))) + UnitUtils2.getWeightUnit()
            // Bulk prices go through the same unit-conversion helper, so they are shown per the
            // current weight unit that priceUnit names.
            price =
                NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.price))
            suggestPrice =
                NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.suggest_price))
            costPrice =
                NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.cost_price))
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            // Shows the package count and package unit, then appends the net weight in the current
            // unit only when fixed-weight display was on at construction.
            quantity =
                (NumberUtil.toStringDecimal(item.package_) + item.package_unit_name + if (isOpenFixedWeight) NumberUtils.toStringDecimal(
                    item.netWeightWithUnit
                ) + UnitUtils2.getWeightUnit() else "")
            price = NumberUtil.toStringDecimal(item.price)
            suggestPrice = NumberUtil.toStringDecimal(item.suggest_price)
            costPrice = NumberUtils.toStringDecimal(item.cost_price)
        } else {
            // For the remaining categories, the package count and unit come first, followed
            // directly by the net weight (weight minus tare) with no separator.
            quantity =
                (NumberUtil.toStringDecimal(item.package_) + item.package_unit_name
                        + NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(NumberUtils.toString(NumberUtils.sub(NumberUtils.toString(item.weight), NumberUtils.toString(item.tare))))) + UnitUtils2.getWeightUnit())
            price =
                NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.price))
            suggestPrice =
                NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.suggest_price))
            costPrice =
                NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.cost_price))
        }

        //数量
        tv_quantity.text = "数量:$quantity"
        // Gives the value after the colon its own color; the label part keeps the view's default
        // color.
        SpanUtil.setTextColorSpanAfter(
            tv_quantity,
            ContextCompat.getColor(context, R.color.color_111928),
            ":"
        )
        //单价
        tv_price.text = "单价:$price$priceUnit"
        SpanUtil.setTextColorSpanAfter(
            tv_price,
            ContextCompat.getColor(context, R.color.color_F40C0C),
            ":"
        )
        //小计
        tv_subtotal.text = "小计:" + formatMoneyText(
            NumberUtils.toStringDecimal(item.amount), false, 0f, false
        ) + "元"
        // The subtotal comes from item.amount, formatted as money. It is not derived from the
        // quantity and price shown above.
        SpanUtil.setTextColorSpanAfter(
            tv_subtotal,
            ContextCompat.getColor(context, R.color.color_111928),
            ":"
        )
        //溯源码
        //销售指导价
        ll_code_and_suggest_price.visibility = View.VISIBLE
        // The source code appears only when batch mode and the source-code setting are both on and
        // the item has a non-empty code.
        if (isBatchOn && PurchaseSettingsUtils.isOpenSourceCode()) {
            if (!TextUtils.isEmpty(item.source_code)) {
                tv_source_code.visibility = View.VISIBLE
                tv_source_code.text = "溯源码:" + item.source_code
            } else {
                tv_source_code.visibility = View.GONE
            }
        } else {
            tv_source_code.visibility = View.GONE
        }
        // When both the source code and the suggested price show, the middle divider is shown
        // between them.
        if (isBatchOn && PurchaseSettingsUtils.isOpenSuggestPrice()) {
            tv_suggest_price.visibility = View.VISIBLE
            tv_suggest_price.text =
                "销售指导价:" + NumberUtils.toStringDecimal(suggestPrice) + priceUnit
            if (tv_source_code.visibility == View.VISIBLE) {
                line_mid.visibility = View.VISIBLE
            } else {
                line_mid.visibility = View.GONE
            }
        } else {
            tv_suggest_price.visibility = View.GONE
            // With only the source code shown, the divider is hidden. With neither line shown, the
            // whole container is hidden.
            if (tv_source_code.visibility == View.VISIBLE) {
                line_mid.visibility = View.GONE
            } else {
                ll_code_and_suggest_price.visibility = View.GONE
            }
        }

        //毛重、去皮
        if ((PurchaseSettingsUtils.isOpenGrossWeight() || PurchaseSettingsUtils.isOpenTare())
            && (TransformUtil.isCalibration(item.is_fixed) || TransformUtil.isBulk(item.is_fixed))
        ) {
            // The weight container appears when either gross weight or tare is enabled, but only
            // for calibration or bulk items.
            ll_tare.visibility = View.VISIBLE
        } else {
            ll_tare.visibility = View.GONE
        }
        if (PurchaseSettingsUtils.isOpenGrossWeight() && (TransformUtil.isCalibration(item.is_fixed)
                    || TransformUtil.isBulk(item.is_fixed))
        ) {
            tv_gross_weight.visibility = View.VISIBLE
            // Gross weight is the raw item.weight before tare is subtracted, converted to the
            // display unit.
            tv_gross_weight.text =
                "毛重:" + NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
            SpanUtil.setTextColorSpanAfter(
                tv_gross_weight,
                ContextCompat.getColor(context, R.color.color_111928),
                ":"
            )
        } else {
            tv_gross_weight.visibility = View.GONE
        }
        if (PurchaseSettingsUtils.isOpenTare() && (TransformUtil.isCalibration(item.is_fixed)
                    || TransformUtil.isBulk(item.is_fixed))
        ) {
            tv_tare.visibility = View.VISIBLE
            // Tare is converted with the same helper as gross weight, so both values appear in one
            // unit.
            tv_tare.text =
                "去皮:" + NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.tare)) + UnitUtils2.getWeightUnit()
            SpanUtil.setTextColorSpanAfter(
                tv_tare,
                ContextCompat.getColor(context, R.color.color_111928),
                ":"
            )
        } else {
            tv_tare.visibility = View.GONE
        }

        //采购佣金
        val isOpenCommission =
            PurchaseSettingsUtils.isOpenCommission() && !TransformUtil.isBulk(item.is_fixed)
        // Bulk items never show a commission, whatever the commission setting.
        val isOpenSuggest = isBatchOn && PurchaseSettingsUtils.isOpenSuggestPrice()
        // INVISIBLE rather than GONE keeps the commission view's space in the layout. The block
        // below sets the final visibility.
        if (isOpenSuggest || isOpenCommission) {
            tv_commission.visibility = View.VISIBLE
        } else {
            tv_commission.visibility = View.INVISIBLE
        }
        if (isOpenCommission) {
            tv_commission.visibility = View.VISIBLE
            // The commission unit follows the item category. Bulk items are charged per piece
            // ("元/件"), and the default case uses the package unit.
            val commissionPriceUnit =
                if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
                    "元/" + item.unit_name
                } else if (TransformUtil.isBulk(item.is_fixed)) {
                    "元/件"
                } else {
                    "元/" + item.package_unit_name
                }
            val commission =
                String.format(
                    "采购佣金:%s%s",
                    NumberUtil.toStringDecimal(item.buy_commission), commissionPriceUnit
                )
            tv_commission.text = commission
            SpanUtil.setTextColorSpanAfter(
                tv_commission,
                ContextCompat.getColor(context, R.color.color_111928),
                ":"
            )
        } else {
            tv_commission.visibility = View.INVISIBLE
        }
        //分摊
        ll_share_fee.visibility =
            if (isOpenShareFee && isBatchOn) View.VISIBLE else View.GONE
        // The shared-fee text is filled even when its row is hidden, so showing the row later
        // needs no extra binding.
        tv_share_fee.text = "分摊费用:" + formatMoneyText(
            NumberUtils.toStringDecimal(item.share_fee), false, 0f, false
        ) + "元"
        SpanUtil.setTextColorSpanAfter(
            tv_share_fee,
            ContextCompat.getColor(context, R.color.color_111928),
            ":"
        )
        //入库单价
        tv_cost_price.text = "入库单价:" + formatMoneyText(
            NumberUtils.toStringDecimal(costPrice), false, 0f, false
        ) + priceUnit

        // costPrice was already unit-converted in the category branches above and is formatted as
        // money here, followed by the same priceUnit as the unit price.
        SpanUtil.setTextColorSpanAfter(
            tv_cost_price,
            ContextCompat.getColor(context, R.color.color_111928),
            ":"
        )

        //入库金额
        tv_cost_amount.text =
            formatMoneyText(NumberUtils.toStringDecimal(item.total_cost_amount), false, 0f, false) + "元"
    }
}
