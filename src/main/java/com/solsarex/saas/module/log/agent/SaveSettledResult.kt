/*
 * Holds two nullable strings, all_settled and settle_id, and is Serializable so it can be stored
 * in a Bundle or Intent.
 */
package com.solsarex.saas.module.log.agent

import java.io.Serializable

/**
 * 保存结算的返回值
 */
class SaveSettledResult : Serializable {

    var all_settled: String? = null
    var settle_id: String? = null

}
