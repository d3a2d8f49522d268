/*
 * Represents one row of a sectioned list, which is either a header title or an AccountLog entry.
 */
package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.SectionEntity
import com.solsarex.saas.event.account.AccountLog

class LogHomeSectionEntity: SectionEntity {
    var header: String? = null
    var accountLog: AccountLog? = null
    /**
     * An empty header string makes the row a non-header whose accountLog is null.
     */
    override val isHeader: Boolean
        get() = !header.isNullOrEmpty()

    constructor(header: String?) {
        this.header = header
    }

    constructor(accountLog: AccountLog) {
        this.accountLog = accountLog
    }
}
