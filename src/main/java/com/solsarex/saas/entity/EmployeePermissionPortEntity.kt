package com.solsarex.saas.entity

/**
 * 权限端口: an app (client) an employee or role can be allowed to use. is_default "1" ports
 * cannot be toggled. isChecked is the selection on the screen.
 */
class EmployeePermissionPortEntity {
    var app_id: String? = null
    var name: String? = null
    var is_default: String? = null
    var isChecked: Boolean = false
}
