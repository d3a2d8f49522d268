/*
 * One row of SourceLeaveListEntity: customer name, product, source_code, date, pay status and
 * total amount, all nullable strings.
 */
package com.solsarex.saas.entity

class SourceLeaveListItemEntity {
    var custom_name: String? = null
    var id: String? = null
    var pay_status: String? = null
    var product_name: String? = null
    var source_code: String? = null
    var tdate: String? = null
    var total_amount: String? = null
}
