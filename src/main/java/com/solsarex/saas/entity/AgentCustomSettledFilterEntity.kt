/*
 * Filter pairing a product name with product ids in one String.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class AgentCustomSettledFilterEntity : Serializable {
    var product_name: String? = null
    var product_ids: String? = null
}
