package com.solsarex.saas.entity

/**
 * 叫车服务授权 connection info: the client id, the callback address and the partner's addresses
 * for the captcha, the phone code and the account binding.
 */
class CarServiceAuthorizeEntity {
    var client_id: String? = null
    var call_back: String? = null
    var url: Url? = null

    class Url {
        var get_captcha_url: String? = null
        var get_code_url: String? = null
        var add_url: String? = null
    }
}
