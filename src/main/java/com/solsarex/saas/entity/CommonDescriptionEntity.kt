package com.solsarex.saas.entity

/**
 * One line of a help text: the term (title, e.g. "毛利润：") and how it is worked out (desc).
 */
class CommonDescriptionEntity(
    var title: String? = null,
    var desc: String? = null
)
