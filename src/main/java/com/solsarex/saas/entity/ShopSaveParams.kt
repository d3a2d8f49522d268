package com.solsarex.saas.entity

/**
 * Body of shop/save: the shop's details and settings as the shop screen edits them (shop_id
 * empty for a new shop). state and static_state are "0" when on.
 */
class ShopSaveParams {
    var shop_id: String? = null
    var name: String? = null
    var shop_no: String? = null
    var address: String? = null
    var charge_user_id: String? = null
    var tel: String? = null
    var note: String? = null
    var state: String? = null
    var has_desk: String? = null
    var stock_set: String? = null
    var tdate_set: String? = null
    var is_need_change_duty: String? = null
    var is_duty_modify: String? = null
    var is_show_overdue: String? = null
    var is_show_profit: String? = null
    var static_state: String? = null
    var is_show_product_short_name: String? = null
    var is_merge_cash: String? = null
    var is_auto_open_close_shop: String? = null
    var auto_open_time: String? = null
    var auto_close_time: String? = null
}
