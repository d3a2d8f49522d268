/*
 * Wraps a Product as a list row or a header title, adding two position indexes that start at zero.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.bean.SectionEntity

class ProductSectionEntity : SectionEntity<Product> {
    var productIndex: Int = 0
    var titleIndex: Int = 0

    constructor(item: Product) : super(item)
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)
}
