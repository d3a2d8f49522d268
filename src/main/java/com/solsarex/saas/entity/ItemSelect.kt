/*
 * Pairs an optional id and name with a selection flag that starts false.
 */
package com.solsarex.saas.entity

data class ItemSelect(var id: String? = null, var name: String? = null, var select: Boolean = false)
