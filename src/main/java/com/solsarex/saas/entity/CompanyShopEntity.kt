package com.solsarex.saas.entity

/**
 * The company's shops as listed for renewal, upgrade or choosing the free shop.
 */
class CompanyShopEntity {
    var shop_list: ArrayList<CompanyShopListEntity>? = null
}
