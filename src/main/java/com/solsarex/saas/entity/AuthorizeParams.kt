/*
 * Carries the parameters of an authorization request as nullable fields that start null; @JvmField
 * makes each field public to Java, and each field also has its own setter.
 */
package com.solsarex.saas.entity

class AuthorizeParams {
    @JvmField var response_type: String? = null
    @JvmField var client_id: String? = null // app_id
    @JvmField var redirect_uri: String? = null // 跳转url
    @JvmField var auth_mobile: String? = null // 手机号
    @JvmField var auth_code: String? = null // 验证码
    @JvmField var captcha_code: String? = null // 校验码
    @JvmField var is_create_user: Boolean? = null // 是否自动创建用户

    fun setAuth_code(auth_code: String?) { this.auth_code = auth_code }
    fun setAuth_mobile(auth_mobile: String?) { this.auth_mobile = auth_mobile }
    fun setCaptcha_code(captcha_code: String?) { this.captcha_code = captcha_code }
    fun setClient_id(client_id: String?) { this.client_id = client_id }
    /**
     * Setter for is_create_user; its name leaves out the is prefix that the field has.
     */
    fun set_create_user(is_create_user: Boolean?) { this.is_create_user = is_create_user }
    fun setRedirect_uri(redirect_uri: String?) { this.redirect_uri = redirect_uri }
    fun setResponse_type(response_type: String?) { this.response_type = response_type }
}
