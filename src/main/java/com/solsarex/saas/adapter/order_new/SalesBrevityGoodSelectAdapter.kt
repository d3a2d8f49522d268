/*
 * Binds Stock rows in a compact goods-selection list with load-more support. setSelectList stores
 * the chosen goods and rebinds. convert writes the batch info, board number, quantity and
 * availability state, then sets the selection colours on the RoundLinearLayout root. defaultColors
 * keeps the batch-info view's layout colours in a view tag so that available rows can restore them
 * after being greyed.
 */
package com.solsarex.saas.adapter.order_new

import android.content.res.ColorStateList
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

class SalesBrevityGoodSelectAdapter(data: MutableList<Stock>?) : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_sales_brevity_good_select, data), LoadMoreModule {

    private val isOpenBoard = SystemSetting.isOpenBoard()
    /**
     * Public and mutable with no setter logic, so a change shows only after the caller triggers a
     * rebind.
     */
    var showBoard: Boolean = false

    /**
     * A null list means no row is selected, because the any check below then yields null.
     */
    private var selectProduct: List<GoodsItem>? = mutableListOf()
    fun setSelectList(selectProduct: List<GoodsItem>?) {
        this.selectProduct = selectProduct
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: Stock) {
        val vgRoot = helper.getView<RoundLinearLayout>(R.id.vg_root)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvBatchInfo = helper.getView<TextView>(R.id.tv_batch_info)
        // Must run before any setTextColor in this bind: on a fresh view it captures the layout
        // colours, and on later binds it returns the cached ones.
        val batchInfoColors = defaultColors(tvBatchInfo)
        val tvBoardNumber = helper.getView<TextView>(R.id.tv_board_num)
        val tvStock = helper.getView<TextView>(R.id.tv_stock)
        val tvStockTag = helper.getView<RoundTextView>(R.id.tv_stock_tag)

        tvName.text = item.name.trim()
        // For agent rows that are not FIFO, the owner name sits in a font span with a fixed
        // colour, so it keeps that colour even when setTextColor greys the rest of the text.
        if (item.isAgent()) {
            if (item.isAgentFifo()) {
                tvBatchInfo.text = item.owner_name
            } else {
                tvBatchInfo.text = Html.fromHtml("${item.container_no}  <font color='#374151'>${item.owner_name}</font>")
            }
        } else {
            if (item.isSelfFifo()) {
                tvBatchInfo.text = "自营批"
            } else {
                tvBatchInfo.text = item.batch_number
            }
        }

        // Board text is written only when it is shown.
        if (isOpenBoard && "1" == item.is_board && showBoard && !TextUtils.isEmpty(item.board_number)) {
            tvBoardNumber.text = "板号:" + item.board_number
            tvBoardNumber.visibility = View.VISIBLE
        } else {
            tvBoardNumber.visibility = View.GONE
        }

        // Same quantity rules as the FIFO list, except that the mixed case puts no separator
        // between the parts, e.g. "3箱12.5kg".
        var numStr: String
        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
            numStr = GoodUtil.getMultiUnitStockAttr2(item.packageValue, item.first_number, item.second_number, item.unit_list).toString()
            if (TextUtils.isEmpty(numStr)) {
                numStr = "0件"
            }
        } else if (TransformUtil.isBulk(item.ifFixed)) {
            numStr = NumberUtil.toStringDecimal(item.getWeightWithUnit()) + UnitUtils2.getWeightUnit()
        } else if (TransformUtil.isFixed(item.ifFixed)) {
            numStr = NumberUtil.toStringDecimal(item.packageValue) + item.package_unit_name
        } else {
            numStr = NumberUtil.toStringDecimal(item.packageValue) + item.package_unit_name + NumberUtil.toStringDecimal(item.getWeightWithUnit()) + UnitUtils2.getWeightUnit()
        }
        tvStock.text = numStr

        // Sold-out and no-stock rows hide the quantity and grey the text, and the sold-out flag is
        // checked first.
        if ("1" == item.is_finish) {
            tvStockTag.visibility = View.VISIBLE
            tvStockTag.text = "已售罄"
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvBatchInfo.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvBoardNumber.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvStock.visibility = View.GONE
        } else {
            // The settings object from SpUtils is used directly, so this read must yield one.
            var shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
            if (GoodUtil.checkProductNoStock(item) && "1" != shopSetEntity.no_batch_cancel_stock) {
                tvStockTag.visibility = View.VISIBLE
                tvStockTag.text = "无库存"
                tvName.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
                tvBatchInfo.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
                tvBoardNumber.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
                tvStock.visibility = View.GONE
            } else {
                // Restores the cached colour state list for batch info rather than a single
                // colour, along with the quantity's visibility.
                tvStockTag.visibility = View.GONE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                tvBatchInfo.setTextColor(batchInfoColors)
                tvBoardNumber.setTextColor(ContextCompat.getColor(context, R.color.color_374151))
                tvStock.visibility = View.VISIBLE
            }
        }

        // Runs after the availability styling and always sets both colours, so a recycled row
        // never keeps an old highlight.
        val isSelect = selectProduct?.any { GoodUtil.isSameGood(it, item) }
        if (isSelect == true) {
            vgRoot.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFF5F5), ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            vgRoot.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_white), ContextCompat.getColor(context, R.color.transparent))
        }
    }

    // Keeps the text colours the view had from its layout, read on its first bind.
    private fun defaultColors(view: TextView): ColorStateList {
        // Uses R.id.tv_batch_info as the tag key, so each view caches its own colours once.
        val saved = view.getTag(R.id.tv_batch_info) as? ColorStateList
        if (saved != null) return saved
        view.setTag(R.id.tv_batch_info, view.textColors)
        return view.textColors
    }
}
