package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.BuyPrintSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.BeanCopyUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.PlateNumberAddDialog

/**
 * Purchase order detail screen: printing, board plate numbers, goods view
 * visibility and the share fee and discount allocation.
 */
class PurchaseOrderDetailActivity : BaseActivity(), PrinterObserver {

    private val goodsList: ArrayList<ProductBean> = ArrayList()
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapter
    private val boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()
    /**
     * Read once when the activity is created. A later change of the setting is not seen here.
     */
    private val isOpenMetarial: Boolean = PurchaseSettingsUtils.isOpenMetarial()
    var discountPrice: String? = null
    var orderDetail: BuyOrderDetail? = null
    private var cloudPrintFlag = false
    private var isOpenShareFeeCharge = false
    private var isOpenShareFeeExtraCharge = false
    var purchaseId: String? = null
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodAdapter

    /**
     * Builds a sales line from stock. Price comes from suggest_price. Amount is package count ×
     * price for fixed and multi-unit goods, and weight × price otherwise.
     */
    fun getSalesOrderGoodItem(good: ProductBean): GoodsItem {
        val item = BeanCopyUtils.createSalesGoodData(good)
        item.price = good.suggest_price
        // Multi-unit stock is first brought to the smallest unit. With relation_master 20 and two
        // units, 3 packages plus 5 of the first unit give 3 × 20 + 5 = 65. This assumes unit_list
        // is not empty.
        if (TransformUtil.isFixedMultiUnit(good.is_fixed)) {
            val unitList = good.unit_list
            val lastUnit = unitList[unitList.size - 1]
            var stockValue = NumberUtils.mul(NumberUtils.toDouble(good.stock_package),
                    NumberUtils.toDouble(lastUnit.relation_master))
            // With three or more units, the first-unit count is scaled by relation_value and the
            // second-unit count is added as is. With two units, the first-unit count is already in
            // the smallest unit.
            if (unitList.size > 2) {
                stockValue += NumberUtils.mul(NumberUtils.toDouble(good.stock_first_number),
                        NumberUtils.toDouble(lastUnit.relation_value))
                stockValue += NumberUtils.toDouble(good.stock_second_number)
            } else {
                stockValue += NumberUtils.toDouble(good.stock_first_number)
            }
            // Converts the smallest-unit total back to the good's unit_level. Level "1" divides by
            // relation_master and rounds, so 65 / 20 = 3.25. The last unit's level keeps the
            // total. Any other level divides by relation_value.
            val packageValue = NumberUtils.toStringDecimal(if ("1" == good.unit_level)
                NumberUtil.toDouble(NumberUtils.div(NumberUtils.toDouble(stockValue), NumberUtils.toDouble(lastUnit.relation_master)), UnitUtils.getRoundingPrecision("2"), 1)
            else if (lastUnit.level == good.unit_level)
                NumberUtils.toDouble(stockValue)
            else
                NumberUtils.div(NumberUtils.toDouble(stockValue), NumberUtils.toDouble(lastUnit.relation_value)))
            item.packageValue = packageValue
            val amount = NumberUtils.mul(item.packageValue, NumberUtils.toString(item.price))
            item.amount = NumberUtils.toStringDecimal(amount)
        } else if (TransformUtil.isFixed(good.is_fixed)) {
            item.packageValue = NumberUtils.toStringDecimal(good.stock_package)
            item.weight = NumberUtils.toStringDecimal(good.stock_weight)
            val amount = NumberUtils.mul(item.packageValue, NumberUtils.toString(item.price))
            item.amount = NumberUtils.toStringDecimal(amount)
        } else {
            item.packageValue = NumberUtils.toStringDecimal(good.stock_package)
            item.weight = NumberUtils.toStringDecimal(good.stock_weight)
            val amount = NumberUtils.mul(item.weight, NumberUtils.toString(item.price))
            item.amount = NumberUtils.toStringDecimal(amount)
        }
        return item
    }

    fun print() {
        // Printer type "E" prints in the cloud by order id. Every other type fetches the print
        // settings and prints over Bluetooth.
        if ("E" == SpUtils.getString("sp_printer_type")) {
            buyXpPrint(purchaseId)
        } else {
            getPrintSet()
        }
    }

