/*
 * Holds a nullable qrCodeData string and a nullable url.
 */
package com.solsarex.saas.entity

class SourceLeavePayCodeEntity {
    var qrCodeData : String? = null
    var url : String? = null
}
