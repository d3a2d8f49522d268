package com.solsarex.saas.event.shop

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A detail row (type 1) of ShopProfitSummaryAdapter.
 */
class ShopProfitSummaryDetailEvent : MultiItemEntity {
    var name: String? = null
    var amount: String? = null

    override val itemType: Int
        get() = 1
}
