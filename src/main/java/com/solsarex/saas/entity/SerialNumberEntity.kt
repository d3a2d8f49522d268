package com.solsarex.saas.entity

/**
 * A shop number that a new shop can take.
 */
class SerialNumberEntity {
    var id: String? = null
    var shop_number_text: String? = null
}
