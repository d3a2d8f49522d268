package com.solsarex.saas.event.shop

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * An expandable head row (type 0) of ShopProfitSummaryAdapter, with its detail rows.
 */
class ShopProfitSummaryHeadEvent : MultiItemEntity {
    var name: String? = null
    var amount: String? = null
    var isExpanded = false
    var subItems: MutableList<ShopProfitSummaryDetailEvent> = ArrayList()

    override val itemType: Int
        get() = 0
}
