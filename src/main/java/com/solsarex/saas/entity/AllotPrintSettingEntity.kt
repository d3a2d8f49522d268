package com.solsarex.saas.entity

/**
 * Each field switches one printed element and is held as a nullable String, not a Boolean.
 */
class AllotPrintSettingEntity {
    var title_set: String? = null
    var out_warehouse_set: String? = null// 出货仓库
    var in_warehouse_set: String? = null// 收货仓库
    var print_time_set: String? = null// 打印时间
    var order_no_set: String? = null// 单据编号
    var tdate_set: String? = null// 交易时间
    var create_user_set: String? = null// 制单员
    var note_set: String? = null// 备注
    var cost_set: String? = null // 是否显示调拨数量及品种小计部分
    var total_set: String? = null // 是否显示调拨数量及品种小计部分
    var package_set: String? = null // 是否打印件数
    var weight_set: String? = null // 是否打印重量
    var price_set: String? = null // 是否打印单价
    var cost_price_set: String? = null // 是否打印成本价
}
