package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * 代售商品列表项
 */
class AgentLogListEntity : Serializable, MultiItemEntity {

    /**
     * The multi-type adapter chooses a row layout from this value. It stays 0 unless set, so every
     * row uses the type-0 layout by default.
     */
    override var itemType: Int = 0          // 类型标识

    /**
     * Quantities, weights and amounts are nullable strings, as in the settlement detail, and must
     * be parsed before any sum. Each measure is split into separate package, weight and number
     * fields, so a change to one measure touches all of its fields.
     */
    var product_name: String?=null          // 商品名称
    var order_no: String?=null              // 代售单号
    var tdate: String?=null                 // 日期时间
    var state: String?=null                 // 状态

    var settle_weight: String?=null         // 结算数量
    var left_package: String?=null          // 剩余规格
    var give_package: String?=null          // 赠送规格
    var left_weight: String?=null           // 剩余重量
    var give_weight: String?=null           // 赠送重量
    var left_number: String?=null           // 剩余数量

    var unit: String?=null                  // 单位
    var in_weight: String?=null             // 进货重量
    var in_package: String?=null            // 进货规格
    var in_number: String?=null             // 进货数量
    var loss_weight: String?=null           // 损耗重量
    var loss_package: String?=null           // 损耗规格

    var original_weight: String?=null       // 原来重量
    var original_package: String?=null      // 原来规格

    var in_tdate: String?=null              // 入库日期

    var agent_sell_id: String?=null         // 代售单ID
    var sold_amount: String?=null           // 售货金额
    var settled_amount: String?=null        // 已结算金额

    /**
     * is_settled and verify_status are strings, so state checks compare text, and a null value
     * matches none.
     */
    var is_settled: String?=null            // 是否已结算
    var settled_count: String?=null         // 结算次数
    var agent_rebate_amount: String?=null    // 佣金金额

    var unpay_amount: String?=null           // 欠款
    var paid_amount: String?=null            // 已付款

    var real_profit_amount: String?=null     // 实收利润

    var owner_id: String?=null               // 货主ID
    var owner_name: String?=null             // 货主名称
    var container_no: String?=null           // 容器
    var batch_number: String?=null           // 批次号

    var settle_id: String?=null              // 结算单id
    var note: String?=null                   // 备注
    var is_agent_and_self: String?=null      // 是否代结算自己

    var sell_weight: String?=null            // 销售重量
    var sell_number: String?=null            // 销售数量
    var sell_package: String?=null           // 销售规格
    var settled_id: String?=null             // 结算id
    var replenishment_package: String?=null   // 补差规格
    var replenishment_weight: String?=null    // 补差重量

    var verify_status: String?=null          // 确认结算状态
    var un_settled_amount: String?=null       // 待结算金额

    /**
     * isChecked and isShowMore hold list-row state and start false. They are serialized along with
     * the data whenever the item is passed on as Serializable.
     */
    var isChecked = false   // checkbox 是否勾选
    var isShowMore = false  // 是否展开
    var received_reduce: String?=null       // 应收减免
    var other_amount: String?=null          // 其它收支
    var sold_custom_commission: String?=null // 售货佣金
    var owner_commission: String?=null       // 货主佣金
    var sold_fee: String?=null               // 售货费用

    var other_package: String?=null         // 其它规格
    var other_weight: String?=null          // 其它重量
    var other_number: String?=null          // 其它数量

    var product_settle_amount: String?=null  // 货款合计

    // 货主补偿规格 货主补偿重量
    var owner_compensation_loss_package: String?=null
    var owner_compensation_loss_weight: String?=null

    // 货主代提规格 货主代提重量
    var owner_pull_package: String?=null
    var owner_pull_weight: String?=null

    // 货主试吃规格 货主试吃重量
    var owner_test_eat_package: String?=null
    var owner_test_eat_weight: String?=null

    /**
     * 待结算未销售商品金额
     */
    var un_settled_sell_product_amount: String?=null

}
