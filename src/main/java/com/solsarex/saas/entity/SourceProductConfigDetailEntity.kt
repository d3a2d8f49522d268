/*
 * Describes one ticket entry with its number, name, required flag and attached images.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class SourceProductConfigDetailEntity : Serializable {

    var ticketNo: String? = null
    var ticketName: String? = null
    var isRequired: String? = null
    var attachment_urls: List<UploadImageEntity>? = null
}
