package com.solsarex.saas.module.purchase

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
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
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.purchase.PurchaseKeyboardHelper
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonInputDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import java.io.Serializable

class PurchaseOrderNewActivity : Base2Activity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PurchaseOrderNewActivity::class.java))
        }

        /**
         * 复制采购单
         */
        fun startForCopy(context: Context, detail: BuyOrderDetail) {
            val intent = Intent(context, PurchaseOrderNewActivity::class.java)
            intent.putExtra("intent_action", "copy")
            // The cast selects the Serializable overload of putExtra. The receiver reads
            // "intent_action" == "copy" and "object".
            intent.putExtra("object", detail as Serializable)
            context.startActivity(intent)
        }
    }

    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()

    private var isBatchOn: Boolean = false
    private var isCanEditAmount: Boolean = false//是否可以修改结算金额

    private lateinit var purchaseOrderPresenter: PurchaseOrderNewPresenter

    /**
     * 新增板号弹框
     */
    private fun showBoardAddDialog() {
        val commonInputDialog = CommonInputDialog.newInstance(
            "新增板号", hint = "输入板号"
        )
        commonInputDialog.show(supportFragmentManager, "common")
        commonInputDialog.onClickListener =
            object : CommonInputDialog.OnClickListener {
                override fun onConfirm(content: String) {
                    val agentPlateNumberEntity = AgentPlateNumberEntity().apply {
                        board_number = content
                    }
                    // The entered text is appended as given. This method does not check for
                    // duplicate board numbers.
                    boardList.add(agentPlateNumberEntity)
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    initGoodsView()
                    commonInputDialog.dismiss()
                }
            }
    }

    /**
     * 编辑商品
     */
    private fun showGoodEditDialog(
        goodsItem: ProductBean?,
        parentPosition: Int,
        position: Int,
        goodsSelectedListExclude: List<ProductBean> = ArrayList()
    ) {
        val keyboardHelper = PurchaseKeyboardHelper(
            this,
            goodsItem,
            isBatchOn,
            isCanEditAmount,
            true,
            false,
            isOpenShareFeeCharge || isOpenShareFeeExtraCharge,
            goodsSelectedListExclude
        )

        keyboardHelper.setOnClickListener(object : PurchaseKeyboardHelper.OnClickListener {
            override fun onConfirm(count: String, weight: String, tare: String,
                                   price: String, commission: String, suggestPrice: String,
                                   sourceCode: String, amount: String, unitId: String?,
                                   unitLevel: String?, unitName: String?, shareFee: String?,
                                   isSourceChange: String?, isPackageChange: String?, isWeightChange: String?,
                                   isTareChange: String?, isCommissionChange: String?, isPriceChange: String?,
                                   isSuggestPriceChange: String?, isAmountChange: String?) {

                // This must be computed before the fields below are overwritten, because it
                // compares the new amount and share fee with the item's old values. The share is
                // recalculated only when the amount changed and the share fee was left as it was.
                val isAgentShareFee = NumberUtils.toDouble(amount) != NumberUtils.toDouble(goodsItem?.amount)
                        && NumberUtils.toDouble(shareFee) == NumberUtils.toDouble(goodsItem?.share_fee)

                removeProductBox(position, parentPosition != -1)

                goodsItem?.run {
                    package_ = count
                    this.weight = weight
                    this.tare = tare
                    this.price = price
                    this.buy_commission = commission
                    this.suggest_price = suggestPrice
                    this.source_code = sourceCode
                    this.amount = amount

                    //一品多单位才可修改单位
                    if (TransformUtil.isFixedMultiUnit(is_fixed)) {
                        this.unit_id = unitId
                        this.unit_level = unitLevel
                        this.unit_name = unitName
                    }

                    //金额改了而分摊费用没改时重新分摊，否则采用输入的分摊费用
                    if (isAgentShareFee) {
                        countShareFee()
                    }else {
                        this.share_fee = shareFee
                        calCostAmount()
                    }

                    // A parentPosition of -1 marks a good outside any board, so the matching
                    // adapter is refreshed.
                    if (parentPosition != -1) {
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        purchaseOrderGoodAdapter.notifyDataSetChanged()
                    }
                    addProductBox(position, parentPosition != -1)
                    initGoodsView()
                }
            }
        })
        keyboardHelper.show()
    }

    /**
     * 删除板号
     */
    private fun showDeleteBoardDialog(position: Int) {
        MaterialDialog.Builder(this)
            .title("提示")
            .content("删除此板号，里面的商品也会同时删除，确定删除？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog, which ->
                //检查此板的所有商品是否有耗材信息
                agentOrderGoodPlateAdapter.data[position].product.forEach { product ->
                    if (product.metarial_info != null && !TextUtils.isEmpty(product.metarial_info?.metarial_id)
                        && box_list.size > 0) {
                        //有耗材信息的品，计算下数量，总数量 = 总数量  -  此板中该耗材数量
                        for (box in box_list) {
                            if (box.metarial_id == product.metarial_info?.metarial_id) {
                                // The result is stored as an integer string, so any fraction left
                                // by the subtraction is dropped.
                                box.count = NumberUtils.toInt(NumberUtils.sub(box.count, product.package_)).toString()
                                break
                            }
                        }
                    }
                }
                agentOrderGoodPlateAdapter.remove(position)
                initGoodsView()
                countShareFee()
                setCopyOrderViewShow()
            }.show()
    }

    /**
     * 返回采购规则批号
     */
    fun returnPurchaseRulesBatch(rule: String?) {
        findViewById<ClearEditText>(R.id.et_batch_number).setText(rule)
    }

    private val returnBoxList = ArrayList<Box>()

    private val retreatBoxList = ArrayList<Box>()


    /**
     * 返回塑料箱数据
     */
    fun returnBoxData(list: List<Box>) {
        // 记录塑料箱的原始数据
        plasticBoxes.clear()
        plasticBoxes.addAll(CloneObjectUtils.cloneObject(list))

        returnBoxList.clear()
        returnBoxList.addAll(CloneObjectUtils.cloneObject(list))
        compareOtherBoxData()
        // A copied order skips adding its goods to the box counts. Only a new order adds the boxes
        // for the goods already in the lists.
        if (!isCopy) {
            goodsList.forEach { addProductBox(it) }
            for (index in boardList.indices) {
                boardList[index].product.forEach { addProductBox(it) }
            }
            comparePlasticBox()
        }

        initGoodsView()

    }

    private fun compareOtherBoxData() {
        if (!isOpenMetarial) {
            return
        }
        // For each material, the count and deposit already entered on the previous list are
        // carried over by metarial_id. Boxes with no match keep the values they arrived with.
        returnBoxList.forEach { box ->
            for (i in retreatBoxList.indices) {
                if (retreatBoxList[i].metarial_id == box.metarial_id) {
                    box.count = retreatBoxList[i].count
                    box.deposit = retreatBoxList[i].deposit
                    break
                }
            }
        }
        retreatBoxList.clear()
        // After this, retreatBoxList and returnBoxList hold the same Box objects, so a change
        // through one list shows in the other.
        retreatBoxList.addAll(returnBoxList)
    }

    /**
     * 删除所有商品对应数量的塑料箱
     */
    private fun removeProductBox() {
        goodsList.forEach { removeProductBox(it) }
        for (index in boardList.indices) {
            boardList[index].product.forEach { removeProductBox(it) }
        }
    }

    private fun removeProductBox(position: Int, isBoardGood: Boolean) {
        if (!isOpenMetarial) {
            return
        }
        if (isBoardGood) {
            if (!boardList.isEmpty()) {
                // Board goods are looked up by initPlatePosition, not by parentPosition. The
                // current board position must be set before the edit dialog is opened.
                removeProductBox(boardList[initPlatePosition].product[position])
            }
        } else {
            if (!goodsList.isEmpty()) {
                removeProductBox(goodsList[position])
            }
        }

    }

    /**
     * 删除相应数量的塑料箱
     */
    private fun removeProductBox(goodsItem: ProductBean) {
        if (goodsItem.metarial_info != null && !TextUtils.isEmpty(goodsItem.metarial_info?.metarial_id)) {
            if (box_list.size > 0) {
                for (box in box_list) {
                    if (box.metarial_id == goodsItem.metarial_info?.metarial_id) {
                        box.count = NumberUtils.toInt(NumberUtils.sub(box.count, goodsItem.package_)).toString()
                        break
                    }
                }
            }
        }
    }

    private val plasticBoxes = ArrayList<Box>()
    private val box_list = ArrayList<Box>()

    /**
     * 统计金额相关
     */
    internal fun count() {

        // An exact 0.0 shows the plain label. Any other value, including a negative one, is shown
        // with its amount.
        if (getTotalExtraChargeAmount() == 0.0) {
            findViewById<TextView>(R.id.tv_extra_charge).text = "垫付费用"
        }else {
            findViewById<TextView>(R.id.tv_extra_charge).text = "垫付 " + NumberUtil.toStringDecimal(getTotalExtraChargeAmount())+"元"
        }

        if (getTotalChargeAmount() == 0.0) {
            findViewById<TextView>(R.id.tv_charge).text = "采购费"
        }else {
            findViewById<TextView>(R.id.tv_charge).text = "采购费 " + NumberUtil.toStringDecimal(getTotalChargeAmount())+"元"
        }

        findViewById<TextView>(R.id.tv_total_amount).text = NumberUtil.toStringDecimal(getTotalAmount())


        var totalCount = 0.0
        var totalWeight = 0.0

        if (!goodsList.isEmpty()) {
            totalCount += NumberUtils.toDouble(GoodUtil.getTotalCount2(goodsList))
            totalWeight += NumberUtils.toDouble(GoodUtil.getTotalNetWeight(goodsList))
        }

        if (!boardList.isEmpty()) {
            for (board in boardList) {
                totalCount += NumberUtils.toDouble(GoodUtil.getTotalCount2(board.product))
                totalWeight += NumberUtils.toDouble(GoodUtil.getTotalNetWeight(board.product))
            }
        }

        // When both totals are 0.0, none of the branches runs and the label keeps its previous
        // text.
        if (totalCount != 0.0 &&  totalWeight != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text =  NumberUtils.toStringDecimal(totalCount) + "件" + NumberUtils.toStringDecimal(totalWeight) + SystemSetting.getWeightUnit()
        }
        else if (totalCount != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text = NumberUtils.toStringDecimal(totalCount) + "件"
        }else if ( totalWeight != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text =  NumberUtils.toStringDecimal(totalWeight) + SystemSetting.getWeightUnit()
        }


        findViewById<TextView>(R.id.tv_product_original_amount).text = NumberUtils.toStringDecimal(getGoodsTotalAmount()).formatMoneyText(false) + '元'
        findViewById<TextView>(R.id.tv_discounts_price).text = "-" + NumberUtils.toStringDecimal(discountPrice).formatMoneyText(false) + '元'
        findViewById<TextView>(R.id.tv_product_total_amount).text = NumberUtil.toString(getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice), 2).formatMoneyText(false) + '元'
    }


    private fun getTotalAmount(): Double {
        // Example: goods 100, discount 5, boxes 20, returned boxes 8, advance 10, rounding 0.5
        // gives 100 - 5 + 20 - 8 + 10 - 0.5 = 116.5. The purchase charge is shown on its own line
        // but is not part of this total.
        return getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice) +  // 商品总额
                getBoxListAmount() -  //塑料箱总额
                getRetreatBoxListAmount() +//退箱费
                getTotalExtraChargeAmount() -//垫付金额
                NumberUtils.toDouble(floorAmount) //抹零金额
    }

    /**
     * 所有商品集合（板外及板内）
     */
    internal fun getAllProductList(): ArrayList<ProductBean> {
        // Goods outside boards come first, followed by each board's products in board order.
        val productList = ArrayList<ProductBean>()
        productList.addAll(goodsList)
        for (board in boardList) {
            productList.addAll(board.product)
        }
        return productList
    }

    /**
     * 获取后台设据用户设定的是否自动批号
     */
    private fun getPurchaseAutoBatch() {
        if (PurchaseSettingsUtils.isOpenAutoBatch()) {
            purchaseOrderPresenter.getPurchaseRulesBatch()
        }else {
            // The tip is shown only when auto batch is off and the saved flag has not been set to
            // false. The flag defaults to true.
            if (SpUtils.getBoolean("sp_is_show_purchase_batch_tips",true)) findViewById<RoundLinearLayout>(R.id.ll_batch_tips).visibility = View.VISIBLE
        }
    }

    /**
     * 优惠金额
     */
    private var discountPrice: String? = null

    /**
     * 抹零
     */
    private var floorAmount = "0"

    /**
     * 采购商品列表
     */
    var goodsList = ArrayList<ProductBean>()

    /**
     * 板号列表
     */
    private var boardList = ArrayList<AgentPlateNumberEntity>()

    /**
     * 当前操作的板号位置
     */
    private var initPlatePosition: Int = 0
    private var isCopy: Boolean = false
    private var isOpenShareFeeExtraCharge: Boolean = false
    private var isOpenShareFeeCharge: Boolean = false
}
