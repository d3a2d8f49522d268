/*
 * Collects one customer payment and posts it as a receipt to the finance service. The launch
 * intent supplies the customer, the shop, the amount due and an optional list of selected
 * documents. The user then sets the discount, amount, date, note and settlement account. onCreate
 * runs initView first, so shopId is filled before the shop-settings and account requests send it;
 * their replies later set the fee flags and fill accountList. The typed amount, the chosen account
 * or multi-account split, and saleFeeAmount are shared state: each change reruns countSaleFee, and
 * buildBody reads all of them at submit time.
 */
package com.solsarex.saas.module.log.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectDialogAdapter
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.CustomerReceiptsBody
import com.solsarex.saas.entity.CustomerReceiptsResultEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.CustomShopOweEvent
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.log.CustomLogAccountEntity
import com.solsarex.saas.event.log.CustomLogOtherEntity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.service.AccountService
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.ModifyFeeDialog
import com.solsarex.saas.view.keyboard.DiscountAmountKeyBoard
import com.solsarex.saas.view.keyboard.KeyBoardMultipleAccountForCustomerLogPay
import kotlinx.android.synthetic.main.activity_customer_log_pay.*

class CustomerLogPayActivity : Base2Activity() {

    // Fee total shown and submitted. countSaleFee resets and recomputes it on every amount or
    // account change, so a value typed into the fee dialog lasts only until the next recompute.
    var saleFeeAmount = 0.0
    // Amount due, kept as a string. It comes from the intent, or is replaced by the owed amount
    // fetched in getCustomOwedAmount; the discount is subtracted from it only for display.
    var amountReceivable: String? = null
    // Discount confirmed in the keyboard dialog, null until then. checkData adds it to the typed
    // amount, so a payment covered entirely by discount still passes validation.
    var discountAmount: String? = null
    // Documents passed in by the caller. When the list is non-empty the receipt is sent as type
    // "1" with these orders, and negative amounts may be typed.
    private var checkList: ArrayList<CustomLogOtherEntity>? = null
    // When true, the owed amount may be fetched from the server; with documents present it also
    // locks the shop row.
    private var isShopInitAmount: Boolean = false
    private var customerId: String? = null
    private var shopId: String? = null
    private var isOpenSaleFee = false               // 店铺是否开启收款手续费
    private var isOpenFeeChange = false             // 店铺是否开启修改收款手续费
    // True while the amount comes from the multi-account split. In that mode account is null, the
    // amount field is locked and fees are summed across accounts.
    private var isMultipleAccount: Boolean = false
    // Single settlement account, built as a new object holding only the tapped item's fee, id and
    // name. It is null when nothing is picked or when multi-account mode is on.
    private var account: Account? = null
    // Accounts of the current shop plus a trailing "more" entry that opens the split dialog. The
    // split dialog writes price and service_amount back into these same items.
    private val accountList: ArrayList<Account> = ArrayList()
    private val accountAdapter: AccountSelectDialogAdapter by lazy {
        AccountSelectDialogAdapter(accountList)
    }
    // Blocks a second submit while a receipt request is in flight; it is cleared on both success
    // and failure.
    private var mSubmitFlag = false
    // Read once when the activity object is built, defaulting to "0". The value "1" hides both the
    // shop row and the scan-pay entry.
    private val loginUserType: String? = SpUtils.getString("sp_login_user_type", "0")

    companion object {
        // Packs every argument into intent extras, with the document list as a Serializable extra,
        // and starts the screen for a result using request code 45.
        fun start(context: Activity, customerId: String?, customerName: String?, isShopInitAmount: Boolean, shopId: String?, shopName: String?, amountReceivable: String?, checkList: ArrayList<CustomLogOtherEntity>?) {
            val intent = Intent(context, CustomerLogPayActivity::class.java)
            intent.putExtra("customerId", customerId)
            intent.putExtra("customerName", customerName)
            intent.putExtra("isShopInitAmount", isShopInitAmount)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopName", shopName)
            intent.putExtra("amountReceivable", amountReceivable)
            intent.putExtra("checkList", checkList)
            context.startActivityForResult(intent, 45)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_customer_log_pay)

        // Must run before the two requests below: it copies shopId from the intent, or from the
        // user's default shop, and both requests send that id.
        initView()
        getShopSetSetting()
        getAccountList()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "客户收款"

        // Caps the note at 100 characters and passes it through the emoji filter.
        et_note.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())

