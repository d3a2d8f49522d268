package com.solsarex.saas.entity

/**
 * A market's WeChat mini program, where its bills are paid.
 */
class MarketInfoEntity {
    var originId: String? = null
    var path: String? = null
}
