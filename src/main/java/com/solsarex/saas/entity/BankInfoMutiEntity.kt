/*
 * Wraps either a section header text or a BankInfo as one item of a sectioned list.
 */
package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.SectionEntity
import com.solsarex.saas.entity.wallet.BankInfo

class BankInfoMutiEntity : SectionEntity {
    var header: String? = null
    var bankInfo: BankInfo? = null
    constructor(header:String?) {
        this.header = header
    }

    constructor(bankInfo: BankInfo) {
        this.bankInfo = bankInfo
    }

    /**
     * A null or empty header makes the item a non-header row.
     */
    override val isHeader: Boolean
        get() = !header.isNullOrEmpty()

}
