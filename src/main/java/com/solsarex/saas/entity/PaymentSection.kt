/*
 * Wraps either a header label or a payment entry; here the header constructor also accepts null.
 */
package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.SectionEntity

class PaymentSection : SectionEntity {
    var paymentListEntity: PaymentListEntity? = null
    var header: String? = null

    constructor(header: String?) {
        this.header = header
    }

    constructor(paymentListEntity: PaymentListEntity) {
        this.paymentListEntity = paymentListEntity
    }

    override val isHeader: Boolean
        get() {
            // A null or zero-length header means a content row, while a whitespace-only header
            // such as " " still counts as a header.
            return !(header == null || header?.length == 0)
        }
}
