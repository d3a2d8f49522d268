package com.solsarex.saas.entity.wallet

import java.io.Serializable

/**
 * Serializable: the picked branch goes back to the caller as an Intent extra.
 */
class BankBranch : Serializable {
    var ylBankBranchCode: String? = null
    var ylBankBranchName: String? = null
}
