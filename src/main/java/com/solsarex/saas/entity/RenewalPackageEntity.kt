package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A package (套餐政策) of a paid version: its price per period and how many periods are bought.
 */
class RenewalPackageEntity : Serializable {
    var id: String? = null
    var name: String? = null
    var note: String? = null
    var period_name: String? = null
    var amount: String? = null
    var renew_amount: String? = null
    //number of periods bought; edited on the screen
    var number: String? = null
    var max_num: String? = null
    var renew_note: String? = null
    var buy_num_note: String? = null
}
