/*
 * Binds one shopping-cart product row for selling, showing name, amount, batch or container and
 * owner text with an optional board suffix, then quantity, net weight and price. The quantity,
 * weight and price come from one of three branches chosen by the product's fixed flags. The row's
 * content view forwards taps to the adapter's item click listener.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils

class ShoppingCartSellAdapter(data: MutableList<ProductBean>?) :
    BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_sell_shopping_cart, data) {

    override fun convert(helper: BaseViewHolder, item: ProductBean) {

        val tvGoodsNumber = helper.getView<TextView>(R.id.tv_goods_number)
        val tvGoodsWeight = helper.getView<TextView>(R.id.tv_goods_weight)
        val tvGoodsPrice = helper.getView<TextView>(R.id.tv_goods_price)

        var board = ""

        // Board text is blank when the product has no board number or the board setting is off.
        // Kotlin's `or` evaluates both sides, so isOpenBoard() runs on every bind.
        board = if (TextUtils.isEmpty(item.board_number) or !SystemSetting.isOpenBoard()) {
            ""
        } else {
            "板号：" + item.board_number
        }

        // Only one of the self and agent info lines is visible, chosen by isAgent, but both texts
        // are filled on each bind.
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_goods_total, NumberUtil.numberDeal2(item.amount))
            .setGone(R.id.tv_self_info, item.isAgent)
            .setGone(R.id.tv_agent_info, !item.isAgent)
            .setText(R.id.tv_self_info, item.batch_number + board)
            .setText(
                R.id.tv_agent_info,
                String.format(
                    "%s  %s  %s",
                    item.container_no, item.owner_name, board
                )
            )

        // Net weight is gross minus tare. For example, weight "12.5" and tare "0.5" give 12.0,
        // which is passed on as the string "12.0".
        val weight: Double = NumberUtil.toDouble(item.weight) - NumberUtil.toDouble(item.tare)

        // 定标享拆零  多规格  非多规格 散货
        var measureNum = "-"
        var measureWeight = "-"
        var price = "0"
        // Fixed multi-unit or fixed items show only the package quantity and the raw price, and
        // weight stays "-".
        if (TransformUtil.isFixedMultiUnit(item.is_fixed) || item.isFixed) {
            //可拆零的定标和多规格 数量=单位+数量
            measureNum = item.package_
            //数量 重量不能确定 单位  这里就不用写了 给默认值
            price = item.price
        } else {

            // Bulk goods show weight and a unit-converted price with quantity "-". All other goods
            // show both quantity and weight with the converted price.
            if (TransformUtil.isBulk(item.is_fixed)) {
                //散货 数量不需要

                measureWeight =
                    NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(weight.toString()))
                measureNum = "-"
                price = UnitUtils.getPriceSellWithUnit(false, item.price)

            } else {
                //定标的散货 不用考虑毛总
                //计量方式显示包  含箱单位
                //数量
                measureNum = item.package_

                measureWeight =
                    NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(weight.toString()))

                price = UnitUtils.getPriceSellWithUnit(false, item.price)
            }
        }

        tvGoodsNumber.text = measureNum
        tvGoodsWeight.text = measureWeight
        tvGoodsPrice.text = NumberUtil.toStringDecimal(price)

        // The position is read when the tap happens, so it stays current after rows move. Taps do
        // nothing when no item click listener is set.
        helper.getView<View>(R.id.content).setOnClickListener {
            val listener = getOnItemClickListener()
            if (listener != null) {
                listener.onItemClick(
                    this@ShoppingCartSellAdapter,
                    it,
                    helper.layoutPosition
                )
            }
        }

    }

}
