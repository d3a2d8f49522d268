/*
 * Request body listing the products to import; the list starts empty rather than null.
 */
package com.solsarex.saas.entity

import java.util.ArrayList

data class StoreProductImportReq(
    var products: List<StoreProductImportReqProduct> = ArrayList()
)
