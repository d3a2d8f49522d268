/*
 * Holds one goods line for sale, purchase or return: a serializable record of product, stock,
 * price, quantity, commission and tax fields, most kept as numeric strings that Gson fills by
 * field name. A line usually starts from init(Stock), which copies the stock, records its package
 * and weight as upper limits, clears the quantities and picks a starting price. One of the init
 * overloads then stores the entered quantities, price and commission. The computed totals parse
 * the current strings on every read, and the ifFixed, ifSell and agent_sell_id flags decide which
 * formula and which commission field apply.
 */
package com.solsarex.saas.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.BeanUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import java.io.Serializable

/**
 * Nothing here caches a total, so changing packageValue, weight, tare, price or a commission field
 * changes every derived amount on the next read.
 */
class GoodsItem : Serializable {
    var product_id: String? = null //产品ID
    var id: String? = null //库存ID
    var name: String? = null //产品名称
    var define_name: String? = null
    var short_name: String? = null //产品简称
    var area_name: String? = null //产地名称
    var cat_name: String? = null //品种名称

    var category_id: String? = null //产品分类主键
    var category_name: String? = null //产品分类名
    //是否为定价商品 0为否 1为是
    @SerializedName("is_fixed")
    var ifFixed: String? = null
    /**
     * batch_number and container_no default to "" and are non-null, so hashCode can hash them
     * directly; together with product_id they form the line's identity.
     */
    var batch_number: String = ""
    /**
     * Only the exact value "1" makes isSelfFifo true; init(Stock) overwrites this with the stock's
     * value.
     */
    var is_batch_sell: String = "0"
    var container_no: String = ""

    //是否是寄售
    @SerializedName("is_sell")
    var ifSell: String? = ""
    var owner_name: String? = null
    /**
     * Parsed as an integer by isAgent, where any positive value means agent sale; the exact string
     * "0" together with ifSell "1" means agent FIFO.
     */
    var agent_sell_id: String? = null
    var owner_id: String? = ""
    var unit_id: String? = null //单位ID
    var unit_name: String? = null //单位名字
    var metarial_info: MetarialInfo? = null

    var default_sell_unit: String? = null
    var package_unit_name: String? = null
    var product_level_price: String? = null
    var product_level_id: String? = null
    var product_level_name: String? = null


    var price: String? = null //售价

    /**
     *  单价字段类型
     *  1单价  2 单位价
     *  多单位商品样式特例，默认1(不填为1)
     */
    var unit_level: String? = null
    var tare: String? = null //皮重
    var fixed_weight: String? = null //固定重量
    @SerializedName("package")
    var packageValue: String? = null //件数
    var weight: String? = null //毛重
    var suggest_price: String = ""

    var total_amount: String? = null //总金额
    var cost_amount: String? = null //成本总金额
    var total_cost_amount: String? = null
    var amount_have_tax_without_discount: String? = null //含税不优惠总金额
    var discount_amount: String? = null //整单优惠金额
    var amount_have_tax: String? = null //含税总金额
    var unit_list: ArrayList<ProductMultiUnitItemEntity> = ArrayList()

    var return_unit_list: List<ProductMultiUnitItemEntity>? = null

    //成本价
    var cost_price: String? = null

    //计价单位id
    var compute_price_unit_id: String? = null
    var settle_id: String? = null
    var settle_price: String? = null
    var print_remark: String? = null
    var warehouse_id: String? = null

    var cost_price_adjust: String? = null
    var cost_warning_price: String? = null
    var cost_warning_type: String? = null
    var cost_warning_percent: String? = null
    var is_cost_warning: String? = null
    var lower_warning_limit_out: String? = null
    var first_number: String? = null
    var second_number: String? = null
    var compute_price_unit_name: String? = null
    var remark: String? = ""
    var amount: String? = null
    var stock_package_show: String? = null   //是否展示售件
    var owner_commission: String? = null     //货主佣金
    var owner_commission_unit: String? = null   //佣金单位
    var board_id: String? = null
    var board_number: String? = null
    var is_board: String? = null
    var is_need_sales: String?= null
    var type: String? =""
    var custom_commission_unit: String? = ""

