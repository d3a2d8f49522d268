/*
 * Wraps either a header string or an OwnerInitLog as one row of a sectioned list adapter.
 */
package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.SectionEntity
import com.solsarex.saas.event.owner.OwnerInitLog

class OwnerInitLogSection : SectionEntity {

    var ownerInitLog: OwnerInitLog? = null
    var header: String? = null

    constructor(header: String?) {
        this.header = header
    }

    constructor(ownerInitLog: OwnerInitLog) {
        this.ownerInitLog = ownerInitLog
    }

    /**
     * A null or empty header makes the row an item, and so does every log row.
     */
    override val isHeader: Boolean
        get() = !this.header.isNullOrEmpty()

}
