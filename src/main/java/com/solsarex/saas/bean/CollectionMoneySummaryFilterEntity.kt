/*
 * Serializable holder of the chosen shop and deal user, each as an id and name pair.
 */
package com.solsarex.saas.bean

import java.io.Serializable

class CollectionMoneySummaryFilterEntity : Serializable {
    var shop_id: String? = null
    var shop_name: String? = null
    var deal_user_id: String? = null
    var deal_user_name: String? = null
}
