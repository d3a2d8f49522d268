/*
 * Lists sales orders that were parked locally and lets the user search, delete, open or settle
 * each one, turning a settled order into a save request. onLoad reads the parked orders from
 * SpEntityUtil into list, flags those with a product lacking quantity or weight, and shows a copy
 * in the adapter; search rebuilds the adapter from list. Tapping settle clears the cashier fields,
 * records initPosition and opens SalesBrevityCashierDialog, whose dismiss callback stores the
 * account and amount choices in fields and then runs checkData and saveOrder. saveOrder builds
 * SalesOrderParams from those fields and hands it to the presenter, and after a save
 * showSaleOrderDialog removes the entry at initPosition and writes list back to storage.
 */
package com.solsarex.saas.module.sell.brevity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesBrevityDesignatesAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.GoodWarnEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrder.Choose
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.StockChangeProductParams
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog
import com.solsarex.saas.view.dialog.SalesBrevityCashierDialog
import com.solsarex.saas.view.dialog.SalesOrderNoDataDialog
import com.solsarex.saas.view.roundview.RoundTextView
import kotlinx.android.synthetic.main.activity_sales_brevity_designates.*

import java.io.Serializable

/**
 * The cashier fields (customId through saleFeeAmount) are shared state: setClear resets them
 * before each settle, the dialog's dismiss callback fills them, and checkData and buildSalesOrder
 * read them, so they describe only the order last opened.
 */
class SalesBrevityDesignatesActivity : ProgressActivity() {

    // Presenter(快速销售取单列表控制器)
    private val presenter by lazy { SalesBrevityDesignatesPresenter(this) }

    /**
     * Assigned in onInit before any other use; its data is the visible, possibly filtered, copy of
     * list, so adapter positions and list indices can differ.
     */
    private lateinit var designatesAdapter: SalesBrevityDesignatesAdapter

    // 所有的已保存的取单数据
    private var list: MutableList<ParallelOrder>? = null

    /**
     * 收银台弹框的结算参数
     */
    var customId: String? = null
    /**
     * When this parses to a non-zero value, checkData skips the settlement account check for store
     * orders; onActivityResult clears it when the customer changes.
     */
    var advancePaymentAmount: String? = null
    /**
     * Sent as floor_amount and passed to GoodUtil.getTotalAmount when the single-account received
     * amount is computed.
     */
    var mFloorAmount: String? = null
    /**
     * When true, buildSalesOrder and checkData read the per-account prices in accountList and
     * ignore accountId.
     */
    var isMultipleAccount = false
    var accountId: String? = null
    var accountFee: String? = null
    var accountTypeId: String? = null
    var accountList: ArrayList<Account> = arrayListOf()
    /**
     * Sent as total_service_amount only when isOpenSaleFee is set; otherwise "0" is sent.
     */
    var saleFeeAmount = 0.0

    /**
     * Kept so onActivityResult can push a newly picked customer into the open dialog.
     */
    var salesBrevityCashierDialog: SalesBrevityCashierDialog? = null

    // 是否开启先进先出
    private val isGoodsFifo = SalesSettingsUtils.isGoodsFifo()
    /**
     * Both FIFO flags are read once when the activity is created, so a settings change made while
     * this screen is open is not seen here.
     */
    private val isBatchFifo = SalesSettingsUtils.isBatchFifo()

    /**
     * 默认的数据下标值
     */
    var initPosition = -1

    // 是否需要打开塑料箱的功能
    val isOpenPlasticBox = SalesSettingsUtils.isOpenPlasticBox()

    // 是否开启加价
    val isOpenExtraCharge = SalesSettingsUtils.isOpenExtraCharge()

    // 是否开启抹零
    val isOpenFloorAmount = SalesSettingsUtils.isOpenFloorAmount()

    // 是否显示销售费用
    val isOpenSaleFee = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_show_sell_fee == "1"

    override fun onCreateContentResId(): Int {
        return R.layout.activity_sales_brevity_designates
    }

