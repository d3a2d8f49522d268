package com.solsarex.saas.entity

/**
 * 提交用车订单 body (car/saveOrder), filled by CarServiceConfirmOrderNewActivity: the priced order
 * (the CarCountPriceParams it was priced with, plus the price_calculate_id the pricing returned)
 * with the vehicle, the goods and the remark.
 */
class CarServiceOrderParams {
    var city_id: String? = null
    var city_name: String? = null
    var addr_info: List<CarServiceDeliverAddressEntity>? = null
    var vehicle_std: List<String>? = null
    var order_vehicle_id: String? = null
    var coupon_id: String? = null
    var is_use_coupon: String? = null
    var invoice_type: String? = null
    var tran_type: String? = null
    /** "0" for now, else "yyyy-MM-dd HH:mm". */
    var order_time: String? = null
    var price_calculate_id: String? = null
    var goods_info: String? = null
    var max_truck_weight: String? = null
    var cargo_name: String? = null
    var packing_type: String? = null
    var remark: String? = null
}
