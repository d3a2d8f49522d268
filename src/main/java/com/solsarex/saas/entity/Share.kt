package com.solsarex.saas.entity

/**
 * Reply of the share-order request (loopj), posted on EventBus with type set to the request, and
 * also what the order screens build themselves to open the share dialog: the link to share, its
 * title, summary and image. sell_to_customer_open "1" shares to the buyers' mini program instead.
 */
class Share {
    var code: Int = 0
    var msg: String? = null
    var type: Int = 0
    var data: DataBean = DataBean()

    class DataBean {
        var url: String? = null
        var img_url: String? = null
        var title: String? = null
        var summary: String? = null
        var sell_to_customer_open: String? = null
    }
}
