/*
 * Pairs an id that may be null with a Detail value that can never be null.
 */
package com.solsarex.saas.entity

data class CustomCheckPrintSettingItemReq(
    var id: String?,
    var detail: Detail
)
