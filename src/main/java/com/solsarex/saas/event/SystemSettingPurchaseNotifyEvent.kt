/*
 * Event object carrying an integer code, which defaults to zero.
 */
package com.solsarex.saas.event

data class SystemSettingPurchaseNotifyEvent(val code: Int = 0)
