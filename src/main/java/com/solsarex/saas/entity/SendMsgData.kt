package com.solsarex.saas.entity

/**
 * Reply to sending a verification code: key goes with the code when the change is confirmed.
 */
class SendMsgData {
    var key: String? = null
}
