/*
 * Holds a coded response wrapping a plastic-box list, plus an optional type.
 */
package cn.solsarex.android.saas.sales.entity

data class PurchasePlasticBoxEvent(var code:Int = 0, var msg:String? = null, var data:PurchasePlasticBoxListEvent? = null, var type:Int? = null)
