package com.solsarex.saas.entity

/**
 * A pick-list option: the text shown (name) and the value it stands for (unit), such as a
 * commission unit "元/件" → "2".
 */
class CommissionEntity(
    var name: String? = null,
    var unit: String? = null
)