    /**
     * Sets up the list, its three row buttons and the search box; the title count starts from the
     * stored order count, before onLoad has filled the adapter.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        toolbar.setBackgroundResource(R.color.color_white)
        setToolbarTitle(SpEntityUtil.getParallelOrderList().size)
        et_search.hint = "搜索客户名称/商品名称"
        // 初始化Recycler
        recycler_view.layoutManager = LinearLayoutManager(this)
        designatesAdapter = SalesBrevityDesignatesAdapter()
        designatesAdapter.setEmptyView(getEmptyView())
        recycler_view.adapter = designatesAdapter
        designatesAdapter.addChildClickViewIds(R.id.tv_delete, R.id.tv_entry, R.id.tv_entry_detail)
        // Row clicks are dispatched by view id. With a null item, delete still shows its dialog,
        // and entry only resets the fields and records initPosition.
        designatesAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as ParallelOrder?
            if (view.id == R.id.tv_delete) {
                // 删除挂单数据
                showDeleteDialog(item, i)
            } else if (view.id == R.id.tv_entry) {
                // 打开收银台
                setClear()
                // initPosition is an adapter position, not an index into list; updateDesignateData
                // later uses it to find the entry to drop, so it has to be set before any save can
                // finish.
                initPosition = i
                item?.let {
                    val orderJson = item.salesOrderJson
                    orderJson?.let {
                        // The dialog and the later checks work on this parsed copy; removing
                        // products in checkData or updating cost prices changes only the copy, not
                        // the stored JSON.
                        val salesOrder = JsonUtils.parse(orderJson, SalesOrder::class.java)
                        // Seeded from the parked order, so checkData's customer check passes
                        // unless the order had no customer; onActivityResult may replace it.
                        customId = salesOrder.custom_id
                        // Receives the account fields that setClear has just reset, so every
                        // settle starts with no account chosen, and the same salesOrder object
                        // that checkData and saveOrder later receive.
                        salesBrevityCashierDialog = SalesBrevityCashierDialog(this,
                            salesOrder.warehouse_id, salesOrder.shop_id,
                            salesOrder.rounding_type, salesOrder.rounding_method, salesOrder.precision,
                            salesOrder.products, salesOrder.custom_id, salesOrder.custom_name,
                            isOpenPlasticBox, isOpenExtraCharge, salesOrder.metarials,
                            salesOrder.otherAmount, isOpenFloorAmount, salesOrder.floor_amount,
                            null, isMultipleAccount, accountId,
                            accountFee, accountTypeId, accountList, saleFeeAmount)
                        salesBrevityCashierDialog?.setDismissListener(object : SalesBrevityCashierDialog.DismissListener {
                            override fun onDismiss(isConfirm: Int, floorValue: String?, advancePaymentAmount: String?, isSelectMoreAccount: Boolean, accountId: String?,
                                                   curFee: String?, accountTypeId: String?, accountList: ArrayList<Account>, saleFeeAmount: Double,
                                                   tDate: String?) {
                                // The callback copies every choice into the activity fields before
                                // deciding, so they are stored even when neither save path runs.
                                this@SalesBrevityDesignatesActivity.advancePaymentAmount = advancePaymentAmount
                                this@SalesBrevityDesignatesActivity.mFloorAmount = floorValue
                                this@SalesBrevityDesignatesActivity.isMultipleAccount = isSelectMoreAccount
                                this@SalesBrevityDesignatesActivity.accountId = accountId
                                this@SalesBrevityDesignatesActivity.accountFee = curFee
                                this@SalesBrevityDesignatesActivity.accountTypeId = accountTypeId
                                this@SalesBrevityDesignatesActivity.accountList = accountList
                                this@SalesBrevityDesignatesActivity.saleFeeAmount = saleFeeAmount
                                // isConfirm 0 takes the online path and 1 the store path; any
                                // other value only keeps the fields. A null tDate falls back to
                                // today's date.
                                if (isConfirm == 0) {
                                    // 在线收
                                    if (checkData(true, salesOrder)) {
                                        saveOrder(true, salesOrder, tDate ?: TimeUtil.getDate())
                                    }
                                } else if (isConfirm == 1) {
                                    // 门店收
                                    if (checkData(false, salesOrder)) {
                                        saveOrder(false, salesOrder, tDate ?: TimeUtil.getDate())
                                    }
                                }
                            }
                        })
                        salesBrevityCashierDialog?.getDefaultAccount()
                    }
                }
            } else if (view.id == R.id.tv_entry_detail) {
                // 进入详情
                val intent = Intent()
                // Sets RESULT_OK with isClose=true for the activity that started this one, then
                // opens a goods screen keyed by the order's createTime and finishes.
                intent.putExtra("isClose", true)
                setResult(Activity.RESULT_OK, intent)
                // 判断点击详情按钮后跳转到快速或渐进页面
                val versionType = SpUtils.getInt("sp_version_type", 1)
                // Version type 5 opens SalesGoodSelectActivity; any other value, including the
                // default 1 when nothing is stored, opens SalesBrevityGoodListActivity.
                if (5 == versionType) {
                    SalesGoodSelectActivity.startActivity(this, item?.createTime)
                } else {
                    SalesBrevityGoodListActivity.startActivity(this, item?.createTime)
                }
                finish()
            }
        }
        // Filters against the full list, not the adapter's current data, so each search starts
        // over; returning false leaves the action to the default handling as well.
        et_search.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The list is filtered once per action: with a null event (soft keyboard) or on
                // the key-down.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    // An empty query shows a fresh copy of every parked order.
                    if (v.text.isNullOrEmpty()) {
                        val list = mutableListOf<ParallelOrder>()
                        this.list?.forEach {
                            list.add(it)
                        }
                        designatesAdapter.setNewData(list as MutableList<ParallelOrder?>)
                    } else {
                        // Keeps an order when its customer name or any product name contains the
                        // query (case-sensitive), e.g. query "苹果" keeps an order with no matching
                        // customer but a product named "红苹果". Each order's JSON is parsed again on
                        // every search.
                        val result = this.list?.filter {
                            val salesOrder = JsonUtils.parse(it.salesOrderJson, SalesOrder::class.java)
                            val isOk = it.customName?.contains(v.text.toString())
                            var isGoodName = false
                            salesOrder.products.forEach {
                                val goodName = it.name?.contains(v.text.toString())
                                if (goodName == true) {
                                    isGoodName = true
                                }
                            }
                            isOk == true || isGoodName
                        }
                        val list = mutableListOf<ParallelOrder>()
                        result?.forEach {
                            list.add(it)
                        }
                        designatesAdapter.setNewData(list as MutableList<ParallelOrder?>)
                    }
                    // The title shows the filtered count, not the stored total.
                    setToolbarTitle(designatesAdapter.data.size)
                }
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Recomputes incomplete for each stored order on every load: an order is incomplete when any
     * fixed or fixed multi-unit product has packageValue ≤ 0, or any calibration or bulk product
     * has weight ≤ 0. For example, one fixed product with packageValue "0" flags the whole order.
     * The flag is set only in memory until updateDesignateData writes list back.
     */
    override fun onLoad() {
        // 判断是否未完成
        list = SpEntityUtil.getParallelOrderList().toMutableList()
        list?.forEach {
            var isOk = true
            val salesOrder = JsonUtils.parse(it.salesOrderJson, SalesOrder::class.java)
            salesOrder.products.forEach {
                // The branches are tested in order, so a product is judged only by the first type
                // test it matches.
                if (TransformUtil.isFixed(it.ifFixed) && BigDecimalUtils.lessOrEqualsOther(it.packageValue, 0)) {
                    // 固定
                    isOk = false
                } else if (TransformUtil.isFixedMultiUnit(it.ifFixed) && BigDecimalUtils.lessOrEqualsOther(it.packageValue, 0)) {
                    isOk = false
                } else if (TransformUtil.isCalibration(it.ifFixed) && BigDecimalUtils.lessOrEqualsOther(it.weight, 0)) {
                    // 计量
                    isOk = false
                } else if (TransformUtil.isBulk(it.ifFixed) && BigDecimalUtils.lessOrEqualsOther(it.weight, 0)) {
                    isOk = false
                }
            }
            it.incomplete = !isOk
        }
        // 展示挂单数据
        val list = mutableListOf<ParallelOrder>()
        this.list?.forEach {
            list.add(it)
        }
        // The adapter gets its own list, so filtering it or removing rows from it does not change
        // list itself.
        designatesAdapter.setNewData(list as MutableList<ParallelOrder?>)
    }

