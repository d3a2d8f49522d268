package com.solsarex.saas.entity

/**
 * 返回参数
 */

data class Item(
        var company_id: String?,
        var create_time: String?,
        var diy_field_name: String?,
        var id: String?,
        var print_font: String?,
        var set_field: String?,
        var set_field_name: String?,
        var shop_id: String?,
        var show_state: String?,
        var update_time: String?)
