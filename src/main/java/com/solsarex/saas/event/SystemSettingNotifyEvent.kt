/*
 * Wraps a single integer code that defaults to 0 when omitted.
 */
package com.solsarex.saas.event

data class SystemSettingNotifyEvent(
    val code: Int = 0
)
