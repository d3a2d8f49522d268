/*
 * Binds GoodsItem rows for a wholesale board list. Each row gets a name with an optional level
 * suffix, plus a quantity text and a price text chosen by the item's packaging kind (ifFixed).
 * convert builds those texts first. It then uses checkProductNoStock, together with the cached
 * shop setting no_batch_cancel_stock, to decide whether the row shows its price and accepts clicks
 * or shows a no-stock label instead. Holder caches the four TextViews that convert writes to.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class BoardWholeSellAdapter(data: MutableList<GoodsItem>) :
    BaseQuickAdapter<GoodsItem, BoardWholeSellAdapter.Holder>(
        R.layout.item_board_whole_sell,
        data,
    ) {

    /**
     * lateinit, so reading it before setOnFocusChangeListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnFocusChangeListener

    override fun convert(
        helper: Holder,
        item: GoodsItem,
    ) {
        // Rewritten on every bind, so a recycled view always carries the position of the row it
        // currently shows.
        helper.tvGoodsPrice.tag = helper.layoutPosition
        // For example, name "Apple" with level "A" gives "Apple-A", while an empty or null level
        // leaves just "Apple".
        val name =
            if (!TextUtils.isEmpty(item.product_level_name))
                "%s-%s".format(item.name, item.product_level_name)
            else item.name
        helper.tvName.text = name
        SpanUtil.setTextColorSpanAfter(helper.tvName, item.name, context.resources.getColor(R.color.color_F40C0C), "-")

        // True only when the sell template id is "2", the item is a calibration kind and
        // compute_price_unit_id is not "0". It only affects the final else branch, where it
        // switches the price to sales_price.
        val isCalibration = ("2" == SystemSetting.getSellTemplateId()
                && TransformUtil.isCalibration(item.ifFixed)
                && "0" != item.compute_price_unit_id)

        val goodsNumber: String
        val goodsPrice: String?

        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {// 固定规格-多单位
            goodsNumber = NumberUtils.toStringDecimal(item.packageValue) + item.unit_name
            goodsPrice = item.price

        } else if (TransformUtil.isBulk(item.ifFixed)) {// 裸装
            // Bulk rows show only net weight with the system weight unit, and the price goes
            // through UnitUtils2 without the flag set.
            goodsNumber = NumberUtils.toStringDecimal(item.netWeightWithUnit) + SystemSetting.getWeightUnit()
            goodsPrice = UnitUtils2.getPriceWithUnit(false, item.price)

        } else if (TransformUtil.isFixed(item.ifFixed)) { // 固定规格-一个单位
            // The weight line is appended only when the fixed-weight setting is on; otherwise only
            // the package count shows.
            goodsNumber = NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name +
                    (if (SystemSetting.isOpenFixedWeight()) "\n" + NumberUtils.toStringDecimal(item.netWeightWithUnit) + SystemSetting.getWeightUnit() else "")
            goodsPrice = item.price

        } else {
            // 件数和重量分行显示
            goodsNumber =
                NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name + "\n" +
                        NumberUtils.toStringDecimal(item.netWeightWithUnit) + SystemSetting.getWeightUnit()

            // Calibration rows show the formatted sales_price; all other rows here use the
            // unit-adjusted price.
            goodsPrice = if (isCalibration) {
                NumberUtils.toStringDecimal(item.sales_price)
            } else {
                UnitUtils2.getPriceWithUnit(false, item.price)
            }
        }

        // A row is sellable if it has stock or the shop allows selling items without batches. When
        // no settings are cached, the safe call yields null, the comparison is false, and only the
        // stock check decides.
        if (!checkProductNoStock(item) || SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.no_batch_cancel_stock == "1") {
            // 有货/允许销售无批次商品
            helper.tvNoStock.visibility = View.GONE
            helper.tvGoodsPrice.visibility = View.VISIBLE
            // 展示价格
            helper.tvGoodsNumber.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            // The position is read when the click happens, not when the row is bound, so it
            // follows later list changes.
            helper.getView<View>(R.id.content).setOnClickListener {
                setOnItemClick(it, helper.layoutPosition)
            }

        } else {
            helper.tvNoStock.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the price's space in the layout, so the row does
            // not reflow.
            helper.tvGoodsPrice.visibility = View.INVISIBLE
            // 无货
            helper.tvGoodsNumber.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            // Clearing the listener stops a recycled view from keeping the click handler of an
            // in-stock row.
            helper.getView<View>(R.id.content).setOnClickListener(null)
        }
        helper.tvGoodsNumber.text = goodsNumber

        // 价格
        if (NumberUtils.toDouble(goodsPrice) != 0.0) {
            helper.tvGoodsPrice.text = NumberUtils.toStringDecimal(goodsPrice)
        } else {
            helper.tvGoodsPrice.text = null
        }
    }

    class Holder(item: View) : BaseViewHolder(item) {
        val tvName: TextView = item.findViewById(R.id.tv_name)
        val tvNoStock: TextView = item.findViewById(R.id.tv_no_stock)
        val tvGoodsNumber: TextView = item.findViewById(R.id.tv_goods_number)
        val tvGoodsPrice: TextView = item.findViewById(R.id.tv_goods_price)
    }

    /**
     * 校验商品是否无库存
     */
    private fun checkProductNoStock(data: GoodsItem): Boolean {
        // Returns true when the item is out of stock. A multi-unit item counts as empty only when
        // maxPackageValue, first_number and second_number are all at or below zero. The later
        // checks still run if this one does not return.
        if (TransformUtil.isFixedMultiUnit(data.ifFixed)) {
            if (NumberUtils.toDouble(data.maxPackageValue) <= 0 && NumberUtils.toDouble(data.first_number) <= 0 &&
                NumberUtils.toDouble(data.second_number) <= 0
            ) return true
        }
        // Fixed items compare maxPackageValue as an integer; bulk and calibration items compare
        // maxWeight instead.
        if (TransformUtil.isFixed(data.ifFixed) && NumberUtils.toInt(data.maxPackageValue) <= 0) return true
        if (TransformUtil.isBulk(data.ifFixed) && NumberUtils.toDouble(data.maxWeight) <= 0) return true
        return TransformUtil.isCalibration(data.ifFixed) && NumberUtils.toDouble(data.maxWeight) <= 0
    }

    /**
     * Must be called before anything reads listener, because the field is lateinit.
     */
    fun setOnFocusChangeListener(listener: OnFocusChangeListener) {
        this.listener = listener
    }

    interface OnFocusChangeListener {
        fun onFocusChange(position: Int)
    }
}
