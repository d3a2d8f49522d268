package com.solsarex.saas.entity

/**
 * Image captcha of the car-service authorization (its own envelope: ret 0 is success).
 * data.img is a data URI of a GIF; data.key goes back with the typed captcha.
 */
class CaptchaEntity {
    var ret: Int? = null
    var data: Data? = null
    var msg: String? = null

    class Data {
        var key: String? = null
        var img: String? = null
    }
}
