/*
 * Holds wallet settings as nullable strings, including bank details, a fee, a settlement time and
 * a voice-broadcast switch kept as text.
 */
package com.solsarex.saas.entity

class WalletSetEntity {
    var bank_account_name: String? = null
    var bank_account_number: String? = null
    var payment_code: String? = null
    var fees: String? = null
    var bank_branch_name: String? = null
    var id: String? = null
    var settle_time: String? = null
    var is_voice_broadcast_enabled: String? = null
}
