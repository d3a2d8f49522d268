/*
 * Parameters for linking a customer, with optional initial amount and per-shop initial data.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.event.CustomShopInitEvent

/**
 * 关联客户参数
 */

class LinkCustomParams {
    var name: String? = null
    var custom_id: String? = null
    var is_shop_init_amount: String? = null
    var init_amount: String? = null
    var shop_init_data: List<CustomShopInitEvent>? = null
}
