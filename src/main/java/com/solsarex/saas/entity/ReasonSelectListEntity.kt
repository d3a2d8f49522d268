package com.solsarex.saas.entity

/**
 * A group of cancel reasons of a freight order.
 */
class ReasonSelectListEntity {
    var name: String? = null
    var sub_reason: List<ReasonSelectEntity>? = null
}
