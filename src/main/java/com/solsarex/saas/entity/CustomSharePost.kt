package com.solsarex.saas.entity

/**
 * A poster to share with customers: its image and how many have used it.
 */
class CustomSharePost {
    var id: String? = null
    var url: String? = null
    var click_count: String? = null
}
