package com.solsarex.saas.entity

/**
 * loopj result of custom_shop_index: the shops for which a customer's or supplier's opening
 * balance can be entered.
 */
class CustomShopEntity {
    var code: Int = 0
    var msg: String? = null
    var type: Int = 0
    var data: DataBean? = null

    class DataBean {
        var list: ArrayList<ListBean>? = null

        class ListBean {
            var shop_id: String? = null
            var name: String? = null
        }
    }
}
