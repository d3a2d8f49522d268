/*
 * Serializable holder of six nullable string filters; nothing here parses min_owed or max_owed or
 * checks them against each other.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class SupplierLogSearch : Serializable {
    var min_owed: String? = null
    var max_owed: String? = null
    var shop_id: String? = null
    var shop_name: String? = null
    var cat_id: String? = null
    var cat_name: String? = null
}
