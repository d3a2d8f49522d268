package com.solsarex.saas.entity

/**
 * A package type of the market's list (包装类型).
 */
class PackType {
    var id: String? = null
    var name: String? = null
}
