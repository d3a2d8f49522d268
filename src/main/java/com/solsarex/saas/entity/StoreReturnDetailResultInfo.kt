package com.solsarex.saas.entity

import java.io.Serializable

/**
 * The head of an after-sales (return) order: its numbers, the order and customer it belongs to,
 * its state ("0" pending, "1" approved, "2" rejected) with the approval, and the approved totals.
 * Amounts and counts are text.
 */
data class StoreReturnDetailResultInfo(
    var after_id: String? = null,
    var order_id: String? = null,
    var order_no: String? = null,
    var order_sn: String? = null,
    var relation_return_id: String? = null,
    var custom_id: String? = null,
    var custom_name: String? = null,
    var state: String? = null,
    var state_text: String? = null,
    var approve_content: String? = null,
    var approve_time: String? = null,
    var create_time: String? = null,
    var reason_text: String? = null,
    var note: String? = null,
    var images: MutableList<UploadImageEntity>? = null,
    var total_approve_amount: String? = null,
    var total_approve_package: String? = null
) : Serializable
