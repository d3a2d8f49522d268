/*
 * Binds each cart product row. It builds a quantity label and a price label from the product's
 * packing type, shows a subtotal column only in purchase mode, and decides whether the row can be
 * swiped left to reveal its menu. The packing type picks one of four label formats, and the bulk
 * and fallback formats show net weight, which is weight minus tare. isModify and isPurchase are
 * read on every bind, so a change to them shows only after the list is rebound. The fixed-weight
 * setting is read once, when the adapter is created.
 */
package com.solsarex.saas.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

class AgentGoodCartAdapter(data: MutableList<ProductBean>) :
        BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_agent_good_cart, data) {

    var isModify = false
    var isPurchase = false

    /**
     * Read once at construction, so a later change to the setting is not picked up by this adapter
     * instance.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        val tvGoodsNumber: TextView = helper.getView(R.id.tv_goods_number)
        val tvGoodsPrice: TextView = helper.getView(R.id.tv_goods_price)
        val tvSubTotal: TextView = helper.getView(R.id.tv_sub_total)
        val easySwipeMenuLayout: EasySwipeMenuLayout = helper.getView(R.id.easySwipeMenuLayout)

        helper.setText(R.id.tv_goods_name, item.name)

        with(item) {
            var goodsNumber = ""
            var goodsPrice = ""
            when {
                // Only the first matching branch runs, so a product that passes more than one
                // check gets the earlier format.
                TransformUtil.isFixedMultiUnit(is_fixed) -> {
                    goodsNumber = NumberUtil.toStringDecimal(package_) + unit_name
                    goodsPrice = price
                }
                TransformUtil.isFixed(is_fixed) -> {
                    goodsNumber =
                            "${package_}$package_unit_name" +
                                    if (isOpenFixedWeight) {
                                        NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(weight)) +
                                                UnitUtils2.getWeightUnit()
                                    } else {
                                        ""
                                    }
                    goodsPrice = price
                }
                TransformUtil.isBulk(is_fixed) -> {
                    // Net weight: weight and tare pass through NumberUtils as strings, tare is
                    // subtracted, and the result is converted to the display unit. For example,
                    // weight 10 and tare 1.5 give 8.5 before conversion.
                    goodsNumber = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(
                            NumberUtils.toString(NumberUtils.sub(NumberUtils.toString(weight),
                                    NumberUtils.toString(tare))))) +
                            UnitUtils2.getWeightUnit()
                    goodsPrice = UnitUtils.getPriceSellWithUnit(false, price)
                }
                else -> {
                    goodsNumber = "$package_$package_unit_name" + NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(
                            NumberUtils.toString(NumberUtils.sub(NumberUtils.toString(weight),
                                    NumberUtils.toString(tare))))) +
                            UnitUtils2.getWeightUnit()
                    goodsPrice = UnitUtils.getPriceSellWithUnit(false, price)
                }
            }

            tvGoodsNumber.text = goodsNumber
            tvGoodsPrice.text = goodsPrice
            if (isPurchase) {
                tvSubTotal.visibility = View.VISIBLE
                tvGoodsPrice.gravity = Gravity.CENTER
                tvSubTotal.text = amount
            } else {
                tvSubTotal.visibility = View.GONE
                tvGoodsPrice.gravity = Gravity.LEFT
            }


            // Outside modify mode every row can swipe. In modify mode a row with no id (added but
            // not saved) can swipe, and a saved row with an id can swipe only when can_delete is
            // "1".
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

        // layoutPosition is read when the click happens, not at bind time, so the reported
        // position follows any later inserts or removals above the row.
        helper.getView<View>(R.id.content).setOnClickListener {
            getOnItemClickListener()?.onItemClick(this@AgentGoodCartAdapter, it, helper.layoutPosition)
        }
    }
}
