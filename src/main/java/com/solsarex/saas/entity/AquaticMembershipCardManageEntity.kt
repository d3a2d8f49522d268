package com.solsarex.saas.entity

/**
 * 会员卡 row. cate "1" main card, else secondary; state "1" enabled, else disabled.
 */
class AquaticMembershipCardManageEntity {
    var id: String? = null
    var card_name: String? = null
    var card_no: String? = null
    var cate: String? = null
    var state: String? = null
}
