/*
 * Pairs an id with a count kept as Android Spanned text, which can carry styling.
 */
package com.solsarex.saas.entity

import android.text.Spanned

data class AgentSettleSettingBoxEntity (
        var id: String? = null,
        var count: Spanned? = null
)
