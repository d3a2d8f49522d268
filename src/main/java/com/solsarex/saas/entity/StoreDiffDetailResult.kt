package com.solsarex.saas.entity

/**
 * A price difference of a store order in detail: the customer, the difference itself (info) and
 * its goods lines. pay_type "3" paid on site; pay_time "0" not paid; can_revoke "1" may be revoked.
 */
data class StoreDiffDetailResult(
    var customer: Customer? = null,
    var info: Info? = null,
    var productList: List<StoreDiffDetailResultProduct>? = null
) {
    data class Customer(
        var name: String? = null
    )

    data class Info(
        var order_id: String? = null,
        var order_no: String? = null,
        var order_sn: String? = null,
        var tdate: String? = null,
        var create_time: String? = null,
        var state_text: String? = null,
        var note: String? = null,
        var images: List<UploadImageEntity>? = null,
        var pay_type: String? = null,
        var pay_time: String? = null,
        var total_diff_weight: String? = null,
        var total_diff_amount: String? = null,
        var can_revoke: String? = null
    )
}
