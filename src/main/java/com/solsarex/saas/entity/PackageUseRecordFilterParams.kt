package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Filter of the package usage records: a date range, a customer and a shop.
 */
class PackageUseRecordFilterParams : Serializable {
    var startDate: String? = null
    var endDate: String? = null
    var customerId: String? = null
    var customerName: String? = null
    var shopId: String? = null
    var shopName: String? = null
}
