/*
 * Pairs a storeId with a storeName, both text and null until set.
 */
package com.solsarex.saas.entity.wallet

import java.io.Serializable

class Shop : Serializable {
    var storeId: String? = null
    var storeName: String? = null
}
