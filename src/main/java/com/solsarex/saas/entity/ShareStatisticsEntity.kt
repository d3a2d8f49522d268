package com.solsarex.saas.entity

/**
 * Reply of the user share statistics (loopj), posted on EventBus.
 */
class ShareStatisticsEntity {
    var code: Int = 0
    var msg: String? = null
    var data: ShareStatistics? = null
}
