package com.solsarex.saas.event.shop

/**
 * Shop profit summary: up to three summary columns, each with its head rows (child) and their
 * note rows (child of child).
 */
class ShopProfitSummaryEvent {
    var code: Int = 0
    var msg: String? = null
    var data: MutableList<Item> = ArrayList()

    class Item {
        var name: String? = null
        var amount: String? = null
        var child: MutableList<Item>? = null
    }
}
