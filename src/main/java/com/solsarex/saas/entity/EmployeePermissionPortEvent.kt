package com.solsarex.saas.entity

/**
 * loopj result of employee_client_list: the ports (apps) an employee can be given.
 */
data class EmployeePermissionPortEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: ListData<EmployeePermissionPortEntity>? = null,
    var type: Int = 0
)
