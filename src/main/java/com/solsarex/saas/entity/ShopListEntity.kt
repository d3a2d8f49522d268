package com.solsarex.saas.entity

import com.solsarex.saas.event.Shop

/**
 * One page of the shop list (loopj shop index).
 */
class ShopListEntity {
    var list: MutableList<Shop> = ArrayList()
}