    private fun getPrintSet() {
        SystemConfigService.getBuyPrintSet().compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy()).subscribe(object : HttpObserver<BuyPrintSetting?>() {
                    override fun onSucceed(t: BuyPrintSetting?) {
                        // With no settings returned, nothing is printed.
                        if (t == null) return
                        localPrint(t)
                    }
                })
    }

    private fun localPrint(buyPrintSetting: BuyPrintSetting) {
        val string = SpUtils.getString("sp_printer_type")
        if (PrintManyUtils.checkBluetoothEnable(this)) {
            // Only type "B" can print locally. Any other type shows a message instead.
            if ("B" == string) {
                val orderDetail = this.orderDetail
                if (orderDetail != null) {
                    PrintManyUtils.printRDPurchaseOrder(this, orderDetail, buyPrintSetting)
                }
            } else {
                ToastUtil.show("不支持的打印类型")
            }
        }
    }

    private fun buyXpPrint(purchaseId: String?) {
        // Blocks a second cloud print while one request is in flight. The flag is cleared in
        // onFinish, so it resets on both success and failure.
        if (cloudPrintFlag) {
            return
        }
        cloudPrintFlag = true
        PrintService.buyXpPrint(purchaseId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<Any?>() {
            override fun onSucceed(ob: Any?) {}
            override fun onFinish() {
                cloudPrintFlag = false
            }
        })
    }

    private fun showBoardAddDialog() {
        val boardAddDialog = PlateNumberAddDialog()
        boardAddDialog.setRightListener(object : PlateNumberAddDialog.RightListener {
            override fun onClick(plateNumber: String) {
                val agentPlateNumberEntity = AgentPlateNumberEntity()
                agentPlateNumberEntity.board_number = plateNumber
                boardList.add(agentPlateNumberEntity)
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
            }
        })
        boardAddDialog.show(supportFragmentManager, "dialog")
    }

    private fun showDeleteBoardDialog(position: Int) {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("删除此板号，里面的商品也会同时删除，确定删除？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        // Goods on the board go with it, so the view and the share fees are
                        // recomputed after removal.
                        agentOrderGoodPlateAdapter.remove(position)
                        initGoodsView()
                        countShareFee()
                    }
                })
                .show()
    }

    private fun initGoodsView() {
        if (isOpenMetarial) {
            countProductBox()
        }
        if (goodsList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE
        }
        if (boardList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_board_goods).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_board_goods).visibility = View.VISIBLE
        }

        // The totals, discount, control and bottom rows hide only when there are no loose goods
        // and no boards.
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_product_total).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_discount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_control_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_product_total).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_discount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_control_view).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        }
        count()
    }

    /**
     * Spreads the enabled charges over all products. It returns early on an empty list, so the
     * last-item corrections below always have a row.
     */
    fun countShareFee() {
        if (getAllProductList().isNullOrEmpty()) {
            return
        }

        var food_total_amount = 0.0
        if (isOpenShareFeeExtraCharge) {
            food_total_amount += getTotalExtraChargeAmount()
        }
        if (isOpenShareFeeCharge) {
            food_total_amount += getTotalChargeAmount()
        }

        if ("0" == PurchaseSettingsUtils.getShareCostType()) {//金额分摊
            // Amount mode weights each item by its amount after its own part of the discount. With
            // goods total 100, discount 10 and an item of 40, the item gets 40 − 4 = 36 of 90, so
            // 0.4 of the fee. Any other share type keeps the existing share_fee values, and only
            // the correction below runs.
            val totalAmount = getGoodsTotalAmount() - NumberUtils.toDouble(discountPrice)
            getAllProductList().forEach {
                val percent = if (getGoodsTotalAmount() == 0.0) {
                    0.0
                } else {
                    NumberUtils.mul(NumberUtils.div(NumberUtils.toString(it.amount), getGoodsTotalAmount()),
                            NumberUtils.toString(discountPrice))
                }
                val amountAfterDiscount = NumberUtils.sub(NumberUtils.toString(it.amount), percent)
                if (totalAmount == 0.0) {
                    it.share_fee = "0"
                } else {
                    it.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(food_total_amount, NumberUtils.div(amountAfterDiscount, totalAmount)))
                }
            }
        } else if ("1" == PurchaseSettingsUtils.getShareCostType()) {//费用分摊
            var share_ratio_cnt = 0.0
            getAllProductList().forEach {
                share_ratio_cnt += NumberUtils.toDouble(it.share_ratio)
            }

            getAllProductList().forEach {
                // If no product has a share ratio, every share is zero, and the correction below
                // puts the whole fee on the last item.
                if (share_ratio_cnt == 0.0) {
                    it.share_fee = "0"
                } else {
                    it.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(food_total_amount, NumberUtils.div(NumberUtils.toString(it.share_ratio), share_ratio_cnt)))
                }
            }
        }

        // Rounding leaves a gap, so the last item absorbs the difference to keep the shares
        // summing exactly to food_total_amount.
        var sum = 0.0
        getAllProductList().forEach {
            sum += NumberUtils.toDouble(it.share_fee)
        }
        if (sum > food_total_amount) {
            getAllProductList()[getAllProductList().size - 1].share_fee = NumberUtils.toStringDecimal(NumberUtils.toDouble(getAllProductList()[getAllProductList().size - 1].share_fee) - (sum - food_total_amount))
        } else if (sum < food_total_amount) {
            getAllProductList()[getAllProductList().size - 1].share_fee = NumberUtils.toStringDecimal(food_total_amount - sum + NumberUtils.toDouble(getAllProductList()[getAllProductList().size - 1].share_fee))
        }

        // Must run after share_fee is final, because cost includes it.
        calCostAmount()

        agentOrderGoodPlateAdapter.notifyDataSetChanged()
        purchaseOrderGoodAdapter.notifyDataSetChanged()

    }

    /**
     * Spreads discountPrice over products by amount excluding commission. The rounding remainder
     * goes to the last item, as with the share fee.
     */
    private fun calCostAmount() {
        val goodsTotalPriceNoCommission = GoodUtil.getGoodsTotalPriceNoCommission(getAllProductList())
        //先计算每个商品的折扣分摊
        getAllProductList().forEach {
            val percent = if (goodsTotalPriceNoCommission == 0.0) 0.0 else NumberUtils.mul(NumberUtils.div(GoodUtil.getGoodAmountNoCommission(it), goodsTotalPriceNoCommission), NumberUtils.toString(discountPrice))
            it.discount_value = NumberUtils.toStringDecimal(percent)
        }

        //判断有没有差价，如果有，则加在最后一个上
        var sum_discount = 0.0
        getAllProductList().forEach {
            sum_discount += NumberUtils.toDouble(it.discount_value)
        }
        if (sum_discount > NumberUtils.toDouble(discountPrice)) {
            getAllProductList()[getAllProductList().size - 1].discount_value = NumberUtils.toStringDecimal(NumberUtils.toDouble(getAllProductList()[getAllProductList().size - 1].discount_value) - (sum_discount - NumberUtils.toDouble(discountPrice)))
        } else if (sum_discount < NumberUtils.toDouble(discountPrice)) {
            getAllProductList()[getAllProductList().size - 1].discount_value =
                    NumberUtils.toStringDecimal(NumberUtils.toDouble(discountPrice) - sum_discount + NumberUtils.toDouble(getAllProductList()[getAllProductList().size - 1].discount_value))
        }

        getAllProductList().forEach {
            // Cost is amount + share fee − discount. For example, 100 + 5 − 3 = 102.
            val total_cost_amount = NumberUtils.toDouble(it.amount) + NumberUtils.toDouble(it.share_fee)
            it.total_cost_amount = NumberUtils.toStringDecimal(total_cost_amount)
            val costAmount =
                    NumberUtils.sub(total_cost_amount, NumberUtils.toString(it.discount_value))
            //成本按照单位计算
            val number = if (TransformUtil.isFixedMultiUnit(it.is_fixed)) {
                NumberUtils.toString(it.package_)
            } else if (TransformUtil.isFixed(it.is_fixed)) {
                NumberUtils.toString(it.package_)
            } else {
                NumberUtils.toStringDecimal(it.netWeightWithUnit)
            }
            // With zero quantity the cost price is "0" rather than dividing by zero.
            if (NumberUtils.toDouble(number) == 0.0) {
                it.cost_price = "0"
            } else {
                it.cost_price = UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixed(it.is_fixed) || TransformUtil.isFixedMultiUnit(it.is_fixed), NumberUtils.toString(NumberUtils.div(costAmount, number)))
            }
        }
    }

    private fun countProductBox() {
        // The box amount shown is issued boxes minus returned boxes.
        val amount: Double = NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())
        findViewById<TextView>(R.id.tv_plastic_box_amount).text = "¥ ${NumberUtil.toStringDecimal(amount)}"
    }

}
