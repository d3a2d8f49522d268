package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Serializable data holder for the parts of a batch numbering rule, all optional strings that
 * default to null.
 */
data class BatchRulesEntity(
    var prefix: String? = null,
    var date: String? = null,
    var underonline: String? = null,
    var serial_number: String? = null,

    var start_number: String? = null,
    var suffix_number: String? = null
) : Serializable
