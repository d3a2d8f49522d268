/*
 * Holds one date's sales, owed and payback figures, each as an amount string paired with a count
 * string.
 */
package com.solsarex.saas.entity

class CustomAnalysisEntity {
    var date: String? = null
    var sell_amount: String? = null
    var sell_num: String? = null
    var owed_amount: String? = null
    var owed_num: String? = null
    var payback_amount: String? = null
    var payback_num: String? = null
}