    //    售出价
    var sold_price: String? = null
    var custom_commission: String? = ""
    var total_commission: String? = null
    var total_net_weight: String? = null
    var rebate_price: String? = null
    var rebate_amount: String? = null
    var manyWeighCounter: String? = null
    var manyTareCounter: String? = null
    var isManyWeighChange = false
    var isManyTareChange = false
    var isAmountChange: String? = null
    var isWeightChange: String? = null
    var isPackageChange: String? = null
    var isTareChange: String? = null
    var isPriceChange: String? = null
    var isCommissionChange: String? = null
    var multi_unit_name: String? = null
    var tax: String? = null
    var tax_amount: String? = null
    /**
     * Filled by init(Stock) from the stock weight and read through maxWeightWithUnit;
     * maxPackageValue is filled the same way from the stock package count.
     */
    var maxWeight: Double = 0.toDouble()
    var maxPackageValue: Double = 0.toDouble()
    var max_return_weight: String? = null
    var max_return_package: String? = null
    var max_return_sales_number: String? = null
    var max_return_amount: String? = null
    var sell_commission: String? = null
    var buy_commission: String? = null
    var is_commission: String? = null
    //采购相关临时价格字段
    var buy_temporary_price:String?= null
    var sales_number: String? = null    //推广件数
    var sales_price: String? = null    //推广价格
    var before_price: String? = null       //原售出价
    var can_delete: String? = null
    //商品等级
    var product_level: ArrayList<GoodLevelEditEntity> = ArrayList()
    var product_level_state: String? = null  //是否开启了商品等级
    var custom_commission_unit_price: String? = null
    var market_value: String? = null
    var share_fee: String? = null
    var share_ratio: String? = null
    /**
     * init(Stock) reads this flag on the stock, not on this item, to choose between the unit's
     * suggested price and a price derived from the stock's suggest_price.
     */
    var useExternalSuggestPrice = false
    var source_code: String?= null
    var img_url: String?= null


    /**
     * The fixed flag is passed along so UnitUtils can format the price for the pricing mode.
     */
    val priceWithUnit: String
        get() = UnitUtils.getPriceSellWithUnit(isFixed(), price)

    val weightWithUnit: String
        get() = UnitUtils.getWeightWithUnit(weight)

    /**
     * When the kg setting is off the stored value is doubled, so a maxWeight of 10 is reported as
     * 20.
     */
    val maxWeightWithUnit: Double
        get() = if (SystemSetting.isOpenKg()) {
            maxWeight
        } else {
            2 * maxWeight
        }

    /**
     * For example, ifSell "0" with agent_sell_id "12" is agent, and ifSell "0" with agent_sell_id
     * "0" is not.
     */
    val isAgent: Boolean
        get() {
            if ("1" == ifSell) {
                return true
            }
            if (NumberUtils.toInt(agent_sell_id) > 0) {
                return true
            }
            return false
        }

    /**
     * Narrower than isAgent: this holds only for consignment with agent_sell_id exactly "0", and
     * in that case isAgent is also true.
     */
    val isAgentFifo: Boolean
        get() = "1" == ifSell && "0" == agent_sell_id

    val isSelfFifo: Boolean
        get() = if (!TextUtils.isEmpty(is_batch_sell) && "1" == is_batch_sell) {
            true
        } else {
            false
        }

    val tareWithUnit: String
        get() = UnitUtils.getWeightWithUnit(tare)


    fun isFixed(): Boolean {
        return "1" == ifFixed
    }

    val fixedWeightWithUnit: String
        get() = UnitUtils.getWeightWithUnit(fixed_weight)

    /**
     * True only when metarial_info exists and its metarial_id is neither null nor empty.
     */
    val isBindMetarial: Boolean
        get() = if (metarial_info?.metarial_id == null || metarial_info!!.metarial_id == "") false else true

    /**
     * Agent lines test custom_commission and other lines test sell_commission, matching the field
     * that setCommission fills.
     */
    fun OpenCommission(): Boolean {
        return if (isAgent) {
            NumberUtils.toDouble(custom_commission) > 0
        } else NumberUtils.toDouble(sell_commission) > 0
    }

