/*
 * Data class of nullable strings, giving equals, hashCode and copy over counts, return deposit and
 * ids.
 */
package com.solsarex.saas.entity

data class PlasticBoxParams(
    var metarial_id: String? = null,
    var count: String? = null,
    var return_count: String? = null,
    var return_deposit: String? = null,
    var material_id: String? = null,
    var id: String? = null
)
