package com.solsarex.saas.util

import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ProductMultiUnitItemEntity

object BeanCopyUtils {

    /**
     * Builds a new sales line item from a stock product. Identity, owner, cost-warning, unit,
     * level and board fields are copied, while the quantity and money fields start at "0".
     */
    fun createSalesGoodData(stockBean: ProductBean): GoodsItem {
        val goodsItem = GoodsItem()
        goodsItem.setProduct_id(stockBean.product_id)
        goodsItem.setName(stockBean.name)
        goodsItem.setSource_code(stockBean.source_code)
        goodsItem.setBatch_number(stockBean.batch_number)
        goodsItem.setIfFixed(stockBean.is_fixed)
        goodsItem.setFixed_weight(stockBean.fixed_weight)
        goodsItem.setIfSell(stockBean.is_sell)
        goodsItem.setAgent_sell_id(stockBean.agent_sell_id)
        goodsItem.setCost_price(stockBean.cost_price)
        goodsItem.setOwner_id(stockBean.owner_id)
        goodsItem.setOwner_name(stockBean.owner_name)
        goodsItem.setContainer_no(stockBean.container_no)
        goodsItem.setCustom_commission_unit(stockBean.custom_commission_unit)
        goodsItem.setCustom_commission(stockBean.custom_commission)
        goodsItem.setImg_url(stockBean.img_url)
        goodsItem.setSuggest_price(stockBean.suggest_price)
        goodsItem.setSell_commission(stockBean.sell_commission)
        // These are not copied from stockBean, so the new line starts with no package count,
        // weight, tare, price or amount.
        goodsItem.setPackageValue("0")
        goodsItem.setWeight("0")
        goodsItem.setTare("0")
        goodsItem.setPrice("0")
        goodsItem.setAmount("0")
        goodsItem.setAmount_have_tax("0")
        goodsItem.set_cost_warning(stockBean.is_cost_warning)
        goodsItem.setCost_warning_type(stockBean.cost_warning_type)
        goodsItem.setCost_warning_percent(stockBean.cost_warning_percent)
        goodsItem.setCost_warning_price(stockBean.cost_warning_price)
        // Each unit is copied into a new ProductMultiUnitItemEntity, so changing the item's units
        // leaves stockBean's entries alone. When unit_list is null, nothing is added to
        // goodsItem.unit_list.
        if (stockBean.unit_list != null) {
            val size = stockBean.unit_list.size
            for (i in 0 until size) {
                val multiUnitItemEntity = ProductMultiUnitItemEntity()
                multiUnitItemEntity.setLevel(stockBean.unit_list[i].level)
                multiUnitItemEntity.setUnit_id(stockBean.unit_list[i].unit_id)
                multiUnitItemEntity.setName(stockBean.unit_list[i].name)
                multiUnitItemEntity.setRelation_master(stockBean.unit_list[i].relation_master)
                multiUnitItemEntity.setRelation_value(stockBean.unit_list[i].relation_value)
                multiUnitItemEntity.setLast_unit_name(stockBean.unit_list[i].last_unit_name)
                goodsItem.unit_list.add(multiUnitItemEntity)
            }
        }
        goodsItem.setUnit_id(stockBean.unit_id)
        goodsItem.setUnit_level(stockBean.unit_level)
        goodsItem.setUnit_name(stockBean.unit_name)
        // The cast throws if product_level is not an ArrayList.
        goodsItem.setProduct_level(stockBean.product_level as ArrayList<GoodLevelEditEntity>)
        goodsItem.setProduct_level_state(stockBean.product_level_state)
        goodsItem.setProduct_level_id(stockBean.product_level_id)
        goodsItem.setProduct_level_name(stockBean.product_level_name)

        //库存加载
        goodsItem.set_board(stockBean.is_board)
        goodsItem.setBoard_id(stockBean.board_id)
        goodsItem.setBoard_number(stockBean.board_number)
        goodsItem.setPackage_unit_name(stockBean.package_unit_name)
        goodsItem.setFixed_weight(stockBean.fixed_weight)
        goodsItem.set_batch_sell(stockBean.is_batch_sell)
        goodsItem.set_cost_warning(stockBean.is_cost_warning)
        goodsItem.setCost_warning_type(stockBean.cost_warning_type)
        goodsItem.setCost_warning_percent(stockBean.cost_warning_percent)
        goodsItem.setCost_warning_price(stockBean.cost_warning_price)
        goodsItem.setLower_warning_limit_out(stockBean.lower_warning_limit_out)
        goodsItem.set_board(stockBean.is_board)
        goodsItem.setBoard_id(stockBean.board_id)
        goodsItem.setBoard_number(stockBean.board_number)
        goodsItem.tax = stockBean.tax
        goodsItem.rebate_price = stockBean.rebate_price
        return goodsItem
    }
}
