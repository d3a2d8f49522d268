/*
 * Holds one mutable flag, pay_success, which stays false until it is set to true.
 */
package com.solsarex.saas.event

class CarServicePayEvent {
    var pay_success: Boolean = false
}
