package com.solsarex.saas.event.shop

import com.chad.library.adapter.base.entity.node.BaseNode

class ShopProfitSummaryFootNoteEvent : BaseNode() {
    /**
     * Returns null because the footer row holds no child nodes.
     */
    override fun getChildNode(): List<BaseNode>? = null
}
