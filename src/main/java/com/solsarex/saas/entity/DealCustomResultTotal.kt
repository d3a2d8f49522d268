/*
 * Holds the totals row; `package` is backtick-quoted because package is a Kotlin keyword.
 */
package com.solsarex.saas.entity

data class DealCustomResultTotal(var amount: String? = null, var `package`: String? = null, var weight: String? = null)
