package com.solsarex.saas.entity

/**
 * Wraps share content with a result code, message and mutable type.
 */
data class ShareExtensionEvent(
    val code: Int,
    val msg: String,
    var type: Int,
    val data: ShareExtensionEntity
)
