package com.solsarex.saas.event.shop

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A note row under a head row of the shop profit summary.
 */
class ShopProfitSummaryNoteEvent : BaseNode() {
    var name: String? = null
    var amount: String? = null

    override val childNode: MutableList<BaseNode>? = null
}
