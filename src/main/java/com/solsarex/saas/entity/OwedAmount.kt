/*
 * Holds the owed amount, unused prepared amount and prepare flag as strings.
 */
package com.solsarex.saas.entity

class OwedAmount {
    var owed_amount: String? = null
    var un_used_prepare_amount: String? = null
    var is_have_prepare: String? = null
}
