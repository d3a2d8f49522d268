/*
 * Data class pairing a title with an image_base64 string, both nullable.
 */
package com.solsarex.saas.entity

data class StoreShareResult(
    var title: String? = null,
    var image_base64: String? = null
)
