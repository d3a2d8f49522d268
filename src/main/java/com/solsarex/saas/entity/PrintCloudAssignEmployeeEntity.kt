package com.solsarex.saas.entity

/**
 * An employee whose orders a cloud printer may print; checked is "1" when assigned.
 */
class PrintCloudAssignEmployeeEntity {
    var user_id: String = ""
    var name: String? = null
    var phone: String? = null
    var checked: String? = null
}
