/*
 * Mutable data class holding one print setting record; generated equality and copy cover all
 * twelve fields.
 */
package com.solsarex.saas.entity

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class PrintSettingConfig(
    var id: String? = null,
    var company_id: String? = null,
    var shop_id: String? = null,
    var model_type: String? = null,
    var name: String? = null,
    var mac: String? = null,
    var remark: String? = null,
    var shop_name: String? = null,
    var model_type_name: String? = null,
    var device_no: String? = null,
    var status: String? = null,
    var is_printer: Boolean = false
)
