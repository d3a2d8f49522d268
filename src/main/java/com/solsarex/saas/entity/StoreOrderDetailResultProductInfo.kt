package com.solsarex.saas.entity

import java.io.Serializable

/**
 * The goods of a store order (StoreOrderDetailResult.product_info).
 */
data class StoreOrderDetailResultProductInfo(
    var list: MutableList<StoreOrderDetailResultProduct>? = null
) : Serializable
