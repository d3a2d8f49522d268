/*
 * Holds either header text or a SourceProduct as one row of a sectioned list.
 */
package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.SectionEntity

class SourceMutiEntity : SectionEntity {

    var sourceProduct: SourceProduct? = null

    var header: String? = null

    constructor(heade: String?) {
        this.header = heade
    }

    constructor(sourceProduct: SourceProduct) {
        this.sourceProduct = sourceProduct;
    }

    /**
     * A header built from null or empty text yields a non-header row with no product.
     */
    override val isHeader: Boolean
        get() = !header.isNullOrEmpty()
}
