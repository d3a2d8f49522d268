/*
 * Holds a price calculation result as nullable strings, plus two CalculatePriceInfoEntity lists,
 * one for the price breakdown and one for unpaid amounts.
 */
package com.solsarex.saas.entity

class YmmCountPriceEntity {
    var price_calculate_id: String?=null
    var estimate_price_id: String?=null
    var total_price: String?=null
    var need_pay_price: String?=null
    var discount_price: String?=null
    var calculate_price_info: List<CalculatePriceInfoEntity>?=null
    var unpay_amount_list: List<CalculatePriceInfoEntity>?=null
    var is_price: String?=null
    var is_auth: String?=null
}
