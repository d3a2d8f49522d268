/*
 * Share content: summary, image, title, link and an optional share id.
 */
package com.solsarex.saas.entity

data class ShareExtensionEntity(
    var summary: String,
    var img_url: String,
    var title: String,
    var url: String,
    var share: String,
    var share_id: String?
)
