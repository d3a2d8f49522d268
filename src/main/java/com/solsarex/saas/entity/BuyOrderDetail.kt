/*
 * Holds one purchase order's data as plain nullable properties, with nested lists for products,
 * boxes, charges, accounts, images and board entries, and derives a display label from the state
 * code. Every value, amounts and weights included, is kept as a String or null, so callers must
 * parse it and handle null before any arithmetic. The class implements Serializable, so instances
 * can go through Java serialization, but that works only when the objects in its lists are
 * serializable too.
 */
package com.solsarex.saas.entity

import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity

import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account

import java.io.Serializable

class BuyOrderDetail : Serializable {

    var account_id: String? = null
    var account_name: String? = null
    var buy_id: String? = null
    var buy_user_name: String? = null
    var img_url: String? = null
    var note: String? = null
    var order_no: String? = null
    var state: String? = null
    var summary: String? = null
    var supplier_id: String? = null
    var supplier_name: String? = null
    var tdate: String? = null
    var buy_user_id: String? = null
    var car_number: String? = null
    var container_no: String? = null
    var warehouse_id: String? = null
    var warehouse_name: String? = null
    var actions: List<String>? = null
    var products: List<ProductBean>? = null
    var metarials: List<Box>? = null
    var otherAmount: List<PurchaseChargeEntity>? = null
    var buy_others: List<PurchaseExtraChargeEntity>? = null
    /**
     * The only flag typed as Boolean; the other is_ flags are Strings, so they cannot be tested
     * directly as true or false.
     */
    var isBatchOpen: Boolean? = null
    var batch_number: String? = null
    var images: List<UploadImageEntity>? = null
    /**
     * Computed on every read and backed by no field, so it is not serialized and always follows
     * the current state. Codes "0", "1", "3", "7" and "8" map to fixed labels, and any other
     * value, null included, gives the 未知 label, so state "2" reads as 未知.
     */
    val stateText: String
        get() {
            when (state) {
                "0" -> return "已采购"
                "1" -> return "采购待审核"
                "3" -> return "草稿单"
                "7" -> return "已撤销"
                "8" -> return "撤销待审核"
                else -> return "未知"
            }
        }
    var title: String? = null
    var total_amount: String? = null
    //可编辑总额
    var is_can_edit_amount: String? = null
    var choose: List<Account>? = null
    var before_buy_amount: String? = null
    var buy_other_amount: String? = null
    var paid_amount: String? = null
    var owed_amount: String? = null
    var total_owed: String? = null
    var deposit_amount: String? = null//采购定金
    var shop_name: String? = null
    var shop_tel: String? = null
    var shop_address: String? = null
    var shop_charge_user_name: String? = null
    var moreAccountFlag: String? = null
    //已退金额
    var have_return: String? = null
    var discount_type: String? = null
    var discount_value: String? = null
    var discount_amount: String? = null
    var create_user_id: String? = null
    var create_time: String? = null
    var create_user_name: String? = null
    var is_open_board: String? = null
    var board_list: List<AgentPlateNumberEntity>? = null
    var is_finish: String? = null
    var total_net_weight: String? = null
    var total_weight: String? = null
    var total_package: String? = null
    var total_metarial_count: String? = null
    var url: String? = null
    var pay_state: String? = null
    var floor_amount: String? = null
    var is_share_cost_buy: String? = null    //采购是否分摊
    var is_share_cost: String? = null    //费用是否分摊
    var other_amount: String? = null

}
