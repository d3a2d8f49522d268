/*
 * Provides a bottom dialog for recording a customer payment, either against an amount (mType 0) or
 * against a list of owed orders (mType 1). show() inflates the layout and starts the requests:
 * shop state, shop settings (which then load owed and prepaid data) and the account list. Each
 * user edit to discount, prepaid use, account amounts or fees updates shared fields and then calls
 * countAllAmount, which recomputes the remaining owed label from them. The host activity supplies
 * owed orders, shop-picker results, image results and receipt success through the public methods.
 * Confirming opens CustomCollectionConfirmDialog, and its result is turned by buildBody into a
 * CustomerReceiptsBody for CustomerAmountsDetailActivity.
 */
package com.solsarex.saas.view.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.AdvancePaymentListEntity
import com.solsarex.saas.entity.CustomAdvancePaymentBalanceEntity
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.entity.CustomerReceiptsBody
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.ShopValidStateEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.log.CustomLogAccountEntity
import com.solsarex.saas.event.log.CustomLogOtherEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.module.log.custom.CustomerAmountsDetailActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.service.ShopService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.keyboard.KeyboardHelperAdvancePayment
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.view.tableitem.MultipleAccountItem3
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.keyboard.KeyboardHelperCollectMoneyCash

import java.io.Serializable
import java.util.ArrayList

/**
 * The activity is used as the context, as the lifecycle bound to every request and as the host for
 * child dialogs and started activities. amountReceivable is the owed total shown in amount mode;
 * isShopInitAmount true locks the shop row in order mode and lets the server's receivable replace
 * amountReceivable when no orders are selected.
 */
