/*
 * Mutable holder for an invite code record with its QR value, validity window, company and
 * inviter; every field starts null.
 */
package com.solsarex.saas.entity

class InviteCodeEntity {

    var id: String? = null
    var company_id: String? = null
    var user_id: String? = null
    var qr_code: String? = null
    var invite_code: String? = null
    var valid_start_time: String? = null
    var valid_end_time: String? = null
    var company_name: String? = null
    var inviter: String? = null
}
