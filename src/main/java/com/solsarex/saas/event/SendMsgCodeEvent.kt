/*
 * Bundles a status code, message and type with optional message-send data.
 */
package com.solsarex.saas.event

import com.solsarex.saas.entity.SendMsgData

data class SendMsgCodeEvent(var code: Int, var msg: String, var type: Int, var data: SendMsgData? = null)
