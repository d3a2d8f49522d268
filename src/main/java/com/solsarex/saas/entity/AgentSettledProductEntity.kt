package com.solsarex.saas.entity

/**
 * A product offered for selection when settling an agent batch.
 */
class AgentSettledProductEntity {
    var isChecked: Boolean = false
    var product_id: String? = null
    var define_name: String? = null
    var sku: String? = null
    var img_url: String? = null
    var is_fixed: String? = null
}
