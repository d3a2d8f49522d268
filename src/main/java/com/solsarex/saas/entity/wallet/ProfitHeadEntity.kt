/*
 * Carried as Balance.profit; its three figures are text, null until set.
 */
package com.solsarex.saas.entity.wallet

import java.io.Serializable

class ProfitHeadEntity : Serializable {
    var yesterdayProfit: String? = null
    var profitRatio: String? = null
    var allProfit: String? = null
}
