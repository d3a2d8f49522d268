/*
 * Converts a store order, passed in as a serialized extra, into a sales order submitted through
 * StoreService.orderTransSell. onCreate sets each order product to the "件" unit and seeds its
 * editable temp fields, initView wires the customer search, warehouse, salesperson, product rows
 * and save button, and onLoad fills the store's default warehouse. productList holds the same
 * product objects as orderDetail.product_info.list, so edits made through the edit dialog and
 * picker results are what save later reads. The save button checks customer, warehouse and product
 * links, offers to create an unknown customer, then opens the receive-amount dialog whose callback
 * calls save. onActivityResult writes picker results into warehouse_id, sell_user_id, orderDetail
 * and the row at currentPosition.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.ui.view.dialog.StoreTransferReceiveAmountDialog
import cn.solsarex.android.saas.sales.ui.widget.StoreTransferSalesOrderProductAdapter
import cn.solsarex.android.saas.sales.util.keyboard.KeyBoardHelperStoreTransferSalesOrder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StockProductBatchEntity
import com.solsarex.saas.entity.StoreDetailResult
import com.solsarex.saas.entity.StoreOrderDetailResult
import com.solsarex.saas.entity.StoreOrderDetailResultProduct
import com.solsarex.saas.entity.StoreOrderTransSellReq
import com.solsarex.saas.entity.StoreOrderTransSellReqProduct
import com.solsarex.saas.entity.StoreOrderTransSellResult
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.module.sell.CustomerListActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.CustomerListView
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonChooseDialog

import kotlinx.android.synthetic.main.activity_store_transfer_sales_order.*

import java.io.Serializable

/**
 * 订单转销售单
 */
class StoreTransferSaleOrderActivity: ToolbarActivity() {

    companion object {

        /**
         * onActivityResult reads a Warehouse from "intent_warehouse" when this request code
         * returns RESULT_OK.
         */
        private const val REQ_SELECT_STORE = 105

        /**
         * onActivityResult reads a Stock2 under this code and relinks the row at currentPosition
         * to it.
         */
        private const val REQ_SELECT_RELATE_PRODUCT = 178

        /**
         * onActivityResult reads a StockProductBatchEntity under this code and applies it to the
         * row at currentPosition.
         */
        private const val REQ_PRODUCT_BATCH = 179
        /**
         * onActivityResult reads a Custom from "intent_customer" under this code; resultCode is
         * not checked, only that data is present.
         */
        private const val REQ_SELECT_CUSTOM = 78

        /**
         * Puts the order under "orderDetail", which onCreate casts back, and starts for result
         * with code 180, so the caller sees RESULT_OK after a successful conversion.
         */
        fun star(context: Activity, orderDetail: StoreOrderDetailResult?) {
            val intent = Intent(context, StoreTransferSaleOrderActivity::class.java)
            intent.putExtra("orderDetail", orderDetail as Serializable?)
            context.startActivityForResult(intent, 180)
        }

    }

    /**
     * Kept so a customer picked while the dialog is open can be passed to it in onActivityResult.
     */
    var cashDialog: StoreTransferReceiveAmountDialog? = null

    /**
     * Kept so onActivityResult can dismiss the open edit dialog or pass it a picked batch.
     */
    var keyboardHelper: KeyBoardHelperStoreTransferSalesOrder? = null

    /**
     * Gates the customer text watcher; it is cleared around every programmatic setText so filling
     * the field does not start a search, and stays false until the end of initView.
     */
    var onCustomSearchEnable = false

    var warehouse_id: String? = null

    var sell_user_id: String? = null

    var orderDetail: StoreOrderDetailResult = StoreOrderDetailResult()

    var productList: ArrayList<StoreOrderDetailResultProduct> = ArrayList()
    var productAdapter = StoreTransferSalesOrderProductAdapter(productList)

