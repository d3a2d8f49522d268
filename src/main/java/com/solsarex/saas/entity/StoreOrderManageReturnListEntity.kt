/*
 * Holds one return record of a store order as nullable text fields, with its product lines kept as
 * a nested list of StoreOrderManageReturnListEntityProduct.
 */
package com.solsarex.saas.entity

/**
 * As a data class, its equals, hashCode, toString and copy cover every constructor property,
 * including products. Every property is a nullable var, so an instance can hold absent values and
 * be changed in place. Amounts, package counts and times are typed as String, so any arithmetic or
 * date comparison needs parsing first.
 */
data class StoreOrderManageReturnListEntity(
        var after_id: String?,
        var approve_content: String?,
        var approve_time: String?,
        var create_time: String?,
        var custom_id: String?,
        var custom_store_id: String?,
        var custom_user_id: String?,
        var custom_user_name: String?,
        var images: String?,
        var note: String?,
        var operate_user_id: String?,
        var operator: String?,
        var order_no: String?,
        var order_sn: String?,
        var product_name: String?,
        var reason: String?,
        var reason_text: String?,
        var relation_return_id: String?,
        var relation_return_order_no: String?,
        var return_tdate: String?,
        var state: String?,
        var state_text: String?,
        var total_apply_amount: String?,
        var total_apply_package: String?,
        var total_approve_amount: String?,
        var total_approve_package: String?,
        var update_time: String?,
        var products: List<StoreOrderManageReturnListEntityProduct>?,
        var face: String?
)
