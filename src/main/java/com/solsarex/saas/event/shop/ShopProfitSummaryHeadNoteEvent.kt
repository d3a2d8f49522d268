package com.solsarex.saas.event.shop

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.entity.node.NodeFooterImp

class ShopProfitSummaryHeadNoteEvent : BaseExpandNode(), NodeFooterImp {
    var name: String? = null
    var amount: String? = null
    var childNodes: MutableList<BaseNode>? = null
    /**
     * Each read builds a new footer object, so two reads never return the same instance.
     */
    override val footerNode: BaseNode? get() = ShopProfitSummaryFootNoteEvent()
    override val childNode: MutableList<BaseNode>? get() = childNodes
}
