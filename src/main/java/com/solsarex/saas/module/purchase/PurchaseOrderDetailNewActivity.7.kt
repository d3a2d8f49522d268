package com.solsarex.saas.module.purchase

import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.solsarex.android.saas.sales.entity.PurchasePlasticBoxEvent
import com.dralelin.cancertool.Base.BaseActivity
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.event.Box
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.purchase.PurchaseKeyboardHelper

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    private var boxAmount: Double = 0.toDouble()
    private var boxNum = 0

    private var goodsList = ArrayList<ProductBean>()
    private var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()


    private var isModify = false

    private var isBatchOn = false

    private var isOpenShareFeeCharge = false

    private var isOpenShareFeeExtraCharge = false

    var orderDetail: BuyOrderDetail? = null


    /**
     * 包装物列表
     */
    private val box_list = ArrayList<Box>()
    /**
     * 退的包装物列表
     */
    private val retreatBoxList = ArrayList<Box>()




    /**
     * Recomputes the box amount and net count, then updates all three box views.
     */
    private fun countProductBox() {
        boxAmount = NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())
        // Net box count is the sum of counts minus the returned counts, so it can go negative.
        // Example: 10 out and 3 returned gives 7.
        boxNum = 0
        for (box in box_list) {
            boxNum += NumberUtil.toInt(box.count)
        }
        for (box in retreatBoxList) {
            boxNum -= NumberUtil.toInt(box.count)
        }
        val total = NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())
        // Only when both lists are empty is the count hidden. Lists that cancel out still show "0元
        // (0个)".
        if (box_list.isEmpty()&&retreatBoxList.isEmpty()) {
            findViewById<TextView>(R.id.tv_plastic_box).text = "0元"
        } else {
            findViewById<TextView>(R.id.tv_plastic_box).text = NumberUtil.toStringDecimal(total)+"元"+" ("+boxNum+"个)"
        }

        findViewById<TextView>(R.id.tv_box_num_modify).text = boxNum.toString() + "个"
        SpanUtil.setTextSizeSpanContainTag(this, findViewById<TextView>(R.id.tv_box_amount_modify), NumberUtil.toStringDecimal(total) + "元", "元", 14f)
        if (boxNum == 0) {
            findViewById<TextView>(R.id.tv_plastic_box_input).text = "胶筐"
        } else
            findViewById<TextView>(R.id.tv_plastic_box_input).text = "胶筐 ${boxNum}个"

    }
    val plasticBoxList = ArrayList<Box>()

    val returnBoxList = ArrayList<Box>()

    var discountPrice: String? = null

    private var isCanEditAmount = false
   private var floorAmount: String? = null

    /**
     * Refreshes every summary view from the current lists and orderDetail. Call it after any
     * change to goods, charges or discount.
     */
    internal fun count() {
        //垫付费用
        findViewById<TextView>(R.id.tv_extra_charge_amount).text =  "${formatMoneyText(
                NumberUtil.toStringDecimal(getTotalExtraChargeAmount()),
                isOriginal = false
        )}元"
        findViewById<TextView>(R.id.tv_extra_charge_amount_modify).text =  "${formatMoneyText(
                NumberUtil.toStringDecimal(getTotalExtraChargeAmount()),
                isOriginal = false
        )}元"
        // Exact comparison with 0.0. Any nonzero total, however small, shows the amount label.
        if (getTotalExtraChargeAmount() == 0.0) {
            findViewById<TextView>(R.id.tv_extra_charge_input).text ="垫付费用"
        }else{
            findViewById<TextView>(R.id.tv_extra_charge_input).text = "垫付 ${ NumberUtils.toStringDecimal(getTotalExtraChargeAmount())}元"
        }


        //采购费用
        findViewById<TextView>(R.id.tv_charge_amount).text = "${formatMoneyText(
                NumberUtil.toStringDecimal(getTotalChargeAmount()),
                isOriginal = false
        )}元"

        findViewById<TextView>(R.id.tv_charge_amount_modify).text = "${formatMoneyText(
                NumberUtil.toStringDecimal(getTotalChargeAmount()),
                isOriginal = false
        )}元"

        if (getTotalChargeAmount() == 0.0) {
            findViewById<TextView>(R.id.tv_charge_input).text ="采购费"
        }else{
            findViewById<TextView>(R.id.tv_charge_input).text = "采购费 ${NumberUtils.toStringDecimal(getTotalChargeAmount())}元"
        }


        //总金额
        findViewById<TextView>(R.id.tv_total_amount).text =  "${formatMoneyText(
                NumberUtil.toStringDecimal(getTotalAmount()),
                isOriginal = false
        )}元"

        findViewById<TextView>(R.id.tv_total_amount_input).text = formatMoneyText(
                NumberUtil.toStringDecimal(getTotalAmount()),
                isOriginal = false
        ).toString()

        SpanUtil.setTextSizeSpanContainTag(
                this,
                findViewById<TextView>(R.id.tv_total_amount_modify),
                "${formatMoneyText(
                        NumberUtils.toStringDecimal(getTotalAmount()),
                        isOriginal = false
                )}元", "元", 14f
        )

        //已付金额
        findViewById<TextView>(R.id.tv_paid_amount).text = "${formatMoneyText(
                NumberUtil.toStringDecimal(orderDetail?.paid_amount),
                isOriginal = false
        )}元"
        //欠款金额
        SpanUtil.setTextSizeSpanContainTag(
                this,
                findViewById<TextView>(R.id.tv_owe_amount),
                "${formatMoneyText(
                        NumberUtil.toStringDecimal(orderDetail?.owed_amount),
                        isOriginal = false
                )}元",
                "元",
                14f
        )
        // A positive owed amount is shown in red, and zero or below in the normal colour.
        if (NumberUtils.toDouble(orderDetail?.owed_amount) > 0) {
            findViewById<TextView>(R.id.tv_owe_amount).setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        } else {
            findViewById<TextView>(R.id.tv_owe_amount).setTextColor(ContextCompat.getColor(this, R.color.color_111928))
        }

        var totalCount = 0.0
        var totalWeight = 0.0

        // Totals include loose goods plus the products of every plate.
        if (goodsList.isNotEmpty()) {
            totalCount = NumberUtils.toDouble(GoodUtil.getTotalCount2(goodsList)) + totalCount
            totalWeight = NumberUtils.toDouble(GoodUtil.getTotalNetWeight(goodsList)) + totalWeight

        }


        if (boardList.isNotEmpty()) {
            boardList.forEach {
                totalCount = NumberUtils.toDouble(GoodUtil.getTotalCount2(it.product)) + totalCount
                totalWeight = NumberUtils.toDouble(GoodUtil.getTotalNetWeight(it.product)) + totalWeight
            }

        }

        // When both totals are zero, none of the branches runs, so tv_product_count keeps whatever
        // text it had before.
        if (totalCount != 0.0 && totalWeight != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text = NumberUtils.toStringDecimal(totalCount) + "件" + NumberUtils.toStringDecimal(totalWeight) + SystemSetting.getWeightUnit()
        } else if (totalCount != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text = NumberUtils.toStringDecimal(totalCount) + "件"
        } else if (totalWeight != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text = NumberUtils.toStringDecimal(totalWeight) + SystemSetting.getWeightUnit()
        }


        //商品原金额
        findViewById<TextView>(R.id.tv_product_original_amount).text = "${formatMoneyText(
                NumberUtils.toStringDecimal(getGoodsTotalAmount()),
                isOriginal = false
        )}元"

        //优惠金额
        findViewById<TextView>(R.id.tv_discounts_price).text = "-${formatMoneyText(
                NumberUtils.toStringDecimal(discountPrice),
                isOriginal = false
        )}元"

        //商品总金额
        findViewById<TextView>(R.id.tv_product_total_amount).text = "${formatMoneyText(
                NumberUtil.toString(getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice),2),
                isOriginal = false
        )}元"
    }

    /**
     * Goods total minus discount, plus boxes, minus returned boxes, plus advanced charges, minus
     * floorAmount. The purchase charge shown in count() is not part of this sum. Example: 100 - 5
     * + 20 - 8 + 3 - 0.5 = 109.5.
     */
    private fun getTotalAmount() =
            getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice) + getBoxListAmount() - getRetreatBoxListAmount() + getTotalExtraChargeAmount() - NumberUtils.toDouble(floorAmount)



    /**
     * Plate products come first, then loose goods. The list is new on each call, but it holds the
     * same ProductBean objects.
     */
    internal fun getAllProductList(): ArrayList<ProductBean> {
        val allList: ArrayList<ProductBean> = ArrayList()
        boardList.forEach {
            allList.addAll(it.product)
        }
        allList.addAll(goodsList)
        return allList
    }

    /**
     * 修改商品数量弹窗
     */
    private fun showGoodEditDialog(goodsItem: ProductBean?, parentPosition: Int, position: Int,goodsSelectedListExclude:List<ProductBean> = ArrayList()) {

        val keyboardHelper = PurchaseKeyboardHelper(
                this,
                goodsItem,
                isBatchOn = isBatchOn,
                isCanEditAmount = isCanEditAmount,
                isOpenMechining = true,
                mIsModify = isModify,
                isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge,
                validateList = goodsSelectedListExclude
        )
        keyboardHelper.setOnClickListener(object : PurchaseKeyboardHelper.OnClickListener {
            override fun onConfirm(count: String, weight: String, tare: String, price: String, commission: String, suggestPrice: String,
                                   sourceCode: String, amount: String, unitId: String?, unitLevel: String?, unitName: String?, shareFee: String?, isSourceChange: String?, isPackageChange: String?, isWeightChange: String?, isTareChange: String?, isCommissionChange: String?, isPriceChange: String?, isSuggestPriceChange: String?, isAmountChange: String?) {

                val isSingleAmount = NumberUtils.toDouble(amount) != NumberUtils.toDouble(goodsItem?.amount)&&NumberUtils.toDouble(shareFee) == NumberUtils.toDouble(goodsItem?.share_fee)

                goodsItem?.apply {
                    package_ = count
                    this.weight = weight
                    this.tare = tare
                    this.price = price
                    buy_commission = commission
                    suggest_price = suggestPrice
                    source_code = sourceCode
                    this.amount = amount
                    // Unit fields are overwritten only for fixed multi-unit goods; otherwise the
                    // item keeps its own unit.
                    if (TransformUtil.isFixedMultiUnit(is_fixed)){
                        this.unit_id = unitId
                        this.unit_level = unitLevel
                        this.unit_name = unitName
                    }
                    if (isSingleAmount){
                        countShareFee()
                    }else{
                        this.share_fee = shareFee
                        calCostAmount()
                    }
                    // Per-field change flags are copied only while modifying an existing order.
                    if (isModify) {
                        this.isSourceChange = isSourceChange
                        this.isPackageChange = isPackageChange
                        this.isWeightChange = isWeightChange
                        this.isTareChange = isTareChange
                        this.isCommissionChange = isCommissionChange
                        this.isPriceChange = isPriceChange
                        this.isSuggestPriceChange = isSuggestPriceChange
                        this.isAmountChange = isAmountChange
                    }

                    // -1 means the item is not inside a plate, so the plain goods adapter is
                    // refreshed; any other value refreshes the plate adapter.
                    if (parentPosition != -1)
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    else
                        purchaseOrderGoodAdapter.notifyDataSetChanged()
                    initGoodsView()
                }
            }
        })
        keyboardHelper.show()


    }

    fun onEventMainThread(event: PurchasePlasticBoxEvent) {
        // Events of the usual-list type are always handled. Any other type is handled only when
        // the runtime class is exactly this class, so a subclass ignores them.
        if (event.type != R.string.buy_metarial_usual_list) {
            if (this.javaClass.name != PurchaseOrderDetailNewActivity::class.java.name) {
                return
            }
        }
        // Cleared first so each event replaces the lists rather than appending. Null data or a
        // null list leaves both empty.
        plasticBoxList.clear()
        returnBoxList.clear()
        event.data?.let {
            it.list?.apply {
                // Both lists start with the same entries from the event, each built by its own
                // cloneObject call.
                plasticBoxList.addAll(CloneObjectUtils.cloneObject(this))
                returnBoxList.addAll(CloneObjectUtils.cloneObject(this))
            }
        }
        refreshBoxALlList()
        showBoxDialog(true)
    }

}
