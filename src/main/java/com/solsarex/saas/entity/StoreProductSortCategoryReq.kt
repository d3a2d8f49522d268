/*
 * Request that carries a category ordering in sort, which stays null until it is assigned.
 */
package com.solsarex.saas.entity

import java.util.ArrayList

class StoreProductSortCategoryReq {
    var sort: ArrayList<StoreProductCategoryEntity>? = null
}
