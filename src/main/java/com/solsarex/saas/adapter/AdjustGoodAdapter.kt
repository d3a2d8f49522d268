/*
 * Binds selected goods for the owner difference-adjustment screen. For each ProductBean, convert
 * fills in the name and, only when is_agent_and_self is "1", a unit price and a subtotal. It also
 * builds an info line from owner and container number, or from batch number, plus an optional
 * board number, and a quantity whose format follows the is_fixed category. isOpenFixedWeight is
 * read once when the adapter is built, while the board switch and the weight unit are read on
 * every bind.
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
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

/**
 * @描述 : 货主差异调整 选择商品 适配器
 */
class AdjustGoodAdapter(data: MutableList<ProductBean>?) :
    BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_agent_adjust_good, data) {

    /**
     * Captured once at construction, so switching the fixed-weight setting later affects only
     * adapters created afterwards.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
    /**
     * When false, ll_useless is hidden on every bind. The default true keeps it shown, and rows
     * must be rebound after a change.
     */
    var isCanEdit = true

    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        val tvInfo = helper.getView<TextView>(R.id.tv_info)
        val tvQuantity = helper.getView<TextView>(R.id.tv_quantity)
        val tvWorth = helper.getView<TextView>(R.id.tv_worth)
        val tvTotal = helper.getView<TextView>(R.id.tv_total)

        helper.setText(R.id.tv_name, item.name)
            .setGone(R.id.ll_useless, !isCanEdit)  // 不支持编辑
        // Price and subtotal show only for is_agent_and_self "1". Both branches set visibility
        // because holders are reused. The price is cost_price passed through getPriceWithUnit,
        // flagged as fixed for single-unit or multi-unit fixed goods.
        if (item.is_agent_and_self == "1") {
            tvWorth.visibility = View.VISIBLE
            tvTotal.visibility = View.VISIBLE
            tvWorth.text = "单价：" + NumberUtils.toStringDecimal(
                UnitUtils2.getPriceWithUnit(
                    TransformUtil.isFixed(item.is_fixed) || TransformUtil.isFixedMultiUnit(item.is_fixed),
                    NumberUtils.toString(item.cost_price)
                )
            ) + "元"
            // total_amount is shown as stored, not recomputed from price and quantity.
            tvTotal.text = "小计：" + NumberUtils.toStringDecimal(item.total_amount) + "元"
        } else {
            tvWorth.visibility = View.GONE
            tvTotal.visibility = View.GONE
        }
        val stringBuilder = StringBuilder()

        // Owner goods join owner_name and container_no with two spaces; for example, owner A and
        // container C1 give "A  C1".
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
            // Goods without isAgent show only batch_number in the info line.
            if (!item.batch_number.isNullOrEmpty()) {
                stringBuilder.append(
                    if (item.batch_number.isNullOrEmpty()
                    ) ""
                    else item.batch_number
                )
            }
        }
        // The board number is added only when the board switch is on and board_number is
        // non-empty. It follows two spaces if text comes before it; for example, batch B1 and
        // board 7 give "B1  板号：7".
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
        // When nothing was collected, the info line is hidden rather than left blank.
        if (stringBuilder.isNotEmpty()) {
            tvInfo.visibility = View.VISIBLE
            tvInfo.text = stringBuilder
        } else {
            tvInfo.visibility = View.GONE
        }
        // The first matching check wins, so multi-unit fixed goods are tested before bulk and
        // single-unit fixed goods. Anything else shows count, package unit, converted weight and
        // weight unit run together.
        tvQuantity.text = "数量：" + when {
            TransformUtil.isFixedMultiUnit(item.is_fixed) -> {
                // 定值多规
                NumberUtils.toStringDecimal(item.package_) + "件"
            }

            // Bulk goods show only weight, converted by UnitUtils.getWeightWithUnit and followed
            // by the current weight unit name.
            TransformUtil.isBulk(item.is_fixed) -> {
                // 散货
                NumberUtils.toStringDecimal(
                    UnitUtils.getWeightWithUnit(
                        NumberUtils.toString(
                            item.weight
                        )
                    )
                ) +
                        SystemSetting.getWeightUnit()
            }

            // Single-unit fixed goods show package_ with package_unit_name, then the converted
            // weight and unit only when isOpenFixedWeight is on, with no separator. With the
            // switch off, 3 packages of 箱 read "3箱".
            TransformUtil.isFixed(item.is_fixed) -> {
                // 定值单规
                StringBuilder().append(NumberUtils.toStringDecimal(item.package_))
                    .append(item.package_unit_name)
                    .append(
                        if (isOpenFixedWeight) (NumberUtils.toStringDecimal(
                            UnitUtils.getWeightWithUnit(
                                NumberUtils.toString(item.weight)
                            )
                        ) +
                                SystemSetting.getWeightUnit()) else ""
                    )
                    .toString()
            }

            else -> NumberUtils.toStringDecimal(item.package_) + item.package_unit_name +
                    NumberUtils.toStringDecimal(
                        UnitUtils.getWeightWithUnit(
                            NumberUtils.toString(
                                item.weight
                            )
                        )
                    ) +
                    SystemSetting.getWeightUnit()
        }
    }
}
