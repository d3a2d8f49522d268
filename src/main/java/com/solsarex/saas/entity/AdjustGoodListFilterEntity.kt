/*
 * Serializable holder pairing a category id with its display name.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class AdjustGoodListFilterEntity:Serializable {
    var cat_id: String? = null
    var cat_name: String? = null
}
