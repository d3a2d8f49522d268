package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.event.AgentProduct
import java.io.Serializable

/**
 * 代卖结算详情: one product of the batch (sell_product_ret.sell_list) with its arrival, sale,
 * remainder, loss, gift, replenishment, owner pull, tasting, compensation and disassembly
 * figures, as package and weight, and for multi-unit products per first/second unit.
 * owner_name and batch_number are filled on the device before opening the product detail.
 */
class AgentLogDetailProduct : Serializable {
    var product_id: String? = null
    var agent_sell_id: String? = null
    var define_name: String? = null
    var product_level_name: String? = null
    var board_id: String? = null
    var board_number: String? = null
    var batch_number: String? = null
    var owner_name: String? = null
    var is_fixed: String? = null
    var is_assemble: String? = null
    var package_unit_name: String? = null
    var unit_info: UnitInfo? = null

    var cost_price_text: String? = null
    var original_total_amount: String? = null
    var original_package: String? = null
    var original_package_num: String? = null
    var original_weight: String? = null

    var sell_package: String? = null
    var weight: String? = null
    var settle_weight: String? = null
    var sell_first_number: String? = null
    var sell_second_number: String? = null
    var avg_price: String? = null
    var sell_amount: String? = null
    var settle_amount: String? = null
    var owner_commission: String? = null
    var agent_rebate_amount: String? = null

    var left_package: String? = null
    var left_weight: String? = null
    @SerializedName("left_first_number")
    var leftFirstNumber: String? = null
    @SerializedName("left_second_number")
    var leftSecondNumber: String? = null

    var loss_package: String? = null
    var loss_weight: String? = null
    var loss_first_number: String? = null
    var loss_second_number: String? = null

    var give_package: String? = null
    var give_weight: String? = null
    var give_first_number: String? = null
    var give_second_number: String? = null

    var replenishment_package: String? = null
    var replenishment_weight: String? = null
    var owner_pull_package: String? = null
    var owner_pull_weight: String? = null
    var owner_test_eat_package: String? = null
    var owner_test_eat_weight: String? = null
    var owner_compensation_loss_package: String? = null
    var owner_compensation_loss_weight: String? = null

    var disassemble_package_out: String? = null
    var disassemble_weight_out: String? = null
    var disassemble_out_first_number: String? = null
    var disassemble_out_second_number: String? = null
    var disassemble_package_in: String? = null
    var disassemble_weight_in: String? = null
    var disassemble_in_first_number: String? = null
    var disassemble_in_second_number: String? = null

    /** 到货、销售、剩余数量 as display text. */
    var in_number: String? = null
    var sell_number: String? = null
    var left_number: String? = null
    /** The product's sales by day and grade (sell_data), printed on the settlement. */
    @JvmField var sell_detail_list: SellDetailList? = null

    fun getSell_detail_list() = sell_detail_list

    class SellDetailList : Serializable {
        @JvmField var sell_data: List<AgentProduct>? = null

        fun getSell_data() = sell_data
    }

    /** Names of the first and second unit of a multi-unit product. */
    class UnitInfo : Serializable {
        var first_unit_name: String? = null
        var second_unit_name: String? = null
    }
}
