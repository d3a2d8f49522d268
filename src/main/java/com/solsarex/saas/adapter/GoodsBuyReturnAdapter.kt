/*
 * Binds purchase-return lines with product name, optional board number, returned amount and a
 * quantity text. The is_fixed type decides what the quantity text holds. Whether fixed items also
 * show weight depends on a system setting, read once when the adapter is created.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.BuyReturnBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

class GoodsBuyReturnAdapter(list: List<BuyReturnBean>?) : BaseQuickAdapter<BuyReturnBean, BaseViewHolder>(R.layout.item_list_goods_buy_return, list as MutableList<BuyReturnBean>?), LoadMoreModule {
    /**
     * Read only at construction, so a later change to the setting shows only in a newly created
     * adapter.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    override fun convert(helper: BaseViewHolder, item: BuyReturnBean) {
        var dataNum: String ?=null
        // The first match wins. Multi-unit items show package_ with unit_name, bulk items show
        // only converted weight, and any other type shows count plus weight.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            dataNum = NumberUtils.toStringDecimal(item.package_) + item.unit_name
        } else if (TransformUtil.isBulk(item.is_fixed)) {// 散装
            dataNum = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
        } else if (TransformUtil.isFixed(item.is_fixed)) {// 固定
            // For example, 2 packages of 箱 give "2箱" with the setting off. With it on, the
            // converted weight and unit are appended directly, with no separator.
            dataNum = NumberUtils.toStringDecimal(item.package_) + item.package_unit_name + (if (isOpenFixedWeight) (NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()) else "")
        } else {// 非固定
            dataNum = NumberUtils.toStringDecimal(item.package_) + item.package_unit_name + NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit() //单数+重量
        }

        helper.setText(R.id.tv_product_name, item.name)
            .setGone(R.id.tv_board_number, item.board_number.isNullOrBlank())
            .setText(R.id.tv_board_number, "板号：${item.board_number}")
            .setText(R.id.tv_goods_price, "退：¥" + NumberUtils.toStringDecimal(item.amount))
            .setText(R.id.tv_goods_num,"数量：$dataNum")
    }
}
