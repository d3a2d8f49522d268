/*
 * Collects optional search filters as string pairs of id and name for user, module, action, app
 * and device type, plus a date range and free content. Implementing Serializable lets Java
 * serialization carry the whole filter set.
 */
package com.solsarex.saas.event

import java.io.Serializable

class OperatorSearch : Serializable {
    var user_id: String? = null
    var user_name: String? = null
    var module_id: String? = null
    var module_name: String? = null
    var action_id: String? = null
    var action_name: String? = null
    var app_id: String? = null
    var app_name: String? = null
    var device_type: String? = null
    var device_type_name: String? = null
    /**
     * Both dates are plain strings, and nothing here checks their format or order.
     */
    var begin_date: String? = null
    var end_date: String? = null
    var content: String? = null
}
