package com.solsarex.saas.entity

/**
 * A board (板) of stock: the goods of one batch stacked together, sold as a whole or by item.
 */
class ProductBoardEntity(
    var id: String? = null,
    var board_number: String? = null,
    //1: the board is empty (sold out)
    var is_empty: String? = null
) {
    var batch_number: String? = null
    var owner_name: String? = null
    var cost_price: String? = null
}
