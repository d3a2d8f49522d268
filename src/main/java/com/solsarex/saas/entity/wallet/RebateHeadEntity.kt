/*
 * Carried as Balance.rebate; its three figures are text, null until set.
 */
package com.solsarex.saas.entity.wallet

import java.io.Serializable

class RebateHeadEntity : Serializable {
    var yesterdayRebate: String? = null
    var rebateRatio: String? = null
    var allRebate: String? = null
}
