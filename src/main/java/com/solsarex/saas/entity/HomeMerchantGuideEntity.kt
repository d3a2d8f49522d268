package com.solsarex.saas.entity

/**
 * A row of the home page's merchant guide (buy, sell, supplier, custom, product, owner).
 */
class HomeMerchantGuideEntity {
    var field: String? = null
    //1: the function needs the professional version
    var show_tab: String? = null
    //how many were entered so far
    var count: String? = null
}
