/*
 * Carries a product details result: status code, message, the stock rows returned, plus tag and
 * urlId values.
 */
package com.solsarex.saas.bean

import com.solsarex.saas.entity.Stock_New

import java.io.Serializable

class ProductDetailsResultEvent: Serializable {
    var tag: Long = 0
    var code: Int = 0
    var msg: String? = null
    var stauts: String? = null
    var data: List<Stock_New>? = null
    var urlId: Int? = 0
}
