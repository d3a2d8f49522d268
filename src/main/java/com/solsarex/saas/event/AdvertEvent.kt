/*
 * Data class holding a code, message, type and optional AdvertEntity list, which is null by
 * default.
 */
package com.solsarex.saas.event

data class AdvertEvent(
    var code: Int,
    var msg: String,
    var type: Int,
    var data: List<AdvertEntity>? = null
)
