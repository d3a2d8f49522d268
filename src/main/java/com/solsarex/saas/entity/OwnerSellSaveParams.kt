package com.solsarex.saas.entity

/**
 * Body that saves an owner's sales account; user_id is empty for a new one.
 */
class OwnerSellSaveParams {
    var user_id: String? = null
    var account: String? = null
    var owner_id: String? = null
    var shop_id: String? = null
    var role_id: String? = null
    var note: String? = null
    //0 启用 1 停用
    var state: String? = null
    var permission: List<PermissionParams>? = null
}
