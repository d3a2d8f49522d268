/*
 * Carries subscription expiry state for shops and the company as nullable strings, together with
 * the expiring shop list and the cheapest renewal package.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class ExpiringInfoEntity : Serializable {

    var expiring_shop_list: List<ExpiringShopEntity>? = null
    var expiring_shop_info: ExpiringShopEntity? = null
    var cheapest_rule_info: RenewalPackageEntity? = null
    /**
     * Kotlin would name this getter is_probation, the same JVM signature as the is_probation()
     * function below; the explicit name getIs_probation avoids that clash.
     */
    @get:JvmName("getIs_probation")
    var is_probation: String? = null
    var is_master: String? = null
    var company_type: String? = null//0试用，1标准，2业务
    /**
     * Same getter renaming as is_probation, for the same clash with is_limit().
     */
    @get:JvmName("getIs_limit")
    var is_limit: String? = null
    var extend_type: String? = null
    var is_expiring_company: String? = null
    var company_expiring_day: String? = null
    var buffer_expiring_day: String? = null //1-5
    var is_first_time: String? = null
    var expiring_shop_num: String? = null //标准商户到期
    var standard_expiring_shop_num: String? = null //成本商户到期
    var over_days: String? = null // > 0 已到期

    /**
     * Returns the property value under the function name that the renamed getter no longer uses.
     */
    fun is_probation() = is_probation
    fun is_limit() = is_limit
}
