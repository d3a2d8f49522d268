/*
 * Holds a certificate id with its full and short URL, all nullable.
 */
package com.solsarex.saas.entity.recharges

class CertAddressBean {
    var cert_id: String? = null
    var url: String? = null
    var short_url: String? = null
}
