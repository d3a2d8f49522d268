/*
 * Pairs a shortNo code with an itemName label, both null until set.
 */
package com.solsarex.saas.entity.wallet

import java.io.Serializable

class BankArea : Serializable {
    var shortNo: String? = null
    var itemName: String? = null
}
