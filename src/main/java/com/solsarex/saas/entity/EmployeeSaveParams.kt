package com.solsarex.saas.entity

/**
 * 员工保存 body. user_id is empty for a new employee. state "0" enabled, "1" disabled.
 * permission: PC permissions per module; client_permission: app (port) ids.
 */
class EmployeeSaveParams {
    var user_id: String? = null
    var name: String? = null
    var account: String? = null
    var note: String? = null
    var state: String? = null
    var shop_id: String? = null
    var role_id: String? = null
    var permission: List<PermissionParams>? = null
    var client_permission: List<String>? = null
}
