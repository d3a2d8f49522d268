package com.solsarex.saas.module.sell

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.SellPayEntity
import com.solsarex.saas.entity.SellPayParams
import com.solsarex.saas.entity.StockChangeProductParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import java.io.Serializable

class SalesOrderActivity : ProgressActivity(), View.OnClickListener {
    var customerId: String? = null
    var customerName: String? = null
    private var warehouseId: String? = null
    private var warehouseName: String? = null
    private var warehouseShopId: String? = null
    private var action: String? = null
    private val productList = ArrayList<GoodsItem>()
    private val box_list = ArrayList<Box>()
    private val otherList = ArrayList<OtherFee>()
    private var discountPrice: String? = null


    private var employeeSellId: String? = null
    private var employeeSellName: String? = null
    private var employeeDeliveryManId: String? = null
    private var employeeDeliveryManName: String? = null
    private var selectDeliveryIndex = 0

    private val roundingType: String = AppCache.getWarehouseRoundType()
    private val roundingMethod: String = AppCache.getWarehouseRoundMethod() ?: ""
    private val precision: String = AppCache.getWarehouseRoundPrecision()
    private val isGoodsFifo = SalesSettingsUtils.isGoodsFifo()
    private val isBatchFifo = SalesSettingsUtils.isBatchFifo()
    private var floorAmount = 0.0
    private var saleFeeAmount: Double = 0.0
    private var isOpenSaleFee = false
    private lateinit var uploadImageList: ArrayList<UploadImageEntity>
    private var isMultipleAccount: Boolean = false

    private var agentExtraList: ArrayList<AgentChargeFee>? = null
    private var saleExpensesList: ArrayList<AgentChargeFee>? = null
    private var account: Account? = null
    private var accountList: List<Account>? = null

