/*
 * Holds a role's ID, name, PC permission objects and mobile permission strings.
 */
package com.solsarex.saas.entity

class RoleSaveParams {

    //角色ID
    var role_id: String? = null
    //角色名称
    var name: String? = null
    //PC权限
    var permission: List<PermissionParams>? = null
    //移动端权限
    var client_permission: List<String>? = null
}
