package com.solsarex.saas.entity

/**
 * The goods line of a sale order under its older name; it is the same class as GoodsItem.
 */
typealias SalesOrderGoodItem = GoodsItem
