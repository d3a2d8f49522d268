/*
 * Date and amount pair; the no-arg constructor leaves both fields null.
 */
package com.solsarex.saas.entity

class DataEntity {
    var tdate: String? = null
    var amount: String? = null

    constructor() {}
    constructor(tdate: String?, amount: String?) {
        this.tdate = tdate
        this.amount = amount
    }
}
