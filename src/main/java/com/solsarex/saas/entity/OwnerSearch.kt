package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Filter of the owner list: owner type and state (null: all, "0": enabled only).
 */
class OwnerSearch : Serializable {
    var typeId: String? = null
    var typeName: String? = null
    var state: String? = null
}
