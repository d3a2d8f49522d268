package com.solsarex.saas.event.shop

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.entity.node.NodeFooterImp

class ShopProfitSummaryHeadNoteEvent : BaseExpandNode(), NodeFooterImp {
    var name: String? = null
    var amount: String? = null
    var childNodes: List<BaseNode>? = null
    /**
     * Each call builds a new footer object, so two calls never return the same instance.
     */
    override fun getFooterNode(): BaseNode? = ShopProfitSummaryFootNoteEvent()
    override fun getChildNode(): List<BaseNode>? = childNodes
}
