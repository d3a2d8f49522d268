package com.solsarex.saas.entity

/**
 * All four counts are numbers held as nullable Strings, so parse them before summing or comparing.
 */
class MarketApplyInfoEntity {
    //	总授权/审核数量	number
    var total_num: String? = null
    //	已通过	number
    var agree_num: String? = null
    //	处理中	number
    var process_num: String? = null
    //	已驳回	number
    var reject_num: String? = null
}
