/*
 * Pairs an optional list of pay records with a count kept as a string.
 */
package com.solsarex.saas.event

import com.solsarex.saas.bean.PayRecordItem

class PayRecordList {
    var list: List<PayRecordItem>? = null
    var count: String? = null
}
