package com.solsarex.saas.entity

/**
 * All four values are nullable Strings and stay null until set.
 */
class PhoneCodeParams {
    var auth_mobile: String? = null
    var client_id: String? = null
    var captcha_key: String? = null
    var captcha_code: String? = null
}
