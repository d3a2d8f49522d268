/*
 * Runs the departure order screen, which creates, copies, shows and edits a departure order. An
 * existing order is loaded through DepartureController, and its details, product details and the
 * results of operations arrive as EventBus events filtered by eventTag or mSubmitFlag. Picker
 * screens started with request codes 3, 5, 60 and 64 return the warehouse, the operator, the
 * product selection and the other amounts through onActivityResult. selStockList is the working
 * product list shown by the adapter; after each change, changeProducts recomputes line amounts
 * into productsAmount, changeOtherAmount fills othersAmount, and setAmount adds the two into the
 * order total. setShow then sets which fields are editable and which operations are offered, based
 * on state and is_finish.
 */
package com.solsarex.saas.module.departure_order

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.View

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.TimeUtil
import com.solsarex.saas.R
import com.solsarex.saas.removeWhen
import com.solsarex.saas.ifNotEmpty
import com.solsarex.saas.subAfterDotTwo
import com.solsarex.saas.toNumber
import com.solsarex.saas.adapter.SeledDepartureProductAdapter
import com.solsarex.saas.bean.DepartureOrderBean
import com.solsarex.saas.bean.DepartureOrderBeanEvent
import com.solsarex.saas.bean.DepartureOtherAmount
import com.solsarex.saas.bean.ProductDetailsRequest
import com.solsarex.saas.bean.ProductDetailsRequestBean
import com.solsarex.saas.bean.ProductDetailsResultEvent
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.controller.DepartureController
import com.solsarex.saas.entity.Stock_New
import com.solsarex.saas.event.CommonFailResultEvent
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.EditDepartureProductDialog
import com.solsarex.saas.view.pop.OperationButtonData

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_departure_order.*

class DepartureOrderActivity : BaseActivity() {
    // Timestamp of this screen instance, passed with detail and product-detail requests. The
    // handlers drop results whose tag differs, so two open order screens do not take each other's
    // responses.
    val eventTag = System.currentTimeMillis()
    // The order being shown or edited. It is read from the intent, replaced by a fresh bean for a
    // blank order, and replaced by server data on each detail or save event. Every read uses safe
    // calls, so a null bean leaves the fields untouched.
    @JvmField
    var departureOrderBean: DepartureOrderBean? = null
    // When true, the passed order serves as a template: onCreate clears its departure_id, so it is
    // handled as an unsaved order.
    private var isCopy = false
    // Reused for every product-detail request; its products list is cleared and refilled with the
    // tapped row before each call.
    private val productDetailsRequestBean = ProductDetailsRequestBean()
    val departureController: DepartureController by lazy { DepartureController(this) }

    private val seledDepartureProductAdapter: SeledDepartureProductAdapter by lazy { SeledDepartureProductAdapter(this) }
    // The row tapped last. The detail event opens the edit dialog for it, and the dialog callbacks
    // remove this object from selStockList before inserting the edited item.
    private var currentProductItem: Stock_New? = null
    // Loaded lazily and passed to setState only for editable orders; read-only orders get null
    // instead.
    private val arrowDrawable by lazy { ContextCompat.getDrawable(this, R.drawable.ic_arrow_right) }
    private val forceIputDrawable by lazy { ContextCompat.getDrawable(this, R.drawable.icon_force_input) }
    var isOpenShareCost = false // 是否开启运费分担成本
    // Cleared on a save result, on a save failure and on a finish or revoke result. While it is
    // false, an untagged save result is ignored by this screen.
    @JvmField
    var mSubmitFlag = false
    // Entries offered by the operation button; rebuilt in onCreate for new orders and in setShow
    // according to state.
    var operationData: MutableList<OperationButtonData>? = null
    // Running totals held as decimal strings. changeProducts and changeOtherAmount reset them to
    // "0" before summing, and setAmount adds them together.
    private var productsAmount: String? = null
    private var othersAmount: String? = null
    var selStockList: MutableList<Stock_New> = mutableListOf() // 选择的商品
    // Products of a dispatched order (state "1") as the server returned them. They are passed to
    // the product picker, and showInputDialog uses them to find the original line by product_id
    // and warehouse_id.
    private var serverSelStockList: MutableList<Stock_New> = mutableListOf() // 服务端返回的商品
    var otherAmounts: MutableList<DepartureOtherAmount>? = mutableListOf() // 其他金额

