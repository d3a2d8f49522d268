/*
 * Serializable payee settings: an online-customer user setting and a notice setting, each as a set
 * flag, user id and user name, plus a shop list.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class PayeeSettingEntity : Serializable {
    var customer_online_user_set: String? = null
    var customer_online_user_id: String? = null
    var customer_online_user_name: String? = null
    var shop_list: MutableList<PayeeShopEntity>? = null
    var customer_online_notice_set: String? = null
    var customer_online_notice_user_id: String? = null
    var customer_online_notice_user_name: String? = null
}
