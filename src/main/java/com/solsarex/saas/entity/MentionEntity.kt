package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A self pick-up point (自提点) of the store: its name, address, position and contact.
 */
class MentionEntity : Serializable {
    var mention_id: String? = null
    //自提点名称
    var mention_name: String? = null
    //地址
    var name: String? = null
    var lat: String? = null
    var lon: String? = null
    var charge_man: String? = null
    var phone: String? = null
    //0 启用 1 禁用
    var state: String? = null
}
