/*
 * Wraps either a section header string or a Supplier as one row of a sectioned list.
 */
package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.SectionEntity
import com.solsarex.saas.event.Supplier

class SupplierListItemEntity : SectionEntity {
    var supplier: Supplier? = null
    var header: String? = null

    constructor(header: String?) {
        this.header = header
    }

    constructor(supplier: Supplier) {
        this.supplier = supplier
    }

    /**
     * An instance made with the Supplier constructor, or with an empty header, reports false.
     */
    override val isHeader: Boolean
        get() = !header.isNullOrEmpty()

}
