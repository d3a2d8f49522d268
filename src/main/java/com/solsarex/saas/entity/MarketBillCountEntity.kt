/*
 * Carries the total bill count as the string field count.
 */
package com.solsarex.saas.entity

class MarketBillCountEntity {
    //	总账单数量	number	123
    var count: String? = null
}
