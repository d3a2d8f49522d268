/*
 * Holds five nullable snake_case parameters for a certificate address request.
 */
package com.solsarex.saas.entity

class GetCertAddressParams {
    var custom_id: String? = null
    var auth_type: String? = null
    var redirect_url: String? = null
    var user_type: String? = null
    var cert_type: String? = null
}
