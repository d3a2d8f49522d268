/*
 * Draws a row of order-status tabs, each an Item holding its label, state code, count and selected
 * flag. convert writes the label with the count in brackets. A selected tab is styled red with a
 * medium font and a tinted background; an unselected one is dark grey with a regular font on
 * white. Selection lives only in Item.selected, so callers set it and rebind to move the
 * highlight.
 */
package cn.solsarex.android.saas.sales.ui.widget

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.view.roundview.RoundTextView

class StoreOrderTabAdapter: BaseQuickAdapter<StoreOrderTabAdapter.Item, BaseViewHolder>,
    LoadMoreModule {
    class Item {
        var selected = false
        var content = ""
        /**
         * The adapter never reads state; it is carried along for whoever handles tab clicks.
         */
        var state: String = "0"
        var count: String? = "0"
    }

    constructor(items: MutableList<Item>) : super(R.layout.item_store_order_tab, items)

    override fun convert(helper: BaseViewHolder, item: Item) {
        val fontTv = helper.getView<RoundTextView>(R.id.fontTv_orderTab)
        // For example, content "待付款" with count "5" gives "待付款(5)".
        fontTv.text = "${ item.content }(${ item.count })"

        if (item.selected) {
            fontTv.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            fontTv.typeface = ResourcesCompat.getFont(context, R.font.din_pro_500_medium)
            fontTv.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            fontTv.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_ffeeee))
        } else {
            fontTv.setTextColor(ContextCompat.getColor(context, R.color.color_374151))
            fontTv.typeface = ResourcesCompat.getFont(context, R.font.din_pro_400_regular)
            // A white stroke on a white background leaves unselected tabs without a visible
            // border.
            fontTv.setRvStrokeColor(ContextCompat.getColor(context, com.dralelin.common.R.color.white))
            fontTv.setRvBackgroundColor(ContextCompat.getColor(context, com.dralelin.common.R.color.white))
        }
    }
}
