package com.solsarex.saas.entity.wallet

import java.io.Serializable

/**
 * Result of a wallet payment, posted on EventBus and shown by the pay-state screen; state 1 is
 * success.
 */
class PayState : Serializable {
    var state: Int = 0
    var name: String? = null
    var money: String? = null
}
