/*
 * Pairs an owner id and name with an integer state; both numbers default to zero when unset.
 */
package com.solsarex.saas.entity

class OwnerSettingEntity {
    var owner_id = 0
    var name: String? = null
    var state = 0
}
