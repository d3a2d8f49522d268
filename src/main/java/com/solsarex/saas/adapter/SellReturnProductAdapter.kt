/*
 * Binds each GoodsReturnItem of a sales-return list, showing its goods-type tag, agent flag, name,
 * totals, return quantity and weight, board number and an optional return-volume line. ifFixed
 * selects which of the count and weight rows are visible. The two public flags and several
 * SystemSetting values control the edit button and the optional rows. Those settings are read on
 * every bind, except the fixed-weight flag, which is read at construction.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsReturnItem
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * @className: SellReturnProductAdapter
 * @description: 销售退货商品适配器
 */
class SellReturnProductAdapter(datas: MutableList<GoodsReturnItem>) : BaseQuickAdapter<GoodsReturnItem, BaseViewHolder>(R.layout.item_lv_sales_order_return_item, datas){
    /**
     * Read only in convert to toggle the edit button, so rows bound before a change keep their old
     * state until rebound.
     */
    var editEnable: Boolean = false
    /**
     * When true, the return-volume row is always hidden, whatever the template and pricing-unit
     * settings.
     */
    var isNewOrder: Boolean = false
    //是否启用固定库存
    private val isOpenFixedWeight: Boolean = SystemSetting.isOpenFixedWeight()

    override fun convert(helper: BaseViewHolder, item: GoodsReturnItem) {
        val tvGoodsFixed = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        GoodUtil.setGoodFix(context,item.ifFixed,tvGoodsFixed)

        //代销标识
        val goodsFlag = helper.getView<ImageView>(R.id.goodsFlagSell)
        if(item.isAgent){
            goodsFlag.visibility = View.VISIBLE
        }else{
            goodsFlag.visibility = View.GONE
        }

        val tv_name = helper.getView<TextView>(R.id.name)
        // The product level is appended with a hyphen only when non-empty; for example, name 苹果
        // and level A give 苹果-A, while an empty level leaves just 苹果.
        tv_name.text = if (!TextUtils.isEmpty(item.product_level_name)) java.lang.String.format("%s-%s", item.name, item.product_level_name) else item.name

        val tv_total = helper.getView<TextView>(R.id.total)
        // The total here and the refund amount below both come from item.amount; the total is
        // formatted to two places through NumberUtils.toString.
        tv_total.text = "合计: " + NumberUtils.toString(item.amount, 2)

        val tv_count = helper.getView<TextView>(R.id.count)
        val tv_weight = helper.getView<TextView>(R.id.weight)
        val tvSalesVolume = helper.getView<TextView>(R.id.tv_sales_volume)

        //规格-开启：展示;关闭：规格不展示;
        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
            // Every branch writes both count and weight text and only visibility differs, so a
            // hidden row still holds current values; multi-unit goods show the count with
            // unit_name and hide the weight.
            tv_count.visibility = View.VISIBLE
            tv_weight.visibility = View.GONE
            tv_count.text = "退货数量: " + NumberUtils.toStringDecimal(item.packageValue) + item.unit_name
            tv_weight.text =
                "退货重量: " + NumberUtils.toStringDecimal(
                    UnitUtils.getWeightWithUnit(item.weight)) + " " + SystemSetting.getWeightUnitName()


        } else if (TransformUtil.isBulk(item.ifFixed)) {
            // Bulk returns show weight only; the hidden count text carries a fixed 件 unit instead
            // of the item's unit name.
            tv_count.visibility = View.GONE
            tv_weight.visibility = View.VISIBLE
            tv_count.text = "退货数量: " + NumberUtils.toStringDecimal(item.packageValue) + "件"
            tv_weight.text =
                "退货重量: " + NumberUtils.toStringDecimal(
                    UnitUtils.getWeightWithUnit(item.weight)) + " " + SystemSetting.getWeightUnitName()
        } else if (TransformUtil.isFixed(item.ifFixed)) {
            tv_count.visibility = View.VISIBLE
            // Fixed goods always show the package count, and show the weight only when fixed
            // weight is enabled in settings.
            tv_weight.visibility = if (isOpenFixedWeight) View.VISIBLE else View.GONE

            tv_count.text = "退货数量: " + NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name
            tv_weight.text =
                "退货重量: " + NumberUtils.toStringDecimal(
                    UnitUtils.getWeightWithUnit(item.weight)) + " " + SystemSetting.getWeightUnitName()

        } else {
            tv_count.visibility = View.VISIBLE
            tv_weight.visibility = View.VISIBLE

            tv_count.text = "退货数量: " + NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name
            tv_weight.text =
                "退货重量: " + NumberUtils.toStringDecimal(
                    UnitUtils.getWeightWithUnit(item.weight)) + " " + SystemSetting.getWeightUnitName()        }

        val tv_amount = helper.getView<TextView>(R.id.amount)
        tv_amount.text = "退款金额: " + NumberUtils.toStringDecimal(item.amount)
        val tv_editor = helper.getView<ImageView>(R.id.btn_editor);
        tv_editor.visibility = if (editEnable) View.VISIBLE else View.GONE

        val tvBoardNumber = helper.getView<TextView>(R.id.tv_board_number)
        // The board number appears only when board numbers are enabled and the item has one; the
        // GONE branches reset visibility for recycled rows.
        if (SystemSetting.isOpenBoard()) {
            if (TextUtils.isEmpty(item.board_number)) {
                tvBoardNumber.visibility = View.GONE
            } else {
                tvBoardNumber.visibility = View.VISIBLE
                tvBoardNumber.text = "板号: " + item.board_number
            }
        } else {
            tvBoardNumber.visibility = View.GONE
        }

        var templateShow = false
        // All four conditions must hold: the sell template id is "2", the goods type passes
        // TransformUtil.isCalibration, compute_price_unit_id is not "0", and isNewOrder is false.
        if ("2" == SystemSetting.getSellTemplateId()
            && TransformUtil.isCalibration(item.ifFixed)//校准
            && "0" != item.compute_price_unit_id//是否支持多计价单位
            && !isNewOrder) {
            templateShow = true
        }
        if (templateShow) {
            tvSalesVolume.visibility = View.VISIBLE
            tvSalesVolume.text =
                "退货量：" + NumberUtil.toStringDecimal(item.sales_number) + item.compute_price_unit_name
        } else {
            tvSalesVolume.visibility = View.GONE

        }

    }
}
