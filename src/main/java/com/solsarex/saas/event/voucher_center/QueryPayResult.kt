/*
 * Holds two payment-query result flags; both start false, and each constructor sets only those it
 * takes.
 */
package com.solsarex.saas.event.voucher_center

class QueryPayResult(isVersionPay: Boolean) {

    var isVersionPay = false

    var bindUser=false

    constructor():this(false)
    constructor(isVersionPay: Boolean, bindUser: Boolean):this(isVersionPay){
        this.bindUser=bindUser
    }
    init {
        this.isVersionPay = isVersionPay
    }
}
