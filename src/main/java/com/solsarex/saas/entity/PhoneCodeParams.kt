/*
 * Holds a mobile number, client id, captcha key and captcha code as public fields, with setters
 * written by hand.
 */
package com.solsarex.saas.entity

class PhoneCodeParams {
    @JvmField var auth_mobile: String? = null
    @JvmField var client_id: String? = null
    @JvmField var captcha_key: String? = null
    @JvmField var captcha_code: String? = null

    fun setAuth_mobile(auth_mobile: String?) { this.auth_mobile = auth_mobile }
    fun setCaptcha_code(captcha_code: String?) { this.captcha_code = captcha_code }
    fun setCaptcha_key(captcha_key: String?) { this.captcha_key = captcha_key }
    fun setClient_id(client_id: String?) { this.client_id = client_id }
}
