/*
 * Lists opening stock per warehouse, showing quantity, weight and cost for each ProductStockInit.
 * The caller sets the isFixed mode before binding. That mode decides which of the quantity and
 * weight lines appear, and whether cost is shown per piece, per package unit or per weight unit.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.event.ProductStockInit
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil

class ProductStockInitAdapter(data: MutableList<ProductStockInit>?) : BaseQuickAdapter<ProductStockInit,BaseViewHolder>(R.layout.item_lv_product_stock_init, data){
    var isFixed: String? = null
    var packageUnitName: String? = null

    override fun convert(helper: BaseViewHolder, item: ProductStockInit) {
        val tvStockFull = helper.getView<TextView>(R.id.tv_stock_p)
        val tvStockBulk = helper.getView<TextView>(R.id.tv_stock_x)
        val tvCostPrice = helper.getView<TextView>(R.id.tv_cost_price)
        helper.setText(R.id.tv_name, item.warehouse_name).setText(R.id.tv_stock_x,
            "库存重量: " + NumberUtils.toStringDecimal(item.weight) + SystemSetting.getWeightUnit())
        // Keeps this default only in the first branch; the fixed branch and the fallback branch
        // switch to packageUnitName.
        var unit: String? = "件"
        var costUnit: String
        // Branches are tried in order, and the first TransformUtil check that accepts isFixed
        // wins. Anything no check accepts lands in the last branch, which shows both lines and
        // prices cost per weight unit.
        if (TransformUtil.isFixedMultiUnit(isFixed)) {
            tvStockFull.visibility = View.VISIBLE
            tvStockBulk.visibility = View.GONE
            costUnit = " 元/${unit}"
        } else if (TransformUtil.isBulk(isFixed)) {
            tvStockFull.visibility = View.GONE
            tvStockBulk.visibility = View.VISIBLE
            costUnit = " 元/" + SystemSetting.getWeightUnit()
        } else if (TransformUtil.isFixed(isFixed)) {
            tvStockFull.visibility = View.VISIBLE
            tvStockBulk.visibility = View.GONE
            unit = packageUnitName
            costUnit = " 元/$unit"
        } else {
            tvStockFull.visibility = View.VISIBLE
            tvStockBulk.visibility = View.VISIBLE
            unit = packageUnitName
            costUnit = " 元/" + SystemSetting.getWeightUnit()
        }
        // In the bulk branch this line is hidden, but its text is still set using the default
        // unit.
        tvStockFull.text = "库存数量: " + NumberUtils.toStringDecimal(item.psckage_) + " " + unit
        tvCostPrice.text = String.format("库存成本: ¥%s%s",
            NumberUtils.toStringDecimal(item.cost_price), costUnit)
    }
}
