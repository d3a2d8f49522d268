/*
 * Turns a stock product record into a new sale line item. Identity, owner, commission,
 * cost-warning, unit, grade, pallet, tax and rebate fields are copied across. The package count,
 * weight, tare, price and both amount fields start as the string "0". Each call builds a fresh
 * GoodsItem, and the object keeps no state between calls.
 */
package com.solsarex.saas.util

import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ProductMultiUnitItemEntity

object BeanCopyUtils {

    fun createSalesGoodData(stockBean: ProductBean): GoodsItem {
        val goodsItem = GoodsItem()
        goodsItem.product_id = stockBean.product_id
        goodsItem.name = stockBean.name
        goodsItem.source_code = stockBean.source_code
        goodsItem.batch_number = stockBean.batch_number
        goodsItem.ifFixed = stockBean.is_fixed
        goodsItem.fixed_weight = stockBean.fixed_weight
        goodsItem.ifSell = stockBean.is_sell
        goodsItem.agent_sell_id = stockBean.agent_sell_id
        goodsItem.cost_price = stockBean.cost_price
        goodsItem.owner_id = stockBean.owner_id
        goodsItem.owner_name = stockBean.owner_name
        goodsItem.container_no = stockBean.container_no
        goodsItem.custom_commission_unit = stockBean.custom_commission_unit
        goodsItem.custom_commission = stockBean.custom_commission
        goodsItem.img_url = stockBean.img_url
        goodsItem.suggest_price = stockBean.suggest_price
        goodsItem.sell_commission = stockBean.sell_commission
        // Quantity and money fields are set to "0" rather than read from the stock record, so the
        // line starts with zero quantity and zero value whatever the stock record holds.
        goodsItem.packageValue = "0"
        goodsItem.weight = "0"
        goodsItem.tare = "0"
        goodsItem.price = "0"
        goodsItem.amount = "0"
        goodsItem.amount_have_tax = "0"
        goodsItem.is_cost_warning = stockBean.is_cost_warning
        goodsItem.cost_warning_type = stockBean.cost_warning_type
        goodsItem.cost_warning_percent = stockBean.cost_warning_percent
        goodsItem.cost_warning_price = stockBean.cost_warning_price
        // When the source unit list is null, no units are added. Otherwise each entry is rebuilt
        // as a new ProductMultiUnitItemEntity with its level, id, name, both relation values and
        // last unit name, and appended in source order. Changing the item's unit objects therefore
        // does not touch the stock record's.
        if (stockBean.unit_list != null) {
            val size = stockBean.unit_list.size
            for (i in 0 until size) {
                val multiUnitItemEntity = ProductMultiUnitItemEntity()
                multiUnitItemEntity.level = stockBean.unit_list[i].level
                multiUnitItemEntity.unit_id = stockBean.unit_list[i].unit_id
                multiUnitItemEntity.name = stockBean.unit_list[i].name
                multiUnitItemEntity.relation_master = stockBean.unit_list[i].relation_master
                multiUnitItemEntity.relation_value = stockBean.unit_list[i].relation_value
                multiUnitItemEntity.last_unit_name = stockBean.unit_list[i].last_unit_name
                goodsItem.unit_list.add(multiUnitItemEntity)
            }
        }
        goodsItem.unit_id = stockBean.unit_id
        goodsItem.unit_level = stockBean.unit_level
        goodsItem.unit_name = stockBean.unit_name
        // The cast needs product_level to be an ArrayList at runtime. It assigns that same list
        // object, so grade entries are shared between the stock record and the item, unlike the
        // units above.
        goodsItem.product_level = stockBean.product_level as ArrayList<GoodLevelEditEntity>
        goodsItem.product_level_state = stockBean.product_level_state
        goodsItem.product_level_id = stockBean.product_level_id
        goodsItem.product_level_name = stockBean.product_level_name

        //库存加载
        goodsItem.is_board = stockBean.is_board
        // Pallet fields, the batch-sale flag and the outbound lower warning limit come straight
        // from the stock record.
        goodsItem.board_id = stockBean.board_id
        goodsItem.board_number = stockBean.board_number
        goodsItem.package_unit_name = stockBean.package_unit_name
        goodsItem.fixed_weight = stockBean.fixed_weight
        goodsItem.is_batch_sell = stockBean.is_batch_sell
        goodsItem.is_cost_warning = stockBean.is_cost_warning
        goodsItem.cost_warning_type = stockBean.cost_warning_type
        goodsItem.cost_warning_percent = stockBean.cost_warning_percent
        goodsItem.cost_warning_price = stockBean.cost_warning_price
        goodsItem.lower_warning_limit_out = stockBean.lower_warning_limit_out
        goodsItem.is_board = stockBean.is_board
        goodsItem.board_id = stockBean.board_id
        goodsItem.board_number = stockBean.board_number
        goodsItem.tax = stockBean.tax
        goodsItem.rebate_price = stockBean.rebate_price
        return goodsItem
    }
}
