/*
 * Groups InOutExpensesChildEntity figures for new, old and other customers; each of them may be
 * null.
 */
package com.solsarex.saas.entity

class CustomerDealAmountEntity {
    var new_custom_data: InOutExpensesChildEntity? = null
    var old_custom_data: InOutExpensesChildEntity? = null
    var other_custom_data: InOutExpensesChildEntity? = null
}
