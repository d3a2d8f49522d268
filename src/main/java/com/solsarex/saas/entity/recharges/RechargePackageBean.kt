package com.solsarex.saas.entity.recharges

import java.io.Serializable

/**
 * A recharge package of the voucher centre: its price and how many e-signatures and real-name
 * checks it buys.
 */
class RechargePackageBean : Serializable {
    var service_id: String? = null
    var price: String? = null
    var sign_num: String? = null
    var certification_num: String? = null
    /**
     * A free trial package: it is ordered at once instead of going to payment.
     */
    var experience: Boolean = false
    /**
     * Picked in the list; local state, not sent by the server.
     */
    var checked: Boolean = false
}
