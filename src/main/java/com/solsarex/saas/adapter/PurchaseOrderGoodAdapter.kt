/*
 * Binds each ProductBean of a purchase order to one item_purchase_order_good row. convert first
 * builds quantity, price, suggested price and cost price text from the item's packaging type, then
 * shows or hides optional rows from the purchase settings and the two public flags. Callers set
 * isBatchOn and isOpenShareFee before binding, since they are read on every bind. Each view's
 * visibility is set in both directions on every bind, because row holders are reused for other
 * items.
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
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

/**
 * 采购订单商品适配器
 */
class PurchaseOrderGoodAdapter(data: MutableList<ProductBean>?) : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_purchase_order_good, data) {
    /**
     * Read once when the adapter is built, so a later change to the setting only takes effect in a
     * new adapter.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
    /**
     * Share fee and cost rows show only when this and isBatchOn are both true.
     */
    var isOpenShareFee: Boolean = false  // 是否打开分摊费用
    /**
     * Gates the source code, suggested price, share fee and cost rows.
     */
    var isBatchOn: Boolean = false

    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        val tvSourceCode = helper.getView<TextView>(R.id.tv_source_code)
        val tvQuantity = helper.getView<TextView>(R.id.tv_quantity)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val llTare = helper.getView<LinearLayout>(R.id.ll_tare)
        val tvGrossWeight = helper.getView<TextView>(R.id.tv_gross_weight)
        val tvTare = helper.getView<TextView>(R.id.tv_tare)
        val llCenter = helper.getView<LinearLayout>(R.id.ll_center)
        val tvSuggestPrice = helper.getView<TextView>(R.id.tv_suggest_price)
        val tvCommission = helper.getView<TextView>(R.id.tv_commission)
        val tvShareFee = helper.getView<TextView>(R.id.tv_share_fee)
        val tvSubtotal = helper.getView<TextView>(R.id.tv_subtotal)
        val llCostLabel = helper.getView<LinearLayout>(R.id.ll_cost_label)
        val tvCostPrice = helper.getView<TextView>(R.id.tv_cost_price)
        val tvCostAmount = helper.getView<TextView>(R.id.tv_cost_amount)

        helper.setText(R.id.tv_name, item.name)

