package com.solsarex.saas.entity

/**
 * Body of a company registration. A logged-in user ("_signed" "1") sends the stored phone with
 * market and address; a new user ("0") sends phone, SMS code and password.
 */
class RegisterParams {
    var company_name: String? = null
    var user_name: String? = null
    var _signed: String? = null
    var phone: String? = null
    var code: String? = null
    var password: String? = null
    var confirm_password: String? = null
    var market_id: String? = null
    var area_name: String? = null
    var address: String? = null
}
