package com.solsarex.saas.entity

import java.io.Serializable

/**
 * An extra service that can be booked with a freight car (e.g. carrying, loading).
 */
class OtherServiceEntity : Serializable {
    var id: String? = null
    var name: String? = null
    var desc: String? = null
    //picked; local state
    var is_check: Boolean = false
}
