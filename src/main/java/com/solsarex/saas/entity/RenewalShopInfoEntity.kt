/*
 * Groups a shop's renewal figures; count, period, amount and end time are nullable strings, not
 * numbers or dates.
 */
package com.solsarex.saas.entity

class RenewalShopInfoEntity {
    
    var shop_name: String? = null
    var renew_count: String? = null
    var renew_period: String? = null
    var renew_amount: String? = null
    var date_text: String? = null
    var valid_end_time: String? = null

}