    /**
     * 删除挂单的提示框
     */
    fun showDeleteDialog(item: ParallelOrder?, position: Int) {
        // Shows the customer name and formatted createTime; a null value is formatted as the text
        // "null".
        val message = String.format("是否确定删除挂单?\n客户：%s  %s", item?.customName, item?.createTime?.let { TimeUtil.longToDate(it) })
        val dialog = CommonConfirmDialog.newInstance("提示", message, true)
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // initPosition is set only on confirm, so cancelling leaves the position of a
                // pending settle unchanged.
                initPosition = position
                updateDesignateData()
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "common")
    }

    /**
     * An online save needs sp_open_online_pay equal to "1"; otherwise the apply page opens and
     * nothing is saved. A store save always goes to the presenter.
     */
    fun saveOrder(isOnlineOrder: Boolean, salesOrder: SalesOrder, tDate: String = TimeUtil.getDate()) {
        if (isOnlineOrder) {
            if (SpUtils.getString("sp_open_online_pay") == "1") {
                // 开通支付
                presenter.saveOrder(buildSalesOrder(true, salesOrder, tDate))
            } else {
                // 未开通在线支付，跳转到申请开通的页面
                val intent = Intent()
                intent.setClass(this, ScanPayApplyActivity::class.java)
                intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                intent.putExtra("title", "扫码收银")
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable?)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        } else {
            presenter.saveOrder(buildSalesOrder(false, salesOrder, tDate))
        }
    }

    /**
     * 构造销售单的参数
     */
    private fun buildSalesOrder(isOnlineOrder: Boolean = false, salesOrder: SalesOrder, tDate: String = TimeUtil.getDate()): SalesOrderParams {
        // Builds the request from the parked order and the cashier fields; it also changes
        // salesOrder's products (board fields, commission) and its otherAmount items (tdate) in
        // place.
        val params = SalesOrderParams()
        // 是否是线上单
        if (isOnlineOrder) {
            // State "10" marks an online order and "0" a store order; is_online_order is "1" only
            // online and null otherwise.
            params.state = "10"
        } else {
            params.state = "0"
        }
        params.is_online_order = if (isOnlineOrder) "1" else null
        // custom_id comes from the activity field, which onActivityResult may have changed, not
        // from salesOrder.
        params.custom_id = customId
        params.warehouse_id = salesOrder.warehouse_id
        params.note = salesOrder.note
        params.tdate = tDate
        // 未开启看板时不传递看板相关的ID
        salesOrder.products.forEach { it ->
            if (!SystemSetting.isOpenBoard()) {
                it.board_id = null
                it.board_number = null
            }
        }
        // 先进先出且未开启代卖提成时，代卖商品不保存提成比例
        if (isGoodsFifo && !SalesSettingsUtils.isGoodsCommission()) {
            salesOrder.products.forEach {
                if (it.isAgent) {
                    it.custom_commission_unit = "0"
                }
            }
        }
        salesOrder.products.forEach {
            val goodItemParams = GoodItemParams()
            goodItemParams.init(it)
            params.products.add(goodItemParams)
        }
        params.discount_type = "0"
        params.discount_value = ""
        // Works on a clone, so dropping empty boxes leaves salesOrder.metarials, used for the
        // totals below, unchanged. A box with count "" or "0" is removed, and metarials stays
        // unset when none remain.
        val boxs = CloneObjectUtils.cloneObject(salesOrder.metarials)
        val iterator = boxs.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (TextUtils.isEmpty(item.count) || NumberUtils.toInt(item.count) == 0) {
                iterator.remove()
            }
        }
        if (boxs.isNotEmpty()) {
            params.metarials = boxs
        }
        val otherFees = mutableListOf<OtherFee>()
        // Keeps only fees with a non-zero amount and stamps each with today's date; the kept items
        // are the same objects as in salesOrder.
        salesOrder.otherAmount.forEach {
            val item = it
            if (NumberUtils.toDouble(item.amount) != 0.0) {
                item.tdate = TimeUtil.getDate()
                otherFees.add(item)
            }
        }
        params.otherAmount = otherFees
        // Rounding settings come from SystemSetting here, while getOrderTotalAmount uses the ones
        // stored in salesOrder.
        params.rounding_type = SystemSetting.getRoundingType()
        params.rounding_method = SystemSetting.getRoundingMethod()
        params.precision = SystemSetting.getPrecision()
        params.originalGoodsTotal = NumberUtils.toStringDecimal(GoodUtil.getGoodsTotalPrice(salesOrder.products))
        params.originalTotal = NumberUtils.toStringDecimal(GoodUtil.getTotalAmount(salesOrder.products, salesOrder.metarials, salesOrder.otherAmount))
        params.floor_amount = NumberUtils.toStringDecimal(mFloorAmount)
        // Set to zero first; the account branches below may overwrite it.
        params.received_amount = "0"
        // Tax is summed from every product regardless of the tax setting, unlike
        // getOrderTotalAmount, which sums only when SystemSetting.isOpenTax() is true.
        var taxAmount = 0.0
        salesOrder.products.forEach {
            taxAmount += NumberUtils.toDouble(it.tax_amount)
        }
        params.tax_amount = NumberUtils.toStringDecimal(taxAmount)
        if (isOpenSaleFee) {
            params.total_service_amount = NumberUtils.toStringDecimal(saleFeeAmount)
        } else {
            params.total_service_amount = "0"
        }
        // Multiple accounts: accounts with a zero price are dropped and received_amount is the sum
        // of the rest, e.g. prices "50", "0" and "30.5" give two Choose entries and a sum of 80.5.
        if (isMultipleAccount) {
            var totalChoosePrice = 0.0
            val chooses = mutableListOf<Choose>()
            params.moreAccountFlag = "1"
            accountList.forEach {
                if (NumberUtils.toDouble(it.price) != 0.0) {
                    val choose = Choose()
                    choose.accountId = it.account_id
                    choose.price = it.price
                    choose.service_amount = NumberUtils.toStringDecimal(it.service_amount)
                    chooses.add(choose)
                }
            }
            chooses.forEach {
                totalChoosePrice += NumberUtils.toDouble(it.price)
            }
            params.chooseList = chooses
            params.received_amount = NumberUtils.toStringDecimal(totalChoosePrice)
        } else {
            // Single account: when accountId is empty nothing account-related is sent and
            // received_amount stays "0". A credit account type sends account_id "0" and an empty
            // received_amount; any other type sends the chosen account and the full total from
            // getOrderTotalAmount.
            params.moreAccountFlag = "0"
            if (!accountId.isNullOrEmpty()) {
                params.account_type_id = this@SalesBrevityDesignatesActivity.accountTypeId
                // 资金类型有挂账
                if (accountTypeId == "credit") {
                    params.account_id = "0"
                    params.received_amount = ""
                } else {
                    params.account_id = accountId
                    params.received_amount = NumberUtils.toStringDecimal(getOrderTotalAmount(salesOrder))
                }
            }
        }
        params.voucher_img_url = salesOrder.voucher_img_url
        params.if_can_edit_amount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"
        if (isGoodsFifo) {
            params.is_fifo = "1"
        } else {
            params.is_fifo = "0"
        }
        if (isBatchFifo) {
            params.is_batch_fifo = "1"
        } else {
            params.is_batch_fifo = "0"
        }
        params.pay_type = "9"
        params.total_prepare_used_amount = NumberUtils.toStringDecimal(advancePaymentAmount)
        return params
    }


    /**
     * 获取销售单的最终合计
     */
    private fun getOrderTotalAmount(salesOrder: SalesOrder, isFloor: Boolean? = false, isAdvancePayment: Boolean? = false): Double {
        // Hands the order's own rounding settings, items, fees and tax to GoodUtil.getTotalAmount.
        // Passing true for isFloor or isAdvancePayment replaces that amount with 0.0; both default
        // to false, so the only caller here passes both amounts.
        var taxAmount = 0.0
        if (SystemSetting.isOpenTax()) {
            salesOrder.products.forEach {
                taxAmount += NumberUtils.toDouble(it.tax_amount)
            }
        }
        return GoodUtil.getTotalAmount(salesOrder.rounding_type, salesOrder.rounding_method, salesOrder.precision,
            salesOrder.products, salesOrder.metarials, salesOrder.otherAmount, if (isFloor == true) 0.0 else NumberUtils.toDouble(mFloorAmount), 0.0, taxAmount,
            if (isAdvancePayment == true) 0.0 else NumberUtils.toDouble(advancePaymentAmount))
    }

    /**
     * 校验销售单数据
     */
    fun checkData(isOnlineOrder: Boolean, salesOrder: SalesOrder): Boolean {
        // Returns true only when every check passes; each failing check shows a toast or a dialog
        // and returns false, and some dialogs can resume the save themselves. The checks run in
        // order: products, customer, settlement account, missing quantities, cost price, warning
        // price.
        if (salesOrder.products.isNullOrEmpty()) {
            ToastUtil.show("请先选择商品")
            return false
        }
        if (customId.isNullOrEmpty()) {
            ToastUtil.show("请选择客户")
            return false
        }
        // 预收款的时候是不需要填写结算账户的
        if (!isOnlineOrder && NumberUtils.toDouble(advancePaymentAmount) == 0.0) {
            if (isMultipleAccount) {
                var isAmount = false
                accountList.forEach {
                    if (NumberUtils.toDouble(it.price) != 0.0) {
                        isAmount = true
                    }
                }
                if (!isAmount) {
                    ToastUtil.show("请填写结算账户")
                    return false
                }
            } else {
                if (accountId.isNullOrEmpty()) {
                    ToastUtil.show("请填写结算账户")
                    return false
                }
            }
        }
        // Collects the names and indices of products lacking a quantity: fixed types need
        // packageValue > 0, bulk needs weight > 0, and a calibration product fails only when
        // weight, packageValue and tare are all zero.
        val nameList: ArrayList<String?> = arrayListOf()
        val positionList: MutableList<Int> = mutableListOf()
        nameList.clear()
        positionList.clear()
        for (i in salesOrder.products.indices) {
            val item = salesOrder.products[i]
            if (item.isFixed() || TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                // 固定 判断包装数量是否为空
                if (NumberUtils.toDouble(item.packageValue) <= 0) {
                    nameList.add(item.name)
                    positionList.add(i)
                }
            } else if (TransformUtil.isBulk(item.ifFixed)) {
                // 大宗
                if (NumberUtils.toDouble(item.weight) <= 0) {
                    nameList.add(item.name)
                    positionList.add(i)
                }
            } else if (TransformUtil.isCalibration(item.ifFixed)) {
                // 计量
                if (NumberUtils.toDouble(item.weight) == 0.0 && NumberUtils.toDouble(item.packageValue) == 0.0 && NumberUtils.toDouble(item.tare) == 0.0) {
                    nameList.add(item.name)
                    positionList.add(i)
                }
            }
        }
        if (nameList.isNotEmpty()) {
            val dialog = SalesOrderNoDataDialog.newInstance(nameList, false)
            dialog.setRightListener(object : SalesOrderNoDataDialog.PositiveListener {
                override fun OnClick() {
                    // Removes from the highest index down so the lower indices stay valid, e.g.
                    // positions [1, 3] remove 3 first and then 1. checkData then runs again on the
                    // shorter list, and saveOrder uses its default date.
                    var i = positionList.size - 1
                    // 按下标倒序删除
                    while (i >= 0) {
                        val num = positionList[i]
                        if (num >= 0 && num < salesOrder.products.size) {
                            salesOrder.products.removeAt(num)
                        }
                        i--
                    }
                    // 继续收款判断
                    if (salesOrder.products.isNotEmpty()) {
                        if (checkData(isOnlineOrder, salesOrder)) {
                            // 数据OK，走保存销售单接口
                            saveOrder(isOnlineOrder, salesOrder)
                        }
                    } else {
                        ToastUtil.show("请先选择商品")
                    }
                }
            })
            dialog.show(supportFragmentManager, "dialog")
            return false
        }
        // 售价是否小于成本价
        if (checkProductCostPrice(salesOrder).isNotEmpty()) {
            showCostPriceAdjustDialog(salesOrder, checkProductCostPrice(salesOrder))
            return false
        }
        // 判断售价是否低于预警价
        val warningEntity: GoodWarnEntity = GoodUtil.getWarningList2(salesOrder.products)
        if (!TextUtils.isEmpty(warningEntity.lowerWarningLimitOutName)) {
            showGoodWarnDialog(salesOrder, true, warningEntity.lowerWarningLimitOutName, isOnlineOrder)
            return false
        } else if (!TextUtils.isEmpty(warningEntity.lowerWarningNoLimitOutName)) {
            showGoodWarnDialog(salesOrder, false, warningEntity.lowerWarningNoLimitOutName, isOnlineOrder)
            return false
        }
        return true
    }

    /**
     * 判断销售价格是否低于预警价
     */
    private fun showGoodWarnDialog(salesOrder: SalesOrder, isLimit: Boolean, nameList: String?, isOnlineOrder: Boolean) {
        val dialogBuilder = MaterialDialog.Builder(this).title("提示")
        if (isLimit) {
            val message = String.format("%s的销售单价低于成本预警价，请修改销售单价", nameList)
            dialogBuilder.content(message).positiveText("确定")
        } else {
            val message = String.format("%s的销售单价低于预警价，是否继续开单？", nameList)
            dialogBuilder.content(message).positiveText("确定").negativeText("取消").onPositive { dialog, which ->
                // 开单
                saveOrder(isOnlineOrder, salesOrder)
            }
        }
        dialogBuilder.show()
    }

    /**
     * 过滤需要调整成本价的商品
     */
    private fun checkProductCostPrice(salesOrder: SalesOrder): ArrayList<GoodsItem> {
        // Keeps products whose cost_price GoodUtil.isAdjustCostPrice accepts; the LinkedHashSet
        // drops repeats by GoodsItem equality and keeps the original order.
        val adjustProductList: ArrayList<GoodsItem> = arrayListOf()
        for (item in salesOrder.products) {
            if (GoodUtil.isAdjustCostPrice(item.cost_price)) {
                adjustProductList.add(item)
            }
        }
        val set = LinkedHashSet<GoodsItem>(adjustProductList)
        return ArrayList<GoodsItem>(set)
    }

    private fun showCostPriceAdjustDialog(salesOrder: SalesOrder, adjustProductList: ArrayList<GoodsItem>) {
        val dialog = CostPriceAdjustDialog.newInstance(adjustProductList)
        dialog.setRightListener(object : CostPriceAdjustDialog.RightListener {
            // Each selected item becomes a zero-quantity stock change that carries only the new
            // cost price, converted back from the display unit; fixed and fixed multi-unit types
            // pass true to the inverse conversion.
            override fun onClick(data: List<GoodsItem>) {
                // 调用API对商品的成本价进行修改
                val stockChangeSaveParams = StockChangeSaveParams()
                val productList: MutableList<StockChangeProductParams> = mutableListOf()
                data.forEach {
                    val productParams = StockChangeProductParams()
                    productParams.product_id = it.product_id
                    productParams.warehouse_id = salesOrder.warehouse_id
                    productParams.quantity = "0"
                    productParams.cost_price = NumberUtils.toStringDecimal(UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixedMultiUnit(it.ifFixed) || TransformUtil.isFixed(it.ifFixed), it.cost_price_adjust))
                    productList.add(productParams)
                }
                stockChangeSaveParams.tdate = TimeUtil.getDate()
                stockChangeSaveParams.state = "0"
                stockChangeSaveParams.products = productList
                presenter.saveStockChange(salesOrder, stockChangeSaveParams)
            }
        })
        dialog.show(supportFragmentManager, "dialog")
    }

    // 回归更新单件调整成本
    fun returnStockChangeResult(salesOrder: SalesOrder, adjustProducts: MutableList<StockChangeProductParams>?) {
        // Copies each returned cost price onto every product in the order with the same
        // product_id, so duplicate lines of one product all change.
        adjustProducts?.forEach { adjust ->
            salesOrder.products.forEach {
                if (adjust.product_id == it.product_id) {
                    it.cost_price = adjust.cost_price
                }
            }
        }
    }

    /**
     * 保存完销售单之后，跳转到销售单详情
     */
    fun showSaleOrderDialog(sellId: String, accountTypeId: String?, totalAmount: String?, isOnlineOrder: Boolean) {
        // Drops the settled order from the list and from storage first, then opens the detail
        // screen for the saved order, and for online orders also the scan payment screen.
        updateDesignateData()
        val versionType = SpUtils.getInt("sp_version_type", 1)
        if (5 == versionType) {
            SalesDetailBasicActivity.startActivity(this, sellId, false, true)
        } else {
            SalesDetailActivity.startActionForSuccess(this, sellId)
        }
        if (isOnlineOrder) {
            // 线上单收款
            PayScanActivity.start(this, sellId, totalAmount, 1, null, true)
        }
    }

    /**
     * 删除取单
     */
    private fun updateDesignateData() {
        // 删除
        if (designatesAdapter.data.size > initPosition) {
            // Removes every entry in list whose createTime equals that of the adapter row at
            // initPosition. Because the adapter may be filtered, matching by createTime rather
            // than by index finds the stored order; entries that share a createTime are all
            // removed.
            val iterator = list?.iterator()
            while (iterator != null && iterator.hasNext()) {
                val createTime = iterator.next().createTime
                val obj: ParallelOrder? = designatesAdapter.data.get(initPosition)
                if (obj != null && createTime == obj.createTime) {
                    iterator.remove()
                }
            }
        }
        val data = designatesAdapter.data
        val mutableList = ArrayList(data)
        // The adapter row is removed by position from a copy, so list and the adapter stay in step
        // without a reload.
        mutableList.removeAt(initPosition)
        designatesAdapter.setNewData(mutableList as MutableList<ParallelOrder?>)
        this.list?.let {
            // Writes the remaining orders back so the deletion persists, and sets RESULT_OK for
            // the activity that started this one.
            SpEntityUtil.setParallelOrderList(it)
        }
        setToolbarTitle(designatesAdapter.data.size)
        setResult(Activity.RESULT_OK)
    }

    /**
     * 取单列表title设置
     */
    private fun setToolbarTitle(size: Int) {
        setToolbarTitle("取单列表($size)")
    }

    /**
     * Resets all nine cashier fields before a new settle, so choices made for a previously opened
     * order do not carry over into the next dialog or request.
     */
    fun setClear() {
        customId = null
        mFloorAmount = null
        isMultipleAccount = false
        accountId = null
        accountFee = null
        accountTypeId = null
        // Cleared in place rather than replaced, so the same list object given to an earlier
        // dialog is emptied too.
        accountList.clear()
        saleFeeAmount = 0.0
        advancePaymentAmount = null
    }

    /**
     * Builds the adapter's empty-state view: it fills the list area, shows the no-data text and
     * hides the submit button.
     */
    private fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.layout_sales_good_select_empty, null)
        val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        emptyView.layoutParams = params
        val tv_empty = emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        val round = emptyView.findViewById<RoundTextView>(R.id.round_submit)
        tv_empty.text = "暂无数据"
        round.visibility = View.GONE
        return emptyView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles request 78 results that carry intent_customer. Only a different custom_id
        // replaces customId, clears the advance payment and updates the open dialog; a null
        // customer while customId is set also counts as different and sets it to null.
        if (requestCode == 78 && resultCode == Activity.RESULT_OK && data != null) {
            val intentCustomer = data.getSerializableExtra("intent_customer") as Custom?
            if (intentCustomer?.custom_id != customId) {
                customId = intentCustomer?.custom_id
                advancePaymentAmount = null
                salesBrevityCashierDialog?.updateCustomInfo(customId, intentCustomer?.name)
            }
        }
    }

    companion object {
        /**
         * Starts the screen with request code 158, so the caller receives the results this screen
         * sets on deletion, save or detail navigation.
         */
        fun start(context: Activity) {
            val intent = Intent(context, SalesBrevityDesignatesActivity::class.java)
            context.startActivityForResult(intent, 158)
        }
    }
}
