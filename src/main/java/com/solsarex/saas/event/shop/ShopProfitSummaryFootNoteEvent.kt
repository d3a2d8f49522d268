package com.solsarex.saas.event.shop

import com.chad.library.adapter.base.entity.node.BaseNode

class ShopProfitSummaryFootNoteEvent : BaseNode() {
    /**
     * Null because the footer row holds no child nodes.
     */
    override val childNode: MutableList<BaseNode>? = null
}
