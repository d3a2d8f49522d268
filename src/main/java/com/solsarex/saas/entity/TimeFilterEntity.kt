package com.solsarex.saas.entity

/**
 * A choice of the time filter.
 */
class TimeFilterEntity {
    var id: String? = null
    var name: String? = null
}
