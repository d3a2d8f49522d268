package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A shop and the employee who receives its online payments (or their notices).
 */
class PayeeShopEntity : Serializable {
    var name: String? = null
    var user_id: String? = null
    var user_name: String? = null
}
