/*
 * Holds one row of purchase, refund, shipment and approval figures as text. Being a data class,
 * its equality, hashCode and copy cover all nineteen constructor properties.
 */
package com.solsarex.saas.entity

/**
 * Five properties are non-null String with no default, so every constructor call must supply them.
 * The three difference fields default to null and may be left out.
 */
data class Data(
        var latest_buy_time: String?,//最后购买时间
        var name: String?,//购买商品名称
        var remark: String?,
        var total_amount: String?,//总金额
        var total_refund_amount: String?,
        var refund_num : String?,//退货数量
        var coupon_amount: String?,//代金券
        var total_approve_package: String,//总件数
        var total_approve_weight: String,//总订量
        var total_package: String?,//总发货件数
        var total_weight: String?,//总发货数量
        var view_id: String?,
        var face: String?,
        var phone: String,
        var link_custom_name: String,//关联客户
        var order_num: String,//转单数量
        //查询差异
        var diff_num : String?=null,
        var total_diff_weight : String?=null,
        var total_diff_amount : String?=null

)
