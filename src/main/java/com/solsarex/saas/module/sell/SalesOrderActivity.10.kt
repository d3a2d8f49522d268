package com.solsarex.saas.module.sell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Util.JsonUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodsSalesAdapterNew
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.FinancialSettingsUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.view.CustomerListView
import com.solsarex.saas.view.dialog.ModifyFeeDialog
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPrice
import com.solsarex.saas.view.keyboard.KeyBoardHelper_Floor_Amount
import com.solsarex.saas.view.pop.SaleOperatePop
import io.reactivex.rxjava3.disposables.Disposable
import java.io.Serializable
import java.util.ArrayList

class SalesOrderActivity : ProgressActivity(), View.OnClickListener {

    private var action: String? = null

    private var isCopy = false

    private var saleFeeAmount = 0.0

    private var customerId: String? = null

    private var discountPrice: String? = null

    private var tag: String? = null

    private var floorAmount: Double = 0.0

    private lateinit var roundingMethod: String

    private lateinit var roundingType: String

    private val productList = ArrayList<GoodsItem>()

    private val goodsSelfAdapter: GoodsSalesAdapterNew by lazy { GoodsSalesAdapterNew(this, productList) }

    private val presenter: SalesOrderActivityPresenter by lazy { SalesOrderActivityPresenter(app, this) }

    private lateinit var precision: String

    private var precisionType: Int = 0

    //仓库id
    private var warehouseId: String? = null

    private var isRequestAccountList = false

    /**
     * These three settings flags are read once when the activity is constructed; a settings change
     * while it is open is not picked up.
     */
    private val isOpenPlasticBox = Constant.booleanOn == FinancialSettingsUtils.getTrayRemarkStatus()

    private val isOpenExtraCharge = Constant.booleanOn == FinancialSettingsUtils.getExtraChargeStatus()

    private val isOpenFloorAmount = Constant.booleanOn == FinancialSettingsUtils.getFirstLevelAmount()

    private var timer: Disposable? = null

    companion object {

        /**
         * All three start variants open the screen for a result with request code 99; the copy
         * variant below starts it without a result.
         */
        fun startActivity(activity: Activity, action: String) {
            val intent = Intent(activity, SalesOrderActivity::class.java)
            intent.putExtra("action", action)
            activity.startActivityForResult(intent, 99)
        }

        fun startActivity(activity: Activity, product_list: List<GoodsItem>) {
            val intent = Intent(activity, SalesOrderActivity::class.java)
            // The list is passed as Serializable, so the caller's list must be serializable at
            // runtime.
            intent.putExtra("cart_list", product_list as Serializable)
            intent.putExtra("action", "parallel")
            activity.startActivityForResult(intent, 99)
        }

        fun startActivity(activity: Activity, create_time: Long?) {
            val intent = Intent(activity, SalesOrderActivity::class.java)
            intent.putExtra("action", "designate")
            intent.putExtra("create_time", create_time as Serializable?)
            activity.startActivityForResult(intent, 99)
        }

        /**
         * 复制销售单
         */
        fun startActivityForCopy(activity: Activity, salesOrder: SalesOrder) {
            val intent = Intent(activity, SalesOrderActivity::class.java)
            intent.putExtra("action", "copy")
            intent.putExtra("salesOrder", salesOrder as Serializable)
            activity.startActivity(intent)
        }
    }

    override fun onCreateContentResId(): Int = R.layout.activity_sales_order

