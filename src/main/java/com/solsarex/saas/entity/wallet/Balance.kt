package com.solsarex.saas.entity.wallet

import java.io.Serializable

/**
 * Wallet balance. The account balance is settledAmount plus pendingAmount; only the settled part
 * can be withdrawn. The 1/0 flags say whether the rebate and profit cards are shown.
 */
class Balance : Serializable {
    var settledAmount: String? = null
    var pendingAmount: String? = null
    var isShowProfit: Int = 0
    var isShowRebate: Int = 0
    var rebate: RebateHeadEntity? = null
    var profit: ProfitHeadEntity? = null
}
