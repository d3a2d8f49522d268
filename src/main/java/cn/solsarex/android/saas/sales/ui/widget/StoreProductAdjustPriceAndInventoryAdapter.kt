/*
 * Binds each product row of a paged list to its number, name, optional spec line, and two boxes
 * for stock and price. Each box gets a tag built from the row position. The single field
 * currentTag picks which box is highlighted with a red stroke and white fill, and every other box
 * gets the grey style. The field is read only while a row binds, so after changing currentTag the
 * caller must rebind the affected rows before the highlight moves.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreProductManageItem
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView

class StoreProductAdjustPriceAndInventoryAdapter(data: MutableList<StoreProductManageItem>) :
    BaseQuickAdapter<StoreProductManageItem, BaseViewHolder>(
        R.layout.item_store_product_adjust_price_and_inventory, data
    ), LoadMoreModule {
    /**
     * The starting value of -1 matches no box in a laid-out row, because every tag there is zero
     * or above.
     */
    var currentTag = -1
    override fun convert(helper: BaseViewHolder, item: StoreProductManageItem) {
        helper.setText(
            R.id.tv_no_storeProductAdjustPriceAndInventoryItem,
            "${helper.layoutPosition + 1}."
        )
        helper.setText(R.id.tv_name_storeProductAdjustPriceAndInventoryItem, item.shop_product_name)
        val tvSpec = helper.getView<TextView>(R.id.tv_spec_storeProductAdjustPriceAndInventoryItem)
        if (item.spec.isNullOrEmpty()) {
            tvSpec.visibility = View.GONE
        } else {
            tvSpec.visibility = View.VISIBLE
            tvSpec.text = "规格:${item.spec}"
        }
        val tvStock =
            helper.getView<RoundTextView>(R.id.tv_stock_storeProductAdjustPriceAndInventoryItem)
        // Stock boxes take even tags and price boxes take odd ones, so each box in the list has
        // its own tag; row 3, for example, gives stock 6 and price 7.
        tvStock.tag = helper.layoutPosition * 2
        // Stock shows only when the flag is "1", and a null stock then shows "0". Any other flag
        // leaves the box empty.
        if (item.is_limit_stock == "1") {
            tvStock.text = item.stock ?: "0"
        } else {
            tvStock.text = ""
        }
        // Both branches set stroke and fill because rows are recycled; skipping one would leave
        // the previous row's style.
        if (currentTag != tvStock.tag) {
            tvStock.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_E5E7EB))
            tvStock.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
        } else {
            tvStock.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            tvStock.setRvBackgroundColor(ContextCompat.getColor(context, com.dralelin.common.R.color.white))
        }

        val tvPrice =
            helper.getView<RoundTextView>(R.id.tv_price_storeProductAdjustPriceAndInventoryItem)
        tvPrice.tag = helper.layoutPosition * 2 + 1
        // When price_unit is "1", the price first goes through UnitUtils2.getPriceWithUnit. In
        // either branch, a null formatted result shows "0".
        if (item.price_unit == "1") {
            tvPrice.text = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price)) ?: "0"
        } else {
            tvPrice.text = NumberUtils.toStringDecimal(item.price) ?: "0"
        }
        if (currentTag != tvPrice.tag) {
            tvPrice.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_E5E7EB))
            tvPrice.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
        } else {
            tvPrice.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            tvPrice.setRvBackgroundColor(ContextCompat.getColor(context, com.dralelin.common.R.color.white))
        }

    }
}
