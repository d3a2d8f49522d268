package com.solsarex.saas.entity

/**
 * 货源地: a province, city, district or country to pick as the origin of goods.
 */
class GoodSourceEntity {
    var id: String? = null
    var name: String? = null
}
