/*
 * Groups the ticket entries configured for one seller and third-party user.
 */
package com.solsarex.saas.entity

class SourceProductConfigEntity {

    var sellerId: String? = null
    var thirdPartyUserId: String? = null
    var configDetail: List<SourceProductConfigDetailEntity>? = null
}
