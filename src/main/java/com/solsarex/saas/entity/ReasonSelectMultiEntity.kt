/*
 * Represents one row of a sectioned list: either a header string or a ReasonSelectEntity.
 */
package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.SectionEntity

class ReasonSelectMultiEntity : SectionEntity {

    var reasonSelectEntity: ReasonSelectEntity? = null
    var header: String? = null

    constructor(header: String?) {
        this.header = header
    }

    constructor(reasonSelectEntity: ReasonSelectEntity) {
        this.reasonSelectEntity = reasonSelectEntity
    }

    /**
     * A null or empty header string counts as an item, not a header.
     */
    override val isHeader: Boolean
        get() = !header.isNullOrEmpty()


}
