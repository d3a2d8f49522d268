package com.solsarex.saas.entity

/**
 * A reason to cancel a freight order.
 */
class ReasonSelectEntity {
    var name: String? = null
}
