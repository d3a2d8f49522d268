package com.solsarex.saas.entity.wallet

import java.io.Serializable

/**
 * Payee read from a wallet QR code; money is null or 0 when the code carries no fixed amount.
 */
class QInfoEntity : Serializable {
    var userId: String? = null
    var shopName: String? = null
    var money: Float? = null
}
