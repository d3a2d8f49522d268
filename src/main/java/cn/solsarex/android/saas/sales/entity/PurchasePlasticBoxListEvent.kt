/*
 * Pairs a count string with an optional list of Box items.
 */
package cn.solsarex.android.saas.sales.entity

import com.solsarex.saas.event.Box

data class PurchasePlasticBoxListEvent(var count:String? = null, var list:List<Box>? = null)