    /**
     * Agent lines use custom_commission_unit: "1" charges per net weight, so weight 12, tare 2 and
     * commission 0.5 give 5. "2" charges per whole package, and "3" takes a percentage of the
     * goods value, so 4 fixed packages at 25 with commission 3 give 3. Any other unit gives 0.
     * Non-agent lines always charge sell_commission per whole package.
     */
    val totalCommission: Double
        get() {
            if (isAgent) {
                if (custom_commission_unit == "1") {
                    return (NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare)) * NumberUtils.toDouble(custom_commission)
                } else if (custom_commission_unit == "2") {
                    return NumberUtils.toInt(packageValue) * NumberUtils.toDouble(custom_commission)
                } else if (custom_commission_unit == "3") {
                    var total: Double = 0.0
                    if (isFixed()) {
                        total = NumberUtils.toInt(packageValue) * NumberUtils.toDouble(price)
                    } else {
                        total = (NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare)) * NumberUtils.toDouble(price)
                    }
                    return total * NumberUtils.toDouble(custom_commission) / 100
                }
                return 0.0
            }
            return NumberUtils.toInt(packageValue) * NumberUtils.toDouble(sell_commission)
        }

    /**
     * The net weight is formatted from the Double subtraction, so the string carries the Double's
     * own decimal digits.
     */
    val netWeightWithUnit: String
        get() = UnitUtils.getWeightWithUnit("${NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare)}")

    /**
     * Purchase commission is charged per whole package only, whatever the pricing mode.
     */
    val totalBuyCommission: Double
        get() = NumberUtils.toInt(packageValue) * NumberUtils.toDouble(buy_commission)

    val costPriceWithUnit: String
        get() = UnitUtils.getPriceSellWithUnit(isFixed(), cost_price)

    /**
     * 重新equals和hashcode，用来判断是不是同一个商品
     * 相同规则，产品ID，批次号，柜号
     */
    override fun equals(other: Any?): Boolean {
        // Only product_id, batch_number and container_no are compared, so two lines with different
        // stock id, price or quantity still count as equal when those three match.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GoodsItem

        if (product_id != other.product_id) return false
        if (batch_number != other.batch_number) return false
        if (container_no != other.container_no) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares, with a null product_id counted as 0, so
     * equal items share a hash.
     */
    override fun hashCode(): Int {
        var result = product_id?.hashCode() ?: 0
        result = 31 * result + batch_number.hashCode()
        result = 31 * result + container_no.hashCode()
        return result
    }


    /**
     * Fixed goods give whole packages × price plus commission; others give net weight × price plus
     * commission. For example, weight 12, tare 2, price 3 and commission 5 give 35.
     */
    fun getTotalAmount(): Double {
        return if (isFixed()) {
            NumberUtils.mul(NumberUtils.toInt(packageValue), NumberUtils.toDouble(price)) + totalCommission
        } else {
            NumberUtils.mul(NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare), NumberUtils.toDouble(price)) + totalCommission
        }
    }

    /**
     * ifFixed must be non-null here because of the !! call. Fixed multi-unit goods use fractional
     * packages × price and add the multi-unit commission only when unit_level is "1". The raw
     * total is first cut to 2 decimals, and when the system rounds per line it is rounded again to
     * the system scale, with method "0", "1" or "2" selecting the third argument.
     */
    val totalSaleAmount: Double
        get() {
            val `is` = NumberUtils.toDouble(
                    if (TransformUtil.isFixedMultiUnit(ifFixed!!)) (NumberUtils.toDouble(packageValue) * NumberUtils.toDouble(price)
                            + if (unit_level == "1") GoodUtil.getMultiUnitCommission(this) else 0.0)
                    else if (isFixed()) NumberUtils.mul(NumberUtils.toInt(packageValue), NumberUtils.toDouble(price)) + totalCommission
                    else NumberUtils.mul(NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare), NumberUtils.toDouble(price)) + totalCommission, 2)
            if (SystemSetting.isRoundTypeDetail()) {
                when (SystemSetting.getRoundingMethod()) {
                    "0" -> return NumberUtil.toDouble(`is`, SystemSetting.getRoundingScale().toInt(), 4)
                    "1" -> return NumberUtil.toDouble(`is`, SystemSetting.getRoundingScale().toInt(), 0)
                    "2" -> return NumberUtil.toDouble(`is`, SystemSetting.getRoundingScale().toInt(), 1)
                }
            }
            return `is`
        }


    /**
     * If any argument is empty the system settings are used instead through totalSaleAmount.
     * Precision "0", "1" and "2" map to scale 2, 1 and 0, and anything else maps to 0. Extra
     * rounding happens only when rounding_type is "2"; otherwise the 2-decimal total is returned,
     * so precision "1" with type "1" still keeps two decimals.
     */
    fun getTotalSaleAmount(rounding_type: String?, rounding_method: String?, precision: String?): Double {
        if (TextUtils.isEmpty(rounding_type) || TextUtils.isEmpty(rounding_method) || TextUtils.isEmpty(precision))
            return totalSaleAmount
        val scale = when (precision) {
            "0" -> 2
            "1" -> 1
            "2" -> 0
            else -> 0
        }
        val `is` = NumberUtil.toDouble(
                if (TransformUtil.isFixedMultiUnit(ifFixed!!)) (NumberUtils.toDouble(packageValue) * NumberUtils.toDouble(price)
                        + if (unit_level == "1") GoodUtil.getMultiUnitCommission(this) else 0.0)
                else if (isFixed()) NumberUtils.mul(NumberUtils.toInt(packageValue), NumberUtils.toDouble(price)) + totalCommission
                else NumberUtils.mul(NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare), NumberUtils.toDouble(price)) + totalCommission, 2, 4)
        //舍入类型为 2 时按指定精度和舍入方式处理
        if (rounding_type == "2") {
            when (rounding_method) {
                "0" -> return NumberUtil.toDouble(`is`, scale, 4)
                "1" -> return NumberUtil.toDouble(`is`, scale, 0)
                "2" -> return NumberUtil.toDouble(`is`, scale, 1)
            }
        }
        return `is`
    }

    /**
     * The weight branch uses gross weight with no tare, and fixed multi-unit goods are truncated
     * to whole packages here, unlike in the sale and agent totals. Purchase commission is always
     * added.
     */
    fun getTotalBuyAmount(): Double {
        return if (isFixed() || TransformUtil.isFixedMultiUnit(ifFixed!!)) {
            NumberUtils.mul(NumberUtils.toInt(packageValue), NumberUtils.toDouble(price)) + totalBuyCommission
        } else {
            NumberUtils.mul(NumberUtils.toDouble(weight), NumberUtils.toDouble(price)) + totalBuyCommission
        }
    }

    val totalAgentAmount: Double
        get() {
            // The agent amount carries no commission and uses gross weight. Fixed multi-unit
            // goods keep fractional packages, while plain fixed goods go through toInt.
            return if (TransformUtil.isFixedMultiUnit(ifFixed!!)) {
                NumberUtils.mul(NumberUtils.toDouble(packageValue), NumberUtils.toDouble(price))
            } else if (isFixed()) {
                NumberUtils.mul(NumberUtils.toInt(packageValue), NumberUtils.toDouble(price))
            } else {
                NumberUtils.mul(NumberUtils.toDouble(weight), NumberUtils.toDouble(price))
            }
        }



    /**
     * Cost uses net weight, while the purchase and agent totals use gross weight. No commission is
     * added, and the package handling is split the same way as in totalAgentAmount.
     */
    fun getTotalCostAmount(): Double {
        return if (TransformUtil.isFixedMultiUnit(ifFixed!!)) {
            NumberUtils.mul(NumberUtils.toDouble(packageValue), NumberUtils.toDouble(cost_price))
        } else if (isFixed()) {
            NumberUtils.mul(NumberUtils.toInt(packageValue), NumberUtils.toDouble(cost_price))
        } else {
            NumberUtils.mul(NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare), NumberUtils.toDouble(cost_price))
        }
    }

    //代销是自定义佣金，普通商品是商品佣金
    fun setCommission(commission: Double) {
        // Only one of the two commission fields stays non-empty, which keeps OpenCommission and
        // totalCommission reading the one that was set. The agent status must already be settled,
        // so ifSell and agent_sell_id should be filled before this call.
        if (isAgent) {
            custom_commission = NumberUtils.toString(commission)
            sell_commission = ""
        } else {
            custom_commission = ""
            sell_commission = NumberUtils.toString(commission)
        }
    }

    /**
     * Only agent lines charged per weight (unit "1") get unit formatting; every other case returns
     * the raw commission string, or "" when it is null.
     */
    fun getCommissionWithUnit(): String {
        if (isAgent) {
            if (custom_commission_unit == "1")
                return UnitUtils.getPriceSellWithUnit(custom_commission)
            return custom_commission ?: ""
        }
        return sell_commission ?: ""
    }

    /**
     * Both custom_commission_unit and custom_commission must be non-null, or the !! calls throw.
     */
    fun getCustomCommissionWithUnit(): String {
        return UnitUtils.getCustomCommissionWithUnit(custom_commission_unit!!, custom_commission!!)
    }

    /**
     * owner_commission_unit and owner_commission must both be set before this call.
     */
    fun getOwnerCommissionWithUnit(): String {
        return UnitUtils.getOwnerCommissionWithUnit(owner_commission_unit!!, owner_commission!!)
    }

    fun init(stock: Stock) {
        BeanUtils.copyProperties(stock, this)
        // The stock quantities become upper limits, and the working quantities are cleared so the
        // caller enters its own.
        maxPackageValue = NumberUtils.toDouble(stock.packageValue)
        maxWeight = NumberUtils.toDouble(stock.weight)
        packageValue = null
        weight = null
        fixed_weight = stock.fixed_weight
        if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
            // For batch, batch-sell or agent stock, the price comes from the default sell unit's
            // suggested price, or "0" when no unit matches. With useExternalSuggestPrice it is
            // stock.suggest_price divided by that unit's relation_master instead, so 120 with
            // relation 12 gives 10; a relation of 0 leaves the copied price in place.
            if (!stock.batch_number.isNullOrEmpty()||"1" ==stock.is_batch_sell || TransformUtil.isAgent(stock.agent_sell_id, stock.ifSell)) {
//                价格用系统产品编辑价格
                if (!stock.useExternalSuggestPrice) {
                    price = stock.unit_list.find { it.unit_id == stock.default_sell_unit }?.suggest_price ?: "0"
                } else {
                    //                    反算的下
                    val relation_master = stock.unit_list.find { it.unit_id == stock.default_sell_unit }?.relation_master ?: "1"
                    if (NumberUtils.toDouble(relation_master) != 0.0) {
                        price = NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toString(stock.suggest_price), NumberUtils.toString(relation_master)))
                    }
                }
            } else {
                // For other fixed multi-unit stock, a default unit of level "1", or no matching
                // unit at all, takes the stock's suggest_price. Any other level takes that unit's
                // own suggested price, or "0" when it has none.
                val level = stock.unit_list.find { it.unit_id == stock.default_sell_unit }?.level ?: "1"
                if (level == "1") {
                    price = stock.suggest_price
                } else {
                    val entity = stock.unit_list.find { it.unit_id == stock.default_sell_unit }
                    price = entity?.suggest_price ?: "0"
                }
            }

        } else {
            price = stock.suggest_price
        }
        is_batch_sell = stock.is_batch_sell
        is_cost_warning = stock.is_cost_warning
        cost_warning_type = stock.cost_warning_type
        cost_warning_percent = stock.cost_warning_percent
        cost_warning_price = stock.cost_warning_price
        lower_warning_limit_out = stock.lower_warning_limit_out
        is_board = stock.is_board
        board_id = stock.board_id
        board_number = stock.board_number
        tax = stock.tax
        rebate_price = stock.rebate_price
        multi_unit_name = stock.multi_unit_name
    }

    /**
     * Weight and tare are kept to 3 decimals, and price and amount go through numberDeal2. The
     * commission goes to the agent or the ordinary field depending on isAgent, so the agent flags
     * must be set first, for example by init(Stock).
     */
    fun init(boardId: String?, boardIdNumber: String?, package_: String, weight: String, tare: String,
             price: String, commission: String, commission_unit: String?, amount: String,
             rebatePrice: String?, rebateAmount: String?, tax: String?, taxAmount: String?, amountHaveTax: String?) {
        board_id = boardId
        board_number = boardIdNumber
        packageValue = NumberUtils.toStringDecimal(package_)
        this.weight = NumberUtils.toString(weight, 3)
        this.tare = NumberUtils.toString(tare, 3)
        this.price = NumberUtil.numberDeal2(price)
        this.amount = NumberUtil.numberDeal2(amount)
        if (!isAgent) {
            sell_commission = commission
        } else {
            custom_commission = commission
            custom_commission_unit = commission_unit

        }
        rebate_price = rebatePrice
        rebate_amount = rebateAmount
        this.tax = tax
        tax_amount = taxAmount
        amount_have_tax = amountHaveTax
    }

    /**
     * Same as the board overload but leaves board fields alone; the given is_batch_sell is stored
     * only for non-agent lines.
     */
    fun init(package_: String, weight: String, tare: String,
             price: String, commission: String, commission_unit: String?, amount: String, is_batch_sell: String,
             rebatePrice: String?, rebateAmount: String?, tax: String?, taxAmount: String?, amountHaveTax: String?) {
        packageValue = NumberUtils.toStringDecimal(package_)
        this.weight = NumberUtils.toString(weight, 3)
        this.tare = NumberUtils.toString(tare, 3)
        this.price = NumberUtil.numberDeal2(price)
        this.amount = NumberUtil.numberDeal2(amount)
        if (!isAgent) {
            sell_commission = commission
            this.is_batch_sell = is_batch_sell
        } else {
            custom_commission = commission
            custom_commission_unit = commission_unit

        }
        rebate_price = rebatePrice
        rebate_amount = rebateAmount
        this.tax = tax
        tax_amount = taxAmount
        amount_have_tax = amountHaveTax
    }

    /**
     * Weight and tare are not touched. unit_level is stored here because totalSaleAmount adds the
     * multi-unit commission only when it is "1".
     */
    fun initMultiUnit(boardId: String?, boardIdNumber: String?, package_: String, unit_id: String, unit_name: String,
                      unit_level: String, price: String, commission: String, commission_unit: String?, amount: String,
                      rebatePrice: String?, rebateAmount: String?, tax: String?, taxAmount: String?, amountHaveTax: String?) {
        board_id = boardId
        board_number = boardIdNumber
        packageValue = NumberUtils.toStringDecimal(package_)
        this.price = NumberUtil.numberDeal2(price)
        this.amount = NumberUtil.numberDeal2(amount)
        this.unit_id = unit_id
        this.unit_name = unit_name
        this.unit_level = unit_level
        if (!isAgent) {
            sell_commission = commission
        } else {
            custom_commission = commission
            custom_commission_unit = commission_unit
        }
        rebate_price = rebatePrice
        rebate_amount = rebateAmount
        this.tax = tax
        tax_amount = taxAmount
        amount_have_tax = amountHaveTax
    }

    /**
     * Sets is_need_sales to "1" and stores the pricing unit and sales fields, but leaves price and
     * commission unchanged, so the formula totals still use whatever those fields held before.
     */
    fun initCustomized(boardId: String?, boardIdNumber: String?, package_: String, weight: String, tare: String,
                       computePriceUnitId: String, computePriceUnitName: String, salesNumber: String, salesPrice: String,
                       amount: String) {
        board_id = boardId
        board_number = boardIdNumber
        this.packageValue = NumberUtils.toStringDecimal(package_)
        this.weight = NumberUtils.toString(weight, 3)
        this.tare = NumberUtils.toString(tare, 3)
        is_need_sales = "1"
        compute_price_unit_id = computePriceUnitId
        compute_price_unit_name = computePriceUnitName
        this.sales_number = NumberUtils.toStringDecimal(salesNumber)
        this.sales_price = NumberUtils.toStringDecimal(salesPrice)
        this.amount = NumberUtils.toStringDecimal(amount)
    }


}
