/*
 * Draws one product line of an aquatic order with its name, total amount, quantity, service fee
 * and unit price, and hides the adjust flag and move views. The quantity text and the unit shown
 * with the price both depend on how TransformUtil classifies ifFixed. Bulk goods show weight,
 * fixed goods show a count, and the rest show both count and weight.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticOrderProductEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil

class AquaticOrderProductAdapter(data: MutableList<AquaticOrderProductEntity>?) :
    BaseQuickAdapter<AquaticOrderProductEntity, BaseViewHolder>(R.layout.item_sales_order_good, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: AquaticOrderProductEntity) {
        holder.setText(R.id.tv_product_name, item.name)
            .setGone(R.id.iv_adjust_flag,true)
            .setGone(R.id.tv_move,true)
        val tvPackage = holder.getView<TextView>(R.id.tv_quantity)
        val tvService = holder.getView<TextView>(R.id.tv_serve)
        val tvUnitPrice = holder.getView<TextView>(R.id.tv_product_unit_price)
        val tvTotalMoney = holder.getView<TextView>(R.id.tv_product_total_money)
        tvTotalMoney.text = NumberUtils.toStringDecimal(item.amount).formatMoneyText()
        val isBulk = TransformUtil.isBulk(item.ifFixed)
        // The price unit starts as the weight unit and switches to the piece unit only for fixed
        // goods. Mixed goods keep the weight unit even though their quantity shows both count and
        // weight. Bulk is checked first, so it wins over fixed.
        var realUnit = "斤"
        val quantityStr = if (isBulk) {
            "${NumberUtils.toStringDecimal(item.net_weight)}斤"
        } else {
            if (TransformUtil.isFixed(item.ifFixed)) {
                realUnit = "件"
                "${NumberUtil.toStringDecimal(item.packageValue)}件"
            } else {
                "${NumberUtil.toStringDecimal(item.packageValue)}件${NumberUtils.toStringDecimal(item.net_weight)}斤"
            }
        }
        tvPackage.text = "数量：${quantityStr}"
        tvService.visibility = View.VISIBLE
        // The service view is made visible and its padding cleared on every bind, overriding the
        // layout's values.
        tvService.setPadding(0,0,0,0)
        tvService.text = "服务费：${NumberUtils.toStringDecimal(item.service_amount)}元"
        tvUnitPrice.text = "单价：${NumberUtils.toStringDecimal(item.price)}元/${realUnit}"

    }
}
