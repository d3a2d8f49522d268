/*
 * Describes one role by id and name, with a list of PowerEvent.Group entries and a list of string
 * client permissions, each nullable.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.event.role.PowerEvent

class UserRoleDetailEntity {

    var role_id: String? = null //角色id
    var name: String? = null //角色名称
    var permission: MutableList<PowerEvent.Group>? = null //售卖权限
    var client_permission: MutableList<String>? = null //客户端权限
}
