package com.solsarex.saas.entity

/**
 * A kind of stock log document.
 */
class StockLogTypeEntity {
    var type_id: String? = null
    var type_name: String? = null
}
