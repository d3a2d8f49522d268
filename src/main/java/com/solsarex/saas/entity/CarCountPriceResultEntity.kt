package com.solsarex.saas.entity

import java.io.Serializable

/**
 * 叫车计价 result: the price of each platform (hll_data 货拉拉, ymm_data 运满满) and, for an
 * existing order, the paid (calculate_price_info) and owed (unpay_amount_list) fees.
 */
class CarCountPriceResultEntity : Serializable {
    var need_pay_price: String? = null
    var return_amount: String? = null
    var hll_data: CarCountPriceEntity? = null
    var ymm_data: CarCountPriceEntity? = null
    var calculate_price_info: List<CalculatePriceInfoEntity>? = null
    var unpay_amount_list: List<CalculatePriceInfoEntity>? = null
}
