/*
 * Holds one settlement's details as a Serializable object whose fields are all nullable and start
 * empty, so any value a source omits stays null. Amounts, flags and statuses are kept as strings
 * rather than numbers or booleans. Grouped sub-records such as other income and expenses, other
 * amounts, sold products and shop info are nested objects. There is no logic beyond the two
 * accessor functions at the end.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.event.ShopDetail

import java.io.Serializable

/**
 * 结算详情
 */
class AgentLogDetails : Serializable {

    var title: String?=null                                    // 标题
    var settle_order_no: String?=null
    var settle_date: String?=null
    var settle_id: String?=null
    var agent_date: String?=null
    var agent_order_no: String?=null
    var note: String?=null                                      // 备注
    var product_settle_amount: String?=null                     // 货款合计
    var received_reduce: String?=null                           // 应收减免
    var other_in_out_ret: OtherInOutRet?=null                  // 其它收支
    var agent_rebate_amount: String?=null                      // 佣金合计
    var total_amount: String?=null                             // 总金额
    var paid_amount: String?=null                              // 已付款
    var un_paid_amount: String?=null                           // 未付款
    /**
     * Null and an empty list are distinct states here; callers must handle both.
     */
    var owner_amount_ret: List<OtherAmount>?=null
    var owner_commission: String?=null                          // 货主佣金
    var owner_commission_compute_type: String?=null             // 佣金计算方式
    var sell_amount: String?=null                              // 销售金额
    var service_amount: String?=null                           // 服务费
    /**
     * A property starting with "is" gets a JVM getter named like the property itself, which would
     * clash with the is_settled() function below; this renames the getter to avoid that.
     */
    @get:JvmName("getIs_settled")
    var is_settled: String?=null                                // 是否已结算
    var dm_confirm_settle: String?=null
    /**
     * Same renaming as for is_settled, for the matching is_agent_and_self() function.
     */
    @get:JvmName("getIs_agent_and_self")
    var is_agent_and_self: String?=null                         // 是否代结算自己
    var is_share_owner_amount: String?=null                     // 是否共享货主结算金额
    var is_share_agent_amount: String?=null                     // 是否共享代结算人结算金额
    var real_container_no: String?=null                         // 实收容器
    var container_no: String?=null                             // 容器
    var summary: String?=null                                   // 摘要
    var img_url: String?=null                                   // 图片地址
    var pay_state: String?=null                                 // 付款状态
    var car_number: String?=null                               // 车牌号
    var other_amount_ret: OtherAmountRet?=null                 // 其他金额
    var sell_product_ret: SellProductRet?=null                 // 销售商品列表
    var url: String?=null                                      // 链接地址
    var verify_status: String?=null                             // 确认结算状态
    var shop_info: ShopDetail?=null                            // 店铺信息
    var owner_note: String?=null                    // 货主备注
    var total_other_amount: String?=null            // 其他金额合计
    var total_settle_amount: String?=null
    var owner_name: String?=null                    // 货主名称
    var total_settle_amount_text: String?=null
    var total_owner_commission: String?=null
    var total_owed_amount: String?=null
    var un_settled_amount: String?=null             // 未结算

    /**
     * Returns the stored string unchanged, including null; it is not converted to a boolean.
     */
    fun is_settled() = is_settled
    fun is_agent_and_self() = is_agent_and_self
}
