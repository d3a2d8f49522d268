/*
 * Pairs an app id with a mutable list of action names, both nullable.
 */
package com.solsarex.saas.entity

class PermissionParams {
    var app_id: String? = null
    var actions: MutableList<String?>? = null
}
