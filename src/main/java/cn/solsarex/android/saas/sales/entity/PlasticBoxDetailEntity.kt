package cn.solsarex.android.saas.sales.entity

import java.io.Serializable

/**
 * A crate (plastic box) line of a purchase order: how many were taken (count) and returned
 * (reCount), the deposit per crate and its subtotal.
 */
class PlasticBoxDetailEntity : Serializable {
    var metarial_id: String? = null
    var name: String? = null
    var count: String? = null
    var reCount: String? = null
    var deposit: String? = null
    var deposit_subtotal: String? = null
}
