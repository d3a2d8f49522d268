/*
 * Groups six nullable InOutExpensesChildEntity values, one per category such as buy, sell_return,
 * buy_payment and other_out.
 */
package com.solsarex.saas.entity

class OutExpensesEntity {
    var buy: InOutExpensesChildEntity? = null
    var sell_return: InOutExpensesChildEntity? = null
    var buy_payment: InOutExpensesChildEntity? = null
    var agent_sell_goods_payment: InOutExpensesChildEntity? = null
    var deposit_return: InOutExpensesChildEntity? = null
    var other_out: InOutExpensesChildEntity? = null
}
