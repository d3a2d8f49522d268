package com.solsarex.saas.entity

/**
 * Body of an answer to a to-do message (agree "1" / refuse "2"). When a join application is
 * agreed, the new employee's account, role, shop and permissions go along.
 */
class MessageDealParams {
    var message_id: String? = null
    var status: String? = null
    var role_id: String? = null
    var account: String? = null
    var name: String? = null
    var note: String? = null
    var shop_id: String? = null
    //0 启用 1 停用
    var state: String? = null
    var permission: List<PermissionParams>? = null
    //端口
    var client_permission: List<String>? = null
}
