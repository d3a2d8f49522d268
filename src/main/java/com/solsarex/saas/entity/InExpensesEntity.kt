/*
 * Holds five nullable income-category breakdowns, each an InOutExpensesChildEntity, all null until
 * assigned.
 */
package com.solsarex.saas.entity

class InExpensesEntity {
    var buy_return: InOutExpensesChildEntity? = null
    var sell: InOutExpensesChildEntity? = null
    var sell_receive: InOutExpensesChildEntity? = null
    var deposit_recive: InOutExpensesChildEntity? = null
    var other_in: InOutExpensesChildEntity? = null
}
