/*
 * Renders stock entries in a grid and marks as checked those found in a shared selection map. An
 * agent stock's key is its container_no plus product_id, and any other stock's key is its
 * batch_number plus product_id. The caller owns the map and can replace it through setCheckStates.
 * convert only reads the map and nothing here redraws rows, so the caller must refresh the rows
 * after editing or swapping it before the marks change.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.roundview.RoundTextView

class CommonRightAdapter(
    data: MutableList<Stock>?,
    private var checkStates: LinkedHashMap<String, Stock>
) : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_grid_common_right, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Stock) {
        val tvIcon = holder.getView<RoundTextView>(R.id.tv_goods_fixed)
        val ivAgent = holder.getView<ImageView>(R.id.iv_agent)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val chkBox = holder.getView<CheckBox>(R.id.check_box)
        val ivChecked = holder.getView<ImageView>(R.id.iv_checked)
        GoodUtil.setGoodFix(context, item.ifFixed, tvIcon)
        ivAgent.visibility = if (item.isAgent()) View.VISIBLE else View.GONE
        if (item.isAgent()) {
            // The name is force-unwrapped, so every Stock bound here needs a non-null name. Agent
            // stock shows its container and owner, other stock its batch.
            tvName.text = "${item.name!!.trim()}  ${item.container_no}  ${item.owner_name}"
        } else {
            tvName.text = "${item.name!!.trim()}  ${item.batch_number}"
        }
        // The checked state comes only from map membership. For example, agent stock with
        // container_no "C1" and product_id "7" is checked when key "C17" is present.
        chkBox.isChecked = checkStates[getRightKey(item)] != null
        if (chkBox.isChecked) ivChecked.visibility = View.VISIBLE
        else
            ivChecked.visibility = View.GONE
    }

    fun setCheckStates(checkStates: LinkedHashMap<String, Stock>) {
        this.checkStates = checkStates
    }

    /**
     * The parts are joined with no separator, so the key must be built exactly the same way
     * wherever the map is filled.
     */
    private fun getRightKey(stock: Stock): String {
        return if (stock.isAgent()) "${stock.container_no}${stock.product_id}" else "${stock.batch_number}${stock.product_id}"
    }
}
