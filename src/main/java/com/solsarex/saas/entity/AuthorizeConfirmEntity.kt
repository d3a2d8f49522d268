package com.solsarex.saas.entity

/**
 * Answer of the car-service authorization save (an OAuth-style code request, not the app's own
 * envelope): ret 0 is success, data.code is the authorization code.
 */
class AuthorizeConfirmEntity {
    var ret: Int? = null
    var msg: String? = null
    var data: Data? = null

    class Data {
        var code: String? = null
    }
}
