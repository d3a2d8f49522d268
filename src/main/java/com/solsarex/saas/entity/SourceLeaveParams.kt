/*
 * Holds one leave record for Gson. It includes customer fields, a details list of
 * SourceLeaveDetailParams, the rounding settings and amounts. Every field except details is a
 * nullable string, so numeric values such as precision or floor_amount must be parsed before use.
 */
package com.solsarex.saas.entity

class SourceLeaveParams{
    var custom_id:String?=null
    var custom_name:String?=null
    var custom_phone:String?=null
    var detail_id:String?=null
    var details:List<SourceLeaveDetailParams>?=null
    var floor_amount:String?=null
    var id:String?=null
    var precision:String?=null
    var rounding_method:String?=null
    var rounding_type:String?=null
    var sell_product_id:String?=null
    var source_code:String?=null
    var tdate:String?=null
    var total_amount:String?=null
    var zsy_market_id:String?=null
}
