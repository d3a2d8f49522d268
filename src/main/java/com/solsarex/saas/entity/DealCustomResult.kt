/*
 * Pairs per-customer deal rows with one totals row; either may be null.
 */
package com.solsarex.saas.entity

data class DealCustomResult(var list: List<DealCustomResultItem>? = null, var total: DealCustomResultTotal? = null)