        val quantity: String
        val price: String
        val suggestPrice: String
        val costPrice: String
        // The first matching type wins, and each branch assigns all four strings. The final else
        // covers every type not matched above, which is the weighed case.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) { // 整件多包
            quantity = (NumberUtil.toStringDecimal(item.package_) + item.unit_name)
            price = NumberUtil.toStringDecimal(item.price)
            suggestPrice = NumberUtil.toStringDecimal(item.suggest_price)
            costPrice = NumberUtils.toStringDecimal(item.cost_price)
        } else if (TransformUtil.isBulk(item.is_fixed)) {  // 散装
            // Bulk items show net weight only, never a package count. Net weight is weight minus
            // tare, for example 10 minus 1.5 gives 8.5, converted to the display weight unit.
            quantity = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(NumberUtils.toString(NumberUtils.sub(NumberUtils.toString(item.weight), NumberUtils.toString(item.tare))))) + UnitUtils2.getWeightUnit()
            // Per-weight prices go through the same unit helper, so they match the displayed
            // weight unit.
            price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.price))
            suggestPrice = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.suggest_price))
            costPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.cost_price))
        } else if (TransformUtil.isFixed(item.is_fixed)) { //整件
            // Whole packages show the count and package unit, for example "3" plus the unit name.
            // The net weight is appended only when the fixed-weight setting is on.
            quantity = NumberUtil.toStringDecimal(item.package_) + item.package_unit_name + if (isOpenFixedWeight) {
                NumberUtils.toStringDecimal(item.getNetWeightWithUnit()) + UnitUtils2.getWeightUnit()
            } else {
                ""
            }
            price = NumberUtil.toStringDecimal(item.price)
            suggestPrice = NumberUtil.toStringDecimal(item.suggest_price)
            costPrice = NumberUtils.toStringDecimal(item.cost_price)
        } else {  // 称重
            // Weighed items show both the package count and the net weight (weight minus tare).
            quantity = NumberUtil.toStringDecimal(item.package_) + item.package_unit_name + NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(NumberUtils.toString(NumberUtils.sub(NumberUtils.toString(item.weight), NumberUtils.toString(item.tare))))) + UnitUtils2.getWeightUnit()
            price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.price))
            suggestPrice = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.suggest_price))
            costPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.cost_price))
        }
        tvQuantity.text = "数量：" + quantity
        tvPrice.text = "单价：¥" + price
        // The subtotal comes from the item itself and is not recomputed from the displayed price.
        tvSubtotal.text = "小计：¥" + item.getAmount()

        // The source code is shown only when batch mode is on, the setting is enabled and the code
        // is non-empty.
        if (isBatchOn) {
            if (PurchaseSettingsUtils.isOpenSourceCode()) {
                if (TextUtils.isEmpty(item.source_code)) {
                    tvSourceCode.setVisibility(View.GONE)
                } else {
                    tvSourceCode.text = "（溯源码：" + item.source_code + "）"
                    tvSourceCode.setVisibility(View.VISIBLE)
                }
            } else {
                tvSourceCode.setVisibility(View.GONE)
            }
        } else {
            tvSourceCode.setVisibility(View.GONE)
        }
        // The container shows if either field is enabled for weighed or bulk items. The two checks
        // below then decide each row on its own.
        if ((PurchaseSettingsUtils.isOpenGrossWeight() || PurchaseSettingsUtils.isOpenTare())
                && (TransformUtil.isCalibration(item.is_fixed) || TransformUtil.isBulk(item.is_fixed))) {
            llTare.visibility = View.VISIBLE
        } else {
            llTare.visibility = View.GONE
        }
        if (PurchaseSettingsUtils.isOpenGrossWeight() && (TransformUtil.isCalibration(item.is_fixed) || TransformUtil.isBulk(item.is_fixed))) {
            tvGrossWeight.visibility = View.VISIBLE
            // Gross weight is the raw weight, without the tare subtracted.
            tvGrossWeight.text = "毛重：" + NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
        } else {
            tvGrossWeight.visibility = View.GONE
        }
        if (PurchaseSettingsUtils.isOpenTare() && (TransformUtil.isCalibration(item.is_fixed) || TransformUtil.isBulk(item.is_fixed))) {
            tvTare.visibility = View.VISIBLE
            tvTare.text = "去皮：" + NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.tare)) + UnitUtils2.getWeightUnit()
        } else {
            tvTare.visibility = View.GONE
        }

        // Bulk items never show a commission, whatever the setting.
        val isOpenBuyCommission = PurchaseSettingsUtils.isOpenCommission() && !TransformUtil.isBulk(item.is_fixed)
        // && binds tighter than ||, so the row shows for (batch mode and suggested price) or
        // commission.
        if (isBatchOn && PurchaseSettingsUtils.isOpenSuggestPrice() || isOpenBuyCommission) {
            llCenter.visibility = View.VISIBLE
        } else {
            llCenter.visibility = View.GONE
        }
        if (isBatchOn && PurchaseSettingsUtils.isOpenSuggestPrice()) {
            tvSuggestPrice.visibility = View.VISIBLE
            tvSuggestPrice.text = "销售指导价：¥" + suggestPrice
            SpanUtil.setTextColorSpanAfter(tvSuggestPrice, ContextCompat.getColor(context, R.color.color_30), "：")
        } else {
            tvSuggestPrice.visibility = View.GONE
        }

        if (isOpenBuyCommission) {
            tvCommission.visibility = View.VISIBLE
            // The unit follows the one used in the quantity text: unit_name for multi-unit items,
            // package_unit_name otherwise.
            val unit = if (TransformUtil.isFixedMultiUnit(item.is_fixed)) item.unit_name else if (TransformUtil.isBulk(item.is_fixed)) "件" else item.package_unit_name
            tvCommission.text = String.format("采购佣金：%s元/%s", NumberUtil.toStringDecimal(item.getBuy_commission()), unit)
            SpanUtil.setTextColorSpanAfter(tvCommission, ContextCompat.getColor(context, R.color.color_30), "：")
        } else {
            // When the suggested price is also hidden, the commission becomes INVISIBLE rather
            // than GONE.
            if (tvSuggestPrice.visibility == View.GONE) {
                tvCommission.visibility = View.INVISIBLE
            } else {
                tvCommission.visibility = View.GONE
            }
        }


        // INVISIBLE keeps the view's space in the layout. The text is set even while the view is
        // hidden.
        tvShareFee.visibility = if (isOpenShareFee && isBatchOn) View.VISIBLE else View.INVISIBLE
        tvShareFee.text = "分摊费用：${NumberUtils.toStringDecimal(item.getShare_fee())}元"
        llCostLabel.visibility = if (isOpenShareFee && isBatchOn) View.VISIBLE else View.GONE
        // costPrice was already formatted in the branch above and is passed through the formatter
        // again here.
        tvCostPrice.text = "入库成本单价: ¥" + NumberUtils.toStringDecimal(costPrice)
        // The total cost is taken from the item, not derived from the displayed cost price.
        tvCostAmount.text = "合计成本金额: ${NumberUtils.toStringDecimal(item.getTotal_cost_amount())}元"
    }

}
