/*
 * Binds goods in the cart of the purchase-order difference-adjustment screen. isIn switches two
 * things on each bind. The first is the price area: when true, unit price and subtotal show only
 * for is_agent_and_self "1"; when false, the day's market_value shows. The second is the unit
 * shown for multi-unit fixed goods. The info line joins owner and container, or batch, with an
 * optional board number, and quantity follows the is_fixed category, with weights converted by
 * UnitUtils2.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

/**
 * @描述 : 采购单差异调整 商品购物车 适配器
 */
class AdjustGoodCartAdapter(data: MutableList<ProductBean>?) :
    BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_adjust_good_cart, data) {

    /**
     * Read on every bind and false by default. The caller sets it before data is shown, or rebinds
     * rows after changing it.
     */
    var isIn = false

    override fun convert(helper: BaseViewHolder, item: ProductBean) {

        val tvInfo = helper.getView<TextView>(R.id.tv_info)
        val tvQuantity = helper.getView<TextView>(R.id.tv_quantity)
        val tvWorth = helper.getView<TextView>(R.id.tv_worth)
        val tvTotal = helper.getView<TextView>(R.id.tv_total)


        helper.setText(R.id.tv_name, item.name)

        // When true, the converted cost_price and the stored total_amount appear only for
        // is_agent_and_self "1", and other rows hide both.
        if (isIn) {
            if (item.is_agent_and_self == "1") {
                tvWorth.visibility = View.VISIBLE
                tvTotal.visibility = View.VISIBLE
                tvWorth.text = "单价：" + NumberUtils.toStringDecimal(
                    UnitUtils2.getPriceWithUnit(
                        TransformUtil.isFixed(item.is_fixed) || TransformUtil.isFixedMultiUnit(item.is_fixed),
                        NumberUtils.toString(item.cost_price)
                    )
                ) + "元"
                tvTotal.text = "小计：" + NumberUtils.toStringDecimal(item.total_amount) + "元"
            } else {
                tvWorth.visibility = View.GONE
                tvTotal.visibility = View.GONE
            }
        } else {
            // Otherwise every row shows the day's market_value and hides the subtotal, whatever
            // is_agent_and_self holds.
            tvWorth.visibility = View.VISIBLE
            tvWorth.text = "当天市值：" + NumberUtils.toStringDecimal(item.market_value) + "元"
            tvTotal.visibility = View.GONE
        }
        val stringBuilder = StringBuilder()

        // Owner goods show owner_name and container_no joined by two spaces. Other goods show only
        // batch_number.
        if (item.isAgent) {
            if (!item.owner_name.isNullOrEmpty()) {
                stringBuilder.append(item.owner_name)
            }
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append("  ")
            }
            if (!item.container_no.isNullOrEmpty()) {
                stringBuilder.append(
                    if (item.container_no.isNullOrEmpty()
                    ) ""
                    else item.container_no
                )
            }
        } else {
            // 非货主采购单 显示批次号
            if (!item.batch_number.isNullOrEmpty()) {
                stringBuilder.append(
                    if (item.batch_number.isNullOrEmpty()
                    ) ""
                    else item.batch_number
                )
            }
        }
        // The board number is added only when the board switch is on and board_number is
        // non-empty, set off by two spaces from any earlier text.
        if (SystemSetting.isOpenBoard() && !item.board_number.isNullOrEmpty()) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append("  ")
            }
            stringBuilder.append("板号：")
                .append(
                    if (item.board_number.isNullOrEmpty()
                    ) ""
                    else item.board_number
                )
        }

        // Empty info hides the view, so no blank line remains.
        if (stringBuilder.toString().isNotEmpty()) {
            tvInfo.visibility = View.VISIBLE
            tvInfo.text = stringBuilder
        } else {
            tvInfo.visibility = View.GONE
        }



        // Multi-unit fixed goods show package_ with "件" when isIn is true and with unit_name
        // otherwise. For example, package_ 4 and unit_name 箱 give "数量：4箱" outside isIn mode.
        tvQuantity.text = "数量：" + if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            NumberUtils.toStringDecimal(item.package_) + if (isIn) {
                "件"
            } else {
                item.unit_name
            }
        } else {
            // Bulk goods show only weight, converted through UnitUtils2 and followed by the weight
            // unit name.
            if (TransformUtil.isBulk(item.is_fixed)) {
                // 散货
                NumberUtils.toStringDecimal(
                    UnitUtils2.getWeightWithUnit(
                        NumberUtils.toString(
                            item.weight
                        )
                    )
                ) + SystemSetting.getWeightUnit()
            } else {
                // Single-unit fixed goods show only count and package_unit_name, with no weight
                // and no fixed-weight switch check. Remaining goods add the converted weight and
                // unit straight after the package text.
                if (TransformUtil.isFixed(item.is_fixed)) {
                    // 定值单规
                    NumberUtils.toStringDecimal(item.package_) + item.package_unit_name
                } else {
                    // 多规
                    NumberUtils.toStringDecimal(item.package_) + item.package_unit_name +
                            NumberUtils.toStringDecimal(
                                UnitUtils2.getWeightWithUnit(
                                    NumberUtils.toString(
                                        item.weight
                                    )
                                )
                            ) + SystemSetting.getWeightUnit()
                }
            }
        }
    }

}