    /**
     * An online-pay save only creates an order when online pay is switched on ("1"). It is then
     * sent with the prepare state and flagged as an online order. Otherwise the apply page opens
     * and nothing is saved.
     */
    private fun saveOrder(state: String) {
        if (Constant.ORDER_STATE_ONLINE_PAY == state) {
            if ("1" == SpUtils.getString("sp_open_online_pay")) {
                presenter.saveOrder(buildSalesOrder(state = Constant.ORDER_STATE_PREPARE, isOnlineOrder = true))
            } else {
                val intent = Intent()
                intent.setClass(this@SalesOrderActivity, ScanPayApplyActivity::class.java)
                intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                intent.putExtra("title", "扫码收银")
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        } else {
            presenter.saveOrder(buildSalesOrder(state = state))
        }
    }


    /**
     * The chosen customer is stored before any save, so the built order carries the new customer's
     * id and name.
     */
    fun returnSaveAddCustomer(state: String, customer: Custom) {
        customerId = customer.custom_id
        customerName = customer.name
        // State "5" goes through the menu selection instead of saving right away.
        if (state == "5") {
            getMenuSelectedResult()
        } else {
            saveOrder(state)
        }
    }


    /**
     * Copies each adjusted cost price onto every product with the same product_id. A null list
     * leaves the products unchanged.
     */
    fun returnStockChangeResult(adjustProducts: MutableList<StockChangeProductParams>?) {
        adjustProducts?.let { list ->
            list.forEach { sc ->
                productList.forEach {
                    if (sc.product_id == it.product_id) {
                        it.cost_price = sc.cost_price
                    }
                }
            }
        }
    }

    /**
     * This builds the designate order. State and online flag are left null, and a missing customer
     * falls back to id "0" and the name "顾客".
     */
    private fun buildDesignateSalesOrder(): SalesOrder {
        val salesOrder = SalesOrder()
        salesOrder.state = null
        salesOrder.is_online_order = null
        salesOrder.custom_id = if (customerId == null) "0" else customerId
        salesOrder.warehouse_id = warehouseId
        salesOrder.shop_id = warehouseShopId
        salesOrder.custom_name = if (customerName == null) "顾客" else customerName
        salesOrder.warehouse_name = warehouseName
        salesOrder.note = findViewById<EditText>(R.id.et_note).text.toString()
        salesOrder.tdate = findViewById<TextView>(R.id.tv_tdate_value).text.toString()
        // This check reads customerId itself, not the "0" fallback above, so a null customer reads
        // the car code from the customer field.
        if (TextUtils.equals(customerId, "0")) {
            //散客填写的车牌号
            salesOrder.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        } else {
            //客户自动带出的车牌号
            salesOrder.car_number = findViewById<TextView>(R.id.tv_car_code_value).text.toString()
        }
        if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_car_entrance_no).text.toString())) {
            salesOrder.entrance_no = findViewById<TextView>(R.id.tv_car_entrance_no).text.toString()
        }
        // With boards turned off, board fields are cleared on the shared product list itself. The
        // clearing lasts beyond this order.
        if (!SystemSetting.isOpenBoard()) {
            productList.forEach {
                it.board_id = null
                it.board_number = null
            }
        }
        // Under goods FIFO without goods commission, agent products get a commission unit of "0",
        // again on the shared list.
        if (SalesSettingsUtils.isGoodsFifo() && !SalesSettingsUtils.isGoodsCommission()) {
            productList.forEach {
                if (it.isAgent) {
                    it.custom_commission_unit = "0"
                }
            }
        }
        salesOrder.products = productList
        // Only a positive discount counts as an amount discount. For example, "12.5" gives type
        // "1" and value "12.5". A blank discount gives value "". Any other value, such as "0" or
        // "-3", gives "0".
        if (NumberUtils.toDouble(discountPrice) > 0) {
            salesOrder.discount_type = "1"
            salesOrder.discount_value = discountPrice
        } else {
            salesOrder.discount_type = "0"
            if (TextUtils.isEmpty(discountPrice)) {
                salesOrder.discount_value = ""
            } else {
                salesOrder.discount_value = "0"
            }
        }

        // Box rows with a blank or zero count are dropped from a cloned copy, so box_list keeps
        // every row for the screen. The totals below still use the full box_list.
        val metarials = CloneObjectUtils.cloneObject(box_list)
        val it = metarials.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if (TextUtils.isEmpty(next.count) || NumberUtils.toInt(next.count) == 0) {
                it.remove()
            }
        }

        // The designate order always sets materials and other fees, even when the lists are empty.
        salesOrder.metarials = metarials
        // Each other fee takes the order date and keeps it in otherList.
        otherList.forEach {
            it.tdate = findViewById<TextView>(R.id.tv_tdate_value).text.toString()
        }
        salesOrder.otherAmount = otherList
        salesOrder.rounding_type = roundingType
        salesOrder.rounding_method = roundingMethod
        salesOrder.precision = precision
        salesOrder.originalGoodsTotal = GoodUtil.getGoodsTotalPrice(productList)
        salesOrder.sell_user_id = employeeSellId
        salesOrder.sell_user_name = employeeSellName
        salesOrder.delivery_user_id = employeeDeliveryManId
        salesOrder.delivery_user_name = employeeDeliveryManName
        salesOrder.delivery_status = "" + selectDeliveryIndex.toString()

        val totalAmount = GoodUtil.getTotalAmount(productList, box_list, otherList)
        salesOrder.originalTotal = totalAmount
        salesOrder.floor_amount = floorAmount.toString()
        salesOrder.received_amount = "0"

        val uploadList = ArrayList<UploadImageEntity>()
        uploadList.clear()
        // Only images that have a filename are sent.
        for (entity in uploadImageList) {
            if (!TextUtils.isEmpty(entity.filename)) {
                uploadList.add(entity)
            }
        }
        salesOrder.voucher_img_url = uploadList

        val ifCanEditAmount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"
        salesOrder.if_can_edit_amount = ifCanEditAmount

        if (isGoodsFifo) {
            salesOrder.is_fifo = "1"
        } else {
            salesOrder.is_fifo = "0"
        }
        if (isBatchFifo) {
            salesOrder.is_batch_fifo = "1"
        } else {
            salesOrder.is_batch_fifo = "0"
        }

        salesOrder.pay_type = "9"
        if (!agentExtraList.isNullOrEmpty()) {
            salesOrder.agent_other_amount = agentExtraList
        }
        return salesOrder
    }

    /**
     * 构造出实体类
     */
    private fun buildSalesOrder(state: String? = null, isOnlineOrder: Boolean = false): SalesOrderParams {
        val params = SalesOrderParams()
        params.state = state
        if (isOnlineOrder) {
            params.is_online_order = "1"
        } else {
            params.is_online_order = null
        }
        params.custom_id = customerId
        params.warehouse_id = warehouseId
        params.note = findViewById<EditText>(R.id.et_note).text.toString()
        params.tdate = findViewById<TextView>(R.id.tv_tdate_value).text.toString()

        if (TextUtils.equals(customerId, "0")) {
            //散客填写的车牌号
            params.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        } else {
            //客户自动带出的车牌号
            params.car_number = findViewById<TextView>(R.id.tv_car_code_value).text.toString()
        }
        if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_car_entrance_no).text.toString())) {
            params.entrance_no = findViewById<TextView>(R.id.tv_car_entrance_no).text.toString()
        }
        if (!SystemSetting.isOpenBoard()) {
            productList.forEach {
                it.board_id = null
                it.board_number = null
            }
        }

        if (SalesSettingsUtils.isGoodsFifo() && !SalesSettingsUtils.isGoodsCommission()) {
            productList.forEach {
                if (it.isAgent) {
                    it.custom_commission_unit = "0"
                }
            }
        }

        // These two lists are passed as they are, including null.
        params.agent_other_amount = agentExtraList
        params.sell_other_amount = saleExpensesList


        productList.forEach { good ->
            val product: GoodItemParams = GoodItemParams()
            product.init(good)
            params.products.add(product)
        }

        if (NumberUtils.toDouble(discountPrice) > 0) {
            params.discount_type = "1"
            params.discount_value = discountPrice
        } else {
            params.discount_type = "0"
            if (TextUtils.isEmpty(discountPrice)) {
                params.discount_value = ""
            } else {
                params.discount_value = "0"
            }
        }
        // 过滤无用的box数据
        val metarials = CloneObjectUtils.cloneObject(box_list)
        val it = metarials.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if (TextUtils.isEmpty(next.count) || NumberUtils.toInt(next.count) == 0) {
                it.remove()
            }
        }
        // Unlike the designate order, empty materials and other-fee lists are left unset here.
        if (metarials.isNotEmpty()) {
            params.metarials = metarials
        }
        otherList.forEach {
            it.tdate = findViewById<TextView>(R.id.tv_tdate_value).text.toString()  //将日期直接赋值给参数.
        }
        if (otherList.isNotEmpty()) {
            params.otherAmount = otherList
        }
        params.rounding_type = roundingType
        params.rounding_method = roundingMethod
        params.precision = precision
        params.originalGoodsTotal = NumberUtils.toString(GoodUtil.getGoodsTotalPrice(productList))
        params.sell_user_id = employeeSellId
        params.delivery_user_id = employeeDeliveryManId
        params.delivery_status = "" + selectDeliveryIndex.toString()

        //不包含抹零的原订单总额
        val totalAmount = GoodUtil.getTotalAmount(productList, box_list, otherList)
        params.originalTotal = NumberUtils.toString(totalAmount)
        params.floor_amount = floorAmount.toString()
        params.received_amount = "0"

        // 商品税额合计
        var taxAmount = 0.0
        productList.forEach {
            taxAmount += NumberUtils.toDouble(it.tax_amount)
        }
        params.tax_amount = NumberUtils.toStringDecimal(taxAmount)

        //备货单无法获取支付方式等字段

        if (state == Constant.ORDER_STATE_DEFAULT) {
            if (isOpenSaleFee) {
                params.total_service_amount = NumberUtils.toStringDecimal(saleFeeAmount)
            } else {
                params.total_service_amount = "0"
            }
            // With several accounts, received_amount is the sum of the account prices. For
            // example, "100" and "50.5" give "150.5".
            if (isMultipleAccount) { // 多账户
                val chooseList = ArrayList<SalesOrder.Choose>()
                var receivedAmount = 0.0
                params.moreAccountFlag = "1"
                accountList?.forEach {
                    val choose = SalesOrder.Choose()
                    choose.accountId = it.account_id
                    choose.price = it.price
                    choose.service_amount = NumberUtils.toStringDecimal(it.service_amount)
                    chooseList.add(choose)
                }
                chooseList.forEach {
                    receivedAmount += NumberUtils.toDouble(it.price)
                }
                params.chooseList = chooseList
                params.received_amount = receivedAmount.toString()
            } else { // 单账户
                params.moreAccountFlag = "0"
                // For a single account, a credit account sends an empty received amount. Any other
                // account sends the full order total. With no account chosen, received_amount
                // stays "0".
                if (account != null) {
                    params.account_type_id = account!!.account_type_id
                    if (account?.account_type_id == "credit") {
                        params.account_id = account?.account_id
                        params.received_amount = ""
                    } else {
                        params.account_id = account?.account_id
                        params.received_amount = NumberUtils.toStringDecimal(getOrderTotalAmount())
                    }
                }

            }
        }
        if (uploadImageList.isNotEmpty()) {
            val uploadList = ArrayList<UploadImageEntity>()
            uploadImageList.forEach {
                if (!TextUtils.isEmpty(it.filename)) {
                    uploadList.add(it)
                }
            }
            params.voucher_img_url = uploadList
        }

        val ifCanEditAmount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"
        params.if_can_edit_amount = ifCanEditAmount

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
        return params
    }


    /**
     * The designate data is saved before any navigation.
     */
    fun showSaleOrderDialog(sellId: String, accountTypeId: String?, totalAmount: String?, isOnlineOrder: Boolean) {
        setReturnResultOk()
        if (action != null && "designate" == action) {
            saveDesignateData(null)
        }
        // Goes straight to the detail page and closes when the total is zero or the account type
        // is neither "7" nor "8". An online order also opens the scan-pay page.
        if (NumberUtils.toDouble(totalAmount) == 0.0 || accountTypeId != "7" && accountTypeId != "8") {
            SalesDetailActivity.startActionForSuccess(this, sellId)
            if (isOnlineOrder) {
                PayScanActivity.start(this, sellId, totalAmount, 1, null, true)
            }
            finish()
        } else {
            if ((accountTypeId == "7" || accountTypeId == "8")) {
                val sellPayParams = SellPayParams()
                sellPayParams.sell_id = sellId
                sellPayParams.pay_type = "3"
                // Account type "7" pays with pay_type "3", and "8" pays with "10".
                if (accountTypeId == "7") {
                    sellPayParams.pay_type = "3"
                } else {
                    sellPayParams.pay_type = "10"
                }
                presenter.sellPay(sellPayParams, totalAmount, accountTypeId)
            }
        }
    }

    /**
     * The pay dialog shows only when the entity, its pay_data and the code_url are all present.
     * Otherwise nothing happens.
     */
    fun returnSellPayResult(entity: SellPayEntity?, sellId: String?, totalAmount: String?, accountTypeId: String?) {
        if (entity != null) {
            val payData = entity.pay_data
            if (payData != null) {
                val codeUrl = payData.code_url
                codeUrl?.run {
                    showPayDialog(codeUrl, entity.pay_id, sellId, totalAmount, accountTypeId)
                }
            }
        }
    }
}
