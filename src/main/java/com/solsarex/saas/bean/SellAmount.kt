/*
 * Pairs a date with its sale amount, both kept as strings.
 */
package com.solsarex.saas.bean

class SellAmount {
    var tdate: String? = null
    var sell_amount: String? = null
}
