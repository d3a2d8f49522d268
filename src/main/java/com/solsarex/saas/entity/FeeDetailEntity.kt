/*
 * One fee line of a bill, with amount, name, type and bill number held as nullable strings.
 */
package com.solsarex.saas.entity

class FeeDetailEntity {

    var payableAmount: String? = null
    var costName: String? = null
    var costType: String? = null
    var billNo: String? = null
}
