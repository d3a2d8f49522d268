package com.solsarex.saas.entity

/**
 * loopj result of the product board list.
 */
class ProductBoardListEntity {
    var code: Int = 0
    var msg: String? = null
    var data: ArrayList<ProductBoardEntity> = ArrayList()
}
