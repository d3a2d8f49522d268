/*
 * Wraps a code, message and type with an optional OtherPayableDetailEntity payload.
 */
package com.solsarex.saas.entity

data class OtherPayableDetailEvent(
    var code: Int,
    var msg: String,
    var type: Int,
    var data: OtherPayableDetailEntity? = null
)
