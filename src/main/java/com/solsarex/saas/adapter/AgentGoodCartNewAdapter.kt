/*
 * Binds each cart product row in a striped table layout. Rows alternate between white and light
 * grey by position, quantity and weight sit on two lines, and prices go through the money
 * formatter. The label format follows the product's packing type, and bulk and fallback rows show
 * net weight (weight minus tare). isModify and isPurchase are read on each bind and decide the
 * swipe lock and the subtotal column. The fixed-weight setting is fixed when the adapter is built.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

class AgentGoodCartNewAdapter(data: MutableList<ProductBean>) :
        BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_agent_good_cart_new, data) {

    var isModify = false
    var isPurchase = false

    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        // Even positions get white and odd positions get grey, so rows 0, 1 and 2 read white,
        // grey, white. The stripes shift only when rows are rebound.
        helper.getView<LinearLayout>(R.id.ll_background).setBackgroundColor(if (helper.layoutPosition % 2 == 0 )ContextCompat.getColor(context,R.color.white) else ContextCompat.getColor(context,R.color.color_F9FAFB))
        val tvGoodsNumber: TextView = helper.getView(R.id.tv_goods_number)
        val tvGoodsPrice: TextView = helper.getView(R.id.tv_goods_price)
        val tvSubTotal: TextView = helper.getView(R.id.tv_sub_total)
        val easySwipeMenuLayout: EasySwipeMenuLayout = helper.getView(R.id.easySwipeMenuLayout)

        helper.setText(R.id.tv_goods_name, item.name)

        with(item) {
            var goodsNumber = ""
            var goodsPrice = ""
            when {
                TransformUtil.isFixedMultiUnit(is_fixed) -> {
                    goodsNumber = NumberUtil.toStringDecimal(package_) + unit_name
                    goodsPrice = price
                }
                TransformUtil.isFixed(is_fixed) -> {
                    // The second line with the weight is added only when fixed weight is enabled.
                    // Otherwise the label is just the package count followed by the package unit
                    // name.
                    goodsNumber =
                            "${package_}$package_unit_name" +
                                    if (isOpenFixedWeight) {
                                        "\n" + NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(weight)) +
                                                UnitUtils2.getWeightUnit()
                                    } else {
                                        ""
                                    }
                    goodsPrice = price
                }
                TransformUtil.isBulk(is_fixed) -> {
                    goodsNumber = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(
                            NumberUtils.toString(NumberUtils.sub(NumberUtils.toString(weight),
                                    NumberUtils.toString(tare))))) +
                            UnitUtils2.getWeightUnit()
                    goodsPrice = UnitUtils.getPriceSellWithUnit(false, price)
                }
                else -> {
                    // Mixed rows show the package count on the first line. The second line holds
                    // the net weight, weight minus tare, converted to the display unit.
                    goodsNumber = "$package_$package_unit_name" +
                            "\n" +
                            NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(
                                    NumberUtils.toString(NumberUtils.sub(NumberUtils.toString(weight),
                                            NumberUtils.toString(tare))))) +
                            UnitUtils2.getWeightUnit()
                    goodsPrice = UnitUtils.getPriceSellWithUnit(false, price)
                }
            }
            tvGoodsNumber.text = goodsNumber
            // The branch's price string is normalised with toStringDecimal before formatMoneyText,
            // so plain prices and unit-converted prices get the same formatting.
            tvGoodsPrice.text = NumberUtils.toStringDecimal(goodsPrice).formatMoneyText(false, isBold = false)
            if (isPurchase) {
                tvSubTotal.visibility = View.VISIBLE
                tvSubTotal.text = NumberUtils.toStringDecimal(amount).formatMoneyText(false, isBold = false)
            }

            // In modify mode a saved row (non-empty id) can swipe only when can_delete is "1".
            // Unsaved rows, and every row outside modify mode, can swipe. For example, isModify
            // true, id "12" and can_delete "0" give false.
            val canLeftSwipe = if (!can_delete.isNullOrEmpty() &&
                    can_delete == "1" &&
                    isModify &&
                    !id.isNullOrEmpty()) {
                true
            } else {
                !(!(id.isNullOrEmpty()) && isModify)
            }


            easySwipeMenuLayout.setCanLeftSwipe(canLeftSwipe)
            //添加商品,不保存,item中没有id,可以删除,添加商品,保存,商品中有id,item.can_delete == "1",可以删除.
        }

        // Clicks on the content view go to the adapter's item click listener, with the row
        // position taken at the moment of the click.
        helper.getView<View>(R.id.content).setOnClickListener {
            getOnItemClickListener()?.onItemClick(this@AgentGoodCartNewAdapter, it, helper.layoutPosition)
        }
    }
}
