/*
 * Binds stock entries into a grid of fixed-height cards and marks every card whose stock matches a
 * goods item in productSelectList. convert runs on each bind and reads productSelectList at that
 * moment, so a card shows the selection as it stood when the card was last bound. The adapter also
 * has BaseQuickAdapter's load-more module for paging in further stock.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

class SalesGoodSelectAdapter(data: List<Stock>) : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_source_leave_product, data as MutableList<Stock>?),
        LoadMoreModule {

    /**
     * Goods already chosen. Assigning a new list does not redraw any card, so the caller must
     * notify the adapter afterwards.
     */
    var productSelectList: List<GoodsItem> = ArrayList()
    /**
     * Scratch flag shared by every bind. convert resets it to false first so that one card's match
     * never carries over to the next card.
     */
    private var isSelect = false

    override fun convert(helper: BaseViewHolder, item: Stock) {
        val root = helper.getView<RoundRelativeLayout>(R.id.rl_root)
        val imgSelect = helper.getView<View>(R.id.img_select)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvFixedName = helper.getView<RoundTextView>(R.id.tv_fixed_name)
        // The cast requires the card to sit in a RecyclerView using GridLayoutManager; any other
        // layout manager makes it throw.
        val layoutParams = root.layoutParams as GridLayoutManager.LayoutParams
        layoutParams.height = SizeUtils.dp2px(83f)
        root.setRvBackgroundColor(Color.parseColor("#FFFFFF"))
        tvName.text = item.name.trim()
        GoodUtil.setGoodFix(context, item.ifFixed, tvFixedName)
        isSelect = false
        // Linear scan that stops at the first match found by GoodUtil.isSameGood. With 10 selected
        // goods, a card bound after a miss costs 10 comparisons.
        for (i in productSelectList.indices) {
            if (GoodUtil.isSameGood(productSelectList[i], item)) {
                isSelect = true
                break
            }
        }
        // Both branches set the second color and the check mark's visibility. Holders are
        // recycled, so a card left selected from an earlier row would otherwise keep its mark.
        if (isSelect) {
            root.setRvBackgroundColor(Color.parseColor("#FFFFFF"), Color.parseColor("#F40C0C"))
            imgSelect.visibility = View.VISIBLE
        } else {
            root.setRvBackgroundColor(Color.parseColor("#FFFFFF"), Color.TRANSPARENT)
            imgSelect.visibility = View.GONE
        }
    }
}
