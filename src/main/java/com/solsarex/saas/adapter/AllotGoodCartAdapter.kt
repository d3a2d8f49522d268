/*
 * Renders each product in an allotment cart. Each row gets the product name, owner, batch and
 * board details, a quantity text and unit price chosen by the product's is_fixed type, and a cost
 * total worked out at bind time. isOpenFixedWeight is read once when the adapter is built.
 * isShowCostPrice is toggled by the owner and replaces the price and total with "-". Clicks on the
 * content view go to the adapter's item click listener.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

class AllotGoodCartAdapter(data: MutableList<ProductBean>)  : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_good_cart, data) {

    /**
     * Read only at construction, so a later change to the setting does not reach an adapter that
     * already exists.
     */
    private val isOpenFixedWeight: Boolean = SystemSetting.isOpenFixedWeight()
    /**
     * Changing this affects only rows bound afterwards; the owner has to refresh the list to apply
     * it to visible rows.
     */
    private var isShowCostPrice: Boolean = true

    fun isShowCostPrice(): Boolean {
        return isShowCostPrice
    }

    fun setShowCostPrice(showCostPrice: Boolean) {
        isShowCostPrice = showCostPrice
    }

    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        val llBatch: LinearLayout = helper.getView(R.id.ll_batch)
        val tvOwner: TextView = helper.getView(R.id.tv_owner)
        val tvBatchNumber: TextView = helper.getView(R.id.tv_batch_number)
        val tvBoardNumber: TextView = helper.getView(R.id.tv_board_number)
        val tvQuantity: TextView = helper.getView(R.id.tv_goods_number)
        val tvPrice: TextView = helper.getView(R.id.tv_goods_price)
        val tvTotal: TextView = helper.getView(R.id.tv_total)

        helper.setText(R.id.tv_good_name, item.name)
        // For agent items the row shows owner and container_no instead of batch_number. The batch
        // row is hidden only when owner and container are both empty and there is no board number
        // to show. For example, an empty owner, an empty container and board number "B1" with the
        // board setting off gives GONE.
        if (item.isAgent) {
            llBatch.visibility = if (item.owner_name.isNullOrEmpty() && item.container_no.isEmpty() && (item.board_number.isNullOrEmpty() || !SystemSetting.isOpenBoard())) View.GONE else View.VISIBLE
            tvOwner.visibility = View.VISIBLE
            tvOwner.text = item.owner_name
            tvBatchNumber.text = item.container_no
        } else {
            llBatch.visibility = if (item.batch_number.isEmpty() && (item.board_number.isNullOrEmpty() || !SystemSetting.isOpenBoard())) View.GONE else View.VISIBLE
            tvOwner.visibility = View.GONE
            tvBatchNumber.text = item.batch_number
        }
        if (SystemSetting.isOpenBoard() && !item.board_number.isNullOrEmpty()) {
            tvBoardNumber.visibility = View.VISIBLE
            tvBoardNumber.text = "板号：${item.board_number}"
        } else {
            tvBoardNumber.visibility = View.GONE
        }

        val price: String
        val number: String

        // The first matching branch wins, so multi-unit fixed is tested before fixed and bulk. An
        // is_fixed value that none of the three predicates accepts falls to the last branch, which
        // shows both a package count and a net weight.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) { //多规格定量
            number = NumberUtil.toStringDecimal(item.package_) + item.unit_name
            price = item.price
        }else if (TransformUtil.isFixed(item.is_fixed)) { //定量
            // The weight part is appended only when isOpenFixedWeight is set; otherwise the text
            // is just the count and package unit name.
            number = NumberUtil.toStringDecimal(item.package_) + item.package_unit_name + if (isOpenFixedWeight) NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit() else ""
            price = item.price
        } else if (TransformUtil.isBulk(item.is_fixed)) { //散货
            // Bulk quantity is net weight, weight minus tare, converted through UnitUtils and
            // suffixed with the unit. The price also goes through getPriceSellWithUnit instead of
            // being shown raw.
            number = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(NumberUtils.sub(NumberUtils.toDouble(item.weight), NumberUtils.toDouble(item.tare)).toString())) + UnitUtils2.getWeightUnit()
            price = UnitUtils.getPriceSellWithUnit(false, item.price)
        } else {
            number = NumberUtils.toStringDecimal(item.package_) + item.package_unit_name + NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(NumberUtils.sub(NumberUtils.toDouble(item.weight), NumberUtils.toDouble(item.tare)).toString())) + UnitUtils2.getWeightUnit()
            price = UnitUtils.getPriceSellWithUnit(false, item.price)
        }
        tvQuantity.text = number
        // The total is not stored on the item; getTotalCostAmount recomputes it on every bind.
        if (isShowCostPrice) {
            tvPrice.text = NumberUtil.toStringDecimal(price)
            tvTotal.text = NumberUtil.toStringDecimal(getTotalCostAmount(item))
        } else {
            tvPrice.text = "-"
            tvTotal.text = "-"
        }

        // layoutPosition is read when the click happens, not at bind time, so it stays current
        // after items shift. If no listener is set, the click does nothing.
        helper.getView<View>(R.id.content).setOnClickListener { v -> getOnItemClickListener()?.onItemClick(this@AllotGoodCartAdapter, v, helper.layoutPosition)}

    }


    /**
     * 计算成本金额
     */
    private fun getTotalCostAmount(item: ProductBean): Double {
        // Fixed and multi-unit fixed items multiply package_ by price. Every other type multiplies
        // net weight by price; for example, weight 10 and tare 0.5 give 9.5, and 9.5 times price 3
        // gives 28.5. The raw item.price is used here, not the unit-converted price shown in the
        // row.
        return if (TransformUtil.isFixed(item.is_fixed) || TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            NumberUtil.mul(item.package_, item.price)
        } else {
            NumberUtil.mul(NumberUtils.toDouble(NumberUtils.sub(NumberUtils.toDouble(item.weight), NumberUtils.toDouble(item.tare))), item.price)
        }
    }


}