    /**
     * Index of the row last clicked; it stays -1 until a row is clicked, and picker results are
     * written to this row.
     */
    var currentPosition: Int = -1
    /**
     * Alternates field taps between selecting all text and moving the cursor to the end; the text
     * watcher sets it true on any non-empty text and false when cleared.
     */
    var isCheck = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_store_transfer_sales_order)
        // The cast is to a non-null type, so a missing extra throws here; the !! on the product
        // list below likewise throws when product_info or its list is null.
        orderDetail = intent?.getSerializableExtra("orderDetail") as StoreOrderDetailResult
        for (product in orderDetail.product_info?.list!!) {
            product?.package_unit_name = "件"
            product?.unit_id = "12" // 件
            product?.unit_name = "件"
            // Rows with product_id "0" keep their existing temp_product_id; the row click handler
            // and save check treat both ids "0" as not yet linked.
            if (product?.product_id != "0") {
                product?.temp_product_id = product?.product_id!!
               // Branch order matters: an is_fixed value is tested as multi-unit first, then
               // fixed, then bulk. Only bulk puts package into temp_weight; every other case
               // copies it into temp_package.
               when{
                   TransformUtil.isFixedMultiUnit(product?.`is_fixed`) -> {
                       product?.temp_package = product?.`package`
                   }
                   TransformUtil.isFixed(product!!.`is_fixed`) -> {
                       product.temp_package = product.`package`
                   }
                   TransformUtil.isBulk(product.`is_fixed`) -> {
                       product.temp_weight = product.`package`
                   }
                   else -> {
                       product.temp_package = product.`package`
                   }
               }
            }
        }
        initView()
        onLoad()
    }

    /**
     * Inflates a custom toolbar with a fixed title and a back icon that just finishes the
     * activity, then installs it through setToolbarContainer.
     */
    fun initToolBarView() {
        var toolBarView: View = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        var title = toolBarView.findViewById<TextView>(R.id.toolbar_title)
        title.text = "转销售单"

        var iv_left = toolBarView.findViewById<ImageView>(R.id.iv_left)
        iv_left.setImageResource(R.mipmap.ic_back_black)
        iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        setToolbarContainer(toolBarView, false)
    }

    fun initView() {
        initToolBarView()

        var et_customer = et_customer_value
        et_customer.addTextChangedListener(object : SimpleTextWatcher() {
            // Clearing the text forgets the chosen customer and hides the suggestion list. Typing
            // anything other than "顾客" clears the customer and searches by the text, while exactly
            // "顾客" sets custom_id "0" without searching.
            override fun onTextChange(text: CharSequence?) {
                if (text == null || text.isEmpty()) {
                    orderDetail.custom_id = null
                    orderDetail.custom_name = null
                    isCheck = false
                    clv.visibility = View.GONE
                } else {
                    isCheck = true
                    if (onCustomSearchEnable) {
                        if (et_customer_value.text.toString() != "顾客") {
                            orderDetail.custom_id = null
                            orderDetail.custom_name = null
                            getCustomList(text.toString())
                        } else {
                            orderDetail.custom_id = "0"
                            orderDetail.custom_name = "顾客"
                        }
                    }

                }

            }
        })

        et_customer.setOnClickListener(object : View.OnClickListener {
            // With isCheck true and text present, the first tap selects all text with the search
            // turned off for the re-set, and flips isCheck to false; the next tap takes the
            // fallthrough path, puts the cursor at the end and flips isCheck back to true.
            override fun onClick(p0: View?) {
                if (isCheck) {
                    if (et_customer.text.isNotEmpty()) {
                        onCustomSearchEnable = false
                        et_customer.requestFocus()
                        et_customer.setSelectAllOnFocus(true)
                        et_customer.setText(et_customer.text)
                        et_customer.selectAll()
                        onCustomSearchEnable = true

                        isCheck = !isCheck
                        return
                    }
                }
                if (et_customer.text.isNotEmpty()) {
                    et_customer.setSelection(et_customer.length())
                }
                isCheck = !isCheck
            }
        })
        var filter = EmojiInputFilter()
        et_customer_value.filters = arrayOf<InputFilter>(filter)

        // Runs while onCustomSearchEnable is still false, so the initial customer name from the
        // order does not trigger a search.
        et_customer_value.setText(orderDetail.custom_name)
        et_customer_value.requestFocus()
        tv_customer_select.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clv.visibility = View.GONE
                CustomerListActivity.start(this@StoreTransferSaleOrderActivity)
            }
        })

        clv.setOnItemClickListener(object : CustomerListView.OnItemClickListener {
            // Records the chosen customer and writes the name back with the search turned off, so
            // the list does not reopen for the text just set.
            override fun OnItemClick(custom: Custom?) {
                clv.visibility = View.GONE
                isCheck = true
                orderDetail.custom_id = custom?.custom_id
                orderDetail.custom_name = custom?.name
                onCustomSearchEnable = false

                et_customer_value.setText(custom?.name)
                et_customer_value.requestFocus()
                et_customer_value.setSelection(et_customer_value.length())

                onCustomSearchEnable = true
            }

        })

        clv.setOnAddClickListener(object: CustomerListView.OnAddClickListener {
            override fun OnAddClick() {
                clv.visibility = View.GONE
                // Hands the typed text to the add-customer screen as its starting name.
                CustomerAddActivity.start(activity, et_customer_value.text.toString())
            }

        })

        tv_warehouse_storeTransferSalesOrderActivity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WarehouseListActivity.start(this@StoreTransferSaleOrderActivity, warehouse_id)
            }
        })
        // The salesperson defaults to the logged-in user until another is picked with request code
        // 5.
        sell_user_id = UserInfoCRUD.getmUserId()
        tv_sell_user_storeTransferSalesOrderActivity.text = UserInfoCRUD.getmUserName()
        tv_sell_user_storeTransferSalesOrderActivity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@StoreTransferSaleOrderActivity, EmployeeSelectActivity::class.java)
                startActivityForResult(intent, 5)
            }
        })
        rv_product_storeTransferSalesOrderActivity.adapter = productAdapter
        rv_product_storeTransferSalesOrderActivity.layoutManager = LinearLayoutManager(this)
        // addAll copies references, so rows in productList are the very objects iterated in save
        // and in onCreate.
        productList.addAll(orderDetail.product_info?.list as ArrayList<StoreOrderDetailResultProduct>)
        productAdapter.notifyDataSetChanged()
        productAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A warehouse is required first because both the relate-product picker and the
                // edit dialog are given warehouse_id.
                if (warehouse_id == null || warehouse_id?.length == 0) {
                    ToastUtils.show("请选择仓库")
                    return
                }
                currentPosition = position
                when{
                    (productList[position].product_id == "0" && productList[position].temp_product_id == "0") -> {
                        StoreRelativeProductActivity.star(this@StoreTransferSaleOrderActivity, warehouse_id)
                    }
                    else -> {
                        showEditDialog(position)
                    }
                }
            }

        })
        tv_save_storeTransferSalesOrderActivity.setOnClickListener(object : View.OnClickListener {
            // Checks run in order: a customer id or typed text is required, a typed name without
            // an id asks to create the customer and stops, then a warehouse is required, then
            // every row must be linked. Only after all pass does the receive-amount dialog open.
            override fun onClick(v: View?) {

                val isEmpty = orderDetail.custom_id == null || orderDetail.custom_id!!.isEmpty()
                if (isEmpty && et_customer_value.text.isEmpty()) {
                    ToastUtils.show("请选择客户")
                    return
                }

                if (!checkCustomer()) return

                if (warehouse_id == null || warehouse_id?.isEmpty()!!) {
                    ToastUtils.show("请选择仓库")
                    return
                }

                // forEach is inline, so this return leaves onClick and stops the save; it is not a
                // per-item continue.
                productList.forEach {
                    if (it.product_id == "0" && it.temp_product_id == "0") {
                        ToastUtils.show("请选择关联商品")
                        return
                    }
                }
                cashDialog = StoreTransferReceiveAmountDialog(this@StoreTransferSaleOrderActivity, orderDetail)
                cashDialog?.setListener(object : StoreTransferReceiveAmountDialog.Listener {
                    // The dialog supplies the account and sale date, which go straight into save
                    // before the dialog is dismissed.
                    override fun onclick(accountId: String?, tDate: String) {
                        save(accountId, tDate)
                        cashDialog?.dismiss()
                    }
                })

                cashDialog?.getDefaultAccount()
            }

        })

        onCustomSearchEnable = true

    }

    /**
     * Fetches the store's settings and uses its warehouse as the default; an empty id or "0"
     * leaves the warehouse unset so the user must pick one.
     */
    fun onLoad() {
        StoreService.getStoreDetail()
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreDetailResult>() {
                    override fun onSucceed(result: StoreDetailResult?) {
                        if (result == null) return
                        if (result.warehouse_id.isNullOrEmpty() || result.warehouse_id == "0") {
                            return
                        }
                        warehouse_id = result.warehouse_id
                        tv_warehouse_storeTransferSalesOrderActivity.text = result.warehouse_name
                    }

                    override fun showProgressDialog(): Context {
                        return this@StoreTransferSaleOrderActivity
                    }
                })
    }

    /**
     * Builds the request from orderDetail's product list, not the local productList declared here,
     * sending the editable temp values: temp_package as package, temp_weight converted through
     * UnitUtils2.getWeightWithUnitInverse as weight, and temp_product_id as product_id.
     */
    fun save(accountId: String?, tDate: String) {
        val productList = ArrayList<StoreOrderTransSellReqProduct>()
        orderDetail.product_info?.list!!.forEach {
            val product = StoreOrderTransSellReqProduct()
            product.agent_sell_id = it?.agent_sell_id
            product.batch_number = it?.batch_number
            product.custom_product_id = it?.custom_product_id
            product.id = it?.id
            product.`is_fixed` = it?.`is_fixed`
            product.`package` = it?.temp_package
            product.weight = UnitUtils2.getWeightWithUnitInverse(it?.temp_weight)
            product.product_id = it?.temp_product_id
            product.amount = it?.amount
            product.unit_id = it?.unit_id
            productList.add(product)
        }
        val req = StoreOrderTransSellReq()
        req.account_id = accountId
        req.custom_id = orderDetail.custom_id
        req.order_id = orderDetail.order_id
        req.products = productList
        // An account id of "0" sends a received amount of "0"; any other id, null included, sends
        // the order's total_amount.
        req.received_amount = if (accountId != "0") orderDetail.total_amount else "0"
        req.sell_date = tDate
        req.sell_note = orderDetail.sell_note
        req.sell_user_id = sell_user_id
        req.sell_weight_unit = SystemSetting.getWeightUnit()
        req.warehouse_id = warehouse_id
        StoreService.orderTransSell(req)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreOrderTransSellResult>() {
                    // Only a non-null result counts as success; it sets RESULT_OK for the caller
                    // of star and closes the screen.
                    override fun onSucceed(result: StoreOrderTransSellResult?) {
                        if (result == null) return
                        ToastUtils.show("转单成功")
                        this@StoreTransferSaleOrderActivity.setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

    /**
     * The edit dialog works on the row at position; on confirm it copies batch, quantity, unit and
     * weight from the dialog back into that same row object and redraws just that row.
     */
    fun showEditDialog(position: Int, selectNum: Boolean = true) {

        keyboardHelper = KeyBoardHelperStoreTransferSalesOrder(this, warehouse_id, productList[position], null, selectNum, object : KeyBoardHelperStoreTransferSalesOrder.OnClickListener {

            override fun onConfirm(tempDetail: KeyBoardHelperStoreTransferSalesOrder.TempProductEntity) {
                productList[position].batch_number = tempDetail.batch_number
                productList[position].temp_package = tempDetail.temp_package
                productList[position].unit_name = tempDetail.unit_name
                productList[position].unit_id = tempDetail.unit_id
                productList[position].temp_weight = tempDetail.temp_weight

                productAdapter.notifyItemChanged(position)
            }

        })
        keyboardHelper?.show()
    }

    /**
     * Searches customers by keyword with 0 and Int.MAX_VALUE as the first two arguments; results
     * go to showCustomerList.
     */
    fun getCustomList(key_word: String) {
        CustomerService.getList(0, Int.MAX_VALUE, key_word)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Custom>>() {
                    override fun onSucceed(result: ListData<Custom>?) {
                        if (result == null) return
                        showCustomerList(result.list_)
                    }
                })
    }

    fun showCustomerList(list: List<Custom>) {
        // A single result whose name equals the typed text is taken as the customer without
        // showing the list; otherwise, including an empty result, the suggestion list is shown
        // with the results.
        if (list.size == 1 && list[0].name == et_customer_value.text.toString()) {
            onCustomSearchEnable = false
            et_customer_value.setText(et_customer_value.text)
            et_customer_value.setSelection(et_customer_value.length())
            onCustomSearchEnable = true
            orderDetail.custom_id = list[0].custom_id
            orderDetail.custom_name = list[0].name
            clv.visibility = View.GONE
        } else {
            clv.visibility = View.VISIBLE
            clv.setData(list)
        }
    }

    /**
     * Returns false and shows a confirm dialog when text was typed but no customer id is set;
     * confirming creates a customer from the trimmed text. Returns true when an id is set or the
     * field is empty.
     */
    private fun checkCustomer(): Boolean {

        if ((orderDetail.custom_id == null || orderDetail.custom_id!!.isEmpty())
                && et_customer_value.text.isNotEmpty()) {

            val confirmCustomerDlg = CommonChooseDialog.newInstance("此客户不存在，请确认是否新建此客户？")
            confirmCustomerDlg.setRightListener(object : CommonChooseDialog.PositiveListener {
                override fun OnClick() {
                    val customerName = et_customer_value.text.toString()
                    saveAddCustomer(customerName.trim())
                }
            })

            confirmCustomerDlg.show(supportFragmentManager, "dialog")

            return false
        }

        return true
    }

    /**
     * Creates the customer on the server; on a non-null result, returnSaveAddCustomer records it
     * and clicks save again.
     */
    fun saveAddCustomer(customerName: String) {
        val customer = CustomerSaveParams()
        customer.name = customerName
        customer.set_shop_init_amount("1")

        CustomerService.save(customer)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Custom>() {
                    override fun onSucceed(customer: Custom?) {
                        if (customer == null) return
                        returnSaveAddCustomer(customer)
                    }

                    override fun showProgressDialog(): Context? {
                        return this@StoreTransferSaleOrderActivity.activity
                    }
                })
    }

    fun returnSaveAddCustomer(customer: Custom) {
        orderDetail.custom_id = customer.custom_id
        orderDetail.custom_name = customer.name
        // Re-runs the whole save-button check; custom_id is now set, so checkCustomer passes and
        // the flow continues to the warehouse and product checks.
        tv_save_storeTransferSalesOrderActivity.performClick()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQ_SELECT_STORE && resultCode == Activity.RESULT_OK && data != null) {
            val warehouse = data.getSerializableExtra("intent_warehouse") as Warehouse
            warehouse_id = warehouse.warehouse_id
            tv_warehouse_storeTransferSalesOrderActivity.text = warehouse.name
        } else if (requestCode == 5 && data != null) {
            val employee = Employee(data.getStringExtra("EMPLOYEE_ID"), data.getStringExtra("EMPLOYEE_NAME"))
            if (employee.user_id == "-1") {
                sell_user_id = null
                tv_sell_user_storeTransferSalesOrderActivity.text = ""
            } else {
                sell_user_id = employee.user_id
                tv_sell_user_storeTransferSalesOrderActivity.text = employee.name
            }
        } else if (requestCode == REQ_SELECT_RELATE_PRODUCT && resultCode == Activity.RESULT_OK && data != null) {
            // Relinking resets the row's batch, owner, temp quantity and temp weight, then
            // recomputes them from the row's package for the new product's is_fixed.
            val stock = data.getSerializableExtra("stock") as Stock2

            productList[currentPosition].temp_product_id = stock.product_id
            productList[currentPosition].temp_define_name = stock.name
            productList[currentPosition].package_unit_name = stock.package_unit_name
            productList[currentPosition].unit_name = "件"
            productList[currentPosition].unit_id = "12" // 件
            productList[currentPosition].unit_list = stock.unit_list as ArrayList<ProductBean.Unit>
            productList[currentPosition].product_image = stock.img_url
            productList[currentPosition].`is_fixed` = stock.getIs_fixed()
            productList[currentPosition].batch_number = ""
            productList[currentPosition].container_no = ""
            productList[currentPosition].owner_name = ""
            productList[currentPosition].agent_sell_id = ""
            productList[currentPosition].temp_package = ""
            productList[currentPosition].temp_weight = ""
            when {
                TransformUtil.isFixedMultiUnit(productList[currentPosition].`is_fixed`) -> {
                    productList[currentPosition].temp_package = NumberUtils.toStringDecimal(productList[currentPosition].`package`)
                }
                TransformUtil.isFixed(productList[currentPosition].`is_fixed`) -> {
                    productList[currentPosition].temp_package = NumberUtils.toStringDecimal(productList[currentPosition].`package`)
                }
                TransformUtil.isBulk(productList[currentPosition].`is_fixed`) -> {

                    var weight: Double
                    // When price_unit is "2", weight is package times package_weight plus
                    // diff_weight, otherwise package plus diff_weight, after
                    // UnitUtils2.getWeightWithUnit converts the weights. With converted values 3,
                    // 10 and -2 that gives 28; with 1 and -5 it gives -4, which is then stored as
                    // 0.
                    if (productList[currentPosition].price_unit == "2") {
                        weight = NumberUtils.add(
                                NumberUtils.mul(
                                        NumberUtils.toDouble(productList[currentPosition].`package`),
                                        NumberUtils.toDouble(UnitUtils2.getWeightWithUnit(productList[currentPosition].package_weight))
                                ),
                                NumberUtils.toDouble(UnitUtils2.getWeightWithUnit(productList[currentPosition].diff_weight)))
                    } else {
                        weight = NumberUtils.add(productList[currentPosition].`package`, NumberUtils.toDouble(UnitUtils2.getWeightWithUnit(productList[currentPosition].diff_weight)))
                    }
                    productList[currentPosition].temp_weight = NumberUtils.toStringDecimal(if (weight < 0.0) 0.0 else weight)
                }
                else -> {
                    // The remaining is_fixed case keeps both a quantity and a weight, using the
                    // same weight rule and the same floor at zero.
                    productList[currentPosition].temp_package = NumberUtils.toStringDecimal(productList[currentPosition].`package`)
                    val weight: Double
                    if (productList[currentPosition].price_unit == "2") {
                        weight = NumberUtils.add(
                                NumberUtils.mul(
                                        NumberUtils.toDouble(productList[currentPosition].`package`),
                                        NumberUtils.toDouble(UnitUtils2.getWeightWithUnit(productList[currentPosition].package_weight))
                                ),
                                NumberUtils.toDouble(UnitUtils2.getWeightWithUnit(productList[currentPosition].diff_weight)))
                    } else {
                        weight = NumberUtils.add(
                                NumberUtils.toDouble(productList[currentPosition].`package`),
                                NumberUtils.toDouble(UnitUtils2.getWeightWithUnit(productList[currentPosition].diff_weight))
                        )
                    }
                    productList[currentPosition].temp_weight = NumberUtils.toStringDecimal(if (weight < 0.0) 0.0 else weight)
                }
            }
            productAdapter.notifyItemChanged(currentPosition)

            // Any open edit dialog is dismissed and a new one opened, so the dialog is built from
            // the relinked row.
            if (keyboardHelper != null && keyboardHelper?.isShowing!!) {
                keyboardHelper?.dismiss()
            }

            showEditDialog(currentPosition)
        } else if (requestCode == REQ_PRODUCT_BATCH && resultCode == Activity.RESULT_OK && data != null) {
            val batch = data.getSerializableExtra(StoreProductBatchActivity.RESULT_batchEntity) as StockProductBatchEntity
            when {
                // An empty batch number clears the batch, container, owner and agent sell fields;
                // otherwise all four are copied from the picked batch.
                batch.batch_number == "" -> {
                    productList[currentPosition].batch_number = ""
                    productList[currentPosition].container_no = ""
                    productList[currentPosition].owner_name = ""
                    productList[currentPosition].agent_sell_id = ""
                }
                else -> {
                    productList[currentPosition].batch_number = batch.batch_number
                    productList[currentPosition].container_no = batch.container_no
                    productList[currentPosition].owner_name = batch.owner_name
                    productList[currentPosition].agent_sell_id = batch.agent_sell_id
                }
            }
            productAdapter.notifyItemChanged(currentPosition)

            // An open edit dialog gets the batch too, so its display matches the updated row.
            if (keyboardHelper != null && keyboardHelper?.isShowing!!) {
                keyboardHelper!!.setBatch(batch)
            }
        }else if (requestCode == REQ_SELECT_CUSTOM && data != null) {

            // Writes the picked customer into the order and the field with the search turned off,
            // so no suggestion list opens for the name just set.
            val customer = data.getSerializableExtra("intent_customer") as Custom
            orderDetail.custom_id = customer.custom_id
            orderDetail.custom_name = customer.name

            onCustomSearchEnable = false
            et_customer_value.setText(customer.name)
            et_customer_value.setSelection(et_customer_value.length())
            onCustomSearchEnable = true

            // The receive-amount dialog was given orderDetail when it opened, so an open dialog is
            // passed the new customer id and name.
            if (cashDialog != null && cashDialog!!.isShowing) {
                cashDialog!!.setCustomer(orderDetail.custom_id, orderDetail.custom_name)
            }
        }
    }
}