    /**
     * Saves nothing and does not call super, so neither these fields nor view state survive a
     * recreation of the activity.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_warehouse_select -> {
                WarehouseListActivity.startFilterWarehouse(this, false)
            }
            R.id.ll_customer_selected -> {
                val customerListView = findViewById<CustomerListView>(R.id.clv)
                customerListView.visibility = View.GONE
                CustomerListActivity.start(this)
            }
            R.id.tv_deliver_date -> {
                showDeliveryDialog()
            }
            R.id.tv_add_goods -> {
                //先把商品数据放入缓存
                val prItemsJson = JsonUtils.toJson(productList)
                JsonCacheUtils.saveJsonToCache(this, "productList.json", prItemsJson)
                GoodsListActivityNew.startActivity(this, warehouseId, roundingType, roundingMethod, precision, customerId)
            }
            R.id.ll_expense -> { //相关费用
                SaleExpensesActivity.start(this, saleExpensesList, warehouseId, true)
            }
            R.id.ll_sale_actualPrice -> { // 结算下拉框
                // A fast double tap is ignored so the dropdown is not requested twice.
                if (ClickUtils.isFastDoubleClick(R.id.ll_sale_actualPrice)) {
                    return
                }

                // While the flag is set, further taps do not start another account-list request.
                if (!isRequestAccountList) {
                    isRequestAccountList = true
                    presenter.getAccountList()
                }
            }
            R.id.ll_box_manage -> { //托盘管理
                if (!isOpenPlasticBox) {
                    return
                }
                // On a copied order the box comparison and refresh run only on the first open of
                // the box dialog; clearing isCopy stops them repeating.
                if (isCopy) {
                    comparePlasticBox()
                    UIRefresh()
                    isCopy = false
                }
                showBoxDialog()
            }

            R.id.ll_agent_extra_charge -> { //代销额外费用
                // Builds comma-joined owner_id and agent_sell_id lists in product order, e.g.
                // owners "a" and "b" give "a,b"; with no products both stay empty.
                var sellType = ""
                var sellId = ""
                for (good in productList) {
                    sellType += good.owner_id + ","
                    sellId += good.agent_sell_id + ","
                }

                // Drops the trailing comma left by the loop.
                if (sellType.isNotEmpty()) {
                    sellType = sellType.substring(0, sellType.length - 1)
                }
                if (sellId.isNotEmpty()) {
                    sellId = sellId.substring(0, sellId.length - 1)
                }

                AgentExtraChargeActivity.start(this, agentExtraList, sellType, sellId, warehouseId, 1)
            }

            R.id.iv_extra_charge -> {
                if (!isOpenExtraCharge) {
                    return
                }
                presenter.getPaymentTypeList(true)
            }

            R.id.tv_sales_representative -> { //销售代表
                // Both employee pickers share request code 5; tag tells the result which field to
                // fill, "0" for the sales representative and "1" for the document maker.
                tag = "0"
                startActivityForResult(Intent(this, EmployeeSelectActivity::class.java), 5)
            }
            R.id.tv_document_maker -> { // 制单员
                tag = "1"
                startActivityForResult(Intent(this, EmployeeSelectActivity::class.java), 5)
            }
            R.id.tv_discounts_price -> { // 优惠金额
                val discountPriceInput = KeyBoardHelperDiscountPrice()
                val totalPrice = GoodUtil.getGoodsTotalPriceNoCommission2(false, productList)
                val discountPriceTmp = discountPriceInput.createDialog(this, precisionType, totalPrice, discountPrice)
                discountPriceTmp.setOnClickListener(object : KeyBoardHelperDiscountPrice.OnClickListener {
                    override fun onConfirm(discountPrice: String) {
                        this@SalesOrderActivity.discountPrice = discountPrice
                        findViewById<TextView>(R.id.tv_discounts_price).text = java.lang.String.format("-¥ %s", discountPrice)
                        count()
                    }
                })
                discountPriceInput.show()
            }

            R.id.ll_fee -> { // 手续费
                val dialog = ModifyFeeDialog.newInstance(saleFeeAmount.toString())
                dialog.setOnClickListener(object : ModifyFeeDialog.OnClickListener {
                    override fun onConfirm(fee: String) {
                        saleFeeAmount = NumberUtils.toDouble(fee)
                        findViewById<TextView>(R.id.tv_sale_fee_amount).text = "手续费：¥" + NumberUtils.toStringDecimal(saleFeeAmount)
                        // The shown total is the received amount plus the fee, matching the rule
                        // in the tv_total_amount_title dialog.
                        findViewById<TextView>(R.id.tv_account_received_amount).text = NumberUtils.toStringDecimal(getReceivedAmount() + saleFeeAmount)
                        setViewSize(findViewById(R.id.tv_account_received_amount))
                    }
                })
                dialog.show(supportFragmentManager, "fee")
            }

            R.id.ll_floor_amount -> { //一级商金额
                if (!isOpenFloorAmount) {
                    return
                }
                // This local shadows the floorAmount field, so the callback writes the field
                // through this@SalesOrderActivity.
                val floorAmount = KeyBoardHelper_Floor_Amount().createDialog(this)
                floorAmount.setOnClickListener(object : KeyBoardHelper_Floor_Amount.OnClickListener {
                    override fun onConfirm(foorAmoun: String, agentRatio: String) {
                        // The entered text is parsed into the field and also shown as typed.
                        this@SalesOrderActivity.floorAmount = NumberUtils.toDouble(foorAmoun)
                        findViewById<TextView>(R.id.tv_floor_amount).text = foorAmoun
                        count()
                    }
                })
                floorAmount.setGoodAttr(NumberUtils.toStringDecimal(getOrderTotalAmount(true)), findViewById<TextView>(R.id.tv_floor_amount).text.toString()).show()
            }

            R.id.bt_back -> {
                val actions = ArrayList<String>()
                val saleOperate = SaleOperatePop(this)
                if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_DRAFT)) {
                    actions.add(Constant.ORDER_STATE_DRAFT)
                }
                if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_PREPARE)) {
                    actions.add(Constant.ORDER_STATE_PREPARE)
                }
                if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_SALE)) {
                    actions.add(Constant.ORDER_STATE_DEFAULT)
                }
                // Online pay is offered only when the order total is above zero.
                if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_ONLINE_PAY) && getOrderTotalAmount() > 0) {
                    actions.add(Constant.ORDER_STATE_ONLINE_PAY)
                }
                // With several enabled actions the user picks one from the popup; with exactly one
                // it is checked and saved at once; with none the tap does nothing.
                if (actions.size > 1) {
                    saleOperate.setActions(actions)
                    saleOperate.show(findViewById<View>(R.id.ll_content) as LinearLayout)
                    saleOperate.setOnClickListener(object : SaleOperatePop.OnClickListener {
                        override fun OnClick(state: String) {
                            if (checkData(state)) {
                                saveOrder(state)
                            }
                        }
                    })
                } else if (actions.size == 1) {
                    if (checkData(actions[0])) {
                        saveOrder(actions[0])
                    }
                }
            }

            R.id.iv_code_scan -> { // 扫一扫
                startActivityForResult(Intent(this, ScanActivity::class.java), 102)
            }

            R.id.tv_car_code -> { // 车牌号
                // No car-code list is requested when customerId is "0".
                if (customerId == "0") {
                    return
                }

                presenter.getCarCodeList(customerId)
            }

            R.id.tv_total_amount_title -> {
                MaterialDialog.Builder(this)
                        .title("提示")
                        .content("合计金额=实收金额+手续费")
                        .positiveText("确定")
                        .show()
            }
        }
    }

    /**
     * Text shrinks as the amount gets longer, e.g. "1234.56" has 7 characters and gets 13sp; 8 or
     * more get 12sp.
     */
    private fun setViewSize(tv: TextView) {
        when (tv.length()) {
            1, 2 -> tv.textSize = 18f
            3, 4 -> tv.textSize = 16f
            5, 6 -> tv.textSize = 14f
            7 -> tv.textSize = 13f
            else -> tv.textSize = 12f
        }
    }

