package com.solsarex.saas.entity

/**
 * Every field is nullable, so a field left unset stays null rather than taking a default value.
 */
class AuthorizeParams {
    var response_type: String? = null
    var client_id: String? = null // app_id
    var redirect_uri: String? = null // 跳转url
    var auth_mobile: String? = null // 手机号
    var auth_code: String? = null // 验证码
    var captcha_code: String? = null // 校验码
    /**
     * Boolean? keeps three states: unset (null), true and false.
     */
    var is_create_user: Boolean? = null // 是否自动创建用户
}