        // Null when the caller passed no list, which selects the free-payment branch below.
        checkList = intent.getSerializableExtra("checkList") as ArrayList<CustomLogOtherEntity>?
        isShopInitAmount = intent.getBooleanExtra("isShopInitAmount", false)
        customerId = intent.getStringExtra("customerId")
        tv_customer_name.text = intent.getStringExtra("customerName")

        // User type "1" gets no shop row, so the shop from the intent or the user's default shop
        // is used unchanged.
        ll_shop.visibility = if ("1" == loginUserType) View.GONE else View.VISIBLE

        ll_shop.setOnClickListener {
            val intent = Intent(this@CustomerLogPayActivity, ShopSelectActivity::class.java)
            intent.putExtra("isFilterShop", true)
            startActivityForResult(intent, 4)
        }

        shopId = intent.getStringExtra("shopId")
        amountReceivable = intent.getStringExtra("amountReceivable")
        tv_payable_amount.text = NumberUtils.toStringDecimal(amountReceivable)

        // Two modes. Without documents, the shop falls back to the logged-in user's shop when none
        // was passed, the owed amount may be fetched, and only non-negative digits are accepted.
        // With documents, the shop name comes from the intent, a minus sign is allowed, and a
        // non-zero amount due is prefilled.
        when {
            checkList.isNullOrEmpty() -> {
                if (shopId.isNullOrEmpty()) {
                    shopId = UserInfoCRUD.getShopId()
                    tv_shop_name.text = UserInfoCRUD.getShopName()
                } else {
                    tv_shop_name.text = intent.getStringExtra("shopName")
                }
                if (isShopInitAmount) getCustomOwedAmount()
                et_amount.keyListener = DigitsKeyListener.getInstance("0123456789.")
            }
            else -> {
                tv_shop_name.text = intent.getStringExtra("shopName")
                if (isShopInitAmount) {
                    ll_shop.isEnabled = false
                    // Along with disabling the row, this drops its compound drawables.
                    tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                } else {
                    ll_shop.isEnabled = true
                }
                et_amount.keyListener = DigitsKeyListener.getInstance("0123456789.-")
                // The prefill is skipped only for an amount due of exactly zero; a negative amount
                // due is prefilled as it is.
                if (NumberUtils.toDouble(amountReceivable) != 0.0) {
                    et_amount.setText(NumberUtils.toStringDecimal(amountReceivable))
                    et_amount.setSelection(et_amount.length())
                }
            }
        }

        // Confirming a discount updates only the displayed payable, for example 100 due minus 15
        // shows 85. et_amount is left as it is, so the user still types the amount or taps
        // pay-all. setGoodAttr seeds the dialog with the current amount due and discount.
        btn_discount.setOnClickListener {
            DiscountAmountKeyBoard()
                    .createDialog(this@CustomerLogPayActivity, true)
                    .setOnClickListener(object : DiscountAmountKeyBoard.OnClickListener {
                        override fun onConfirm(price: String?) {
                            discountAmount = price
                            tv_payable_amount.text = NumberUtils.toStringDecimal(NumberUtils.sub(NumberUtils.toString(amountReceivable), NumberUtils.toString(discountAmount)))
                            tv_amount_discount.text = String.format("已优惠: %s", price)
                        }

                    }).setGoodAttr(amountReceivable, discountAmount).show()
        }

