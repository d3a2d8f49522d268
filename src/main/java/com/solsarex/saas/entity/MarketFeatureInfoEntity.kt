package com.solsarex.saas.entity

/**
 * Each is_open_* flag is "1" when enabled and "0" when not, held as a String. Compare with "1",
 * because null means unset.
 */
class MarketFeatureInfoEntity {
    /**
     * bind_num	绑定总数量	number	我们的某商城已绑定3个小区商城
    is_open_market_fee	常规缴费功能设置状态	number	0-未开通，1-已开通
    is_open_in_out_fee	出入费功能设置状态	number	0-未开通，1-已开通
    is_open_market_store	商城商铺功能设置状态	number	0-未开通，1-已开通
    is_open_vehicle_entry	车辆身份录入功能设置状态	number	0-未开通，1-已开通
    is_open_market_repair	在线报修功能设置状态	number	0-未开通，1-已开通
     */
    var is_open_market_fee: String? = null
    var is_open_in_out_fee: String? = null
    var is_open_market_store: String? = null
    var is_open_vehicle_entry: String? = null
    var is_open_market_repair: String? = null
    var bind_num: String? = null
}
