/*
 * Runs the cashier screen for a sales order: it takes a SalesOrderParams from the intent and lets
 * the user pick a customer (new orders only), one or several settlement accounts, a floor amount
 * and the received amount. onCreate wires the views, builds the keyboard, fills fields from the
 * params and requests the account list, in that order. The keyboard's finish, owe-all and scan-pay
 * buttons run checkData, then checkCustomer, then saveOrder and buildSalesOrder, or return values
 * to the caller when editing an existing order. customerId, isMultipleAccount, accountList,
 * accountAdapter.selectId, mFloorAmount and totalAmount are shared by every path and change as the
 * user acts. The public methods take the account list, customer matches, a newly created customer
 * and the saved order back into the screen.
 */
package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectGridAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.account.AccountDetailActivity
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.sell.CustomerListActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.CustomerListView
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.keyboard.KeyboardHelperSourceFloor
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.widget.SpacesItemDecoration

import kotlinx.android.synthetic.main.activity_sales_cashier.*

import java.io.Serializable

class SalesCashierActivity : ToolbarActivity() {

    /**
     * Lazy, so it is first built by presenter.getAccountList() at the end of onCreate, with this
     * activity passed in.
     */
    private val presenter by lazy {
        SalesCashierActivityPresenter(this)
    }
    //region 参数定义
    private var isNewOrder = true
    /**
     * Read from the intent in initView before setData uses it; buildSalesOrder writes into this
     * same object and returns it.
     */
    private lateinit var salesOrderParams: SalesOrderParams
    private lateinit var keyboardHelperBase: KeyboardHelper_Base
    /**
     * Null or empty means no matched customer, and a typed name without an id leads checkCustomer
     * to offer creating one. "0" is set when the name is exactly "顾客", and checkData rejects any
     * owed amount for it.
     */
    private var customerId: String? = null
    /**
     * When true, accountList holds the per-account amounts, accountAdapter.selectId is "more" and
     * the manual amount input and pay-all button are disabled.
     */
    private var isMultipleAccount = false//是否多账户支付
    private var accountName: String? = null
    private var accountTypeId: String? = null
    /**
     * The three settings are read once when the activity object is constructed, not on each use.
     */
    private val isOpenPlasticBox = SalesSettingsUtils.isOpenPlasticBox()//是否设置开启塑料
    private val isOpenExtraCharge = SalesSettingsUtils.isOpenExtraCharge()//是否开启代办费
    private val isOpenFloorAmount = SalesSettingsUtils.isOpenFloorAmount()//是否开启抹零
    /**
     * Turned off around every programmatic setText on the name field so the text watcher does not
     * start a customer search, then turned back on.
     */
    private var onCustomSearchEnable = false//客户输入变化时是否触发搜索
    /**
     * Decimal string subtracted from totalAmount in count, countOwed and the received-amount
     * prefill.
     */
    private var mFloorAmount: String? = null
    /**
     * Flips on each tap of the name field so taps alternate between selecting all text and moving
     * the cursor to the end; set true whenever text is typed or a customer picked, false when the
     * field is cleared.
     */
    private var isCheck = true
    /**
     * Never changed in this class; while true the name watcher runs its logic, when false it
     * ignores all edits.
     */
    private var onCustomActionEnable = true//客户搜索框动作监听器是否生效
    /**
     * Order total as a decimal string, set from salesOrderParams.originalTotal in setData.
     */
    private var totalAmount = "0"
    /**
     * True while the breakdown rows under the total are collapsed.
     */
    private var isFold = true//自动收起展开
    //endregion
    //region Adapter定义
    private val accountAdapter: AccountSelectGridAdapter by lazy { AccountSelectGridAdapter(null) }
    /**
     * Accounts with their amounts chosen for multi-account payment; filled from the intent in
     * setData and from request 98.
     */
    private val accountList = ArrayList<Account>()
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_cashier)
        // initView must run first: it sets isNewOrder and salesOrderParams, which initKeyBoard and
        // setData read, and it registers the amount watcher that setData's setText then fires.
        initView()
        initKeyBoard()
        setData()
        // Called after setData so returnAccountListResult sees isMultipleAccount already set from
        // the params.
        presenter.getAccountList()
    }

    private fun initView(){
        setToolbarTitle("收银")

        // Colors the "*" in the customer label red.
        SpanUtil.setTextColorSpan(
            tv_custom_label,
            ContextCompat.getColor(this, R.color.color_ff0000), "*"
        )

        isNewOrder = intent.getBooleanExtra("isNewOrder", true)
        // Cast without a null check; the companion startActivity always puts this extra.
        salesOrderParams = intent.getSerializableExtra("salesOrderParams") as SalesOrderParams
        customerId = salesOrderParams.custom_id

        if(isNewOrder){
            // The FloorValueFilter is attached to the amount field only when creating an order.
            et_amount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
            ll_custom.visibility = View.VISIBLE
            view_line.visibility = View.VISIBLE

            val customName = intent.getStringExtra("customName")
            // The prefilled name is written with search off, so opening the screen does not pop up
            // the customer list.
            onCustomSearchEnable = false
            et_custom_name.setText(customName)
            et_custom_name.requestFocus()
            et_custom_name.setSelection(et_custom_name.length())
            onCustomSearchEnable = true

            // Picking a row takes its id directly and writes its name with search off, so the
            // watcher keeps this customerId instead of clearing it.
            pop_custom.setOnItemClickListener(object : CustomerListView.OnItemClickListener {
                override fun OnItemClick(custom: Custom) {
                    pop_custom.visibility = View.GONE
                    isCheck = true
                    customerId = custom.custom_id
                    onCustomSearchEnable = false
                    et_custom_name.setText(custom.name)
                    et_custom_name.requestFocus()
                    et_custom_name.setSelection(et_custom_name.length())
                    onCustomSearchEnable = true
                }
            })

            pop_custom.setOnAddClickListener(object : CustomerListView.OnAddClickListener {
                override fun OnAddClick() {
                    pop_custom.visibility = View.GONE
                    // Passes the typed name on to the customer creation screen.
                    CustomerAddActivity.start(activity, et_custom_name.text.toString())
                }
            })

            et_custom_name.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(text: CharSequence?) {
                    //客户搜索监听器是否生效
                    if (onCustomActionEnable) {
                        // Clearing the field drops the customer and hides the popup.
                        if (text == null || text.isEmpty()) {
                            customerId = null
                            isCheck = false
                            pop_custom.visibility = View.GONE
                        } else {
                            isCheck = true
                            // Only user typing reaches here: any other name clears customerId and
                            // searches, while exactly "顾客" sets customerId to "0" without a
                            // search. Programmatic writes skip this and keep the current
                            // customerId.
                            if (onCustomSearchEnable) {
                                if(et_custom_name.text.toString() != "顾客") {
                                    customerId = null
                                    presenter.getCustomList(text.toString())
                                }else{
                                    customerId = "0"
                                }
                            }
                        }
                    }
                }
            })

            et_custom_name.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // First tap on a non-empty name selects all of it; setText runs the watcher,
                    // which sets isCheck true, so the flip below leaves it false and the next tap
                    // takes the middle branch, putting the cursor at the end.
                    if(isCheck && et_custom_name.text!= null && et_custom_name.text.isNotEmpty()) {
                        onCustomSearchEnable = false
                        et_custom_name.requestFocus()
                        et_custom_name.setSelectAllOnFocus(true)
                        // Reassigning the same text with search off applies setSelectAllOnFocus
                        // without triggering a search.
                        et_custom_name.setText(et_custom_name.text)
                        et_custom_name.selectAll()
                        onCustomSearchEnable = true
                        isCheck = !isCheck
                    }else if(et_custom_name.text!= null && et_custom_name.text.isNotEmpty()){
                        et_custom_name.setSelection(et_custom_name.length())
                        isCheck = !isCheck
                    }else{
                        isCheck = !isCheck
                    }
                }
            })

            tv_custom_select.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Hides the inline popup before opening the full customer list screen.
                    pop_custom.visibility = View.GONE

                    CustomerListActivity.start(this@SalesCashierActivity)
                }
            })
        }else {
            // When editing, the customer section is hidden and accountName comes from the caller
            // for the account picker.
            ll_custom.visibility = View.GONE
            view_line.visibility = View.GONE

            accountName = intent.getStringExtra("accountName")
        }

        //region 应收展开点击事件
        rl_total_amount.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Expanding shows the goods total always, and the box and extra-charge rows only
                // when their settings are on; collapsing hides all three.
                if(isFold) {
                    tv_total_amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up6, 0)
                    rl_product_total_amount.visibility = View.VISIBLE
                    if (isOpenPlasticBox) {
                        rl_box.visibility = View.VISIBLE
                    } else {
                        rl_box.visibility = View.GONE
                    }
                    if (isOpenExtraCharge) {
                        rl_agent_extra.visibility = View.VISIBLE
                    } else {
                        rl_agent_extra.visibility = View.GONE
                    }
                }else{
                    tv_total_amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down6, 0)
                    rl_product_total_amount.visibility = View.GONE
                    rl_box.visibility = View.GONE
                    rl_agent_extra.visibility = View.GONE
                }
                isFold = !isFold
            }
        })
        //endregion

        tv_floor_amount.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The floor keyboard gets the total and the current floor amount; on confirm the
                // floor is normalized and count() refills the received amount as total minus
                // floor.
                val floor = KeyboardHelperSourceFloor(
                    this@SalesCashierActivity as Base2Activity,
                    NumberUtils.toDouble(totalAmount),
                    mFloorAmount
                )
                floor.onClickListener = object : KeyboardHelperSourceFloor.OnClickListener {
                    override fun onConfirm(floorAmount: String) {
                        mFloorAmount = NumberUtils.toStringDecimal(floorAmount)
                        count()
                    }
                }
                floor.show()
            }
        })

        et_amount.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(text: CharSequence?) {
                // Every change to the received amount, typed or programmatic, recomputes the owed
                // line.
                countOwed()
            }
        })

        tv_pay_all.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Pay-all sets received to total minus floor, the same as after confirming a floor
                // amount.
                count()
            }
        })

        ll_account_more.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The current selection is passed only for single-account payment; in
                // multi-account mode null is sent so nothing is preselected.
                SalesUsuallyAccountSelectActivity.start(
                    this@SalesCashierActivity,
                    if (isMultipleAccount) null else accountAdapter.selectId,
                    accountName,
                    accountTypeId
                )
            }
        })

        rl_account_add.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@SalesCashierActivity, AccountDetailActivity::class.java)
                // Request 16; onActivityResult reloads the account list only when the result code
                // is 1.
                startActivityForResult(intent, 16)
            }
        })

        //region 账户列表
        rcy_account.layoutManager = GridLayoutManager(this, 3)
        rcy_account.addItemDecoration(
            SpacesItemDecoration(3, SizeUtils.dp2px(8F), false)
        )
        rcy_account.adapter = accountAdapter

        accountAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val account = adapter.getItem(position) as Account

                // "more" is the extra item appended in returnAccountListResult. Manual amount
                // input is disabled while the multi-account picker is open; request 98 re-enables
                // it on cancel unless multi-account mode was already on.
                if (account.account_id == "more") {
                    et_amount.isEnabled = false
                    tv_pay_all.isEnabled = false
                    SalesMultipleAccountSelectActivity.start(this@SalesCashierActivity, accountList)
                } else {
                    // A single account replaces multi-account mode; accountList is left as is, but
                    // buildSalesOrder ignores it and setDetailResultOk clears it when
                    // isMultipleAccount is false.
                    accountAdapter.selectId = account.account_id
                    accountTypeId = account.account_type_id
                    isMultipleAccount = false
                    accountName = account.name
                    et_amount.isEnabled = true
                    tv_pay_all.isEnabled = true
                }
                // Redraws the grid so the new selectId is shown as selected.
                accountAdapter.notifyDataSetChanged()
            }
        })
        //endregion
    }

    /**
     * 初始化自定义键盘
     */
    private fun initKeyBoard() {
        keyboardHelperBase = KeyboardHelper_Base(this, keyboard_view)
        if (isNewOrder) {
            // New orders and edits use different key layouts; both are attached to the amount
            // field.
            keyboardHelperBase.setXml(R.xml.keyboard_collect_money)
        } else {
            keyboardHelperBase.setXml(R.xml.keyboard_collect_money2)
        }
        keyboardHelperBase.attachTo(et_amount)

        keyboardHelperBase.setOnClickListener(object : KeyboardHelper_Base.OnCollectMoneyClickListener {
            override fun onFinish() {
                // The second argument is the payment type used throughout: 0 settles with the
                // chosen account(s), 1 leaves the whole amount owed, 2 is scan pay.
                if (checkData(Constant.ORDER_STATE_DEFAULT, 0)) {
                    if(isNewOrder){
                        saveOrder(Constant.ORDER_STATE_DEFAULT, 0)
                    }else{
                        setDetailResultOk()
                    }
                }
            }

            override fun onOwedAll() {
                if (checkData(Constant.ORDER_STATE_DEFAULT, 1)) {
                    if(isNewOrder){
                        saveOrder(Constant.ORDER_STATE_DEFAULT, 1)
                    }else{
                        // Owe-all in edit mode clears the account choice and the received amount
                        // before returning them to the caller.
                        isMultipleAccount = false
                        accountAdapter.selectId = null
                        et_amount.setText(null)
                        setDetailResultOk()
                    }
                }
            }

            override fun onScanPay() {
                // Scan pay has no edit-mode branch; it always tries to save a new order in the
                // prepare state.
                if (checkData(Constant.ORDER_STATE_PREPARE, 2)) {
                    saveOrder(Constant.ORDER_STATE_PREPARE, 2)
                }
            }
        })
    }

    private fun setData(){
        // "1" in the params means multi-account payment, which locks the manual amount input and
        // pay-all.
        isMultipleAccount = salesOrderParams.moreAccountFlag == "1"
        accountList.clear()
        (intent.getSerializableExtra("selectAccountList") as ArrayList<Account>?)?.let { accountList.addAll(it) }
        et_amount.isEnabled = !isMultipleAccount
        tv_pay_all.isEnabled = !isMultipleAccount

        mFloorAmount = NumberUtils.toStringDecimal(salesOrderParams.floor_amount)
        totalAmount = NumberUtils.toStringDecimal(salesOrderParams.originalTotal)
        tv_total_amount.text = NumberUtils.toStringDecimal(totalAmount).formatMoneyText()
        tv_product_total_amount.text = "\u00A5" + NumberUtils.toStringDecimal(salesOrderParams.originalGoodsTotal)
        //塑料箱
        val boxSb = StringBuilder()
        // With no box items the text is a fixed zero; otherwise count and amount come from
        // GoodUtil.
        if (salesOrderParams.metarials.isNullOrEmpty()) {
            boxSb.append("0个/¥0")
        }else{
            boxSb.append(GoodUtil.getBoxTotalCount(salesOrderParams.metarials)).append("个/¥")
                .append(GoodUtil.getBoxTotalAmount(salesOrderParams.metarials))
        }
        tv_box_number.text = boxSb.toString()
        //代办费
        tv_agent_extra_amount.text = "¥" + NumberUtils.toStringDecimal(salesOrderParams.otherAmount?.sumByDouble { NumberUtils.toDouble(it.amount) })
        //抹零
        if(NumberUtils.toDouble(mFloorAmount) != 0.0 || isOpenFloorAmount){
            rl_floor.visibility = View.VISIBLE
        }else{
            rl_floor.visibility = View.GONE
        }
        tv_floor_amount.text = NumberUtils.toStringDecimal(mFloorAmount).formatMoneyText()

        // This setText fires the amount watcher, so the owed line is filled from the prefilled
        // received amount.
        et_amount.setText(NumberUtils.toStringDecimal(salesOrderParams.received_amount))
        et_amount.setSelection(et_amount.length())
    }

    /**
     * 返回账户结果并处理数据
     */
    fun returnAccountListResult(t: ArrayList<Account>?){
        // No accounts: only the add-account entry is shown.
        if(t.isNullOrEmpty()){
            rl_account_add.visibility = View.VISIBLE
            tv_account_more.visibility = View.GONE
            rcy_account.visibility = View.GONE
        }else{
            rl_account_add.visibility = View.GONE
            tv_account_more.visibility = View.VISIBLE
            rcy_account.visibility = View.VISIBLE
            // Appends the synthetic multi-account item into the caller's list, so t itself is
            // changed.
            t.add(Account("more", "多账户结算").apply { account_type_id = "more" })
            val layoutParams = rcy_account.layoutParams as LinearLayout.LayoutParams
            // The count includes "more": 9 real accounts plus "more" is 10, which is over three
            // rows of three, so the grid gets a fixed 112dp height instead of wrapping.
            if(t.size > 9){
                layoutParams.height = DensityUtil.dip2px(this@SalesCashierActivity, 112F)
            }else{
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Restores the selection from multi-account mode or from the account_id stored in the
            // params.
            if(isMultipleAccount){
                accountAdapter.selectId = "more"
            }else{
                accountAdapter.selectId = salesOrderParams.account_id
            }
            accountAdapter.setNewData(t)
        }
    }

    /**
     * Resets received to total minus floor; for example total 100.5 and floor 0.5 fill 100, which
     * then updates the owed line through the amount watcher.
     */
    fun count(){
        tv_floor_amount.text = NumberUtils.toStringDecimal(mFloorAmount).formatMoneyText()
        et_amount.setText(NumberUtils.toStringDecimal(NumberUtils.sub(totalAmount, mFloorAmount)))
        et_amount.setSelection(et_amount.length())
    }

    private fun countOwed() : String{
        // Owed is total minus received minus floor: total 100, received 80 and floor 0.5 give
        // 19.5. checkData also calls this to test for any debt.
        val owed = NumberUtils.toStringDecimal(NumberUtils.sub(
            totalAmount,
            NumberUtils.toStringDecimal(et_amount.text),
            mFloorAmount
        ))
        tv_owe_amount.text = "本单欠款：¥$owed"
        return owed
    }

    /**
     * 返回显示客户列表并且判断
     */
    fun showCustomerList(list: List<Custom>) {
        // A single result whose name equals the typed text is taken as the customer without
        // showing the list.
        if(list.size == 1 && list[0].name == et_custom_name.text.toString()){
            onCustomSearchEnable = false
            // Rewrites the same text with search off so the watcher does not search again.
            et_custom_name.setText(et_custom_name.text)
            et_custom_name.setSelection(et_custom_name.length())
            onCustomSearchEnable = true
            customerId = list[0].custom_id
            pop_custom.visibility = View.GONE
            return
        }
        // Otherwise the view scrolls to the customer row and shows the matches in the popup.
        nsv_view.scrollTo(0, ll_custom.top)
        pop_custom.visibility = View.VISIBLE

        pop_custom.setData(list)
    }

    //region 校验数据与完成数据(结账)
    private fun checkData(state: String, type: Int): Boolean {
        // Settling with accounts needs a selected id other than empty or "0"; multi-account mode
        // also needs at least one account in accountList.
        if(type == 0) {
            if (accountAdapter.selectId.isNullOrEmpty() || "0" == accountAdapter.selectId) {
                ToastUtil.show("请填写结算账户")
                return false
            }

            if(isMultipleAccount && accountList.isEmpty()){
                ToastUtil.show("请填写结算账户")
                return false
            }
        }

        if(isNewOrder){
            // A new order needs either a matched id or a typed name; a name without an id is
            // handled in checkCustomer.
            if((customerId.isNullOrEmpty()) && (et_custom_name.text.isNullOrEmpty())){
                ToastUtil.show("请选择客户")
                return false
            }
        }

        // The "0" customer cannot use owe-all.
        if(type == 1 && customerId == "0"){
            ToastUtil.show("顾客不能欠款")
            return false
        }

        // Applies to every type: total 50, received 40 and floor 0 leave 10 owed, which is
        // rejected for the "0" customer.
        if(customerId == "0" && NumberUtils.toDouble(countOwed()) != 0.0){
            ToastUtil.show("顾客不能欠款")
            return false
        }

        if(checkCustomer(state, type)){
            return true
        }
        return false
    }

    /**
     * 检查该客户是否存在
     */
    private fun checkCustomer(state: String, type: Int): Boolean{
        // An unmatched typed name opens a confirm dialog and returns false so nothing is saved
        // yet; on confirm the presenter creates the customer with the same state and type so the
        // save can resume in returnSaveAddCustomer.
        if((customerId.isNullOrEmpty()) && !et_custom_name.text.isNullOrEmpty()) {
            val dialog = CommonConfirmDialog.newInstance("提示", "此客户不存在，请确认是否新建此客户？")
            dialog.show(supportFragmentManager,"common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener{
                override fun onConfirm() {
                    presenter.saveAddCustomer(et_custom_name.text.toString(), state, type)
                    dialog.dismiss()
                }
            })
            return false
        }
        return true
    }

    /**
     * 返回新增顾客后进行保存
     */
    fun returnSaveAddCustomer(customer: Custom, state: String?, type: Int){
        // Saves with the new customer's id directly, without running checkData again.
        customerId = customer.custom_id
        saveOrder(state, type)
    }

    /**
     * 保存订单
     */
    private fun saveOrder(state: String?, type: Int) {
        if(type == 2){
            // Scan pay saves the order only when the stored online-pay flag is "1"; otherwise it
            // opens the online-pay application page with the HTTP headers and no order is saved.
            if(SpUtils.getString("sp_open_online_pay") == "1") {
                presenter.saveOrder(buildSalesOrder(Constant.ORDER_STATE_PREPARE, type))
            }else{
                val intent = Intent()
                intent.setClass(this, ScanPayApplyActivity::class.java)
                intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                intent.putExtra("title", "扫码收银")
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        }else {
            presenter.saveOrder(buildSalesOrder(state, type))
        }
    }

    /**
     * 构建订单参数
     */
    private fun buildSalesOrder(state: String?, type: Int) : SalesOrderParams{
        // Writes straight into the shared params, so the values persist if the save is retried.
        salesOrderParams.state = state
        // Only scan pay marks the order as online.
        salesOrderParams.set_online_order(if(type == 2){
            "1"
        }else{
            null
        })
        salesOrderParams.custom_id = customerId
        salesOrderParams.floor_amount = NumberUtils.toStringDecimal(mFloorAmount)

        // Multi-account settlement sends one choose entry per account and received is their sum,
        // so 30 and 20.5 give 50.5. Single-account settlement sends the selected account and the
        // typed amount.
        if(type == 0){
            if (isMultipleAccount) {
                salesOrderParams.moreAccountFlag = "1"
                val chooseList = ArrayList<SalesOrder.Choose>()
                for (account in accountList) {
                    chooseList.add(SalesOrder.Choose().apply { accountId = account.account_id
                        price = account.amount
                    })
                }
                salesOrderParams.chooseList = chooseList
                salesOrderParams.received_amount = NumberUtils.toStringDecimal(chooseList.sumByDouble { NumberUtils.toDouble(it.price) })
            } else {
                salesOrderParams.moreAccountFlag = "0"
                if (!accountAdapter.selectId.isNullOrEmpty()) {
                    salesOrderParams.account_type_id = accountTypeId
                    salesOrderParams.account_id = accountAdapter.selectId
                    salesOrderParams.received_amount = NumberUtils.toStringDecimal(et_amount.text)
                }
            }
        }else if(type == 1){
            // Owe-all sends an empty received amount; scan pay leaves the received amount
            // unchanged.
            salesOrderParams.received_amount = ""
        }
        return salesOrderParams
    }

    /**
     * Marks the result as saved, opens the order detail, and for online orders also opens the scan
     * payment screen with the total, then closes this screen.
     */
    fun showSaleOrderDialog(sellId: String, totalAmount: String?, isOnlineOrder: Boolean){
        setReturnResultOk()
        SalesDetailBasicActivity.startActivity(this, sellId, false, true)
        if(isOnlineOrder) {
            PayScanActivity.start(this, sellId, totalAmount, 1, null, true)
        }
        finish()
    }

    /**
     * 保存后设置返回数据
     */
    private fun setReturnResultOk() {
        // Tells the caller of request 99 that an order was saved.
        val intent = Intent()
        intent.putExtra("isSave", true)
        setResult(RESULT_OK, intent)
    }

    /**
     * 传递参数回销售详情
     */
    private fun setDetailResultOk(){
        val intent = Intent()
        intent.putExtra("isMultipleAccount", isMultipleAccount)
        // Multi-account results send the list with blank id and name; single-account results clear
        // the list first and send the selected id and name.
        if(isMultipleAccount){
            intent.putExtra("selectAccountList", accountList as Serializable)
            intent.putExtra("accountId", "")
            intent.putExtra("accountName", "")
        }else{
            accountList.clear()
            intent.putExtra("selectAccountList", accountList as Serializable)
            intent.putExtra("accountId", accountAdapter.selectId)
            intent.putExtra("accountName", accountName)
        }
        // Both amounts are normalized through toStringDecimal before being returned.
        intent.putExtra("receiveAmount", NumberUtils.toStringDecimal(et_amount.text))
        intent.putExtra("floorAmount", NumberUtils.toStringDecimal(mFloorAmount))
        setResult(RESULT_OK, intent)

        finish()
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 78 carries the chosen customer; the name is written with search off so the
        // watcher keeps the returned id, and a missing customer clears both.
        if (requestCode == 78) {
            if (resultCode == RESULT_OK && data != null) {
                val customer = data.getSerializableExtra("intent_customer") as Custom?
                customerId = customer?.custom_id
                onCustomSearchEnable = false
                et_custom_name.setText(customer?.name)
                et_custom_name.setSelection(et_custom_name.length())
                onCustomSearchEnable = true
            }
        }else if(requestCode == 16){
            // Result code 1 here, not RESULT_OK, triggers the account reload.
            if(resultCode == 1) {
                presenter.getAccountList()
            }
        }else if(requestCode == 49){
            // Request 49 picks a single account. With isRefresh the id is stored in the params
            // first, so the reloaded list preselects it in returnAccountListResult.
            if(resultCode == RESULT_OK && data != null){
                val isRefresh = data.getBooleanExtra("isRefresh", false)
                val selectId = data.getStringExtra("selectId")

                isMultipleAccount = false
                accountTypeId = data.getStringExtra("accountTypeId")
                accountName = data.getStringExtra("accountName")

                accountAdapter.selectId = selectId
                if(isRefresh){
                    salesOrderParams.account_id = selectId
                    presenter.getAccountList()
                }else {
                    accountAdapter.notifyDataSetChanged()
                }
            }
        }else if(requestCode == 98){
            if(resultCode == RESULT_OK && data != null){
                // Request 98 switches to multi-account mode and fills the amount field with the
                // sum of the chosen amounts, which stays disabled.
                val selectAccountList = data.getSerializableExtra("selectAccountList") as ArrayList<Account>

                isMultipleAccount= true
                accountAdapter.selectId = "more"
                accountTypeId = "more"
                accountList.clear()
                accountList.addAll(selectAccountList)
                et_amount.setText(NumberUtils.toStringDecimal(accountList.sumByDouble { NumberUtils.toDouble(it.amount) }))
                accountAdapter.notifyDataSetChanged()
            }else if(!isMultipleAccount){
                et_amount.isEnabled = true
                tv_pay_all.isEnabled = true
            }
        }
    }

    companion object {
        /**
         * Opens the cashier for a result with request code 99; selectAccountList may be null,
         * which setData accepts.
         */
        fun startActivity(activity: Activity,
                          isNewOrder: Boolean,
                          salesOrderParams: SalesOrderParams,
                          customName: String?,
                          selectAccountList: ArrayList<Account>? = null,
                          accountName: String? = null){
            val intent = Intent(activity, SalesCashierActivity::class.java)
            intent.putExtra("isNewOrder", isNewOrder)
            intent.putExtra("salesOrderParams", salesOrderParams as Serializable)
            intent.putExtra("customName", customName)
            intent.putExtra("selectAccountList", selectAccountList as Serializable?)
            intent.putExtra("accountName", accountName)
            activity.startActivityForResult(intent, 99)
        }
    }

}