class CustomCollectionDialog(var activity: Base2Activity, var shopId: String?, var shopName: String?, var customId: String?,
                             var isShopInitAmount: Boolean?, var amountReceivable: String?) : AlertDialog(activity, R.style.BottomDialog) {
    /**
     * Kept so image-picker and upload results and the final success call can be forwarded to it;
     * reset to null when it is dismissed.
     */
    private var confirmDialog: CustomCollectionConfirmDialog? = null
    /**
     * Persists across show() calls because initView reads it, and it chooses the owed-total
     * formula everywhere: amountReceivable in mode 0, the sum of checkList owed_amount values in
     * mode 1.
     */
    private var mType = 0 // 0-按金额收款，1-按订单收款
    private var llShop: LinearLayout? = null
    private var llAccountMulti: LinearLayout? = null
    private var tvShopName: TextView? = null
    private var tvOwedOrderNum: TextView? = null
    private var rlEmptyView: RelativeLayout? = null
    private var tvReceivableAmount: TextView? = null
    private var tvDiscountAmount: TextView? = null
    private var rlAdvancePayment: RelativeLayout? = null
    private var tvAdvancePaymentAmount: TextView? = null
    private var tvAdvancePaymentBalance: TextView? = null
    private var llSalesFee: LinearLayout? = null
    private var tvSaleFeeAmount: TextView? = null
    private var tvOweAmount: TextView? = null
    /**
     * Set from the shop settings response; it controls whether service amounts are summed, shown
     * and sent in the request body.
     */
    private var isOpenSaleFee = false // 是否显示销售费用,默认不显示
    private var onViewClickListener: OnViewClickListener? = null
    private var dismissListener:DismissListener?=null
    /**
     * Discount, prepaid balance and prepaid amount are kept as strings and converted with
     * NumberUtils at each use, so a null value goes through the same conversion as an entered one.
     */
    private var discountAmount: String? = null // 优惠金额
    private var advancePaymentBalance: String? = null // 预收款余额
    private var advancePaymentAmount: String? = null // 预收款金额
    /**
     * Only changes when the user confirms a prepaid choice: the amount keyboard sets 0, the
     * order-selection dialog sets 1; buildBody reads it to choose the prepaid request fields.
     */
    private var advancePaymentType = 0  // 使用预收方式：0--按金额使用预收，1--按单据使用预收
    /**
     * Replaced in place on each account-list response; row views hold references to these same
     * Account objects and write price and service_amount into them.
     */
    private var accountList = ArrayList<Account>() // 账户列表
    /**
     * Filled only through setOwedOrderList; in order mode its owed_amount total is the receivable,
     * and buildBody sends each entry as an order paid in full.
     */
    private var checkList = ArrayList<CustomerDoc>()  // 欠款单据集合
    /**
     * Passed to the order-selection dialog as the current selection and replaced with its
     * confirmed list; buildBody turns it into per-order prepaid usage.
     */
    private val advancePaymentOrderCheckList //预收款-单据使用预收时的单据集合
            = ArrayList<AdvancePaymentListEntity>()
    /**
     * Read once in init; the value "1" hides the scan-pay button.
     */
    private var loginUserType: String?="0" // 账号类型
    /**
     * Runs on every show(), so the view is inflated again, listeners are attached again and all
     * four loading requests are issued again.
     */
    private fun initView() {
        setCancelable(true)
        val view: View = layoutInflater.inflate(R.layout.layout_custom_collection_dialog, null)

        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val rlTypeAmount: RelativeLayout = view.findViewById(R.id.rl_type_amount)
        val tvTypeAmount: TextView = view.findViewById(R.id.tv_type_amount)
        val viewLineTypeAmount: View = view.findViewById(R.id.view_line_type_amount)
        val rlTypeOrder: RelativeLayout = view.findViewById(R.id.rl_type_order)
        val tvTypeOrder: TextView = view.findViewById(R.id.tv_type_order)
        val viewLineTypeOrder: View = view.findViewById(R.id.view_line_type_order)
        tvShopName = view.findViewById(R.id.tv_shop_name)
        llShop = view.findViewById(R.id.ll_shop)
        // Looks up the same view id as tvShopName, so the shop name text is set through this local
        // reference below.
        val tvShopSwitch: TextView = view.findViewById(R.id.tv_shop_name)
        val tvShopSwitchTip: TextView = view.findViewById(R.id.tv_shop_switch)
        tvReceivableAmount = view.findViewById(R.id.tv_receivable_amount)
        tvOwedOrderNum = view.findViewById(R.id.tv_owed_order_num)
        tvDiscountAmount = view.findViewById(R.id.tv_discount_amount)
        rlAdvancePayment = view.findViewById(R.id.rl_advance_payment)
        val tvAdvancePaymentOrder: RoundTextView = view.findViewById(R.id.tv_advance_payment_order)
        tvAdvancePaymentBalance = view.findViewById(R.id.tv_advance_payment_balance)
        tvAdvancePaymentAmount = view.findViewById(R.id.tv_advance_payment_amount)
        llAccountMulti = view.findViewById(R.id.ll_account_multi)
        llSalesFee = view.findViewById(R.id.ll_sales_fee)
        tvSaleFeeAmount = view.findViewById(R.id.tv_sale_fee_amount)
        tvOweAmount = view.findViewById(R.id.tv_owe_amount)
        val tvOnlinePay: RoundTextView = view.findViewById(R.id.tv_online_pay)
        val tvConfirm: RoundTextView = view.findViewById(R.id.tv_confirm)
        rlEmptyView = view.findViewById(R.id.rl_empty_view)
        val tvSelectOwedOrder: RoundTextView = view.findViewById(R.id.tv_select_owed_order)
        ivClose.setOnClickListener { dismiss() }
        // Switching to amount mode re-enables the shop row, hides the order count and the
        // empty-order view, then redraws the receivable and the owed total from amountReceivable.
        rlTypeAmount.setOnClickListener {
            if (mType == 0) return@setOnClickListener
            mType = 0
            llShop?.setEnabled(true)
            tvShopSwitchTip.visibility = View.VISIBLE
            rlTypeAmount.setBackgroundResource(R.drawable.shape_ffffff_to_ffeeee_gradient_bg)
            tvTypeAmount.setTextColor(ContextCompat.getColor(activity, R.color.color_F40C0C))
            viewLineTypeAmount.visibility = View.VISIBLE
            rlTypeOrder.setBackgroundResource(R.color.transparent)
            tvTypeOrder.setTextColor(ContextCompat.getColor(activity, R.color.color_line_title))
            viewLineTypeOrder.visibility = View.GONE
            if (tvOwedOrderNum?.visibility == View.VISIBLE) tvOwedOrderNum?.visibility = View.GONE
            if (rlEmptyView?.visibility == View.VISIBLE) rlEmptyView?.visibility = View.GONE
            setAmountReceivableAttr()
            countAllAmount() // 重新统计金额
        }
        // Switching to order mode locks the shop row only for a shop opening-balance receipt. With
        // no orders chosen it calls the host listener at once with the empty list and shows the
        // empty view; otherwise the receivable becomes the sum of checkList owed amounts.
        rlTypeOrder.setOnClickListener {
            if (mType == 1) return@setOnClickListener
            mType = 1
            if (isShopInitAmount == true) { // 门店期初时禁止切换门店
                llShop?.setEnabled(false)
                tvShopSwitchTip.visibility = View.GONE
            } else {
                llShop?.setEnabled(true)
                tvShopSwitchTip.visibility = View.VISIBLE
            }
            rlTypeAmount.setBackgroundResource(R.color.transparent)
            tvTypeAmount.setTextColor(ContextCompat.getColor(activity, R.color.color_line_title))
            viewLineTypeAmount.visibility = View.GONE
            rlTypeOrder.setBackgroundResource(R.drawable.shape_ffffff_to_ffeeee_gradient_bg)
            tvTypeOrder.setTextColor(ContextCompat.getColor(activity, R.color.color_F40C0C))
            viewLineTypeOrder.visibility = View.VISIBLE
            tvOwedOrderNum?.visibility = View.VISIBLE
            if (checkList.isNullOrEmpty()) {
                onViewClickListener?.onClick(0, checkList)
                rlEmptyView?.visibility = View.VISIBLE
            } else {
                rlEmptyView?.visibility = View.GONE
            }
            setAmountReceivableAttr()
            countAllAmount() // 重新统计金额
        }
        // Applies the initial shop-row state when the dialog opens in amount mode; opening in
        // order mode keeps whatever enabled state the row had.
        if (mType == 0) {
            llShop?.setEnabled(true)
            tvShopSwitchTip.visibility = View.VISIBLE
        }
        // Starts the shop picker for a result with request code 4, passing the current shopId; the
        // result reaches the host activity, and setShopSwitchResult is the method for applying it
        // here.
        llShop?.setOnClickListener {
            val intent = Intent(activity, ShopSelectActivity::class.java)
            intent.putExtra("isFilterShop", true)
            intent.putExtra("shopId", shopId)
            activity.startActivityForResult(intent, 4)
        }
        // With no shop supplied, falls back to the logged-in user's shop id and name, so requests
        // and the confirm check have a shop id.
        if (TextUtils.isEmpty(shopId)) {
            shopId = UserInfoCRUD.getShopId()
            tvShopSwitch.setText(UserInfoCRUD.getShopName())
        } else {
            tvShopSwitch.setText(shopName)
        }
        tvOwedOrderNum?.setOnClickListener { onViewClickListener?.onClick(0, checkList) }
        tvDiscountAmount?.setOnClickListener { showDiscountDialog() }
        // The first tap with no prepaid amount set fills in a suggestion, and then the keyboard
        // opens either way with the prepaid balance and the current amount.
        rlAdvancePayment?.setOnClickListener {
            var amount = 0.00
            // Suggestion = owed total − discount − entered account amounts, capped at the prepaid
            // balance. Example: owed 100, discount 10, accounts 30 gives 60; with a balance of 50
            // the field becomes 50, with 80 it becomes 60.
            if (NumberUtils.toDouble(advancePaymentAmount) == 0.00) {
                var priceTotal = 0.00
                for (account in accountList) {
                    priceTotal += NumberUtils.toDouble(account.price)
                }
                val oweAmount: String
                oweAmount = if (mType == 0) { // 按金额收款
                    // 欠款金额可能会更改，取最新的
                    NumberUtils.toStringDecimal(amountReceivable)
                } else { // 按单收款
                    var oweAmount = 0.0
                    for (`i` in checkList.indices) {
                        val customDataHome: CustomerDoc = checkList[`i`]
                        oweAmount += NumberUtils.toDouble(customDataHome.owed_amount)
                    }
                    NumberUtils.toStringDecimal(oweAmount)
                }
                amount = NumberUtils.sub(oweAmount, NumberUtils.toString(discountAmount), priceTotal) // 欠款金额
                if (amount > NumberUtils.toDouble(advancePaymentBalance)) // 如果欠款金额大于预收款余额，则自动填充预收款全部
                    advancePaymentAmount = NumberUtils.toStringDecimal(advancePaymentBalance) else advancePaymentAmount = NumberUtils.toStringDecimal(amount)
                setAdvancePaymentAttr() // 设置预收款属性
                countAllAmount() //重新统计金额
            }
            val payment = KeyboardHelperAdvancePayment(activity as RxAppCompatActivity, 1, NumberUtils.toDouble(advancePaymentBalance),
                    advancePaymentAmount)
            payment.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
                // Entering an amount by keyboard switches usage to amount mode, so buildBody sends
                // a single total instead of per-order entries.
                override fun onConfirm(amount: String?) {
                    advancePaymentType = 0 // 按金额使用预收款
                    advancePaymentAmount = amount
                    setAdvancePaymentAttr() // 设置预收款属性
                    countAllAmount() // 重新统计金额
                }
            })
            payment.show()
        }
        // Opens the prepaid-order picker with the current selection, the owed total for the active
        // mode and the customer id.
        tvAdvancePaymentOrder.setOnClickListener {
            CustomAdvancePaymentOrderSelectDialog(activity, advancePaymentOrderCheckList,
                    when (mType) {
                        0 -> NumberUtils.toStringDecimal(amountReceivable) // 欠款金额可能会更改，取最新的
                        else -> {
                            var amount = 0.00
                            for (`i` in checkList.indices) {
                                amount += NumberUtils.toDouble(checkList[`i`].owed_amount)
                            }
                            NumberUtils.toStringDecimal(amount)
                        }
                    }, customId, object : CustomAdvancePaymentOrderSelectDialog.OnViewClickListener {
                // The confirmed selection replaces the stored list and the prepaid amount becomes
                // its sum. Example: entries of 30 and 20 give advancePaymentAmount "50.00" as
                // formatted by NumberUtils.
                override fun onConfirm(selectList: ArrayList<AdvancePaymentListEntity>) {
                    advancePaymentType = 1 // 按单据使用预收款
                    advancePaymentOrderCheckList.clear()
                    advancePaymentOrderCheckList.addAll(selectList)
                    var amount = 0.00
                    for (`i` in advancePaymentOrderCheckList.indices) amount += NumberUtils.toDouble(advancePaymentOrderCheckList[`i`].amount)
                    advancePaymentAmount = NumberUtils.toStringDecimal(amount)
                    setAdvancePaymentAttr() // 设置预收款属性
                    countAllAmount() // 重新统计金额
                }
            }).show()
        }
        // 账号类型为1时隐藏扫码收款按钮
        tvOnlinePay.visibility = if (loginUserType == "1") View.GONE else View.VISIBLE
        // With the stored flag equal to "1" an amount dialog opens; otherwise ScanPayApplyActivity
        // is started with the apply URL, the title, the HTTP headers as a Serializable extra and
        // type 0.
        tvOnlinePay.setOnClickListener {
            //判断扫码收款是否已开通，是则弹出输入金额的Dialog，否则打开扫码收款申请页面
            if (SpUtils.getString("sp_open_online_pay") == "1") {
                showScanPayAmountInputDialog()
            } else {
                val intent = Intent()
                intent.setClass(activity, ScanPayApplyActivity::class.java)
                intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                intent.putExtra("title", "扫码收银")
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                intent.putExtra("type", 0)
                activity.startActivity(intent)
            }
        }
        // Validates before opening the confirmation dialog; each failure shows a toast and stops.
        // A shop id is required in both modes.
        tvConfirm.setOnClickListener {
            if (TextUtils.isEmpty(shopId)) {
                ToastUtils.show("请输入门店")
                return@setOnClickListener
            }
            if (mType == 0) { // 按金额收款
                // In amount mode any account with a negative amount is rejected.
                for (account in accountList) {
                    if (NumberUtils.toDouble(account.price) < 0) {
                        ToastUtils.show("收款金额必须大于0")
                        return@setOnClickListener
                    }
                }
                // The discount is added to the account total before the checks. Example: accounts
                // 0, discount 10 gives 10 and passes; accounts 0, discount 0 and no prepaid gives
                // 0 and is rejected; accounts 0 with prepaid 20 passes.
                var accountPrice = 0.00
                for (account in accountList) accountPrice += NumberUtils.toDouble(account.price)
                accountPrice = NumberUtils.add(accountPrice, NumberUtils.toDouble(discountAmount)) // 加上优惠金额
                if (accountPrice < 0) {
                    ToastUtils.show("收款金额必须大于0")
                    return@setOnClickListener
                }
                if (NumberUtils.toDouble(advancePaymentAmount) == 0.00 && accountPrice == 0.00) {
                    ToastUtils.show("收款金额必须大于0")
                    return@setOnClickListener
                }
            }
            // Order mode only requires at least one selected order; the amount checks above are
            // not applied to it.
            if (mType == 1) { //按单收款
                if (checkList.isNullOrEmpty()) {
                    ToastUtils.showShort("按单收款单据不能为空")
                    return@setOnClickListener
                }
            }
            showCustomCollectionConfirmDialog()
        }
        // Hands the current order list to the host listener with clickType 0, the same call the
        // order-count label makes.
        tvSelectOwedOrder.setOnClickListener { onViewClickListener?.onClick(0, checkList) }
        // The shop settings request chains the owed-amount request in its onFinish, while the
        // account list is requested alongside the settings.
        getValidShopState() // 获取门店版本状态
        getShopSetSetting() // 获取门店配置
        getAccountList() // 获取账户列表
        // Added after super.show(), since initView is called from show(); the layout height is
        // 650dp converted to pixels.
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(650f)))
    }

    /**
     * 获取门店版本状态
     */
    private fun getValidShopState() {
        // Hides the shop row when the response marks the user as having a single shop; it runs
        // only from initView, not after a shop switch.
        ShopService.getValidShopState()
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ShopValidStateEntity?>() {
                    override fun onSucceed(t: ShopValidStateEntity?) {
                        llShop?.visibility = if (t?.is_only_one_shop() == "1") View.GONE else View.VISIBLE
                    }
                })
    }

    /**
     * 获取门店设置
     */
    private fun getShopSetSetting() {
        SystemConfigService.getShopSet(shopId)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ShopSetEntity?>() {
                    // The owed-amount request starts from onFinish rather than onSucceed, so it is
                    // not tied to the settings response carrying data.
                    override fun onFinish() {
                        super.onFinish()
                        getCustomerOwedAmount() // 客户欠款数据
                    }

                    // Applies the sale-fee switch and pushes it to the rows already built; rows
                    // are matched to accountList by index, and a row with no matching account is
                    // skipped.
                    override fun onSucceed(shopSetEntity: ShopSetEntity?) {
                        if (shopSetEntity != null) {
                            isOpenSaleFee = "1" == shopSetEntity.is_show_sell_fee()
                            llSalesFee?.visibility = if (isOpenSaleFee) View.VISIBLE else View.GONE
                            for (i in 0 until (llAccountMulti?.childCount ?: 0)) {
                                val account = accountList.getOrNull(i) ?: continue
                                (llAccountMulti?.getChildAt(i) as? MultipleAccountItem3)?.setData(isOpenSaleFee, account)
                            }
                        }
                    }
                })
    }

    /**
     * 客户欠款数据
     */
    private fun getCustomerOwedAmount() {
        // Loads the customer's receivable and prepaid data for the current shop; the third
        // argument is passed as null.
        FinanceService.getCustomerOwedAmount(customId, shopId, null)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomAdvancePaymentBalanceEntity?>() {
                    override fun onSucceed(t: CustomAdvancePaymentBalanceEntity?) {
                        // Only for a shop opening-balance receipt with no selected orders does the
                        // server's receivable overwrite amountReceivable; otherwise the
                        // constructor value stays.
                        if (isShopInitAmount == true) { // 门店期初且无欠款单据时，使用接口返回的应收金额
                            if (checkList.isNullOrEmpty()) amountReceivable = t?.amount_receivable
                        }
                        setAmountReceivableAttr()
                        // When the customer has prepaid funds the row is shown and the balance
                        // stored and displayed. The current prepaid amount is then redrawn; it is
                        // not reset here.
                        if ("1" == t?.is_have_prepare()) { // 是否有预收款 否：0 是：1
                            rlAdvancePayment?.visibility = View.VISIBLE
                            advancePaymentBalance = t?.un_used_prepare_amount // 预收款余额
                            tvAdvancePaymentBalance?.text = (NumberUtils.toStringDecimal(t?.un_used_prepare_amount).formatMoneyText(
                                    isBold = false, isFixed = 1f, isStartAlignment = false) + '元')
                            setAdvancePaymentAttr() // 设置预收款属性
                        } else { // 恢复未设置状态
                            // The hidden row also keeps buildBody from sending any prepaid fields,
                            // since it checks the row's visibility; advancePaymentType and the
                            // selected prepaid orders are left unchanged.
                            rlAdvancePayment?.visibility = View.GONE
                            advancePaymentBalance = "0"  // 预收款余额
                            advancePaymentAmount = null // 预收款金额
                        }
                        countAllAmount() // 重新统计账户总金额
                    }
                })
    }

    /**
     * 获取账户款项列表
     * 欠款金额 = 应收金额 - 优惠金额 - 预收款金额 - 已收金额
     */
    private fun getAccountList() {
        // Rebuilds the account rows from scratch: existing views are removed and accountList is
        // cleared before the new entries are added, so a repeated call does not duplicate rows.
        SalesOrderService.getAccountList(shopId)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ArrayList<Account>?>() {
                    // Hands the activity to HttpObserver's showProgressDialog hook as the context
                    // for this request.
                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onSucceed(t: ArrayList<Account>?) {
                        llAccountMulti?.removeAllViews()
                        accountList.clear()
                        t?.let { accountList.addAll(it) }
                        for (i in accountList.indices) {
                            val account = accountList[i]
                            val item = MultipleAccountItem3(activity, null, 1)
                            // Each row takes the current isOpenSaleFee value, and rows are
                            // refreshed when the shop settings arrive. This list is requested
                            // alongside the shop settings, not after them.
                            item.setData(isOpenSaleFee, account)
                            // Each row's click handler captures its own Account and row view, so
                            // edits write into that Account object inside accountList.
                            item.setOnItemClickListener(View.OnClickListener {
                                // Auto-fill sets a zero-amount account to the remaining owed
                                // amount. Example: owed 100, discount 10, prepaid 20, another
                                // account at 30 gives 40. A remainder of exactly 0 leaves the
                                // amount unchanged.
                                if (NumberUtils.toDouble(account.price) == 0.00) { // 货款为0时，点击自动填充货款=欠款-优惠-预收-已收
                                    var priceTotal = 0.00
                                    for (accountBack in accountList) {
                                        priceTotal += NumberUtils.toDouble(accountBack.price)
                                    }
                                    val priceAmount: String
                                    priceAmount = if (mType == 0) { // 按金额收款
                                        // 欠款金额可能会更改，取最新的
                                        NumberUtils.toStringDecimal(amountReceivable)
                                    } else { // 按单收款
                                        var oweAmount = 0.0
                                        for (`i` in checkList.indices) {
                                            val customDataHome: CustomerDoc = checkList[`i`]
                                            oweAmount += NumberUtils.toDouble(customDataHome.owed_amount)
                                        }
                                        NumberUtils.toStringDecimal(oweAmount)
                                    }
                                    val oweAmount = NumberUtils.sub(priceAmount, NumberUtils.toString(discountAmount), NumberUtils.toString(advancePaymentAmount),
                                            priceTotal)
                                    if (NumberUtils.toDouble(oweAmount) != 0.00) {
                                        account.price = NumberUtils.toStringDecimal(oweAmount)
                                        // The default sale fee is derived from the new amount and
                                        // the account's fee; a negative result is stored as "0".
                                        val saleFee = GoodUtil.getSaleAccountFee(account.price, account.fee) // 按照默认比例计算费用
                                        account.service_amount = if (saleFee < 0) "0" else NumberUtils.toStringDecimal(saleFee) // 防止销售费用为负数
                                        item.setSaleFeeAmount(isOpenSaleFee, account)
                                        countAllAmount() // 重新统计账户总金额
                                    }
                                }

                                // 点击款项时弹出款项输入框
                                KeyboardHelperCollectMoneyCash(activity as RxAppCompatActivity, account, object : KeyboardHelperCollectMoneyCash.OnClickListener {
                                    override fun onConfirm(amount: String?, saleFee: String?) {
                                        account.price = amount
                                        account.service_amount = if (NumberUtils.toDouble(saleFee) < 0) "0" else saleFee // 防止销售费用为负数
                                        item.setSaleFeeAmount(isOpenSaleFee, account)
                                        countAllAmount() // 重新统计账户总金额
                                    }
                                }).show()
                            })
                            // The row index is captured here and resolved against accountList when
                            // the fee dialog is confirmed.
                            item.setModifyFeeOnClickListener(View.OnClickListener { showModifyFeeDialog(i, account, item) })
                            llAccountMulti?.addView(item)
                        }
                        countAllAmount() // 重新统计账户总金额
                    }
                })
    }

    /**
     * 优惠金额输入框
     */
    private fun showDiscountDialog() {
        // The discount keyboard starts from the current discount; the label reads "已优惠 X元" for a
        // non-zero discount and falls back to "优惠" for zero.
        val payment = KeyboardHelperAdvancePayment(activity as RxAppCompatActivity, 4, 0.0,
                NumberUtils.toStringDecimal(discountAmount))
        payment.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
            override fun onConfirm(amount: String?) {
                discountAmount = amount
                tvDiscountAmount?.text = if (NumberUtils.toDouble(discountAmount) != 0.00) ("已优惠 " + NumberUtils.toStringDecimal(discountAmount).formatMoneyText(
                        isBold = false, isFixed = 1f, isStartAlignment = false) + '元') else "优惠"
                countAllAmount() // 重新统计金额
            }
        })
        payment.show()
    }

    /**
     * 服务费输入框
     */
    private fun showModifyFeeDialog(position: Int, item: Account?, accountItem: MultipleAccountItem3? = null) {
        // Updates only service_amount for the account at position, normalised with
        // toStringDecimal, then refreshes that row's fee display and the totals.
        val payment = KeyboardHelperAdvancePayment(activity as RxAppCompatActivity, 2, 0.0, NumberUtils.toStringDecimal(item?.service_amount))
        payment.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
            override fun onConfirm(amount: String?) {
                val account = accountList[position]
                account.service_amount = NumberUtils.toStringDecimal(amount)
                accountItem?.setSaleFeeAmount(isOpenSaleFee, accountList[position])
                countAllAmount() // 重新累计金额
            }
        })
        payment.show()
    }

    /**
     * Writes the receivable label for the active mode, with "元" passed to SpanUtil as the tag
     * sized at 16.
     */
    private fun setAmountReceivableAttr() {
        // 欠款金额可能会更改，取最新的
        val oweAmount = when (mType) {
            0 -> NumberUtils.toStringDecimal(amountReceivable)
            else -> {
                var amount = 0.00
                for (`i` in checkList.indices) {
                    amount += NumberUtils.toDouble(checkList[`i`].owed_amount)
                }
                NumberUtils.toStringDecimal(amount)
            }
        }
        SpanUtil.setTextSizeSpanContainTag(activity, tvReceivableAmount,
                oweAmount.formatMoneyText(isBold = false, isStartAlignment = false) + '元',
                "元", 16f)
    }

    /**
     * A zero or empty prepaid amount clears the text and uses the smaller size; any other value is
     * formatted and shown at 22.
     */
    private fun setAdvancePaymentAttr() {
        if (NumberUtils.toDouble(advancePaymentAmount) == 0.00) {
            tvAdvancePaymentAmount?.textSize = 15f
            tvAdvancePaymentAmount?.text = null
        } else {
            tvAdvancePaymentAmount?.textSize = 22f
            tvAdvancePaymentAmount?.text = NumberUtils.toStringDecimal(advancePaymentAmount).formatMoneyText(
                    isBold = false, isStartAlignment = false
            )
        }
    }

    /**
     * 计算所有账户金额
     */
    fun countAllAmount() {
        var serviceAmount = 0.00
        if (isOpenSaleFee) {
            for (account in accountList) serviceAmount += NumberUtils.toDouble(account.service_amount)
            tvSaleFeeAmount?.text = (NumberUtils.toStringDecimal(serviceAmount).formatMoneyText(
                    isBold = false, isFixed = 1f, isStartAlignment = false) + '元')
        }
        var priceTotal = 0.00
        for (account in accountList) {
            priceTotal += NumberUtils.toDouble(account.price)
        }
        val oweAmount: String
        oweAmount = if (mType == 0) { // 按金额收款
            // 欠款金额可能会更改，取最新的
            NumberUtils.toStringDecimal(amountReceivable)
        } else { // 按单收款
            var oweAmount = 0.0
            for (`i` in checkList.indices) {
                val customDataHome: CustomerDoc = checkList[`i`]
                oweAmount += NumberUtils.toDouble(customDataHome.owed_amount)
            }
            NumberUtils.toStringDecimal(oweAmount)
        }
        val amount = NumberUtils.sub(oweAmount, NumberUtils.toString(discountAmount),
                NumberUtils.toString(advancePaymentAmount), priceTotal)
        val oweAmountStr = NumberUtils.toStringDecimal(amount)
        tvOweAmount?.text = (oweAmountStr.formatMoneyText(
                isBold = false, isFixed = 1f, isStartAlignment = false) + '元')
    }

    /**
     * 设置切换门店回调的结果
     */
    fun setShopSwitchResult(activityShopId: String?, activityShopName: String?) {
        shopId = activityShopId
        tvShopName?.text = activityShopName
        // Shop settings, owed data and the account list are fetched again for the new shop.
        getShopSetSetting()
        getAccountList()
    }

    /**
     * 设置按单收款的单据集合
     */
    fun setOwedOrderList(owedOrderList: ArrayList<CustomerDoc>?) {
        checkList.clear()
        if (owedOrderList != null) checkList.addAll(owedOrderList)
        if (checkList.isNullOrEmpty()) {
            rlEmptyView?.visibility = View.VISIBLE
        } else {
            rlEmptyView?.visibility = View.GONE
        }
        setAmountReceivableAttr() // 设置欠款属性
        tvOwedOrderNum?.text = ("/" + checkList.size + "单")
        countAllAmount() // 重新统计
    }

    /**
     * 输入扫码收款金额Dialog
     */
    private fun showScanPayAmountInputDialog() {
        val payment = KeyboardHelperAdvancePayment(activity as RxAppCompatActivity, 5, if (mType == 0) NumberUtils.toDouble(amountReceivable) else {
            var customerOwe = 0.0
            for (`i` in checkList.indices) {
                val customDataHome: CustomerDoc = checkList[`i`]
                customerOwe += NumberUtils.toDouble(customDataHome.owed_amount)
            }
            customerOwe
        }, null)
        payment.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
            override fun onConfirm(amount: String?) {
                showCustomCollectionConfirmDialog(true, amount) // true：扫码收款
            }
        })
        payment.show()
    }

    /**
     * 客户收款确认Dialog
     */
    private fun showCustomCollectionConfirmDialog(isOnlineOrder: Boolean = false, scanPayAmount: String? = null) {
        var serviceAmount = 0.00
        if (isOpenSaleFee && !isOnlineOrder) for (account in accountList) serviceAmount += NumberUtils.toDouble(account.service_amount)
        var receiptsAmount = 0.00
        if (isOnlineOrder) {
            receiptsAmount = NumberUtils.toDouble(scanPayAmount)
        } else {
            for (account in accountList) receiptsAmount += NumberUtils.toDouble(account.price)
            receiptsAmount += serviceAmount
        }
        confirmDialog = CustomCollectionConfirmDialog(activity, isOnlineOrder, customId, if (mType == 0) NumberUtils.toStringDecimal(amountReceivable)
        else {
            var owedAmount = 0.00
            for (`i` in checkList.indices) {
                val customDataHome: CustomerDoc = checkList[`i`]
                owedAmount += NumberUtils.toDouble(customDataHome.owed_amount)
            }
            NumberUtils.toStringDecimal(owedAmount)
        }, NumberUtils.toStringDecimal(receiptsAmount), if (isOnlineOrder) ArrayList() else accountList, advancePaymentAmount, discountAmount,
                isOpenSaleFee, serviceAmount, object : CustomCollectionConfirmDialog.OnViewClickListener {
            // Submission happens only when the host is a CustomerAmountsDetailActivity. The amount
            // sent is the scan-pay amount when switchData is true, otherwise the sum of account
            // amounts without fees, so the 55 example sends 50.
            override fun onConfirm(switchData: Boolean, tDate: String?, note: String?, images: ArrayList<UploadImageEntity>,
                                   prepare_account_id: String?) {
                if (activity is CustomerAmountsDetailActivity) {
                    var receiptAmount = 0.0
                    if (switchData) {
                        receiptAmount = NumberUtils.toDouble(scanPayAmount)
                    } else {
                        for (account in accountList) receiptAmount += NumberUtils.toDouble(account.price)
                    }
                    val customerReceiptsBody = buildBody(NumberUtils.toStringDecimal(receiptAmount), tDate, note, switchData, images, prepare_account_id)
                    (activity as CustomerAmountsDetailActivity).customerReceipts(customerReceiptsBody)
                }
            }
        })
        confirmDialog?.show()
        // The listener is set after show(), and clears the reference so later forwarded results do
        // nothing once the dialog is gone.
        confirmDialog?.setOnDismissListener{
            confirmDialog=null
        }
    }

    /**
     * Forwarded to the confirmation dialog; with no dialog open the call does nothing.
     */
    fun returnSelectImgResult(selectList: ArrayList<LocalMedia>) {
        confirmDialog?.returnSelectImgResult(selectList)
    }

    fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        confirmDialog?.returnUploadImageData(isSuccess, position, t)
    }

    /**
     * 封装新建客户收款的body
     * @param receiptAmount    收款总金额
     * @param tDate 日期
     * @param note 备注
     */
    private fun buildBody(receiptAmount: String?, tDate: String?, note: String?, isOnlineOrder: Boolean,
                          images: ArrayList<UploadImageEntity>, prepareAccountId: String?): CustomerReceiptsBody {
        // Fills the receipt body from the dialog's current state: shop, customer, mode, accounts,
        // discount, fees, prepaid usage and images.
        val body = CustomerReceiptsBody()
        body.setCustom_id(customId)
        body.setTdate(tDate)
        body.setNote(note)
        body.setShop_id(shopId)
        body.set_online_order(if (isOnlineOrder) "1" else "0") // 是否扫码收款：是：1 否：0
        if (mType == 0) { // 按金额收款
            body.setReceipt_type("2") //  收款类型： 1-按单 2-按金额
        } else { // 按单收款
            // In order mode every selected order is sent with its full owed_amount as the paid
            // amount.
            body.setReceipt_type("1") //  收款类型： 1-按单 2-按金额
            val orders = ArrayList<CustomLogOtherEntity>()
            for (`i` in checkList.indices) {
                val customDataHome: CustomerDoc = checkList[`i`]
                val orderEntity = CustomLogOtherEntity()
                orderEntity.setId(customDataHome.id)
                orderEntity.setPay_amount(customDataHome.owed_amount)
                orders.add(orderEntity)
            }
            body.setOrders(orders)
        }
        val choose = ArrayList<CustomLogAccountEntity>()
        // Only accounts with a non-zero amount are sent, each with its amount and service amount
        // formatted by NumberUtils.
        for (`i` in accountList.indices) {
            if (NumberUtils.toDouble(accountList[`i`].price) != 0.00) {
                val customLogAccountEntity = CustomLogAccountEntity()
                val account: Account = accountList[`i`]
                customLogAccountEntity.setAccount_id(account.account_id)
                customLogAccountEntity.setPrice(NumberUtils.toStringDecimal(account.price))
                customLogAccountEntity.setService_amount(NumberUtils.toStringDecimal(account.service_amount))
                choose.add(customLogAccountEntity)
            }
        }
        body.setChoose(choose)
        body.setAmount(receiptAmount) // 本次收款总金额
        body.setDiscount_amount(NumberUtils.toStringDecimal(discountAmount)) // 本次优惠总金额
        var serviceAmount = 0.00
        // The total service amount is summed only when sale fees are enabled; otherwise "0"
        // formatted by NumberUtils is sent.
        if (isOpenSaleFee) for (account in accountList) serviceAmount += NumberUtils.toDouble(account.service_amount)
        body.setTotal_service_amount(NumberUtils.toStringDecimal(serviceAmount)) // 本次销售费用总金额

        // 预收款属性字段：
        if (rlAdvancePayment != null && rlAdvancePayment!!.visibility == View.VISIBLE) {
            if (advancePaymentType == 0) { // 按金额使用预收款
                body.setPrepare_type("2") //  预收款类型 1-按单使用预收款 2-按收款金额自动使用预收款(填本次使用)
                body.setTotal_prepare_used_amount(NumberUtils.toStringDecimal(advancePaymentAmount)) // 预收款金额
            } else { // 按单使用预收款
                body.setPrepare_type("1") //  预收款类型 1-按单使用预收款 2-按收款金额自动使用预收款(填本次使用)
                val prepareOrders = ArrayList<CustomerReceiptsBody.PrepareOrdersEntity>()
                var totalPrepareUsedAmount = 0.00
                for (`i` in advancePaymentOrderCheckList.indices) {
                    val customLogPrepareOrdersEntity = CustomerReceiptsBody.PrepareOrdersEntity()
                    val advancePaymentListEntity = advancePaymentOrderCheckList[`i`]
                    customLogPrepareOrdersEntity.setId(advancePaymentListEntity.id)
                    customLogPrepareOrdersEntity.setThis_used_amount(NumberUtils.toStringDecimal(advancePaymentListEntity.amount)) // 这次使用的金额
                    prepareOrders.add(customLogPrepareOrdersEntity)
                }
                // An empty prepaid-order selection sends neither the order list nor a total, so
                // prepaid type "1" goes out alone.
                if (!prepareOrders.isNullOrEmpty()) {
                    body.setPrepareOrders(prepareOrders)
                    for (prepareOrder in prepareOrders) totalPrepareUsedAmount += NumberUtils.toDouble(prepareOrder.this_used_amount)
                    body.setTotal_prepare_used_amount(NumberUtils.toStringDecimal(totalPrepareUsedAmount)) // 预收款金额
                }
            }
        }
        // Images without a file name are left out; an empty image list leaves the images field
        // unset.
        if (!images.isEmpty()) {
            val imgParams = ArrayList<UploadImageParams?>()
            for (imageEntity in images) {
                if (!TextUtils.isEmpty(imageEntity.filename)) {
                    val uploadImageParams = UploadImageParams()
                    uploadImageParams.filename = imageEntity.filename
                    uploadImageParams.url = imageEntity.url
                    imgParams.add(uploadImageParams)
                }
            }
            body.setImages(imgParams)
        }
        body.setPrepare_account_id(prepareAccountId)
        return body
    }

    /**
     * Called by the host after a successful receipt: the confirmation dialog closes first, then
     * this dialog.
     */
    fun returnCustomerReceiptsSuccess() {
        confirmDialog?.dismiss()
        dismiss()
    }

    /**
     * initView runs after super.show(), then the window is placed at the bottom, full width, with
     * a transparent ColorDrawable background. Clearing FLAG_ALT_FOCUSABLE_IM lets the window
     * interact with the soft keyboard.
     */
    override fun show() {
        super.show()
        initView()
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    fun setOnViewClickListener(onViewClickListener: OnViewClickListener) {
        this.onViewClickListener = onViewClickListener
    }

    fun setDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

    /**
     * Every call in this dialog passes clickType 0 along with the current owed-order list.
     */
    interface OnViewClickListener {
        fun onClick(clickType: Int, checkList: ArrayList<CustomerDoc>?)
    }

    interface DismissListener{
        fun onDismiss(clickType: Int)
    }

    /**
     * requestWindowFeature has to run before any content is set, which is why it sits in init
     * ahead of show() and initView.
     */
    init { // 获取账号类型
        loginUserType = SpUtils.getString("sp_login_user_type", "0")
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
