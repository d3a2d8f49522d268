/*
 * One expiring shop record, used both as a list element and as the single shop in
 * ExpiringInfoEntity.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class ExpiringShopEntity : Serializable {

    var shop_name: String? = null
    var expiring_day: String? = null
    var valid_end_time: String? = null
    var attribute: String? = null //0标准版，1成本版
}