    private var agentExtraList = ArrayList<AgentChargeFee>()

    /**
     * Sums the amounts of agentExtraList and shows them with a ¥ sign.
     */
    private fun calculateAgent() {
        var totalAmount = 0.0
        agentExtraList.forEach {
            totalAmount += NumberUtils.toDouble(it.amount)
        }

        // A zero sum clears the label instead of showing ¥0.
        if (totalAmount == 0.0) {
            findViewById<TextView>(R.id.tv_agent_extra_amount).text = null
        } else
            findViewById<TextView>(R.id.tv_agent_extra_amount).text = "¥" + NumberUtils.toStringDecimal(totalAmount)
    }

    private var saleExpensesList = ArrayList<AgentChargeFee>()

    /**
     * Same rule as calculateAgent, applied to saleExpensesList.
     */
    private fun calculateSaleExpenses() {
        var totalAmount = 0.0
        saleExpensesList.forEach {
            totalAmount += NumberUtils.toDouble(it.amount)
        }

        if (totalAmount == 0.0) {
            findViewById<TextView>(R.id.tv_sales_expenses_amount).text = null
        } else
            findViewById<TextView>(R.id.tv_sales_expenses_amount).text = "¥" + NumberUtils.toStringDecimal(totalAmount)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timer stops its work from reaching this activity after it is destroyed.
        timer?.dispose()
    }
}