    override fun getLayoutResource(): Int {
        return R.layout.activity_departure_order
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any request is sent, so the result of getDetails below can be
        // delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        // The order arrives serialized under the class's simple name; a missing or wrong-typed
        // extra gives null through the safe cast.
        departureOrderBean = intent.getSerializableExtra(DepartureOrderBean::class.java.simpleName) as? DepartureOrderBean
        isCopy = intent.getBooleanExtra("isCopy", false)

        // 过滤器
        et_batch_num.filters = arrayOf<InputFilter>(EmojiInputFilter())
        et_driver.filters = arrayOf<InputFilter>(EmojiInputFilter())
        et_car_number.filters = arrayOf<InputFilter>(EmojiInputFilter())
        et_remark.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())

        rcy_sel_stock.adapter = seledDepartureProductAdapter
        // Rows can be edited only while the order is neither revoked (state "3") nor finished
        // (is_finish "1"). A tap requests the product's details, and the dialog opens when the
        // tagged ProductDetailsResultEvent arrives.
        rcy_sel_stock.setOnItemClickListener { parent, view, position, id ->
            if (departureOrderBean?.state != "3" && departureOrderBean?.is_finish != "1") {
                currentProductItem = seledDepartureProductAdapter.getItem(position) as Stock_New?
                productDetailsRequestBean.products?.clear()
                productDetailsRequestBean.products?.apply {
                    this.add(ProductDetailsRequest().apply {
                        this.product_id = currentProductItem?.product_id
                        // The request names only the product and its warehouse, with agent_sell_id
                        // "0" and empty batch and container numbers.
                        this.agent_sell_id = "0"
                        this.batch_number = ""
                        this.container_no = ""
                        this.warehouse_id = currentProductItem?.warehouse_id
                    })
                }
                departureController.getProductDetails(productDetailsRequestBean, eventTag)

            }
        }

        // 添加商品
        tv_add_merchandise.setOnClickListener {
            // Request 60 returns the new selection. The picker receives the current selection, the
            // server list and whether the order is a draft (state "2").
            Intent(this, SelDepartureProductsActivity::class.java).apply {
                putExtra("isDart", departureOrderBean?.state == "2")
                putParcelableArrayListExtra(Stock_New::class.java.simpleName, selStockList as ArrayList<out Parcelable>)
                putParcelableArrayListExtra("serverSelStockList", serverSelStockList as ArrayList<out Parcelable>)
                startActivityForResult(this, 60)
            }
        }

