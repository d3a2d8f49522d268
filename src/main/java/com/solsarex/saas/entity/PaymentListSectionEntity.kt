/*
 * Wraps either a header label or a payment entry for a sectioned list; the header alone decides
 * which.
 */
package com.solsarex.saas.entity

import android.text.TextUtils
import com.chad.library.adapter.base.entity.SectionEntity

class PaymentListSectionEntity : SectionEntity {
    var paymentListEntity: PaymentListEntity? = null
    var header: String? = null

    override val isHeader: Boolean
        get() {
            // A null or empty header makes this a content row, even when the header constructor
            // received "".
            return !TextUtils.isEmpty(header)
        }

    constructor(header: String) {
        this.header = header
    }

    constructor(paymentListEntity: PaymentListEntity) {
        this.paymentListEntity = paymentListEntity
    }
}
