package com.solsarex.saas.entity

/**
 * A pricing unit of sales (system/getComputePriceUnitList).
 */
class SalesPriceUnitManagementEntity {
    var unit_id: String? = null
    var unit_name: String? = null
}
