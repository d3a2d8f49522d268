package com.solsarex.saas.entity

/**
 * What an invite code (scanned or typed) stands for: the inviting company and user, and the
 * user's earlier application to join, if any.
 */
class InviteCodeInfoEntity {
    //0 未失效
    var is_expired: String? = null
    var user_id: String? = null
    var user_name: String? = null
    var company_id: String? = null
    var company_name: String? = null
    var invite_info: InviteInfo? = null

    class InviteInfo {
        var id: String? = null
        //empty when no application was made yet
        var phone: String? = null
    }
}
