/*
 * Turns an approved store after-sale return, passed in through the intent, into a sales return
 * order and submits it. onCreate seeds each row's editable quantity from the approved quantity,
 * initView wires the customer, warehouse, salesperson and product-row controls, and onLoad fills
 * in the store's default warehouse. Picker screens report back through onActivityResult:
 * currentPosition says which row a result belongs to, and onCustomSearchEnable keeps programmatic
 * text changes from starting a customer search. Saving checks the customer, warehouse and product
 * links, then opens an amount dialog whose confirm callback calls save, which posts the request
 * and finishes with RESULT_OK.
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
import cn.solsarex.android.saas.sales.ui.widget.StoreTransferSalesReturnOrderProductAdapter
import cn.solsarex.android.saas.sales.util.keyboard.KeyBoardHelperStoreTransferSalesOrder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StockProductBatchEntity
import com.solsarex.saas.entity.StoreAfterSaleTransSellReturnReq
import com.solsarex.saas.entity.StoreAfterSaleTransSellReturnReqProduct
import com.solsarex.saas.entity.StoreDetailResult
import com.solsarex.saas.entity.StoreReturnDetailResult
import com.solsarex.saas.entity.StoreReturnDetailResultProduct
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity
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

import kotlinx.android.synthetic.main.activity_store_transfer_sales_return_order.*

class StoreTransferSaleReturnOrderActivity : ToolbarActivity() {
    companion object {
        /**
         * Passes the return detail as a serializable extra and starts this screen for a result
         * with request code 181. The caller gets RESULT_OK only after save succeeds; the back
         * arrow finishes without setting a result.
         */
        fun star(context: Activity, returnDetail: StoreReturnDetailResult?) {
            val intent = Intent(context, StoreTransferSaleReturnOrderActivity::class.java)
            intent.putExtra("returnDetail", returnDetail)
            context.startActivityForResult(intent, 181)
        }
    }
    // Kept as a field so that a customer chosen while the dialog is open (request code 78 in
    // onActivityResult) can be pushed into it.
    var cashDialog: StoreTransferReceiveAmountDialog? = null

    // Holds the most recent quantity editor. showEditDialog replaces it, and onActivityResult uses
    // it to close the editor or hand it a chosen batch.
    var keyboardHelper: KeyBoardHelperStoreTransferSalesOrder? = null

    // Stays null until onLoad finds a default warehouse or the warehouse picker returns one. Row
    // clicks and save both refuse to go on while it is empty.
    var warehouse_id: String? = null

    // Replaced in onCreate by the intent extra. Its info carries the chosen customer id and name,
    // which save sends.
    var returnDetail = StoreReturnDetailResult()

    // Gets the same row objects as returnDetail.productList through addAll, so edits made through
    // this list are what save reads from returnDetail.productList.
    var productList = ArrayList<StoreReturnDetailResultProduct>()

    // Built on the productList instance itself, so that list must be changed in place and never
    // reassigned, or the adapter stops showing it.
    var productAdapter: StoreTransferSalesReturnOrderProductAdapter = StoreTransferSalesReturnOrderProductAdapter(productList)

    // Index of the row last clicked. The linked-product (178) and batch (179) results write into
    // productList at this index, so it must be set before those pickers open.
    var currentPosition = -1

    // Defaults to the logged-in user in initView. It becomes null when the employee picker returns
    // "-1".
    var sell_user_id: String? = null

    // Switches the customer field's click behaviour between select-all and caret-to-end. Emptying
    // the field clears it.
    var isCheck = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_transfer_sales_return_order)

        // The extra is required: if it is missing, the cast to a non-null type throws.
        returnDetail = intent?.getSerializableExtra("returnDetail") as StoreReturnDetailResult

        // Every row starts in unit "件" (id "12"), and the approved quantity is copied into the
        // editable field. Bulk rows take it as temp_weight (in the weight unit shown), all others
        // as temp_package.
        returnDetail.productList!!.forEach {
            it.package_unit_name = "件"
            it.unit_id = "12"
            it.unit_name = "件"
            // Rows with product_id "0" have no product of their own and are left as they are here.
            // Row click and save treat a row as unlinked while both product_id and temp_product_id
            // are "0".
            if (it.product_id != "0") {
                it.temp_product_id = it.product_id!!
                if (TransformUtil.isFixedMultiUnit(it.is_fixed)) {
                    it.temp_package = it.approve_package
                } else if (TransformUtil.isFixed(it.is_fixed)) {
                    it.temp_package = it.approve_package
                } else if (TransformUtil.isBulk(it.is_fixed)) {
                    // Bulk rows keep their quantity as a display weight. save turns it back with
                    // UnitUtils2.getWeightWithUnitInverse.
                    it.temp_weight = NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(it.approve_package))
                } else {
                    it.temp_package = it.approve_package
                }
            }
        }

        // initView must run first because it fills the adapter and wires the views. onLoad only
        // sets the warehouse when its request returns.
        initView()
        onLoad()
    }

    fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val tv_title = view.findViewById<TextView>(R.id.tv_toolbar_title)
        tv_title.text = "转销售退货单"
        val iv_back = view.findViewById<ImageView>(R.id.iv_toolbar_back)
        iv_back.setImageResource(R.mipmap.ic_back_black)
        // Finishing here sets no result, so the caller does not see RESULT_OK.
        iv_back.setOnClickListener {
            finish()
        }

        setToolbarContainer(view, false)
    }

    // Starts false so that the initial setText in initView does not search. It is set true at the
    // end of initView and turned off around every programmatic setText.
    var onCustomSearchEnable = false

    fun initView() {
        initToolBarView()

        et_customer_value.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(it: CharSequence?) {
                // An empty field drops the customer and hides the suggestions. Clearing isCheck
                // makes the next click only move the caret.
                if (it.isNullOrEmpty()) {
                    returnDetail.info?.custom_id = null
                    returnDetail.info?.custom_name = null
                    isCheck = false
                    clv.visibility = View.GONE
                    return
                }
                isCheck = true
                if (onCustomSearchEnable) {
                    // Any text other than the literal "顾客" clears the selected customer and
                    // searches by keyword. That literal maps straight to custom_id "0" with no
                    // lookup.
                    if (et_customer_value.text.toString() != "顾客") {
                        returnDetail.info?.custom_id = null
                        returnDetail.info?.custom_name = null
                        getCustomList(it.toString())
                    } else {
                        returnDetail.info?.custom_id = "0"
                        returnDetail.info?.custom_name = "顾客"
                    }
                }
            }
        })
        // Clicks alternate. When isCheck is set and there is text, the whole text is selected;
        // search is off while the same text is set again, so the customer id survives. Otherwise
        // the caret moves to the end. Each branch flips isCheck, so a second click undoes the
        // first.
        et_customer_value.setOnClickListener {
            if (!isCheck) {
                if (!et_customer_value.text.isNullOrEmpty()) {
                    et_customer_value.setSelection(et_customer_value.length())
                }
                isCheck = !isCheck
            } else {
                if (!et_customer_value.text.isNullOrEmpty()) {
                    onCustomSearchEnable = false
                    et_customer_value.requestFocus()
                    et_customer_value.setSelectAllOnFocus(true)
                    et_customer_value.setText(et_customer_value.text)
                    et_customer_value.selectAll()
                    onCustomSearchEnable= true
                    isCheck = !isCheck
                } else {
                    if (!et_customer_value.text.isNullOrEmpty()) {
                        et_customer_value.setSelection(et_customer_value.length())
                    }
                    isCheck = !isCheck
                }
            }
        }

        et_customer_value.filters = arrayOf<InputFilter>(EmojiInputFilter())

        // This runs while search is still off, so a preset name keeps its custom_id. A null or
        // empty name goes to the watcher's empty branch and clears the customer.
        et_customer_value.setText(returnDetail.info?.custom_name)

        et_customer_value.requestFocus()

        tv_customer_select.setOnClickListener {
            clv.visibility = View.GONE
            CustomerListActivity.start(this)
        }

        // Sets the id and name first, then sets the text with search off. Otherwise the watcher
        // would clear the id it was just given.
        clv.setOnItemClickListener(object : CustomerListView.OnItemClickListener {
            override fun OnItemClick(it: Custom) {
                clv.visibility = View.GONE
                isCheck = true
                returnDetail.info?.custom_id = it.custom_id
                returnDetail.info?.custom_name = it.name
                val text = et_customer_value
                onCustomSearchEnable = false
                text.setText(it.name)
                text.requestFocus()
                text.setSelection(text.length())
                onCustomSearchEnable= true
            }
        })

        // Passes the typed text to the add-customer screen as the new customer's name.
        clv.setOnAddClickListener(object : CustomerListView.OnAddClickListener {
            override fun OnAddClick() {
                clv.visibility = View.GONE
                CustomerAddActivity.start(activity, et_customer_value.text.toString())
            }
        })

        tv_warehouse_storeTransferSalesReturnOrderActivity.setOnClickListener {
            WarehouseListActivity.start(this@StoreTransferSaleReturnOrderActivity, this@StoreTransferSaleReturnOrderActivity.warehouse_id)
        }

        sell_user_id = UserInfoCRUD.getmUserId()

        tv_sell_user_storeTransferSalesReturnOrderActivity.text = UserInfoCRUD.getmUserName()

        // The selection comes back as request code 5 in onActivityResult.
        tv_sell_user_storeTransferSalesReturnOrderActivity.setOnClickListener {
            val intent = Intent(this@StoreTransferSaleReturnOrderActivity, EmployeeSelectActivity::class.java)
            this@StoreTransferSaleReturnOrderActivity.startActivityForResult(intent, 5)
        }

        rv_product_storeTransferSalesReturnOrderActivity.adapter = productAdapter
        rv_product_storeTransferSalesReturnOrderActivity.layoutManager = LinearLayoutManager(this)

        // Adds the same row objects that returnDetail.productList holds, not copies, and
        // notifyDataSetChanged then shows them.
        productList.addAll(returnDetail.productList!!)

        productAdapter.notifyDataSetChanged()

        productAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A warehouse is required before any row can be linked or edited, since both
                // pickers are given warehouse_id.
                if (warehouse_id.isNullOrEmpty()) {
                    ToastUtils.show("请选择仓库")
                    return
                }
                currentPosition = position
                // Unlinked rows open the product-link picker first; the result reopens the editor
                // for this row. Linked rows go straight to the editor.
                if (productList[position].product_id == "0" && productList[position].temp_product_id == "0") {
                    StoreRelativeProductActivity.star(this@StoreTransferSaleReturnOrderActivity, warehouse_id)
                    return
                }
                showEditDialog(position)
            }
        })

        tv_save_storeTransferSalesReturnOrderActivity.setOnClickListener {
            // Passes if a customer id is set or the field has text. Only both being empty stops
            // the save here.
            val canSave1 =  !((returnDetail.info?.custom_id.isNullOrEmpty()) && (et_customer_value.text.isNullOrEmpty()))

            if (!canSave1) {
                ToastUtils.show("请选择客户")
                return@setOnClickListener
            }

            // Typed text with no matching id offers to create the customer and stops this save.
            // returnSaveAddCustomer runs it again once the customer exists.
            if (!checkCustomer()) {
                return@setOnClickListener
            }

            //仓库
            if (warehouse_id.isNullOrEmpty()) {
                ToastUtils.show("请选择仓库")
                return@setOnClickListener
            }

            var canSave2 = true
            // One unlinked row blocks the whole save; the loop stops at the first one it finds.
            for (item in productList) {
                if (item.product_id == "0" && item.temp_product_id == "0") {
                    canSave2 = false
                    break
                }
            }

            if (!canSave2) {
                ToastUtils.show("请选择关联商品")
                return@setOnClickListener
            }

            cashDialog = StoreTransferReceiveAmountDialog(this@StoreTransferSaleReturnOrderActivity as Base2Activity, returnDetail = returnDetail)
            cashDialog?.setListener(object : StoreTransferReceiveAmountDialog.Listener {
                // The account and date chosen in the dialog go straight to save, and the dialog
                // closes right after the request is sent.
                override fun onclick(accountId: String?, tDate: String) {
                    save(accountId, tDate)
                    cashDialog?.dismiss()
                }
            })

            cashDialog?.getDefaultAccount()
        }

        onCustomSearchEnable = true
    }

    // Asks for page 0 with Integer.MAX_VALUE rows, so every match comes back in one list. Each
    // text change that reaches here sends a new request, bound to the activity's lifecycle.
    fun getCustomList(key_word: String) {
        CustomerService.getList(0, Integer.MAX_VALUE, key_word).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Custom>>() {
                    override fun onSucceed(t: ListData<Custom>?) {
                        t?.apply {
                            showCustomerList(this.list_)
                        }
                    }
                })
    }

    fun showCustomerList(list: List<Custom>) {
        // A single result whose name equals the typed text is taken as the customer without
        // showing the list. The same text is set again with search off and the list is hidden. Any
        // other result, including an empty list, is shown for picking.
        if (list.size == 1 && list[0].name == et_customer_value.text.toString()) {
            val text = et_customer_value
            onCustomSearchEnable = false
            text.setText(text.text)
            text.setSelection(text.length())
            onCustomSearchEnable= true
            returnDetail.info?.custom_id = list[0].custom_id
            returnDetail.info?.custom_name = list[0].name
            clv.visibility = View.GONE
        } else {
            clv.visibility = View.VISIBLE
            clv.setData(list)
        }
    }

    private fun checkCustomer(): Boolean {
        //判断客户是否存在
        if (returnDetail.info?.custom_id.isNullOrEmpty() && et_customer_value.text?.isNotEmpty() == true) {
            val noticeDialog = CommonChooseDialog.newInstance("此客户不存在，请确认是否新建此客户？")
            noticeDialog.setRightListener(object: CommonChooseDialog.PositiveListener {
                override fun OnClick() {
                    saveAddCustomer(et_customer_value.text.toString().trim())
                }
            })
            noticeDialog.show(supportFragmentManager, "dialog")
            // Returning false stops the save click. Confirming the dialog creates the customer,
            // and returnSaveAddCustomer then runs the save click again.
            return false
        } else {
            return true
        }
    }

    fun saveAddCustomer(customerName: String) {
        val params = CustomerSaveParams()
        // Uses the trimmed text from the field as the new customer's name.
        params.name = customerName
        params.set_shop_init_amount("1")
        CustomerService.save(params).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Custom>() {
                    override fun onSucceed(customer: Custom?) {
                        customer?.apply {
                            returnSaveAddCustomer(this)
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@StoreTransferSaleReturnOrderActivity.activity
                    }
                })
    }

    fun returnSaveAddCustomer(customer: Custom){
        // With the id now set, performClick runs the save checks again. This time checkCustomer
        // passes, and the amount dialog opens without another tap.
        returnDetail.info?.custom_id = customer.custom_id
        returnDetail.info?.custom_name = customer.name
        tv_save_storeTransferSalesReturnOrderActivity.performClick()
    }

    fun onLoad() {
        StoreService.getStoreDetail().compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreDetailResult>() {
                    override fun onSucceed(it: StoreDetailResult?) {
                        if (it != null) {
                            // An empty or "0" warehouse id is ignored, which leaves the user to
                            // pick a warehouse.
                            if (it.warehouse_id.isNullOrEmpty() || it.warehouse_id == "0") {
                                return
                            }
                            warehouse_id = it.warehouse_id
                            tv_warehouse_storeTransferSalesReturnOrderActivity.text = it.warehouse_name
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@StoreTransferSaleReturnOrderActivity
                    }
                })
    }

    fun save(accountId: String?, tDate: String) {
        val products = ArrayList<StoreAfterSaleTransSellReturnReqProduct>()
        // Reads returnDetail.productList, whose rows are the same objects the editor and pickers
        // changed through productList. Each row gives one request product.
        returnDetail.productList!!.forEach {
            val product = StoreAfterSaleTransSellReturnReqProduct()
            product.id = it?.id
            product.custom_product_id = it?.custom_product_id
            // temp_product_id is the linked product. It differs from product_id for rows linked
            // through the picker.
            product.product_id = it?.temp_product_id
            product.agent_sell_id = it?.agent_sell_id
            product.batch_number = it?.batch_number
            product.is_fixed = it?.is_fixed
            product.`package` = it?.temp_package
            product.weight = UnitUtils2.getWeightWithUnitInverse(it?.temp_weight)
            // An account id of "0" sends every line amount as "0". Any other account sends each
            // row's approve_amount.
            product.amount = if (accountId == "0") "0" else it?.approve_amount
            product.unit_id = it?.unit_id
            products.add(product)
        }

        val req = StoreAfterSaleTransSellReturnReq()
        req.after_id = returnDetail.info?.after_id
        req.warehouse_id = warehouse_id
        req.return_tdate = tDate
        req.custom_id = returnDetail.info?.custom_id
        req.account_id = accountId
        req.sell_user_id = sell_user_id

        req.products = products

        StoreService.afterSaleTransSellReturn(req).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    // The result is set before finish so the caller of star sees RESULT_OK.
                    override fun onSucceed(t: Any?) {
                        ToastUtils.show("转单成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

    // Builds a new editor for the row each time. selectNum is passed on unchanged; after a product
    // is linked, the editor is reopened with it false.
    fun showEditDialog(position: Int, selectNum: Boolean = true) {
        keyboardHelper = KeyBoardHelperStoreTransferSalesOrder(this@StoreTransferSaleReturnOrderActivity as Base2Activity, warehouse_id, returnDetail = productList[position], selectNum = selectNum, onClickListener = object : KeyBoardHelperStoreTransferSalesOrder.OnClickListener {
            override fun onConfirm(tempDetail: KeyBoardHelperStoreTransferSalesOrder.TempProductEntity) {
                // On confirm, the editor's batch, quantity, unit and weight are copied back onto
                // the row, and only that row is redrawn.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is matched by request code. Warehouse (105), linked product (178) and batch
        // (179) also require RESULT_OK, while employee (5) and customer (78) only need data.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            val warehouse = data.getSerializableExtra("intent_warehouse") as Warehouse
            warehouse_id = warehouse.warehouse_id
            tv_warehouse_storeTransferSalesReturnOrderActivity.text = warehouse.name
        } else if (requestCode == 5 && data != null) {
            val e = Employee(data.getStringExtra("EMPLOYEE_ID"), data.getStringExtra("EMPLOYEE_NAME"))
            // "-1" from the employee picker means no salesperson: the id becomes null and the
            // label is cleared.
            if (e.user_id.equals("-1")) {
                sell_user_id = null
                tv_sell_user_storeTransferSalesReturnOrderActivity.text = ""
            } else {
                sell_user_id = e.user_id
                tv_sell_user_storeTransferSalesReturnOrderActivity.text = e.name
            }

        } else if (requestCode == 178 && resultCode == Activity.RESULT_OK && data != null) {  // 选择关联商品回调
            // Linking a product replaces the row's identity and unit data with the chosen stock
            // item. It resets the unit to id "12" and clears the batch, owner, agent and both
            // quantities before seeding them again.
            val stock = data.getSerializableExtra("stock") as Stock2
            productList[currentPosition].temp_product_id = stock.product_id
            productList[currentPosition].temp_define_name = stock.name

            productList[currentPosition].package_unit_name = stock.package_unit_name
            productList[currentPosition].unit_name = "件"
            productList[currentPosition].unit_id = "12"
            productList[currentPosition].unit_list = stock.unit_list as ArrayList<ProductBean.Unit>

            productList[currentPosition].product_image = stock.img_url
            productList[currentPosition].is_fixed = stock.is_fixed

            productList[currentPosition].batch_number = ""
            productList[currentPosition].owner_name = ""
            productList[currentPosition].agent_sell_id = ""
            productList[currentPosition].temp_package = ""
            productList[currentPosition].temp_weight = ""

            // Same seeding by product type as onCreate, except the package quantity here is also
            // formatted through NumberUtils.toStringDecimal.
            if (TransformUtil.isFixedMultiUnit(productList[currentPosition].is_fixed)) {
                //固定但有多单位
                productList[currentPosition].temp_package = NumberUtils.toStringDecimal(productList[currentPosition].approve_package)
            } else if (TransformUtil.isFixed(productList[currentPosition].is_fixed)) {
                //固定且单单位
                productList[currentPosition].temp_package = NumberUtils.toStringDecimal(productList[currentPosition].approve_package)
            } else if (TransformUtil.isBulk(productList[currentPosition].is_fixed)) {
                //散装
                productList[currentPosition].temp_weight = NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(productList[currentPosition].approve_package))
            } else {
                productList[currentPosition].temp_package = NumberUtils.toStringDecimal(productList[currentPosition].approve_package)
            }

            productAdapter.notifyItemChanged(currentPosition)

            // Any open editor still holds the row's old product, so it is closed before a fresh
            // one opens for the newly linked row.
            if (keyboardHelper != null && keyboardHelper!!.isShowing()) {
                keyboardHelper?.dismiss()
            }

            showEditDialog(currentPosition, selectNum = false)

        } else if (requestCode == 179 && resultCode == Activity.RESULT_OK && data != null) {
            val batchEntity = data.getSerializableExtra(StoreProductBatchActivity.RESULT_batchEntity) as StockProductBatchEntity
            // An empty batch number from the batch picker clears the batch, owner and agent.
            // Otherwise all three are copied from the chosen batch.
            if (batchEntity.batch_number == "") {
                productList[currentPosition].batch_number = ""
                productList[currentPosition].owner_name = ""
                productList[currentPosition].agent_sell_id = ""
            } else {
                productList[currentPosition].batch_number = batchEntity.batch_number
                productList[currentPosition].owner_name = batchEntity.owner_name
                productList[currentPosition].agent_sell_id = batchEntity.agent_sell_id
            }
            productAdapter.notifyItemChanged(currentPosition)

            // An open editor also gets the batch, so its own state matches the row.
            if (keyboardHelper != null && keyboardHelper!!.isShowing()) {
                keyboardHelper?.setBatch(batchEntity)
            }

        } else if (requestCode == 78 && data != null) {
            val customer = data.getSerializableExtra("intent_customer") as Custom
            // The id and name are set before the text, and search is off while the text is set, so
            // the watcher does not clear the chosen customer.
            returnDetail.info?.custom_id = customer.custom_id
            returnDetail.info?.custom_name = customer.name
            val text = et_customer_value
            onCustomSearchEnable = false
            text.setText(customer.name)
            text.setSelection(text.length())
            onCustomSearchEnable= true

            // If the amount dialog is already showing, it gets the new customer too.
            if (cashDialog != null && cashDialog!!.isShowing()) {
                cashDialog?.setCustomer(returnDetail.info?.custom_id, returnDetail.info?.custom_name)
            }
        }
    }

}
