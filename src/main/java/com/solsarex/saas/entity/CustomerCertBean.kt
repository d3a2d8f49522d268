/*
 * Holds a key, phone number, sign id and seal URL as nullable strings.
 */
package com.solsarex.saas.entity

class CustomerCertBean {
    var key: String? = null
    var phone: String? = null
    var sign_id: String? = null
    var seal_url: String? = null
}
