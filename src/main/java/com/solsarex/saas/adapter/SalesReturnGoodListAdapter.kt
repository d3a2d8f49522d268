/*
 * Lists stock entries for choosing goods to return, showing name, batch or owner information and
 * an optional board number, and highlights any stock that matches a selected return item.
 * setSelectList swaps the selection and redraws every row; convert compares each stock against
 * that selection with GoodUtil.isSameGood. The board setting is read once when the adapter is
 * built, so a later change does not apply until a new adapter is created.
 */
package com.solsarex.saas.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsReturnItem
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout

class SalesReturnGoodListAdapter(data: List<Stock>) : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_sales_brevity_good_select, data as MutableList<Stock>?),
        LoadMoreModule {

    /**
     * A null selection is treated as nothing selected.
     */
    private var selectProduct: List<GoodsReturnItem>? = ArrayList()
    private val isOpenBoard = SystemSetting.isOpenBoard()

    /**
     * Takes the caller's list as it is and refreshes all rows.
     */
    fun setSelectList(selectProduct: List<GoodsReturnItem>?) {
        this.selectProduct = selectProduct
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Stock) {
        val root = holder.getView<RoundLinearLayout>(R.id.vg_root)
        val tvName = holder.getView<TextView>(R.id.tv_good_name)
        val tvNumber = holder.getView<TextView>(R.id.tv_batch_info)
        val tvBoardNum = holder.getView<TextView>(R.id.tv_board_num)
        val tvStock = holder.getView<TextView>(R.id.tv_stock)
        // The stock count is always hidden in this list.
        tvStock.visibility = View.GONE
        tvName.text = item.define_name?.trim()
        // Agent stock under FIFO shows only the owner name. Other agent stock shows the container
        // number, then the owner name in a colored font through Html.fromHtml. Non-agent stock
        // shows its batch number.
        if (item.isAgent()) {
            if (item.isAgentFifo()) {
                tvNumber.text = item.owner_name
            } else {
                tvNumber.text = Html.fromHtml(item.container_no + "  <font color='#374151'>" + item.owner_name + "</font>")
            }
        } else {
            tvNumber.text = item.batch_number
        }
        // The board number appears only when the board setting is on, is_board is exactly "1" and
        // board_number is non-empty.
        if (isOpenBoard && "1" == item.is_board && !TextUtils.isEmpty(item.board_number)) {
            tvBoardNum.text = "板号:" + item.board_number
            tvBoardNum.visibility = View.VISIBLE
        } else {
            tvBoardNum.visibility = View.GONE
        }
        var isSelect = false
        if (selectProduct != null) {
            // The scan stops at the first match. A null selection skips it, so the row stays
            // unselected.
            for (k in selectProduct!!.indices) {
                if (GoodUtil.isSameGood(item, selectProduct!![k])) {
                    isSelect = true
                    break
                }
            }
        }
        // Selected rows use color_FFF5F5 with color_F40C0C. Both branches set the colors so that a
        // recycled row loses an earlier highlight.
        if (isSelect) {
            root.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFF5F5), ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            root.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_white), ContextCompat.getColor(context, R.color.transparent))
        }
    }
}
