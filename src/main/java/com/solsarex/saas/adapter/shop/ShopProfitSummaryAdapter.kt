/*
 * Shows a two-level profit summary where tapping a head row shows or hides its detail rows. Detail
 * rows are in the adapter's data only while their head is expanded: expand inserts the head's
 * subItems right after it, and collapse deletes the run of non-head rows that follows it. Binding
 * reads the expanded flag and the child list to pick the arrow icon and to decide which row draws
 * the bottom divider, so each toggle rebinds the head. Expand and collapse turn adapter positions
 * into data indexes by subtracting headerLayoutCount.
 */
package com.solsarex.saas.adapter.shop

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.shop.ShopProfitSummaryDetailEvent
import com.solsarex.saas.event.shop.ShopProfitSummaryHeadEvent

class ShopProfitSummaryAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        /**
         * These are the view types mapped to the head and detail layouts in init; each row's
         * itemType must match one of them.
         */
        const val TYPE_LEVEL_0 = 0
        const val TYPE_LEVEL_1 = 1
    }

    init {
        addItemType(TYPE_LEVEL_0, R.layout.item_shop_profit_head)
        addItemType(TYPE_LEVEL_1, R.layout.item_shop_profit_detail)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        helper ?: return
        when (helper.itemViewType) {
            TYPE_LEVEL_0 -> {
                val event = item as ShopProfitSummaryHeadEvent?
                event?.apply {
                    helper.setText(R.id.tv_type_name, event.name)
                    val tvTypeAmount = helper.getView<TextView>(R.id.tv_type_amount)
                    tvTypeAmount.text = event.amount
                    val llHead = helper.getView<LinearLayout>(R.id.ll_head)
                    // An expanded head with children drops the divider and leaves it to its last
                    // detail row; a collapsed or childless head draws the divider itself.
                    if (event.isExpanded) {
                        //ic_arrow_up_grey
                        tvTypeAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up_grey, 0)

                        if (event.subItems.isNullOrEmpty() || event.subItems.size == 0) {
                            llHead.setBackgroundResource(R.drawable.bg_white_line_bottom)
                        } else {
                            llHead.setBackgroundResource(R.color.color_white)
                        }
                    } else {
                        tvTypeAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_grey, 0)
                        llHead.setBackgroundResource(R.drawable.bg_white_line_bottom)
                    }

                    helper.itemView.setOnClickListener {
                        // The position is read at click time, since rows above may have been
                        // inserted or removed after this bind.
                        val mPos = helper.adapterPosition
                        // Inside apply, this is the head's own expanded flag.
                        if (isExpanded) {
                            collapse(mPos)
                        } else {
                            expand(mPos)
                        }
                    }
                }
            }
            TYPE_LEVEL_1 -> {
                val event = item as ShopProfitSummaryDetailEvent?
                event?.apply {
                    helper.setText(R.id.tv_name, event.name)
                            .setText(R.id.tv_amount, event.amount)
                    // The nearest head above this row is its parent; -1 means none was found, and
                    // the divider is then left unchanged.
                    val parentPosition = getParentPositionInAll(helper.adapterPosition)
                    if (parentPosition != -1) {
                        val llDetail = helper.getView<LinearLayout>(R.id.ll_detail)

                        var index = 0
                        val data = data[parentPosition] as ShopProfitSummaryHeadEvent?
                        if (data != null) {
                            // Finds this row's index among the parent's subItems by equality; if
                            // there is no match, index stays 0.
                            for (i in 0 until data.subItems.size) {
                                val event = data.subItems[i] as ShopProfitSummaryDetailEvent
                                if (event == this) {
                                    index = i
                                }
                            }
                            //最后一个子项显示底部分割线
                            if (index == data.subItems.size - 1) {
                                llDetail.setBackgroundResource(R.drawable.bg_white_line_bottom)
                            } else {
                                llDetail.setBackgroundResource(R.color.color_white)
                            }
                        }
                    }
                }
            }
        }
    }

    // BRVAH 3.x has no IExpandable: a head's detail rows are put into or taken out of the list
    // right under it. Positions are adapter positions (headers included), as in 2.x.
    private fun expand(position: Int) {
        // For example, with one list header, a tap at adapter position 3 acts on the head at data
        // index 2.
        val pos = position - headerLayoutCount
        val head = data[pos] as ShopProfitSummaryHeadEvent
        // The guard keeps a second expand from inserting the children twice.
        if (head.isExpanded) return
        head.isExpanded = true
        // Rebinding the head updates its arrow and divider for the new state.
        notifyItemChanged(position)
        addData(pos + 1, head.subItems)
    }

    private fun collapse(position: Int) {
        val pos = position - headerLayoutCount
        val head = data[pos] as ShopProfitSummaryHeadEvent
        if (!head.isExpanded) return
        head.isExpanded = false
        notifyItemChanged(position)
        var count = 0
        // Removes the consecutive non-head rows below the head and stops at the next head or the
        // end of the list. For example, three details after data index 2 are each removed at index
        // 3 in turn.
        while (pos + 1 < data.size && data[pos + 1] !is ShopProfitSummaryHeadEvent) {
            data.removeAt(pos + 1)
            count++
        }
        // Continuing the example, this reports three rows removed starting at adapter position 4.
        notifyItemRangeRemoved(position + 1, count)
    }

    /** Index in data of the nearest head above the given index, or -1. */
    private fun getParentPositionInAll(position: Int): Int {
        for (i in position - 1 downTo 0) {
            if (data[i] is ShopProfitSummaryHeadEvent) return i
        }
        return -1
    }
}
