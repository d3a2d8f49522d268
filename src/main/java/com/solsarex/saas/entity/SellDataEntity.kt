package com.solsarex.saas.entity

import com.solsarex.saas.bean.SellAmount

/**
 * Sales amount per day of a period, oldest first.
 */
class SellDataEntity {
    var sell_data: List<SellAmount>? = null
}
