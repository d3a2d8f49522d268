/*
 * Holds four price-related values, each as a nullable string defaulting to null.
 */
package com.solsarex.saas.bean

class DataAuthEntity {
    var diff_price : String? = null
    var adjust_price : String? = null
    var cost_price : String? = null
    var price : String? = null
}
