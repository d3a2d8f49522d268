package com.solsarex.saas.entity

/**
 * Result of 提交用车订单 (car/saveOrder): the new order's id, and the payment page when the order
 * must be paid before a driver takes it.
 */
class CarServiceOrderResultEntity {
    var id: String? = null
    var cashier_url: String? = null
}