        // Copies the displayed payable, which already has the discount taken off, into the amount
        // field; the selection call puts the cursor at the end.
        tv_pay_all.setOnClickListener {
            et_amount.setText(NumberUtils.toStringDecimal(tv_payable_amount.text))
            et_amount.setSelection(et_amount.length())
        }

        // Assigning the array replaces any earlier filters on this field. The key listener set
        // above still limits which characters can be typed.
        et_amount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        // Fires for typing and also for the setText calls in pay-all, in the prefill and in
        // count(), so scan-pay visibility and the fee always follow the field.
        et_amount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                setShowOnlinePayView()
                countSaleFee()
            }
        })

        // This runs before the shop settings reply arrives, so it reflects the default false;
        // getShopSetSetting sets the real visibility on success.
        rl_sale_fee.visibility = if (isOpenSaleFee) View.VISIBLE else View.GONE

        // Manual fee override. The subtotal is fee plus amount, for example 0.6 plus 100 gives
        // 100.6. Any later amount edit or account pick recomputes the fee and discards the
        // override.
        img_modify_fee.setOnClickListener {
            val dialog = ModifyFeeDialog.newInstance(saleFeeAmount.toString())
            dialog.setOnClickListener(object : ModifyFeeDialog.OnClickListener {
                override fun onConfirm(fee: String) {
                    saleFeeAmount = NumberUtils.toDouble(fee)
                    tv_sale_fee_amount.text = "手续费：" + NumberUtils.toStringDecimal(saleFeeAmount) + "元"
                    SpanUtil.setTextColorSpanAfter(tv_sale_fee_amount, ContextCompat.getColor(this@CustomerLogPayActivity, R.color.color_ed), "手续费：")
                    tv_sub_total.text = String.format("合计金额：%s元", NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(saleFeeAmount), NumberUtils.toString(et_amount.text))))
                    SpanUtil.setTextColorSpanAfter(tv_sub_total, ContextCompat.getColor(this@CustomerLogPayActivity, R.color.color_ed), "合计金额：")
                }
            })
            dialog.show(supportFragmentManager, "fee")
        }

        rcy_account.layoutManager = GridLayoutManager(this, 3)
        rcy_account.adapter = accountAdapter
        accountAdapter.setSelect(true)
        accountAdapter.setLog(true)
        rcy_account.isNestedScrollingEnabled = false
        // Tapping the "more" entry only opens the split dialog; the mode switches when that dialog
        // is confirmed. Tapping any other account selects single-account mode, unlocks the amount
        // and recomputes the fee with that account's rate. In both cases the tapped position is
        // marked as selected before the refresh.
        accountAdapter.setOnItemClickListener { adapter, view, position ->
            val accountEntity = adapter.getItem(position) as Account
            // 显示多账户弹窗
            if ("more" == accountEntity.account_type_id) {
                showMultipleAccountList()
            } else {
                et_amount.isEnabled = true
                isMultipleAccount = false
                // The fee edit icon needs both shop flags: fee charging enabled and fee changes
                // allowed.
                img_modify_fee.visibility = if (isOpenSaleFee && isOpenFeeChange) View.VISIBLE else View.GONE
                // A new object is used so that split values stored on the list item are not
                // carried into single-account mode.
                account = Account()
                account?.fee = accountEntity.fee
                account?.account_id = accountEntity.account_id
                account?.name = accountEntity.name
                countSaleFee()
            }
            accountAdapter.setInitPosition(position)
            accountAdapter.notifyDataSetChanged()
        }

        // The date defaults to today, and the picker opens on whatever date is currently shown.
        tv_date.text = TimeUtil.getDate()
        ll_date.setOnClickListener {
            DatePickerDialogUtils.show(activityFragmentManager, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    tv_date.text = date
                }
            }, tv_date.text.toString())
        }

        // When online pay is switched on, the entry validates in online mode and submits a receipt
        // flagged as online. Otherwise it opens the apply page, passing the request headers.
        rl_scan_pay.setOnClickListener {
            if ("1" == SpUtils.getString("sp_open_online_pay")) {
                if (checkData(true) && !ClickUtils.isFastDoubleClick(R.id.rl_scan_pay)) {
                    customerReceipts(true)
                }
            } else {
                val intent = Intent()
                intent.setClass(this, ScanPayApplyActivity::class.java)
                intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                intent.putExtra("title", "扫码收银")
                intent.putExtra("headers", HttpUtil.getHeaders())
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        }

        // Offline submit. checkData runs first, so its toasts appear even for a fast double tap.
        btn_pay.setOnClickListener {
            if (checkData(false) && !ClickUtils.isFastDoubleClick(R.id.btn_pay)) {
                customerReceipts(false)
            }
        }

        // Sets the initial scan-pay visibility from any amount prefilled above.
        setShowOnlinePayView()
    }

    // 获取店铺是否收手续费信息
    private fun getShopSetSetting() {
        // Both flags are true only for the string "1". countSaleFee runs once they are known.
        // bindUntilDestroy stops the callback after the screen is destroyed, and a null reply
        // leaves the flags unchanged.
        SystemConfigService.getShopSet(shopId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ShopSetEntity?>() {
                    override fun onSucceed(data: ShopSetEntity?) {
                        data?.let {
                            isOpenSaleFee = "1" == it.is_show_sell_fee
                            isOpenFeeChange = "1" == it.is_fee_can_change
                            rl_sale_fee.visibility = if (isOpenSaleFee) View.VISIBLE else View.GONE
                            countSaleFee()
                        }
                    }
                })
    }

    // 获取当前门店账户列表
    private fun getAccountList() {
        // On success the list is replaced and the "more" entry is appended last. A null reply
        // leaves the current list as it is.
        AccountService.getAccountList(shopId, null, null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ArrayList<Account>?>() {
                    override fun onSucceed(data: ArrayList<Account>?) {
                        data?.let {
                            accountList.clear()
                            accountList.addAll(it)
                            val account = Account("more", "多账户")
                            account.account_type_id = "more"
                            accountList.add(account)
                            accountAdapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    // 显示多账户选择弹窗
    private fun showMultipleAccountList() {
        // The dialog receives the shared list. On confirm, price and service_amount are copied
        // into the items whose account_id matches. The mode then switches to multi-account, the
        // amount is locked and set to the split total, and the fee is recomputed.
        KeyBoardMultipleAccountForCustomerLogPay().createDialog(this@CustomerLogPayActivity, accountList)
                .setOnClickListener_2(object : KeyBoardMultipleAccountForCustomerLogPay.OnClickListener {
                    override fun onConfirm(accountList: ArrayList<Account>) {
                        for (a in this@CustomerLogPayActivity.accountList) {
                            for (b in accountList) {
                                if (a.account_id == b.account_id) {
                                    a.price = b.price
                                    a.service_amount = b.service_amount
                                }
                            }
                        }
                        isMultipleAccount = true
                        // 隐藏单结算手续费修改按钮
                        if (isOpenSaleFee) img_modify_fee.visibility = View.GONE
                        account = null
                        // 输入金额不可编辑
                        et_amount.isEnabled = false
                        // count() sets the amount text, which already triggers countSaleFee
                        // through the watcher; the explicit call after it recomputes once more.
                        count()
                        countSaleFee()
                    }
                }).show()
    }

    // 获取欠款信息
    private fun getCustomOwedAmount() {
        // Shows a progress dialog on this activity. When the reply has an amount_receivable, it
        // replaces amountReceivable and the displayed payable.
        FinanceService.getCustomOwedAmount(customerId, shopId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomShopOweEvent.Data?>() {
                    override fun showProgressDialog(): Context {
                        return this@CustomerLogPayActivity
                    }

                    override fun onSucceed(data: CustomShopOweEvent.Data?) {
                        data?.amount_receivable?.let {
                            amountReceivable = it.toString()
                            tv_payable_amount.text = NumberUtils.toStringDecimal(it)
                        }
                    }
                })
    }

    // 判断是否显示线上收款
    private fun setShowOnlinePayView() {
        // Scan pay shows only for a non-negative amount and a user type other than "1"; for
        // example, typing -5 hides it.
        if (NumberUtils.toDouble(et_amount.text) >= 0 && "1" != loginUserType) {
            rl_scan_pay.visibility = View.VISIBLE
        } else {
            rl_scan_pay.visibility = View.GONE
        }
    }

    // 计算手续费(需开启手续费)
    private fun countSaleFee() {
        // Resetting first means the fee is submitted as 0.0 whenever fee charging is off. With
        // fees on, a negative amount gives 0, multi-account mode sums every item's service_amount,
        // and single mode asks GoodUtil for the fee from the typed amount and the selected
        // account's rate. The labels are rewritten only when fees are on.
        saleFeeAmount = 0.0
        if (isOpenSaleFee) {
            saleFeeAmount = if (NumberUtils.toDouble(et_amount.text) < 0) {
                0.0
            } else if (isMultipleAccount) {
                var amount = 0.0
                accountList.forEach {
                    amount += NumberUtils.toDouble(it.service_amount)
                }
                amount
            } else {
                GoodUtil.getSaleAccountFee(NumberUtils.toString(et_amount.text), NumberUtils.toString(account?.fee))
            }
            tv_sale_fee_amount.text = "手续费：" + NumberUtils.toStringDecimal(saleFeeAmount) + "元"
            SpanUtil.setTextColorSpanAfter(tv_sale_fee_amount, ContextCompat.getColor(this@CustomerLogPayActivity, R.color.color_ed), "手续费：")
            tv_sub_total.text = String.format("合计金额：%s元", NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(saleFeeAmount), NumberUtils.toString(et_amount.text))))
            SpanUtil.setTextColorSpanAfter(tv_sub_total, ContextCompat.getColor(this@CustomerLogPayActivity, R.color.color_ed), "合计金额：")
        }
    }

    // Sums price over every item of accountList, for example 30 and 20 give 50, and writes the
    // total into the amount field, which fires the text watcher.
    private fun count() {
        var totalAmount = 0.0
        accountList.forEach {
            totalAmount += NumberUtils.toDouble(it.price)
        }
        et_amount.setText(NumberUtils.toStringDecimal(totalAmount))
    }

    // Checks run in order and stop at the first failure. A shop is required. Without documents,
    // amount plus discount must be above zero, so an amount of 0 with a discount of 10 passes. An
    // account is required only for an offline submit in single mode with non-empty amount text.
    private fun checkData(isOnlineOrder: Boolean): Boolean {

        if (shopId.isNullOrEmpty()) {
            ToastUtils.showShort("请选择门店")
            return false
        }

        if (checkList.isNullOrEmpty() && NumberUtils.add(NumberUtils.toDouble(et_amount.text), NumberUtils.toDouble(discountAmount)) <= 0) {
            ToastUtils.showShort("请输入收款金额")
            return false
        }

        if (account?.account_id.isNullOrEmpty() && !isMultipleAccount && isOnlineOrder.not()) {
            if (et_amount.text.isNullOrEmpty().not()) {
                ToastUtils.showShort("请选择结算账户")
                return false
            }
        }

        return true
    }

    // Orders are copied with only id and pay_amount. receipt_type is "1" when documents exist and
    // "2" otherwise.
    private fun buildBody(isOnlineOrder: Boolean): CustomerReceiptsBody {
        val body = CustomerReceiptsBody()
        body.run {
            custom_id = customerId
            tdate = tv_date.text.toString()
            note = et_note.text.toString()
            shop_id = shopId
            is_online_order = if (isOnlineOrder) "1" else "0"

            // 选中的单据
            val arrayList = arrayListOf<CustomLogOtherEntity>()
            checkList?.let {
                for (entity in it) {
                    val customLogOtherEntity = CustomLogOtherEntity()
                    customLogOtherEntity.id = entity.id
                    customLogOtherEntity.pay_amount = entity.pay_amount
                    arrayList.add(customLogOtherEntity)
                }
            }

            if (arrayList.isNotEmpty()) {
                receipt_type = "1"
                orders = arrayList
            } else {
                receipt_type = "2"
            }

            // In multi-account mode, each account with a price goes into choose, and amount is
            // their sum, for example 30 plus 20 gives 50.
            val chooseList = arrayListOf<CustomLogAccountEntity>()
            for (account in accountList) {
                if (account.price.isNullOrEmpty().not()) {
                    val entity = CustomLogAccountEntity()
                    entity.account_id = account.account_id
                    entity.price = NumberUtils.toStringDecimal(account.price)
                    entity.service_amount = NumberUtils.toStringDecimal(account.service_amount)
                    chooseList.add(entity)
                }
            }
            // When the split has no priced account, or in single mode, the else branch sends one
            // entry with the selected account id, the typed amount and saleFeeAmount. The list is
            // cleared first because items may still hold prices from an earlier split.
            if (isMultipleAccount and chooseList.isNotEmpty()) {
                choose = chooseList

                var amount = 0.0
                for (e in chooseList) {
                    amount += NumberUtils.toDouble(e.price)
                }
                this.amount = NumberUtils.toStringDecimal(amount)
            } else {
                val entity = CustomLogAccountEntity()
                entity.account_id = account?.account_id
                entity.price = NumberUtils.toStringDecimal(et_amount.text)
                entity.service_amount = NumberUtils.toStringDecimal(saleFeeAmount)
                chooseList.clear()
                chooseList.add(entity)

                choose = chooseList
                amount = NumberUtils.toStringDecimal(et_amount.text)
            }

            // Discount and total fee are formatted as the other amounts are, and sent for both
            // modes.
            discount_amount = NumberUtils.toStringDecimal(discountAmount)
            total_service_amount = NumberUtils.toStringDecimal(saleFeeAmount)
        }

        return body
    }

    private fun customerReceipts(isOnlineOrder: Boolean) {

        // Returns early while a request is still pending, so a second tap sends nothing.
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true

        FinanceService.newCustomerReceipts(buildBody(isOnlineOrder))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomerReceiptsResultEntity?>() {
                    override fun showProgressDialog(): Context? {
                        return this@CustomerLogPayActivity
                    }

                    // Resets the flag so the user can retry after a failure.
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        mSubmitFlag = false
                    }

                    // On success, a scan-pay receipt opens PayScanActivity with the returned
                    // receipt id and amount received. In both cases the screen then sets result 1
                    // and finishes.
                    override fun onSucceed(data: CustomerReceiptsResultEntity?) {
                        mSubmitFlag = false
                        if (isOnlineOrder) {
                            PayScanActivity.start(this@CustomerLogPayActivity, data?.receipt_id, data?.amount_received, 5, null)
                        }
                        setResult(1)
                        finish()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only result code 1 from request 4, the shop picker started in initView, is handled.
        if (resultCode == 1) {
            if (requestCode == 4) {
                shopId = data?.getStringExtra("SHOP_ID")
                tv_shop_name.text = data?.getStringExtra("SHOP_NAME")
                // The owed amount is refetched only when both ids are present and isShopInitAmount
                // is set.
                if (shopId.isNullOrEmpty().not() && customerId.isNullOrEmpty().not() && isShopInitAmount) {
                    getCustomOwedAmount()
                }

                // 重新获取店铺手续费设置
                getShopSetSetting()
                // Fee settings and accounts belong to each shop, so the account choice and split
                // mode are cleared, the amount is unlocked, the adapter selection is reset, and
                // the accounts are reloaded.
                account = null
                isMultipleAccount = false
                et_amount.isEnabled = true
                accountAdapter.setInitPosition(-1)
                getAccountList()
            }
        }
    }
}
