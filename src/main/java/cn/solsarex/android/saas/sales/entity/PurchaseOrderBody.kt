/*
 * Holds one purchase order's values as mutable, nullable properties that all default to null, so a
 * caller can create an empty instance and set only the fields it has. Amounts, flags and IDs are
 * all kept as text, and any arithmetic or parsing happens elsewhere.
 */
package cn.solsarex.android.saas.sales.entity

import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account

/**
 * Being a data class, equals, hashCode and copy cover every property here, including the lists.
 * Because the properties are var, changing one after the object is put in a hash-based set or map
 * changes its hash.
 */
data class PurchaseOrderBody(
        var buy_id: String? = null, //采购单ID
        var warehouse_id: String? = null, //仓库ID
        var supplier_id: String? = null, //供应商ID
        var create_user_id: String? = null,
        var buy_user_id: String? = null,
        var paid_amount: String? = null,    //预付款
        var note: String? = null,
        var is_can_edit_amount: String? = null,
        var state: String? = null,
        var tdate: String? = null,
        var discount_type: String? = null,  //抹零方式
        var discount_value: String? = null,// 抹零值
        var floor_amount: String? = null, //  抹零后应付总金额
        var images: ArrayList<UploadImageEntity>? = null,
        var is_open_board: String? = null,//显示车牌号

        var products: List<PurchaseGoodItemParams>? = null,
        var board_list: List<PurchasePlateNumberParams>? = null,
        var metarials: List<Box>? = null,
        var otherAmount: List<PurchaseChargeEntity>? = null,
        var buy_others: List<PurchaseExtraChargeEntity>? = null,
        var batch_number: String? = null,// 批次号
        var account_id: String? = null,// 打款帐号ID
        var moreAccountFlag: String? = null,// 多账户标识
        var choose: List<Account>? = null,
        var car_number: String? = null,
        var container_no: String? = null,//柜号
        var is_share_cost: String? = null,
        var is_share_cost_buy: String? = null, // 公摊服务费
        var modify_order_content: String? = null //修改记录
)
