package com.solsarex.saas.entity

import java.io.Serializable

/**
 * The packing material (包材, e.g. a plastic box) bound to a product: its deposit and its weight,
 * used as tare per package.
 */
class MetarialInfo : Serializable {
    var metarial_id: String? = null
    var name: String? = null
    var deposit: String? = null
    var weight: String? = null
}
