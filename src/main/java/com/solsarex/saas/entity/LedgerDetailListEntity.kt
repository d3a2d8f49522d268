/*
 * Groups one sell record's customer, date and product lines; every field starts null.
 */
package com.solsarex.saas.entity

/**
 * 流水--出库--列表
 */
class LedgerDetailListEntity {

    var sell_id: String? = null
    var custom_id: String? = null
    var custom_name: String? = null
    var tdate: String? = null
    var detailInfo: List<SourceProduct>? = null

}
