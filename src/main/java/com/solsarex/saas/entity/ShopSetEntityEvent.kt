package com.solsarex.saas.entity

/**
 * Reply of the shop settings request (loopj), posted on EventBus with type set to the request.
 */
data class ShopSetEntityEvent(
    var code: Int = 0,
    var msg: String? = null,
    var type: Int = 0,
    var data: ShopSetEntity? = null
)
