/*
 * Groups several product lookups into one request body, starting as an empty list.
 */
package com.solsarex.saas.bean

class ProductDetailsRequestBean {

    var products = mutableListOf<ProductDetailsRequest>()

}