        tv_operation.setOnClickListener(OperationButtonClickListener(this))
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_more_black), null, null, null)
        toolbar_save.setOnClickListener(MenuClickListener(this))
        tv_in_warehouse.setOnClickListener {
            Intent(mContext, WareHouseSelectActivity::class.java).let {
                startActivityForResult(it, 3)
            }
        }

        tv_business_date.setOnClickListener(BusinessDateClickListener(this))

        tv_operator.setOnClickListener {
            Intent().apply {
                setClass(mContext, EmployeeSelectActivity::class.java)
                startActivityForResult(this, 5)
            }
        }

        // 点击其他金额
        ll_departure_amount.setOnClickListener {
            // Other amounts are tied to the inbound warehouse, so nothing opens until one has been
            // chosen through request 3. Editing is allowed unless the order is revoked or
            // finished, and the result comes back as request 64.
            if (departureOrderBean?.in_warehouse_id.isNullOrEmpty()) {
                ToastUtil.show("请先选择入库仓!")
                return@setOnClickListener
            } else {
                Intent(this, DepartureOtherAmountActivity::class.java).apply {
                    putExtra("canEdit", !(departureOrderBean?.state == "3" || departureOrderBean?.is_finish == "1"))
                    putExtra("shareSwitch", isOpenShareCost)
                    putExtra("warehouse_id", departureOrderBean?.in_warehouse_id)
                    putParcelableArrayListExtra(DepartureOtherAmount::class.java.simpleName, otherAmounts as ArrayList<out Parcelable>)
                    startActivityForResult(this, 64)
                }
            }
        }


        // There are three cases. A copy becomes an unsaved order prefilled from the passed one. An
        // order without a departure_id starts blank. Any other order is loaded from the server.
        if (departureOrderBean?.departure_id.isNullOrEmpty() || isCopy) {
            title = "新建发车单"
            if (isCopy) {
                // With the id cleared, setShow and onBack treat the copy as an order that has not
                // been saved.
                departureOrderBean?.departure_id = null
                tv_in_warehouse.text = departureOrderBean?.warehouse_name
                et_batch_num.setText(departureOrderBean?.batch_number)
                tv_business_date.text = departureOrderBean?.tdate
                tv_operator.text = departureOrderBean?.operation_user
                et_driver.setText(departureOrderBean?.driver)
                et_car_number.setText(departureOrderBean?.car_number)
                et_phone_number.setText(departureOrderBean?.phone)
                et_remark.setText(departureOrderBean?.note)
                tv_maker.text = departureOrderBean?.create_user_name
                tv_create_time.text = departureOrderBean?.create_time
                tv_update_time.text = departureOrderBean?.update_time
                // 商品
                departureOrderBean?.products?.apply {
                    selStockList.clear()
                    selStockList.addAll(this)

                    seledDepartureProductAdapter.setData(selStockList)
                }
                departureOrderBean?.otherAmount?.let {
                    otherAmounts?.clear()
                    otherAmounts?.addAll(it)
                }
                // needCopyValue true starts each product's send quantities at its stored package_
                // and weight.
                changeProducts(departureOrderBean?.products, true)
                changeOtherAmount(departureOrderBean?.otherAmount)
                setAmount()
                ll_merchandise_list_desc.visibility = View.VISIBLE
                rcy_sel_stock.visibility = View.VISIBLE
                ll_total.visibility = View.VISIBLE
                ll_departure_amount.visibility = View.VISIBLE
                ll_operator.visibility = View.VISIBLE
                ll_driver.visibility = View.VISIBLE
                ll_car_number.visibility = View.VISIBLE
                ll_phone_number.visibility = View.VISIBLE
                ll_remark.visibility = View.VISIBLE
                cl_bottom_msg.visibility = View.VISIBLE


                // A copy has no state, creator or timestamps of its own yet, so those rows and the
                // more menu stay hidden.
                ll_order_state.visibility = View.GONE
                toolbar_save.visibility = View.GONE
                ll_maker.visibility = View.GONE
                ll_create_time.visibility = View.GONE
                ll_update_time.visibility = View.GONE
                setShow()
            } else { // 新建
                // initShow(false) hides the rows it manages, leaving the warehouse, batch number
                // and date rows visible. A blank order starts dated today, with the logged-in user
                // as operator.
                departureOrderBean = DepartureOrderBean()
                initShow(false)
                departureOrderBean?.apply {
                    tdate = TimeUtil.getDate()
                    tv_business_date.text = tdate
                    operation_user_id = UserInfoCRUD.getmUserId()
                    operation_user = UserInfoCRUD.getmUserName()
                    tv_operator.text = operation_user
                }
            }

            // A new order keeps only the operations with ids 1, 3 and 5, and the COMMIT entry is
            // relabelled.
            operationData = OperationButtonData.values().toMutableList().apply {
                firstOrNull { it.id == OperationButtonData.COMMIT.id }?.text = "提交"
                removeWhen(this, { it.id != 1 && it.id != 3 && it.id != 5 })
            }

        } else {
            // The details arrive as a DepartureOrderBeanEvent, whose handler fills the screen
            // through setDepartureOrderBeanData.
            title = "发车单详情"
            getDetails()
        }
    }


    private fun getDetails() {
        // Uses the current bean's departure_id, so after a save it reloads the order the server
        // just returned.
        departureController.getDepartureDetails(departureOrderBean?.departure_id, eventTag)
    }

    // Toggles the rows that only make sense once an order exists or has products. The warehouse,
    // batch number and business date rows are not touched here and stay visible.
    private fun initShow(show: Boolean) {
        val vs = if (show) View.VISIBLE else View.GONE

        ll_order_state.visibility = vs
        ll_merchandise_list_desc.visibility = vs // 商品、合计
        rcy_sel_stock.visibility = vs   // 商品
        ll_total.visibility = vs // 合计
        ll_departure_amount.visibility = vs
        ll_operator.visibility = vs
        ll_driver.visibility = vs
        ll_car_number.visibility = vs
        ll_phone_number.visibility = vs

        ll_maker.visibility = vs
        ll_create_time.visibility = vs
        ll_update_time.visibility = vs
        ll_remark.visibility = vs
        cl_bottom_msg.visibility = vs
        toolbar_save.visibility = vs

    }

    // Events tagged by another screen are ignored; without a tapped row there is nothing to edit.
    fun onEventMainThread(event: ProductDetailsResultEvent) {
        if (event.tag != eventTag) {
            return
        }
        currentProductItem?.let {
            showInputDialog(it, event)
        }
    }

    // Opens the edit dialog for one row, and freight can be changed only on drafts. If the row
    // matches a server product by warehouse_id and product_id, that server line is passed as the
    // last argument; otherwise null is passed. Both paths wire the same callbacks.
    private fun showInputDialog(stockNew: Stock_New, productsEvent: ProductDetailsResultEvent) {
        val transport = isOpenShareCost
        val canModifyFreight = departureOrderBean?.state == "2"
        val warehouse_name = stockNew.warehouse_name
        for (item in serverSelStockList) {
            if (stockNew.warehouse_id == item.warehouse_id && stockNew.product_id == item.product_id) {
                val EditDepartureProductDialog = EditDepartureProductDialog.newInstance(stockNew, transport, canModifyFreight, productsEvent, warehouse_name, item)
                // On save, the tapped row is replaced by the returned item at the top of the list;
                // a null result leaves the list as it is. Either way the rows, the product totals
                // and the order total are refreshed, and needCopyValue stays false, so edited send
                // quantities are kept.
                EditDepartureProductDialog.onSaveDepartureProduct = {
                    if (it != null) {
                        currentProductItem?.apply {
                            selStockList.remove(this)
                        }
                        selStockList.add(0, it)
                    }
                    seledDepartureProductAdapter.setData(selStockList)
                    changeProducts(selStockList)
                    setAmount()

                }
                // On delete, the tapped row is dropped and the same refresh follows.
                EditDepartureProductDialog.onDeleteProduct = {
                    currentProductItem?.apply {
                        selStockList.remove(this)
                    }
                    seledDepartureProductAdapter.setData(selStockList)
                    changeProducts(selStockList)
                    setAmount()
                }
                EditDepartureProductDialog.show(supportFragmentManager, "edit_departure_product")
                return
            }
        }
        // No server line matched. This covers every product of an order not loaded as dispatched,
        // because serverSelStockList is filled only for state "1".
        val editDepartureProductDialog = EditDepartureProductDialog.newInstance(stockNew, transport, canModifyFreight, productsEvent, warehouse_name, null)
        editDepartureProductDialog.onSaveDepartureProduct = {
            if (it != null) {
                currentProductItem?.apply {
                    selStockList.remove(this)
                }
                selStockList.add(0, it)
            }
            seledDepartureProductAdapter.setData(selStockList)
            changeProducts(selStockList)
            setAmount()

        }
        editDepartureProductDialog.onDeleteProduct = {
            currentProductItem?.apply {
                selStockList.remove(this)
            }
            seledDepartureProductAdapter.setData(selStockList)
            changeProducts(selStockList)
            setAmount()
        }
        editDepartureProductDialog.show(supportFragmentManager, "edit_departure_product")
        return
    }


    // In the condition below, && binds tighter than ||, so it reads: tag matches, or (save result
    // and waiting for a save).
    fun onEventMainThread(event: DepartureOrderBeanEvent) {
        // A save result carries no tag: it is taken by the screen waiting for its save (mSubmitFlag),
        // so that another open order screen neither adopts it nor reloads the history again. Detail
        // results are accepted only when they carry this screen's eventTag.
        if (event.eventTag == eventTag || event.urlId == R.string.departure_save && mSubmitFlag) {
            departureOrderBean = event.data
            title = "发车单详情"

            // The saved bean is not displayed directly; getDetails reloads it by its departure_id,
            // and a plain string event tells the list screen to refresh.
            if (event.urlId == R.string.departure_save) { // 重新获取详情
                mSubmitFlag = false
                getDetails()
                ToastUtil.show("保存成功!")
                EventBus.getDefault().post("DepartureOrderListActivity_Refresh")
            } else { // 设置数据
                setDepartureOrderBeanData()

                // Only dispatched orders ("1") record their server products, for matching in
                // showInputDialog.
                if (departureOrderBean?.state == "1") {
                    departureOrderBean?.products?.apply {
                        serverSelStockList.clear()
                        serverSelStockList.addAll(this)
                    }
                }
            }
        }
    }

    // A failed save clears mSubmitFlag, so this screen no longer adopts an untagged save result.
    fun onEventMainThread(event: CommonFailResultEvent) {
        when (event.type) {
            R.string.departure_save -> {
                mSubmitFlag = false
            }
        }
    }

    // There is no tag check here: every common result triggers a list refresh. Finish and revoke
    // reload this order, and delete closes the screen.
    fun onEventMainThread(commonResultEvent: CommonResultEvent) {
        EventBus.getDefault().post("DepartureOrderListActivity_Refresh")
        when (commonResultEvent.type) {
            R.string.departure_finish, R.string.departure_revoke -> {
                mSubmitFlag = false
                ToastUtil.show("保存成功!")
                getDetails()
            }
            R.string.departure_delete -> {
                ToastUtil.show("已删除!")
                finish()
            }
        }
    }

    // Fills the screen from departureOrderBean after a detail load. It shows every managed row,
    // copies products and other amounts into the working lists, and reads the share switch. It
    // then recomputes the totals with send quantities reset to the stored package_ and weight, and
    // applies setShow.
    private fun setDepartureOrderBeanData() {
        initShow(true)
        tv_in_warehouse.text = departureOrderBean?.warehouse_name
        et_batch_num.setText(departureOrderBean?.batch_number)
        tv_business_date.text = departureOrderBean?.tdate
        tv_operator.text = departureOrderBean?.operation_user
        et_driver.setText(departureOrderBean?.driver)
        et_car_number.setText(departureOrderBean?.car_number)
        et_phone_number.setText(departureOrderBean?.phone)
        et_remark.setText(departureOrderBean?.note)
        tv_maker.text = departureOrderBean?.create_user_name
        tv_create_time.text = departureOrderBean?.create_time
        tv_update_time.text = departureOrderBean?.update_time

        // 商品
        departureOrderBean?.products?.apply {
            selStockList.clear()
            selStockList.addAll(this)

            seledDepartureProductAdapter.setData(selStockList)
        }

        departureOrderBean?.otherAmount?.let {
            otherAmounts?.clear()
            otherAmounts?.addAll(it)
        }

        // Must be set before any product is edited, since showInputDialog and request 64 read it.
        isOpenShareCost = departureOrderBean?.is_open_share_expenses == "1"

        changeProducts(departureOrderBean?.products, true)
        changeOtherAmount(departureOrderBean?.otherAmount)
        setAmount()

        setShow()

    }


    // Precedence gives (saved and not a copy) or (no products). A new order with two products asks
    // for confirmation; a loaded order, or a new one with no products, closes at once.
    override fun onBack() {
        if (!departureOrderBean?.departure_id.isNullOrEmpty() && !isCopy || seledDepartureProductAdapter.data.size <= 0) {
            finish()
        } else {
            MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("已添加了商品，返回后商品信息不保留。是否继续？")
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive { _, _ -> finish() }
                    .build()
                    .show()
        }
    }

    override fun onBackPressed() {
        onBack()
    }

    private fun setShow() {

        // Applies one level of editability: whether the add-product button shows, whether every
        // header field is enabled, and the arrow and required marks (null removes them).
        fun setState(addVisible: Int, arrow: Drawable?, forceIput: Drawable?, isEnable: Boolean) {
            tv_add_merchandise.visibility = addVisible

            tv_in_warehouse.isEnabled = isEnable
            tv_in_warehouse.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
            tv_in_warehouse_desc.setCompoundDrawablesWithIntrinsicBounds(null, null, forceIput, null)
            tv_business_date.isEnabled = isEnable
            tv_business_date.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
            tv_business_date_desc.setCompoundDrawablesWithIntrinsicBounds(null, null, forceIput, null)
            tv_operator.isEnabled = isEnable
            tv_operator.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
            tv_operator_desc.setCompoundDrawablesWithIntrinsicBounds(null, null, forceIput, null)

            tv_batch_num_desc.setCompoundDrawablesWithIntrinsicBounds(null, null, forceIput, null)
            et_batch_num.isEnabled = isEnable
            et_driver.isEnabled = isEnable
            et_car_number.isEnabled = isEnable
            et_phone_number.isEnabled = isEnable
            et_remark.isEnabled = isEnable

        }

        // Only saved orders get state-dependent controls; new orders and copies keep what onCreate
        // set.
        if (!departureOrderBean?.departure_id.isNullOrEmpty()) {
            // The operation menu depends on state. Draft keeps ids 1, 3 and 5. A submitted order
            // drops 1 and 5, plus 4 while unfinished or 2 once finished.
            if (!(departureOrderBean?.state == "3" || departureOrderBean?.is_finish == "1")) { // 未完成、未撤销
                if (departureOrderBean?.state == "2") { // 草稿
                    setState(View.VISIBLE, arrowDrawable, forceIputDrawable, true)

                    operationData = OperationButtonData.values().toMutableList().apply {
                        firstOrNull { it.id == OperationButtonData.COMMIT.id }?.text = "提交"
                        removeWhen(this, { it.id != 1 && it.id != 3 && it.id != 5 })
                    }

                } else { // 提交或其他
                    setState(View.VISIBLE, arrowDrawable, forceIputDrawable, true)

                    operationData = OperationButtonData.values().toMutableList().apply {
                        removeWhen(this, { it.id == 5 ||
                                it.id == 1 ||
                                (departureOrderBean?.is_finish == "0" && it.id == 4) ||
                                (departureOrderBean?.is_finish == "1" && it.id == 2)
                        })
                    }
                }
            } else {
                // Revoked or finished orders are read-only. A revoked order loses the operation
                // button entirely, while a finished one keeps every entry except ids 1, 2 and 5.
                setState(View.GONE, null, null, false)
                if (departureOrderBean?.state == "3") {
                    tv_operation.visibility = View.GONE
                } else {
                    operationData = OperationButtonData.values().toMutableList()
                    operationData?.let {
                        removeWhen(it, { item -> item.id == 5 || item.id == 1 || item.id == 2 })
                    }

                }
            }

            // An unknown state shows no text and no icon.
            tv_order_state.text = when (departureOrderBean?.state) {
                "1" -> "已发车"
                "2" -> "草稿"
                "3" -> "已撤销"
                else -> ""
            }

            tv_order_state.setCompoundDrawablesWithIntrinsicBounds(when (departureOrderBean?.state) {
                "1" -> ContextCompat.getDrawable(this, R.drawable.icon_stock_order_status_release)
                "2" -> ContextCompat.getDrawable(this, R.drawable.icon_stock_order_status_cg)
                "3" -> ContextCompat.getDrawable(this, R.drawable.icon_order_state_cancel)
                else -> null
            }, null, null, null)


            tv_order_num.text = "订单号: ${departureOrderBean?.order_no ?: ""}"
        }
    }


    private fun setAmount() {
        // Relies on changeProducts and changeOtherAmount having just refreshed both totals; the
        // sum is formatted through subAfterDotTwo and toNumber.
        tv_order_amount.text = BigDecimalUtils.add(productsAmount, othersAmount).toString().subAfterDotTwo().toNumber()
    }


    // Recomputes each product's stock_amount and the list totals, then writes them to the labels
    // under the product rows. With needCopyValue, the send quantities are first reset to package_
    // and weight; later edits pass false, so they are kept. Returns productsAmount.
    private fun changeProducts(sels: List<Stock_New>?, needCopyValue: Boolean = false): String? {
        productsAmount = "0"

        var sendTotal = "0"
        var sendCountWeight = "0"
        var transportTotal = "0"
        if (sels != null) {
            for (stock in sels) {
                if (needCopyValue) {
                    stock.sendPackage = stock.package_
                    stock.sendWeight = stock.weight
                }
                // Prices fixed multi-unit and fixed goods by package count, and bulk and all other
                // goods by weight. For example, cost_price 12.5 with sendPackage 4 gives 50 for
                // fixed goods, and with sendWeight 3.2 it gives 40 for bulk.
                stock.stock_amount = when {
                    TransformUtil.isFixedMultiUnit(stock.if_fixed) -> NumberUtil.mul(stock.cost_price, stock.sendPackage).toString()
                    TransformUtil.isBulk(stock.if_fixed) -> NumberUtil.mul(stock.cost_price, stock.sendWeight).toString()
                    else -> if (TransformUtil.isFixed(stock.if_fixed)) {
                        NumberUtil.mul(stock.cost_price, stock.sendPackage).toString()
                    } else {
                        NumberUtil.mul(stock.cost_price, stock.sendWeight).toString()
                    }
                }
                productsAmount = BigDecimalUtils.add(productsAmount, stock.stock_amount).toString()

                // The freight share is summed as stored; this method never changes share_amount.
                transportTotal = BigDecimalUtils.add(transportTotal, stock.share_amount).toString()

                // Because && binds tighter than ||, weight counts for fixed goods only when the
                // fixed-weight setting is on, and always for calibrated and bulk goods. Package
                // counts below are summed for every product.
                if (TransformUtil.isFixed(stock.if_fixed) && SystemSetting.isOpenFixedWeight() || TransformUtil.isCalibration(stock.if_fixed) || TransformUtil.isBulk(stock.if_fixed)) {
                    sendCountWeight = BigDecimalUtils.add(sendCountWeight, stock.sendWeight).toString()
                }
                sendTotal = BigDecimalUtils.add(sendTotal, stock.sendPackage).toString()
            }
        }


        // The weight is converted by UnitUtils and labelled with the unit from UnitUtils2.
        tv_package_weight_count.text = "合计    ${sendTotal.toNumber()}件${UnitUtils.getWeightWithUnit(sendCountWeight).toNumber()}${UnitUtils2.getWeightUnit()}"
        tv_sub_total.text = productsAmount?.subAfterDotTwo().toNumber()
        tv_share_cost.text = transportTotal.subAfterDotTwo().toNumber()


        return productsAmount
    }


    // Sums the other amounts into othersAmount; null or empty input gives "0". The label shows the
    // raw sum, unlike the formatted totals elsewhere.
    private fun changeOtherAmount(amounts: List<DepartureOtherAmount>?): String? {
        othersAmount = "0"

        if (amounts != null) {
            for (otherAmount in amounts) {
                othersAmount = BigDecimalUtils.add(otherAmount.amount, othersAmount).toString()
            }
        }
        tv_departure_amount.text = othersAmount

        return othersAmount

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            3 -> {
                // The warehouse picker answers a pick with result code 1; anything else (back)
                // keeps the chosen warehouse.
                if (resultCode != 1) {
                    return
                }
                departureOrderBean?.apply {
                    // in_warehouse_id is the value the other-amount button checks before it opens.
                    in_warehouse_id = data?.getStringExtra("STORE_ID")
                    warehouse_name = data?.getStringExtra("STORE_NAME")
                }
                tv_in_warehouse.text = departureOrderBean?.warehouse_name
            }
            5 -> {
                // The employee picker answers a pick with result code 1.
                if (resultCode != 1) {
                    return
                }
                departureOrderBean?.apply {
                    operation_user_id = data?.getStringExtra("EMPLOYEE_ID")
                    operation_user = data?.getStringExtra("EMPLOYEE_NAME")
                }
                tv_operator.text = departureOrderBean?.operation_user
            }
            60 -> {
                // The selection is rebuilt from the returned list. A product already added with
                // the same product_id and warehouse_id is skipped, so the first occurrence wins;
                // the handler adds the goods kept and shows their rows, the totals and the crew.
                if (data == null) {
                    return
                }
                // The old selection is cleared before reading. If the list extra is absent, the
                // safe call skips the block and the selection stays empty. The result code is not
                // checked; only a missing intent keeps the current list.
                selStockList.clear()
                val picked = arrayListOf<Stock_New>()
                data?.getParcelableArrayListExtra<Stock_New>("selStockList")?.ifNotEmpty {
                    it.forEach {
                        for (seledStock in picked) {
                            if (it.product_id == seledStock.product_id && it.warehouse_id == seledStock.warehouse_id) {
                                return@forEach
                            }
                        }
                        picked.add(it)
                    }
                    StockSelectionResultHandler(picked, this)(it)
                }

                // needCopyValue false keeps the send quantities chosen in the picker; existing
                // share_amount values stay as they were.
                seledDepartureProductAdapter.setData(selStockList)
                changeProducts(selStockList)
                setAmount()
            }
            64 -> {
                // Other amounts are applied only on RESULT_OK.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // The returned list replaces otherAmounts, so the next visit to the other-amount
                // screen starts from it.
                otherAmounts = data?.getParcelableArrayListExtra<DepartureOtherAmount>(DepartureOtherAmount::class.java.simpleName)

                isOpenShareCost = data?.getBooleanExtra("shareSwitch", false) ?: false
                val amount = data?.getStringExtra("amount").subAfterDotTwo().toNumber()
                tv_departure_amount.text = amount
                val needShare = data?.getBooleanExtra("needShare", false) ?: false
                var totalShareAmount = "0"
                // When sharing is requested and switched on, the amount is split by each product's
                // stock_amount relative to productsAmount, rounded to 2 places, and the last
                // product takes the remainder so the parts add up exactly. For example, 10 over
                // three products of 1 each gives 3.33, 3.33, then 10 − 6.66 = 3.34. A single
                // product takes the whole amount.
                selStockList.forEachIndexed { index, it ->
                    if (needShare && isOpenShareCost) {
                        if (index == selStockList.size - 1) {
                            it.share_amount = BigDecimalUtils.sub(amount, totalShareAmount).toString().subAfterDotTwo().toNumber()
                        } else {
                            it.share_amount = BigDecimalUtils.divRounding(BigDecimalUtils.mul(it.stock_amount, amount), productsAmount, 2).toString().subAfterDotTwo().toNumber()
                            totalShareAmount = BigDecimalUtils.add(totalShareAmount, it.share_amount).toString().subAfterDotTwo().toNumber()
                        }
                    } else {
                        // With the switch off, every share becomes zero; with it on but needShare
                        // false, the existing shares are kept.
                        if (!isOpenShareCost) {
                            it.share_amount = "0"
                        }
                    }

                }
                // othersAmount is set straight from the returned amount instead of through
                // changeOtherAmount. The order total below is the same sum that setAmount would
                // form.
                othersAmount = amount
                seledDepartureProductAdapter.setData(selStockList)

                // The share label shows the amount when it was just redistributed, "0" when
                // sharing is off, and is left unchanged otherwise.
                if (isOpenShareCost) {
                    if (needShare) {
                        tv_share_cost.text = amount
                    }
                } else {
                    tv_share_cost.text = "0"
                }

                tv_order_amount.text = BigDecimalUtils.add(amount, productsAmount).toString().subAfterDotTwo().toNumber()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; after it, no further results reach this screen.
        EventBus.getDefault().unregister(this)
    }
}
