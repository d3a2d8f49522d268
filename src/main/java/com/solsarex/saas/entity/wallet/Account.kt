package com.solsarex.saas.entity.wallet

import java.io.Serializable

/**
 * A pay or deposit account row of the wallet screens: the pay-type picker fills name and icon,
 * the account filter toggles select, the deposit list shows the bank account fields.
 */
class Account : Serializable {
    var name: String? = null
    var icon: Int = 0
    var select: Boolean = false
    var bankName: String? = null
    var acctName: String? = null
    var acctNo: String? = null
}
