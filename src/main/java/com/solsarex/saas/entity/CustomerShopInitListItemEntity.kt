/*
 * Section-list row wrapping either a header string or one per-shop balance item.
 */
package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.SectionEntity

class CustomerShopInitListItemEntity : SectionEntity {

    var customerShopInitItemEntity: CustomerShopInitItemEntity? = null

    var header: String? = null

    constructor(item: CustomerShopInitItemEntity) {
        customerShopInitItemEntity = item

    }

    constructor(header: String?) {
        this.header = header
    }

    /**
     * A null or empty header makes this an item row, even when it holds no item.
     */
    override val isHeader: Boolean get() = !header.isNullOrEmpty()
}
