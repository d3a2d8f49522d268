package com.solsarex.saas.entity

/**
 * A whole board for sale: its number, batch and owner, and the goods on it.
 */
class ProductBoardWholeEntity {
    var board_number: String? = null
    var batch_number: String? = null
    var owner_name: String? = null
    var product: List<GoodsItem>? = null
}
