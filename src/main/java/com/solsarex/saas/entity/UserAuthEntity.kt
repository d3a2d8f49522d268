package com.solsarex.saas.entity

/**
 * @description  用户对应权限
 */
class UserAuthEntity {

    /**
     * The first three flags hold "0" or "1" as strings, not booleans.
     */
    var user_auth: String? = null//用户权限 0 1
    var shop_auth: String? = null//店铺权限 0 1
    var userRole_auth: String? = null //角色权限 0 1
    var system_auth: String? = null //系统配置权限
}
