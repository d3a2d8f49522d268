/*
 * Serializable holder of cat_id and name, both nullable and initially null.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class SupplierCate : Serializable {
    var cat_id: String? = null
    var name: String? = null
}
