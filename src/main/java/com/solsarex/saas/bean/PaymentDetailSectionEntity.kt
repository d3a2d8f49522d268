/*
 * Wraps either a section header or one PaymentDetail row for a sectioned list adapter.
 */
package com.solsarex.saas.bean

class PaymentDetailSectionEntity : com.chad.library.adapter.base.entity.SectionEntity {

    var header: String? = null
    var paymentDetail: PaymentDetail? = null

    constructor(header: String?) {
        this.header = header
    }

    constructor(paymentDetail: PaymentDetail) {
        this.paymentDetail = paymentDetail
    }

    /**
     * Only a non-empty header makes a header row, so the PaymentDetail constructor always builds
     * an item row.
     */
    override val isHeader: Boolean
        get() = !this.header.isNullOrEmpty()
}
