package com.solsarex.saas.entity

import java.io.Serializable

/**
 * One order action of the sale settings (Constant.ORDER_ACTION_*: SALE, PREPARE, DRAFT,
 * ONLINE_PAY) and whether it is open ("1") or not ("0").
 */
class SalesActionEntity(
    var action: String? = null,
    var name: String? = null,
    var is_open: String? = null
) : Serializable
