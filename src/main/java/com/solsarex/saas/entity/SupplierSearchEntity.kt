package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Filter of the supplier list: supplier type, and state "0" for enabled suppliers only (null for
 * all).
 */
class SupplierSearchEntity : Serializable {
    var typeId: String? = null
    var typeName: String? = null
    var state: String? = null
}
