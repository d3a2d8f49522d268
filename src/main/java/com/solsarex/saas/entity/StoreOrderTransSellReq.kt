package com.solsarex.saas.entity

/**
 * Every field is marked required in its comment but defaults to null, so callers must set each one
 * before sending; Int-typed ids are carried as strings.
 */
data class StoreOrderTransSellReq (
        /**	是	Int	销售账户ID, 一级字典获取 */
        var account_id: String? = null,

        /** 是	Int	客户ID */
        var custom_id: String? = null,

        /** 是	Int	订单ID */
        var order_id: String? = null,

        /** 是	Obj	商品明细结构。结构请参考“详情”中product_list的值！ */
        var products: MutableList<StoreOrderTransSellReqProduct>? =null,

        /** 是	String	实收金额 */
        var received_amount: String? = null,

        /** 是	String	发生日期 */
        var sell_date: String? = null,

        /** 是	String	备注 */
        var sell_note: String? = null,

        /** 是	Int	下单人id */
        var sell_user_id: String? = null,

        /** 是	String	敲单单位(weight:斤/package:包) */
        var sell_weight_unit: String? = null,

        /** 是	Int	仓库ID, 一级字典获取 */
        var warehouse_id: String? = null
)
