package com.solsarex.saas.entity

/**
 * Which entries the home page's "+" menu offers; each is "1" to show it.
 */
class HomeMoreButtonEntity {
    var join_company_button: String? = null
    var create_company_button: String? = null
    var invite_user_button: String? = null
    var invite_code_button: String? = null
}
