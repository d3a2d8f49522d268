package com.solsarex.saas.entity

/**
 * 常用筐: a basket (包装物) type with its visibility in the common list (state 0 hidden, else shown).
 */
class CommonPlasticBasketEntity {
    var metarial_id: String? = null
    var name: String? = null
    var state: Int = 0
}
