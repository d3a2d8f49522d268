package com.solsarex.saas.entity

/**
 * 车型 of a market (vehicle appointment). is_check is the selection state of a chip.
 */
class CarTypeEntity {
    var carModelId: String? = null
    var name: String? = null
    var label: String? = null
    var is_check: Boolean = false
}
