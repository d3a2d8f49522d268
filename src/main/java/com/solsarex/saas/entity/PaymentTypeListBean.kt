/*
 * Holds a nullable, read-only list of PaymentType values.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.event.account.PaymentType

class PaymentTypeListBean {
    var list: List<PaymentType>? = null
}
