package com.solsarex.saas.entity

/**
 * A product offered for selection when settling an agent batch.
 */
class AgentSettledProductEntity {
    var isChecked: Boolean = false
    var define_name: String? = null
    var sku: String? = null
    var img_url: String? = null
    var is_fixed: String? = null
}
