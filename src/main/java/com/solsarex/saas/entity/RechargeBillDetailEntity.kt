package com.solsarex.saas.entity

/**
 * One month of a water meter bill: usage (立方米) and its charge.
 */
class RechargeBillDetailEntity {
    var month: String? = null
    var dosage: String? = null
    var waterRateSum: String? = null
}
