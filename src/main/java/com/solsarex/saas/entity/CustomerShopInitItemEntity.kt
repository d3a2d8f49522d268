/*
 * Serializable per-shop opening-balance record for one customer, with all fields as nullable text.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class CustomerShopInitItemEntity : Serializable {

    var custom_id: String? = null // 客户id

    var shop_id: String? = null // 店铺ID

    var name: String? = null // 店铺名称

    var init_amount: String? = null // 累欠余额

}
