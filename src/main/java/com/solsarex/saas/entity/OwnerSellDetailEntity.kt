package com.solsarex.saas.entity

/**
 * An owner's sales account (货主销售账号): the login, its shop and role, and the ports it may use.
 */
class OwnerSellDetailEntity {
    var account: String? = null
    var owner_id: String? = null
    var owner_name: String? = null
    var shop_id: String? = null
    var shop_name: String? = null
    var role_id: String? = null
    var role_name: String? = null
    var note: String? = null
    //0 启用 1 停用
    var state: String? = null
    var client_permission: List<String>? = null
}
