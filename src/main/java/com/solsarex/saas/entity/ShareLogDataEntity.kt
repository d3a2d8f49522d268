package com.solsarex.saas.entity

/**
 * Reply of the user share list (loopj), posted on EventBus: the shares grouped by day.
 */
class ShareLogDataEntity {
    var code: Int = 0
    var msg: String? = null
    var data: List<ShareLog>? = null
}
