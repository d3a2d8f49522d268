/*
 * Mutable holder of the parameters for adding a product: units, codes, prices, commissions,
 * levels, and cost and stock warning settings. Nearly every value is a nullable String defaulting
 * to null, flags and numbers included, so callers pass them as text. The only typed lists are
 * unit_list, warehouse_warn_list and product_level.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.event.ProductUnit

class ProductAddParams {
    // 单位转换
    var unit_list: List<ProductUnit.Unit>? = null

    var short_name: String? = null ///商品简写
    var category_code: String? = null //商品编码前缀
    var define_name: String? = null //自定义别名
    var product_id: String? = null //商品编号或条码
    var default_sell_unit: String? = null //售卖单位ID
    var warehouse_warn_list: List<ProductStockWarnEntity>? = null //仓位库存预警
    var metarial_id: String? = null//商品包材关联
    var specifications: String? = null //商品规格ID
    var suggest_price: String? = null //建议售价
    var cat_id: String? = null
    var category_id: String? = null
    var fixed_weight: String? = null // 固定单位重量
    var bar_code: String? = null //商品编码或者条形码
    var sku: String? = null


    ////商品成本预警---------------------------------------------
    var cost_warning_type: String? = null //类型
    /**
     * This flag is a String, not a Boolean; price and percent thresholds are text too.
     */
    var is_cost_warning: String? = null //是否成本预警
    var cost_warning_price: String? = null //成本价
    var cost_warning_percent: String? = null //成本价百分比

    var package_unit_id: String? = null //包装单位ID
    /**
     * Despite its name, stock_list is a single String, not a list.
     */
    var stock_list: String? = null
    var pic_urls: String? = null
    var area_id: String? = null
    var status: String? = null
    var buy_commission: String? = null //采购佣金
    var sell_commission: String? = null //销售佣金
    var share_ratio: String? = null //利润分成
    var product_level: List<GoodLevelEditEntity>? = null//商品等级
    var product_level_state: String? = null//商品等级状态


    /**
     * Each stock warning limit pairs a count with a separate unit field, for both top and low.
     */
    var is_warehouse_warning: String? = null//是否仓位预警
    var is_fixed: String? = null//是否固定重量
    var warn_top_unit: String? = null//预警上限单位
    var warn_number_top: String? = null//预警上限数量
    var warn_low_unit: String? = null//预警下限单位
    var warn_number_low: String? = null//预警下限数量
    var is_stock_warning: String? = null//是否库存预警


    var qa_warn_days: String? = null
    var qa_days: String? = null
    var lower_warning_limit_out: String? = null
    var is_qa_warning: String? = null
    var judge_stock_is_empty: String? = null
}
