/*
 * Binds one AgentProductLevelDetail into a single table row. Column widths scale with the screen
 * width, and the text fields come from the item. The settlement column's wording depends on the
 * item's is_fixed kind. The parent level adapter sets showCustom and showRemark, and convert reads
 * them on every bind to choose column widths and hide the customer and remark columns.
 */
package com.solsarex.saas.module.log.agent

import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.event.AgentProductLevelDetail
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil

class AgentSellProductDetailsAdapter(layout: Int=R.layout.item_agent_sell_list_details) : BaseQuickAdapter<AgentProductLevelDetail, BaseViewHolder>(layout) {

    /**
     * NumberUtils.div of the screen width by 375 is computed once, when the adapter is created,
     * and every column width is a multiple of it; for example, a 750-pixel screen gives 2, so the
     * date column gets 52 × 2 = 104 pixels.
     */
    var widthUnit = NumberUtils.div(ScreenUtils.getScreenWidth(), 375)
    var showCustom: Boolean = false
    var showRemark: Boolean = false
    override fun convert(helper: BaseViewHolder, item: AgentProductLevelDetail) {
        val tvDate = helper.getView<TextView>(R.id.tv_date)
        val tvCustom = helper.getView<TextView>(R.id.tv_custom)
        val tvSettleText = helper.getView<TextView>(R.id.tv_settle_text)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvTotal = helper.getView<TextView>(R.id.tv_total)
        val tvRemark = helper.getView<TextView>(R.id.tv_remark)

        val tvDateLP = tvDate.layoutParams
        val tvCustomLP = tvCustom.layoutParams
        val tvSettleTextLP = tvSettleText.layoutParams
        val tvPriceLP = tvPrice.layoutParams
        val tvTotalLP = tvTotal.layoutParams
        val tvRemarkLP = tvRemark.layoutParams

        // Date, customer and remark widths never change. The other three columns take 74+60+70 =
        // 204 units when the customer column is shown, and 80+80+100 = 260 units when it is
        // hidden.
        tvDateLP.width = NumberUtils.mul(52, widthUnit).toInt()
        tvCustomLP.width = NumberUtils.mul(70, widthUnit).toInt()
        tvRemarkLP.width = NumberUtils.mul(200, widthUnit).toInt()
        if (showCustom) {
            tvSettleTextLP.width = NumberUtils.mul(74, widthUnit).toInt()
            tvPriceLP.width = NumberUtils.mul(60, widthUnit).toInt()
            tvTotalLP.width = NumberUtils.mul(70, widthUnit).toInt()
        } else {
            tvSettleTextLP.width = NumberUtils.mul(80, widthUnit).toInt()
            tvPriceLP.width = NumberUtils.mul(80, widthUnit).toInt()
            tvTotalLP.width = NumberUtils.mul(100, widthUnit).toInt()
        }

        // Price and amount pass through toStringDecimal and then formatMoneyText. A null or empty
        // remark shows "-". The return flag is visible only when order_type equals "4". The
        // customer and remark columns are gone unless their flags are set.
        helper.setText(R.id.tv_date, item.tdate2)
                .setText(R.id.tv_custom, item.custom_name)
                .setText(R.id.tv_price, NumberUtil.toStringDecimal(item.settle_price).formatMoneyText(false, 0.0f, false))
                .setText(R.id.tv_total, NumberUtil.toStringDecimal(item.settle_amount).formatMoneyText(false, 0.0f, false))
                .setGone(R.id.tv_custom, !showCustom)
                .setGone(R.id.iv_return_flag, "4" != item.order_type)
               .setText(R.id.tv_remark, if (item.remark.isNullOrEmpty()) "-" else item.remark).setGone(R.id.tv_remark, !showRemark)


        // The is_fixed checks run in this order, so a value that matches more than one helper
        // takes the first branch. Mixed-unit items and unmatched kinds show settle_text as it is.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) { //混合单位
            tvSettleText.text = item.settle_text.toString()
        } else if (TransformUtil.isFixed(item.is_fixed)) { //定额

            // A fixed item shows its package count and unit. It gets a second line with
            // settle_weight only when fixed weight is switched on and weight parses to something
            // other than zero.
            if (SystemSetting.isOpenFixedWeight() && NumberUtils.toDouble(item.weight) != 0.0) {
                tvSettleText.text = item.packageX + item.package_unit_name + "\n" + item.settle_weight + SystemSetting.getWeightUnit()
            }else{
                tvSettleText.text = item.packageX + item.package_unit_name
            }
        }  else if (TransformUtil.isCalibration(item.is_fixed)) {//标准
            // A calibration item shows its package line above the weight only when packageX is
            // nonzero; otherwise it shows the weight alone.
            if(NumberUtils.toDouble(item.packageX) != 0.0){
                tvSettleText.text = item.packageX + item.package_unit_name + "\n" + item.settle_weight + SystemSetting.getWeightUnit()
            }else {
                tvSettleText.text = item.settle_weight + SystemSetting.getWeightUnit()
            }
        } else {
            tvSettleText.text = item.settle_text.toString()
        }

    }
}
