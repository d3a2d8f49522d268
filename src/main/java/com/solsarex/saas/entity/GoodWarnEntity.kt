/*
 * Holds two nullable name strings for lower warning limits.
 */
package com.solsarex.saas.entity

class GoodWarnEntity {
    var lowerWarningLimitOutName: String? = null
    var lowerWarningNoLimitOutName: String? = null
}
