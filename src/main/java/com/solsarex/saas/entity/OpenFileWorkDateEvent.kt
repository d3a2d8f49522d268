/*
 * Carries a result code, message, mutable type and an OpenDateBean payload.
 */
package com.solsarex.saas.entity

data class OpenFileWorkDateEvent(
    val code: Int,
    val msg: String,
    var type: Int,
    val data: OpenDateBean
)
