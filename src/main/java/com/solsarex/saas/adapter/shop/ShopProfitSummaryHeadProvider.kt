/*
 * Renders the collapsible header row (view type 0) of the profit summary list. convert shows the
 * head node's name and amount, with an up or down arrow that matches isExpanded. A click asks the
 * owning node adapter to expand or collapse the node at that position.
 */
package com.solsarex.saas.adapter.shop

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.shop.ShopProfitSummaryHeadNoteEvent

class ShopProfitSummaryHeadProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_shop_profit_head

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        // The cast throws if any other node reaches this provider; the adapter's getItemType sends
        // only ShopProfitSummaryHeadNoteEvent to type 0.
        val entity = data as ShopProfitSummaryHeadNoteEvent
        val headLayout = helper.getView<LinearLayout>(R.id.ll_head)
        helper.setText(R.id.tv_type_name, entity.name)
        val value = helper.getView<TextView>(R.id.tv_value)
        value.text = entity.amount
        // The arrow goes in the right-hand compound drawable slot of tv_value, next to the amount
        // text.
        if (entity.isExpanded) {
            value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up_grey, 0)
        } else {
            value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_grey, 0)
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // When getAdapter() returns null, because the provider is not attached, the click does
        // nothing.
        getAdapter()?.expandOrCollapse(position);

    }
}
