/*
 * Holds one agent sales order as a single mutable data class, grouping identifiers, crate counts,
 * images, products, plate numbers, commission, shared fees and derived products. Every property is
 * nullable and defaults to null, so an instance can be created empty and filled field by field.
 */
package com.solsarex.saas.entity

/**
 * Counts, ratios, fees and yes/no flags are all stored as String, so parsing and validation fall
 * to whoever reads them. The generated copy is shallow, so the lists stay shared with the
 * original.
 */
data class AgentOrderBody(
        var agent_sell_id: String? = null,//代销单号
        var agent_deliver_id: String? = null,//送货单号
        var warehouse_id: String? = null,//仓库ID
        var owner_id: String? = null,//货主ID
        var container_no: String? = null,//料筐数量
        var note: String? = null,//备注
        var images: ArrayList<UploadImageParams>? = null,
        var state: String? = null,//订单状态
        var products: MutableList<AgentGoodItemParams>? = null,//商品列表
        var car_number: String? = null,//车牌号
        var tdate: String? = null,//时间
        var real_container_no: String? = null,//真实料筐数
        //修改
        var del_products: ArrayList<String>? = null,//删除的商品
        var owner_commission_compute_type: String? = null,//服务费计算方式
        var container_owner_commission: String? = null,//料筐服务费
        //报数信息
        var is_open_board: String? = null,//是否开启车牌
        var board_list: List<AgentPlateNumberParams>? = null,//车牌号列表
        var agent_user_id: String? = null,//供货客户ID
        var modify_order_content: String? = null,//修改备注
        var is_agent_and_self: String? = null,//是否连带代办订单修改
        var profit_ratio: String? = null,//利润分成比例
        //利润分摊
        var is_share_owner_amount: String? = null,//是否分摊年息、运费
        var owner_amount: MutableList<AgentChargeFeeEntity>? = null,//办息费用
        var is_share_agent_amount: String? = null,
        var other_amount: MutableList<AgentChargeFeeEntity>? = null,//处理厂费用
        //衍生商品
        var derive_products: MutableList<AgentGoodItemParams>? = null//衍生商品
)
