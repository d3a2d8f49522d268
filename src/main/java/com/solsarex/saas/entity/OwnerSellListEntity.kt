/*
 * Holds one user account row tied to a shop: identity, state, bind status, role and login time,
 * all as nullable strings left null until set.
 */
package com.solsarex.saas.entity

class OwnerSellListEntity {
    var name: String? = null
    var user_id: String? = null
    var state: String? = null
    var shop_id: String? = null
    var shop_name: String? = null

    /**
     * 是否主账号
     */
    var is_master: String? = null
    var atime: String? = null
    var bind_status: String? = null
    var last_login_time: String? = null
    var account: String? = null
    var role_name: String? = null
}
