/*
 * Wraps a nullable list of print settings with code, msg and type.
 */
package com.solsarex.saas.entity

data class PrintSettingConfigEntity(
    var code: Int? = null,
    var msg: String? = null,
    var data: ArrayList<PrintSettingConfig>? = null,
    var type: Int? = null
)
