/*
 * Holds nullable string settings for a customer online user and a notice user, each with id and
 * name fields.
 */
package com.solsarex.saas.entity

class OtherSettingEntity {
    var customer_online_user_set: String? = null
    var customer_online_user_id: String? = null
    var customer_online_notice_set: String? = null
    var customer_online_notice_user_id: String? = null
    var customer_online_notice_user_name: String? = null
    var customer_online_user_name: String? = null
}
