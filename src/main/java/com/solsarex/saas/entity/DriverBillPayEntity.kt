/*
 * Holds a single nullable cashier URL for a driver bill payment.
 */
package com.solsarex.saas.entity

class DriverBillPayEntity {
    var cashier_url: String? = null
}
