package com.solsarex.saas.bean

/**
 * One entry of the operator log: what was done, in which module, by whom, from which app and
 * system, and when. modify_order_content holds the order changes when the entry edited an order.
 */
class OperatorLog {
    var content: String? = null
    var modify_order_content: String? = null
    var module_name: String? = null
    var user_name: String? = null
    var app_name: String? = null
    var device_type_name: String? = null
    var create_time: String? = null
}
