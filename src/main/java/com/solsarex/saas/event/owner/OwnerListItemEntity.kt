/*
 * Section-list row holding either a header string or an Owner item.
 */
package com.solsarex.saas.event.owner

import com.chad.library.adapter.base.entity.SectionEntity

class OwnerListItemEntity : SectionEntity {
    var header: String?
    var item: Owner? = null

    constructor(header: String?) {
        this.header = header
    }

    constructor(item: Owner) {
        this.header = null
        this.item = item
    }

    /**
     * Null or empty header text makes this an item row.
     */
    override val isHeader: Boolean
        get() = !this.header.isNullOrEmpty()
}
