/*
 * Holds the full detail of one store order as a flat record: amounts, counts, timestamps, states
 * and contact data as nullable strings, plus two string lists and nested product-info and mention
 * objects. It implements Serializable, so writing an instance with Java serialization also writes
 * the nested StoreOrderDetailResultProductInfo and MentionEntity objects, and it fails with
 * NotSerializableException if a non-null one of them is not serializable.
 */
package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Every property has a default, so a no-argument constructor exists and any field can stay unset.
 * Amounts, counts and weights are strings, so callers must parse and null-check them before doing
 * arithmetic. Both lists start as empty ArrayLists but can be set to null. The generated copy() is
 * shallow, so a copy shares its lists and nested objects with the original.
 */
data class StoreOrderDetailResult(
    var actions: List<String>? = arrayListOf(),
    var address: String? = null,
    var address_id: String? = null,
    var company_id: String? = null,
    var coupon_amount: String? = null,
    var coupon_sn: String? = null,
    var create_time: String? = null,
    var custom_id: String? = null,
    var custom_name: String? = null,
    var custom_store_id: String? = null,
    var custom_user_id: String? = null,
    var custom_user_name: String? = null,
    var face: String? = null,
    var delay_pay: String? = null,
    var delete_time: String? = null,
    var delivery_code: String? = null,
    var exp_info: String? = null,
    var freight_amount: String? = null,
    var funish_time: String? = null,
    var is_deleted: String? = null,
    var is_new_custom: String? = null,
    var logistics_info: List<String>? = arrayListOf(),
    var mention_id: String? = null,
    var move_sell_state: String? = null,
    var note: String? = null,
    var order_id: String? = null,
    var order_role: String? = null,
    var order_sn: String? = null,
    var order_type: String? = null,
    var other_amount: String? = null,
    var paid_amount: String? = null,
    var pay_state: String? = null,
    var pay_time: String? = null,
    var pay_type: String? = null,
    var payable_amount: String? = null,
    var phone: String? = null,
    var product_amount: String? = null,
    var product_count: String? = null,
    var product_info: StoreOrderDetailResultProductInfo? = null,
    var reason: String? = null,
    var reason_text: String? = null,
    var cancel_text: String? = null,
    var receive_time: String? = null,
    var received_phone: String? = null,
    var received_user_name: String? = null,
    var return_state: String? = null,
    var sell_date: String? = null,
    var sell_note: String? = null,
    var sell_order_sn: String? = null,
    var sell_user_id: String? = null,
    var sell_user_name: String? = null,
    var send_time: String? = null,
    var state: String? = null,
    var state_text: String? = null,
    var tdate: String? = null,
    var total_amount: String? = null,
    var total_package: String? = null,
    var total_weight: String? = null,
    var update_time: String? = null,
    var warehouse_id: String? = null,
    var warehouse_name: String? = null,
    var after_id: String? = null,
    var sell_id: String? = null,
    var mention_info: MentionEntity? = null,
    var expect_take_time:String?=null,
    var is_diff_order:String?=null,
    var total_diff_weight:String?=null,
    var total_diff_amount:String?=null

    ) : Serializable
