/*
 * Supplies the fixed label-and-explanation pairs shown as help text on the business, customer,
 * product and debt overview screens, along with the option lists for several data-type filters.
 * Every method builds a new mutable list on each call, so a caller may sort or trim its own copy
 * without affecting later calls. The only shared state is isBasicVersion. The income, outcome,
 * customer-deal and product-sell-type builders read it to leave out entries that the basic edition
 * does not show. In every list, insertion order is the display order.
 */
package com.solsarex.saas.util

import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.entity.CommonDescriptionEntity
import com.solsarex.saas.entity.CommonFilterSelectEntity

/**
 * A Kotlin object is a single instance created on first access. isBasicVersion is evaluated once
 * at that point from the stored int under "sp_version_type", with 1 passed as the second argument.
 * Only a value of 5 makes it true. A version type stored later is not picked up by this object.
 */
object DescriptionDataUtils {

    // 版本类型为 5 时为基础版
    private val isBasicVersion = 5 == SpUtils.getInt("sp_version_type", 1)

    /**
     * 经营概览-交易概括
     */
    fun getBusinessOverviewDescList(): MutableList<CommonDescriptionEntity> {
        // Ten entries, none filtered by edition, so the basic and full versions see the same list.
        // The credit ratio entry is derived from the two amounts before it: for example, 300 owed
        // on 1,000 of sales reads as 300 ÷ 1,000 × 100% = 30%.
        val commonDescriptionEntityList = mutableListOf<CommonDescriptionEntity>()
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "销售金额：",
                        "所选日期内，销售订单的本单应收-销售退货单的本单应付金额"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "成交客户数：",
                        "所选日期内，成功下单的客户数"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "销售欠款金额：",
                        "所选日期内，销售单的欠款金额-销售退货单的欠款金额"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "赊欠占比：",
                        "所选日期内，欠款占比，销售欠款金额÷销售金额×100%"
                ))
        // This gross profit text includes the per-container consignment commission for containers
        // that were settled in the period. getProductSellRankDescList carries a near-identical
        // text whose last clause excludes that commission, so a formula change here may need a
        // matching edit there.
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "毛利润：",
                        "所选日期内，自营商品利润+代卖商品利润(冲减同时间段的退货利润)，自营商品利润=商品销售金额-商品成本，代卖商品利润=销售佣金+代卖佣金+结算差价-代卖销售费用，代卖如果按柜计算代卖佣金的，统计所选日期内有结算记录的整柜代卖佣金"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "毛利率：",
                        "所选日期内，商品的利润÷商品销售金额×100%"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "新客户成交金额：",
                        "所选日期内，首次下单客户的销售金额-退货金额"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "新增成交客户数：",
                        "所选日期内，首次下单的客户人数"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "老客户成交金额：",
                        "首次下单时间不在所选日期内的客户，在所选日期内产生的销售金额-退货金额"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "成交老客户数：",
                        "首次下单时间不在所选日期内，且所选日期内有购买记录的客户人数"
                ))
        return commonDescriptionEntityList
    }

    /**
     * 经营概览-收入类型说明
     */
    fun getIncomeTypeDescList(): MutableList<CommonDescriptionEntity> {
        // Receipt explanations for the business overview. Their count depends on the edition flag
        // read once at startup.
        val commonDescriptionEntityList = mutableListOf<CommonDescriptionEntity>()
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "销售实收：",
                        "所选日期内，销售实际收款金额"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "赊销还款：",
                        "所选日期内，所有欠款收入金额合计，包含客户欠款、代卖商欠款的收入"
                ))
        // Basket deposit and purchase return appear only when the version type is not 5. The full
        // edition gets five entries, while the basic edition gets three: sales receipts, credit
        // repayments and other income.
        if (!isBasicVersion) {
            commonDescriptionEntityList.add(
                    CommonDescriptionEntity(
                            "胶筐押金：",
                            "所选日期内，客户和供应商的退筐单所产生的收入金额"
                    ))
            commonDescriptionEntityList.add(
                    CommonDescriptionEntity(
                            "采购退货：",
                            "所选日期内，采购退货单所产生的实退金额"
                    ))
        }
        // Other income is defined as everything outside the preceding categories. It is added last
        // in both editions.
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "其它收入：",
                        "非销售收入、采购退货、欠款收入、押金收入的收入金额，都统称为其他收入"
                ))
        return commonDescriptionEntityList
    }

    /**
     * 经营概览-支出类型说明
     */
    fun getOutcomeTypeDescList(): MutableList<CommonDescriptionEntity> {
        // Full edition order is purchase spending, sales refund, purchase payment, consignment
        // settlement, basket deposit refund, other spending: six entries. The basic edition keeps
        // only sales refund and other spending.
        val commonDescriptionEntityList = mutableListOf<CommonDescriptionEntity>()
        if (!isBasicVersion) {
            commonDescriptionEntityList.add(
                    CommonDescriptionEntity(
                            "采购支出：",
                            "所选日期内，采购单实际还款金额"
                    ))
        }
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "销售退款：",
                        "所选日期内，销售退货单所产生的实退金额"
                ))
        // This edition check is kept apart from the first one so that sales refund stays second in
        // the full edition. Merging the two blocks would move it after the supplier entries.
        if (!isBasicVersion) {
            commonDescriptionEntityList.add(
                    CommonDescriptionEntity(
                            "采购付款：",
                            "所选日期内，对供应商欠款进行核销所产生的支出金额"
                    ))
            commonDescriptionEntityList.add(
                    CommonDescriptionEntity(
                            "代卖结算：",
                            "所选日期内，和货主进行结算付款所产生的支出金额"
                    ))
            commonDescriptionEntityList.add(
                    CommonDescriptionEntity(
                            "退筐押金：",
                            "所选日期内，客户和供应商的退筐单所产生的支出金额"
                    ))
        }
        // Other spending is defined by exclusion of the earlier categories and is always added
        // last.
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "其它支出：",
                        "非采购支出、销售退货、采购付款、代卖结算的支出金额，都统称为其他支出"
                ))
        return commonDescriptionEntityList
    }

    /**
     * 客户概览
     */
    fun getCustomerOverviewDescList(): MutableList<CommonDescriptionEntity> {
        // Six entries with no edition filter. By these texts' definitions, new dealing customers
        // plus returning dealing customers make up the dealt-customer count for the same dates.
        // Total customers excludes disabled ones.
        val commonDescriptionEntityList = mutableListOf<CommonDescriptionEntity>()
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "成交客户数：",
                        "所选日期内，有成交记录的客户数"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "新增成交客户数：",
                        "所选日期内，首次下单的客户人数"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "成交老客户数：",
                        "首次下单时间不在所选日期内，且所选日期内有购买记录的客户人数"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "总客户数：",
                        "合计客户数量，不包含已经禁用的客户"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "累计成交客户数：",
                        "累计有成交记录的客户数合计"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "新创建客户数：",
                        "所选日期内，新创建增加的客户数量"
                ))
        return commonDescriptionEntityList
    }

    /**
     * 商品概览-库存动态
     */
    fun getActualTimeProductStockDescList(): MutableList<CommonDescriptionEntity> {
        // The stock entries describe current values rather than the selected date range, so unlike
        // most lists they carry no date qualifier. The stock amount leaves out delisted, sold-out
        // and settled goods.
        val commonDescriptionEntityList = mutableListOf<CommonDescriptionEntity>()
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "商品库存金额：",
                        "当前有库存的商品成本金额，不包含已下架、已售罄、已结清的商品库存金额"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "库存商品种类：",
                        "当前有库存数据的商品种类"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "库存数量：",
                        "当前商品的剩余库存数量"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "库存重量：",
                        "当前商品的剩余库存重量"
                ))
        return commonDescriptionEntityList
    }

    /**
     * 商品概览-商品成交
     */
    fun getProductOverviewDescList(): MutableList<CommonDescriptionEntity> {
        // Three product-count entries. Only the cumulative count excludes delisted products.
        val commonDescriptionEntityList = mutableListOf<CommonDescriptionEntity>()
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "成交商品种类：",
                        "所选日期内，有成交记录的商品种类"
                ))

        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "新创建商品种类：",
                        "所选日期内，新增加的商品种类"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "累计商品种类：",
                        "商品管理的合计商品种类，不包含已下架的商品种类"
                ))
        return commonDescriptionEntityList
    }

    /**
     * 商品概览-商品销售排行
     */
    fun getProductSellRankDescList(): MutableList<CommonDescriptionEntity> {
        val commonDescriptionEntityList = mutableListOf<CommonDescriptionEntity>()
        // Unlike the business overview's gross profit text, this one does not count consignment
        // commission computed per container.
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "毛利润：",
                        "所选日期内，自营商品利润+代卖商品利润(冲减同时间段的退货利润)，自营商品利润=商品销售金额-商品成本，代卖商品利润=销售佣金+代卖佣金+结算差价-代卖销售费用，不统计代卖商品按柜计算佣金"
                ))
        // Loss amount is the sum of five outbound kinds: for example, 10 returned to suppliers + 5
        // stock-count loss + 3 reported loss + 2 gifts + 0 other gives 20.
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "损耗金额：",
                        "所选日期内，商品的采购退货金额+盘损金额+报损金额+赠送金额+其他出库金额"
                ))
        return commonDescriptionEntityList
    }

    /**
     * 欠款概览-实时欠款概况
     */
    fun getActualTimeOwedDescList(): MutableList<CommonDescriptionEntity> {
        val commonDescriptionEntityList = mutableListOf<CommonDescriptionEntity>()
        // The total covers five debt sources. The overdue and warning amounts are measured up to
        // the current time rather than over a selected range.
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "总欠款金额：",
                        "所有客户的当前欠款总金额，包含销售欠款、销售退货欠款、退筐欠款、借款单欠款、其他应收单欠款"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "逾期金额：",
                        "截止当前时间，逾期欠款客户的欠款金额"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "预警金额：",
                        "截止当前时间，预警欠款客户的欠款金额"
                ))
        return commonDescriptionEntityList
    }

    /**
     * 欠款概览-欠款概覽
     */
    fun getOwedOverviewDescList(): MutableList<CommonDescriptionEntity> {
        val commonDescriptionEntityList = mutableListOf<CommonDescriptionEntity>()
        // Both entries are limited to the selected dates. The customer count only includes
        // customers whose debt is not yet fully repaid.
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "新增欠款：",
                        "所选日期内，新增的客户欠款金额，包含销售欠款、销售退货欠款、退筐欠款、借款单欠款、其他应收单欠款"
                ))
        commonDescriptionEntityList.add(
                CommonDescriptionEntity(
                        "新增欠款客户：",
                        "所选日期内，有欠款记录且未还清的客户数量"
                ))
        return commonDescriptionEntityList
    }

    /**
     * 详情总览-经营趋势
     */
    fun getOperateTrendTypeList(isShowProfit: Boolean): MutableList<CommonFilterSelectEntity> {
        // Ids run "0" to "3" in display order. The profit option follows the caller's isShowProfit
        // flag rather than isBasicVersion, so passing false yields three options with ids "0" to
        // "2".
        val commonFilterSelectEntityList = mutableListOf<CommonFilterSelectEntity>()
        commonFilterSelectEntityList.add(
                CommonFilterSelectEntity(
                        "0",
                        "销售金额"
                ))
        commonFilterSelectEntityList.add(
                CommonFilterSelectEntity(
                        "1",
                        "成交客户"
                ))
        commonFilterSelectEntityList.add(
                CommonFilterSelectEntity(
                        "2",
                        "成交笔数"
                ))
        if (isShowProfit) {
            commonFilterSelectEntityList.add(
                    CommonFilterSelectEntity(
                            "3",
                            "毛利润"
                    ))
        }
        return commonFilterSelectEntityList
    }

    /**
     * 客户概览-成交概况-数据类型
     */
    fun getCustomerDealDataTypeList(): MutableList<CommonFilterSelectEntity> {
        // Ids here start at "1", not "0" as in the other filter lists, so code that maps them must
        // not treat them as list positions. The full edition gets four options, while the basic
        // edition gets ids "1" to "3".
        val commonFilterSelectEntityList = mutableListOf<CommonFilterSelectEntity>()
        commonFilterSelectEntityList.add(
                CommonFilterSelectEntity(
                        "1",
                        "按成交金额"
                ))
        commonFilterSelectEntityList.add(
                CommonFilterSelectEntity(
                        "2",
                        "按成交数量"
                ))
        commonFilterSelectEntityList.add(
                CommonFilterSelectEntity(
                        "3",
                        "按成交重量"
                ))
        if (!isBasicVersion) {
            commonFilterSelectEntityList.add(
                    CommonFilterSelectEntity(
                            "4",
                            "按销售毛利润"
                    ))
        }
        return commonFilterSelectEntityList
    }

    /**
     * 商品概览-商品销售类型
     */
    fun getProductSellTypeTypeList(): MutableList<CommonFilterSelectEntity> {
        // Ids "0" to "2" are always present. The full edition adds gross profit "3" and loss
        // amount "4", which match the two explanations built by getProductSellRankDescList.
        val commonFilterSelectEntityList = mutableListOf<CommonFilterSelectEntity>()
        commonFilterSelectEntityList.add(
                CommonFilterSelectEntity(
                        "0",
                        "商品销售金额"
                ))
        commonFilterSelectEntityList.add(
                CommonFilterSelectEntity(
                        "1",
                        "商品销售数量"
                ))
        commonFilterSelectEntityList.add(
                CommonFilterSelectEntity(
                        "2",
                        "商品销售重量"
                ))

        if (!isBasicVersion) {
            commonFilterSelectEntityList.add(
                    CommonFilterSelectEntity(
                            "3",
                            "毛利润"
                    ))
            commonFilterSelectEntityList.add(
                    CommonFilterSelectEntity(
                            "4",
                            "损耗金额"
                    ))
        }

        return commonFilterSelectEntityList
    }

    /**
     * 客户，应收欠款界面头部显示
     */
    fun getCustomLogDescList(): MutableList<CommonDescriptionEntity> {
        // Four captions for the receivables header. The first covers debtors who have not reached
        // any of the warning, due or overdue conditions described by the next three.
        val descList: MutableList<CommonDescriptionEntity> = mutableListOf()
        descList.add(CommonDescriptionEntity("全部欠款客户：", "指有欠款的客户，但未达到预警、到期、逾期的客户"))
        descList.add(CommonDescriptionEntity("预警客户：", "指有欠款销售单已达到所设置的预警条件"))
        descList.add(CommonDescriptionEntity("到期客户：", "指有欠款销售单已达到所设置的到期条件"))
        descList.add(CommonDescriptionEntity("逾期客户：", "指有欠款销售单已逾期未核销差"))
        return descList
    }

    /**
     * 在线支付到账说明，content 为结算手续费
     */
    fun getOnlinePayAmountDescList(content: String?, isAquaticUser: Boolean = false): MutableList<CommonDescriptionEntity> {
        // content is the per-transaction early-settlement fee, formatted by
        // NumberUtils.toStringDecimal before being embedded in the text. With isAquaticUser true,
        // the early-settlement entry is skipped, the list has one entry, and content goes unused.
        // The default of false gives both entries.
        val descList: MutableList<CommonDescriptionEntity> = mutableListOf()
        descList.add(CommonDescriptionEntity("默认到账：", "资金次日自动到账银行卡，无需任何操作。"))
        if (!isAquaticUser) descList.add(CommonDescriptionEntity("提前结算：", "结算后资金秒到账银行卡（实际到账时间取决于收款银行），需手动申请，额外收取结算手续费 ${NumberUtils.toStringDecimal(content)} 元/笔。"))
        return descList
    }

    /**
     * 门店经营数据说明
     */
    fun getStoreOperatingDescList(): MutableList<CommonDescriptionEntity> {
        val descList: MutableList<CommonDescriptionEntity> = mutableListOf()
        // Order amount is goods amount minus discount: for example, 120 of goods with 20 off gives
        // 100. The purchase and return quantity lines count both orders already converted into
        // sales documents and those not yet converted.
        descList.add(CommonDescriptionEntity("订单金额 : ", "订单金额=商品金额-优惠金额"))
        descList.add(CommonDescriptionEntity("采购数量 : ", "包含已转和未转销售单的商品数量和重量的合计"))
        descList.add(CommonDescriptionEntity("退货数量 : ", "包含已转和未转销售退货单的商品数量和重量的合计"))
        descList.add(CommonDescriptionEntity("差价 : ", "包括待付款和已完成的差价单合计"))
        return descList
    }
}
