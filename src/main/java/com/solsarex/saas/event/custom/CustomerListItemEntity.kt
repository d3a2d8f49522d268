/*
 * Section-list row holding either a header string or a Custom entry.
 */
package com.solsarex.saas.event.custom

import com.chad.library.adapter.base.entity.SectionEntity

class CustomerListItemEntity : SectionEntity {
    var header: String?
    var customer: Custom? = null

    constructor(header: String?) {
        this.header = header
    }

    constructor(customer: Custom) {
        this.header = null
        this.customer = customer
    }

    /**
     * An empty header string counts as a normal row, not a header.
     */
    override val isHeader: Boolean
        get() = !this.header.isNullOrEmpty()
}
