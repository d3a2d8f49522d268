/*
 * Carries an integer code, message, type and possibly null PurchaseSettingsEntity together.
 */
package com.solsarex.saas.entity

data class PurchaseSettingsEvent(
        var code: Int = 0,
        var msg: String? = null,
        var data: PurchaseSettingsEntity? = null,
        var type: Int = 0
)
