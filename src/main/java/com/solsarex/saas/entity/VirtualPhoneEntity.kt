/*
 * Holds a single nullable phone number string, null until assigned.
 */
package com.solsarex.saas.entity

class VirtualPhoneEntity {
    var phone_no: String? = null
}
