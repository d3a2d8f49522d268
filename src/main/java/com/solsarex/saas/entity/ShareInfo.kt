package com.solsarex.saas.entity

/**
 * The share card of a settled agent batch: its title and picture (base64).
 */
class ShareInfo {
    var title: String? = null
    var image_base64: String? = null
}
