package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A customer a store coupon is meant for.
 */
class StoreCouponEntityCustom : Serializable {
    var custom_user_id: String = ""
    var name: String = ""
}
