package com.solsarex.saas.entity

/**
 * 代卖商 setting: client_set "1" offers 代卖商 as a deal object.
 */
class ClientSetting {
    var client_set: String? = null
}
