package com.solsarex.saas.entity.wallet

import java.io.Serializable

/**
 * Wallet state of the shop: state "0" means not opened yet; apply_id "0" means no real-name
 * application; apply_status is the status of that application.
 */
class TodayTrading : Serializable {
    var state: String? = null
    var apply_id: String? = null
    var apply_status: String? = null
}
