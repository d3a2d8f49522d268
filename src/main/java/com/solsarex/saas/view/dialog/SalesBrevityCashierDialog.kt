/*
 * Builds a bottom-sheet cashier dialog for a sales order. It shows order, box and extra-fee
 * totals, and lets the user set a floor (抹零) amount, an advance-payment deduction, a date, the
 * customer, and either one settlement account or amounts split across several accounts. The shown
 * loading path is getDefaultAccount, whose onFinish calls getAccountList_2, whose success calls
 * updateAccountListInfo, which calls show(); show() inflates the layout through initView each
 * time, so view fields are only valid after it. Most input handlers write the shared state fields
 * (mFloorAmount, advancePaymentAmount, accountId, accountList, saleFeeAmount) and then call
 * countSalesFee before countAllAmount. On dismiss, all that state goes to the DismissListener,
 * with clickType telling which button closed the dialog.
 */
package com.solsarex.saas.view.dialog

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Typeface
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectGridTwoAdapter
import com.solsarex.saas.adapter.AccountSelectMultiAdapter
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CustomAdvancePaymentBalanceEntity
import com.solsarex.saas.entity.CustomerCreditEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.sell.CustomerListActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.keyboard.KeyboardHelperAdvancePayment
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.view.tableitem.MultipleAccountItem3
import com.solsarex.saas.widget.SpacesItemDecoration
import java.util.Calendar
import kotlin.math.min

/**
 * <pre>
 *     desc   : 收银台
 * </pre>
 */
class SalesBrevityCashierDialog(var activity: Base2Activity, var warehouseId: String?, var warehouseShopId: String?,
                                var roundingType: String?, var roundingMethod: String?, var precision: String?,
                                var productList: ArrayList<GoodsItem>, var customId: String?, var customName: String?,
                                var isOpenPlasticBox: Boolean, var isOpenExtraCharge: Boolean, var boxList: ArrayList<Box>,
                                var otherList: ArrayList<OtherFee>, var isOpenFloorAmount: Boolean, var mFloorAmount: String?,
                                var advancePaymentAmount: String?, var isMultipleAccount: Boolean, var accountId: String?,
                                var accountFee: String?, var accountTypeId: String?, var accountList: ArrayList<Account>, var saleFeeAmount: Double) : AlertDialog(activity, R.style.BottomDialog) {

    private var rightListener: RightListener? = null
    private var leftListener: LeftListener? = null
    private var tvCustomName: TextView? = null
    var tvDate: TextView? = null
    var tvCredit: TextView? = null
    var tvPaymentDays: TextView? = null
    var tvBalance: TextView? = null
    private var tvFloorAmount: TextView? = null
    private var rlAdvancePayment: ConstraintLayout? = null
    private var tvAdvancePaymentBalance: TextView? = null
    private var tvAdvancePaymentAmount: TextView? = null
    private var tvAccountSingle: RoundTextView? = null
    private var tvAccountMulti: RoundTextView? = null
    private var rcyAccount: RecyclerView? = null
    private var nsvAccount: NestedScrollView? = null
    private var llAccountMulti: LinearLayout? = null
    private var tvReceiptAmount: TextView? = null
    private var llSalesFee: LinearLayout? = null
    private var imgModifyFee: ImageView? = null
    private var tvSaleFeeAmount: TextView? = null
    private var tvOweAmountLabel: TextView? = null
    private var tvOweAmount: TextView? = null
    private var accountSelectMultiAdapter: AccountSelectMultiAdapter? = null
    private var dismissListener: DismissListener? = null

    /**
     * Grid adapter for single-account selection; updateAccountListInfo fills it with a credit
     * entry at index 0 followed by the loaded accounts, and selectId marks the chosen account.
     */
    private val accountSelectAdapter: AccountSelectGridTwoAdapter by lazy { AccountSelectGridTwoAdapter(null) }

    /**
     * Latest account list from the server; updateAccountListInfo copies entered price, fee and
     * service_amount onto these objects and then makes accountList hold exactly them.
     */
    private val accountOriginalList = arrayListOf<Account>()
    private val isOpenTax = SystemSetting.isOpenTax()
    /**
     * Both flags are read from the saved shop settings once, when the dialog is constructed; a
     * missing settings object makes them false.
     */
    val isOpenSaleFee = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_show_sell_fee == "1"//是否开启了服务费
    val isOpenFeeChange = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_fee_can_change == "1" //是否开启了服务费修改
    /**
     * Which control closed the dialog, reported to DismissListener: -1 for the close button, 0 for
     * online pay, 1 for checkout; it starts at -1.
     */
    private var clickType = -1
    /**
     * True while the amount detail rows are collapsed; each layoutBox click flips it.
     */
    var isFold = true
    /**
     * Customer's unused advance-payment balance as a string; it caps the advance amount and is set
     * to "0" when the customer has no prepayments.
     */
    var advancePaymentBalance: String? = null
    /**
     * Default account from the last getDefaultAccount response, possibly null;
     * updateAccountListInfo checks its shop_id to decide whether to recompute the fee.
     */
    private var defaultAccount: Account? = null

    init {
        // The no-title feature has to be requested before any content is set, which initView only
        // does later inside show().
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Inflates a fresh layout, rebinds every view field, wires all click handlers and fills the
     * fixed totals; because show() calls it, this is all rebuilt on each show. It also starts the
     * credit and advance-balance requests and installs the dismiss listener.
     */
    private fun initView() {
        // Back presses and outside touches cannot close the dialog, so it closes through its own
        // buttons or an explicit dismiss().
        setCancelable(false)

        val view = layoutInflater.inflate(R.layout.layout_sales_brevity_cashier_dialog, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        tvCustomName = view.findViewById(R.id.tv_custom_name)
        val tvCustomEdit = view.findViewById<TextView>(R.id.tv_custom_edit)
        tvDate = view.findViewById(R.id.tv_date)
        tvDate?.text = TimeUtil.getDate()
        tvDate?.setOnClickListener {
            // The picker starts at today, not at the date already shown. Calendar months are
            // 0-based, so month + 1 is written; month index 2 with day 5 becomes "-03-05".
            val calendar = Calendar.getInstance()
            DatePickerDialog(activity, { _, year, month, dayOfMonth ->
                tvDate?.text = "%d-%02d-%02d".format(year, month + 1, dayOfMonth)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        tvCredit = view.findViewById(R.id.tv_credit)
        tvPaymentDays = view.findViewById(R.id.tv_payment_days)
        tvBalance = view.findViewById(R.id.tv_balance)
        val layoutBox = view.findViewById<RelativeLayout>(R.id.layout_box)
        val tvOrderTotal = view.findViewById<TextView>(R.id.tv_order_total)
        val tvBoxCount = view.findViewById<TextView>(R.id.tv_box_count)
        val layoutBoxCount = view.findViewById<RelativeLayout>(R.id.layout_box_count)
        val tvGoodsTotal = view.findViewById<TextView>(R.id.tv_goods_total)
        val layoutBoxTotal = view.findViewById<RelativeLayout>(R.id.layout_box_total)
        val tvBoxTotal = view.findViewById<TextView>(R.id.tv_box_total)
        val layoutBoxFee = view.findViewById<RelativeLayout>(R.id.layout_box_fee)
        val tvOtherFeeTotal = view.findViewById<TextView>(R.id.tv_other_fee_total)
        val tvTotalAmount = view.findViewById<TextView>(R.id.tv_total_amount)
        tvFloorAmount = view.findViewById(R.id.tv_floor_amount)
        rlAdvancePayment = view.findViewById(R.id.rl_advance_payment)
        tvAdvancePaymentBalance = view.findViewById(R.id.tv_advance_payment_balance)
        tvAdvancePaymentAmount = view.findViewById(R.id.tv_advance_payment_amount)
        val tvAllAdvancePayment = view.findViewById<TextView>(R.id.tv_all_advance_payment)
        tvAllAdvancePayment.setOnClickListener {
            // Uses the whole balance up to the order total before advance payment: total 120 with
            // balance 80 gives 80, total 50 with balance 80 gives 50.
            advancePaymentAmount = NumberUtils.toStringDecimal(min(getOrderTotalAmount(isAdvancePayment = true), NumberUtils.toDouble(advancePaymentBalance)))
            setAdvancePaymentAttr()
            countSalesFee()
            countAllAmount()
        }
        tvAccountSingle = view.findViewById(R.id.tv_account_single)
        tvAccountMulti = view.findViewById(R.id.tv_account_multi)
        rcyAccount = view.findViewById(R.id.rcy_account)
        nsvAccount = view.findViewById(R.id.nsv_account)
        llAccountMulti = view.findViewById(R.id.ll_account_multi)
        tvReceiptAmount = view.findViewById(R.id.tv_receipt_amount)
        llSalesFee = view.findViewById(R.id.ll_sales_fee)
        tvSaleFeeAmount = view.findViewById(R.id.tv_sale_fee_amount)
        imgModifyFee = view.findViewById(R.id.img_modify_fee)
        tvOweAmountLabel = view.findViewById(R.id.tv_owe_amount_label)
        tvOweAmount = view.findViewById(R.id.tv_owe_amount)
        val tvOnlinePay = view.findViewById<RoundTextView>(R.id.tv_online_pay)
        val tvCheckout = view.findViewById<RoundTextView>(R.id.tv_checkout)

        tvCustomName?.text = customName
        tvCustomName?.setOnClickListener { CustomerListActivity.start(activity) }
        tvCustomEdit.setOnClickListener { CustomerListActivity.start(activity) }

        // This order total leaves out both the floor and the advance amount, while tvTotalAmount
        // below includes the floor amount but still leaves out the advance payment.
        tvOrderTotal.text = NumberUtils.toStringDecimal(getOrderTotalAmount(isIgnoreFloorAmount = true, isAdvancePayment = true)).formatMoneyText(showSymbol = false)
        tvGoodsTotal.text = "¥" + NumberUtils.toStringDecimal(GoodUtil.getGoodsTotalPrice(productList))
        // isHaveBox becomes true if any box has a non-zero count; return@forEach only ends the
        // current iteration, which does not change that result.
        var isHaveBox = false
        boxList.forEach {
            if (NumberUtils.toInt(it.count) != 0) {
                isHaveBox = true
                return@forEach
            }
        }
        val builder = StringBuilder()
        // With no counted boxes the text is the fixed "¥0(0个)"; otherwise the sum and count come
        // from GoodUtil, giving text like "¥12(3个)".
        if (!isHaveBox) {
            builder.append("¥0(0个)")
        } else {
            builder.append("¥").append(NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(boxList))).append("(").append(GoodUtil.getBoxTotalCount(boxList)).append("个)")
        }
        tvBoxTotal.text = builder.toString()

        // 展开或收起金额明细
        layoutBox.setOnClickListener {
            isFold = !isFold
            tvBoxCount.isSelected = !isFold
            layoutBoxCount.visibility = if (isFold) View.GONE else View.VISIBLE
            // When expanded, the box total row still stays hidden if no box has a count.
            layoutBoxTotal.visibility = if (isFold || !isHaveBox) View.GONE else View.VISIBLE
            layoutBoxFee.visibility = if (isFold) View.GONE else View.VISIBLE
        }

        // Extra-fee total is the sum of the amount of every entry in otherList.
        tvOtherFeeTotal.text = "¥" + NumberUtils.toStringDecimal(otherList.sumByDouble { NumberUtils.toDouble(it.amount) })
        tvTotalAmount.text = NumberUtils.toStringDecimal(getOrderTotalAmount(isAdvancePayment = true)).formatMoneyText(showSymbol = false)
        //初始化抹零数据
        if (NumberUtils.toDouble(mFloorAmount) != 0.0 || isOpenFloorAmount) {
            tvFloorAmount?.visibility = View.VISIBLE

            tvFloorAmount?.setOnClickListener {
                // The keyboard's third argument, the slot the advance-payment keyboard fills with
                // maxAmount, gets the order total computed without the current floor amount, so
                // the existing floor does not shrink it.
                val floorDialog = KeyboardHelperAdvancePayment(activity as RxAppCompatActivity, 0, getOrderTotalAmount(true), NumberUtils.toStringDecimal(mFloorAmount))
                floorDialog.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
                    override fun onConfirm(inputMoney: String?) {
                        // After a new floor amount, the total text, the fee and then the
                        // received/owed figures are refreshed; the fee comes before the totals
                        // because it depends on the order total.
                        mFloorAmount = NumberUtils.toStringDecimal(inputMoney)
                        setFloorAttr()
                        tvTotalAmount.text = NumberUtils.toStringDecimal(getOrderTotalAmount(isAdvancePayment = true)).formatMoneyText(showSymbol = false)
                        countSalesFee()
                        countAllAmount()
                    }
                })
                floorDialog.show()
            }
        } else {
            tvFloorAmount?.visibility = View.GONE
        }
        // Runs even when the button is hidden, so its text always matches mFloorAmount.
        setFloorAttr()
        rlAdvancePayment?.setOnClickListener {
            // The advance payment cannot exceed either the order total before advance payment or
            // the customer's balance.
            val maxAmount = min(getOrderTotalAmount(isAdvancePayment = true), NumberUtils.toDouble(advancePaymentBalance))
            val advanceDialog = KeyboardHelperAdvancePayment(activity as RxAppCompatActivity, 1, maxAmount, NumberUtils.toStringDecimal(advancePaymentAmount))
            advanceDialog.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
                override fun onConfirm(inputMoney: String?) {
                    advancePaymentAmount = NumberUtils.toStringDecimal(inputMoney)
                    setAdvancePaymentAttr()
                    countSalesFee()
                    countAllAmount()
                }
            })
            advanceDialog.show()
        }
        //初始化结算账户数据
        setAccountTypeSwitchAttr()
        tvAccountSingle?.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so no recount happens.
            if (!isMultipleAccount) {
                return@setOnClickListener
            }
            isMultipleAccount = false
            setAccountTypeSwitchAttr()
            showAccountListView()
            // In single mode the fee edit icon shows only when fees are shown and editable and the
            // chosen account is not credit.
            imgModifyFee?.visibility = if (isOpenSaleFee && isOpenFeeChange && accountTypeId != "credit") View.VISIBLE else View.GONE
            countSalesFee()
            countAllAmount()
        }
        tvAccountMulti?.setOnClickListener {
            if (isMultipleAccount) {
                return@setOnClickListener
            }
            isMultipleAccount = true
            setAccountTypeSwitchAttr()
            showAccountListView()
            // Multi mode edits fees per account row, so the shared edit icon is hidden.
            if (isOpenSaleFee) {
                imgModifyFee?.visibility = View.GONE
            }
            countSalesFee()
            countAllAmount()
        }
        rcyAccount?.layoutManager = GridLayoutManager(activity, 2)
        rcyAccount?.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))
        rcyAccount?.adapter = accountSelectAdapter
        // Picking from the grid always switches to single mode and copies id, fee rate and type
        // from the chosen entry; the credit entry gives type "credit", which makes the received
        // amount and the fee zero.
        accountSelectAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as Account
            isMultipleAccount = false
            accountId = item.account_id
            accountFee = item.fee
            accountTypeId = item.account_type_id
            imgModifyFee?.visibility = if (isOpenSaleFee && isOpenFeeChange && item.account_type_id != "credit") View.VISIBLE else View.GONE
            accountSelectAdapter.selectId = accountId
            accountSelectAdapter.notifyDataSetChanged()
            countSalesFee()
            countAllAmount()
        }
        imgModifyFee?.setOnClickListener {
            // The -1 position and null item are only read in multi mode; in single mode the dialog
            // edits saleFeeAmount directly.
            showModifyFeeDialog(-1, null)
        }

        imgClose.setOnClickListener {
            clickType = -1
            dismiss()
        }
        // Online pay is visible when the stored version type equals 5 or the online-pay sales
        // action is enabled.
        tvOnlinePay.visibility = if (SpUtils.getInt("sp_version_type", 1) == 5 || SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_ONLINE_PAY)) View.VISIBLE else View.GONE
        tvOnlinePay.setOnClickListener {
            // Scan payment needs a positive amount due, computed with both the floor and the
            // advance amounts passed in.
            if (getOrderTotalAmount() <= 0) {
                ToastUtil.show("本单应收金额非正数，不支持扫码收款。")
                return@setOnClickListener
            }
            clickType = 0
            dismiss()
        }
        tvCheckout.setOnClickListener {
            // Checkout closes the dialog only if checkData passes; the state then reaches
            // DismissListener with clickType 1.
            if (checkData()) {
                clickType = 1
                dismiss()
            }
        }
        setContentView(view)

        // Both requests run asynchronously; their callbacks update the credit texts and the
        // advance-payment row later.
        getCustomCreditData()
        getCustomerOwedAmount()
        // Sends the current state to the listener on every dismissal, including the close button;
        // the date is taken from the displayed text.
        setOnDismissListener {
            dismissListener?.onDismiss(clickType, mFloorAmount, advancePaymentAmount, isMultipleAccount, accountId, accountFee, accountTypeId, accountList, saleFeeAmount, tvDate?.text.toString())
        }
    }

    /**
     * Shows the floor label with its amount, or the bare label when the amount is zero.
     */
    fun setFloorAttr() {
        if (NumberUtils.toDouble(mFloorAmount) != 0.0) {
            tvFloorAmount?.text = "抹零 ¥" + NumberUtils.toStringDecimal(mFloorAmount)
        } else {
            tvFloorAmount?.text = "抹零"
        }
    }

    /**
     * 修改客户信息
     */
    fun updateCustomInfo(customId: String?, customName: String?) {
        // The advance amount is cleared because it was drawn from the previous customer's balance;
        // fee and totals are recomputed now, before the new customer's balance arrives.
        this.customId = customId
        tvCustomName?.text = customName
        advancePaymentAmount = null
        tvAdvancePaymentAmount?.text = null
        getCustomCreditData()
        getCustomerOwedAmount()
        countSalesFee()
        countAllAmount()
    }

    /**
     * A zero amount shows an empty field in smaller text; a non-zero amount is shown larger as a
     * decimal string.
     */
    fun setAdvancePaymentAttr() {
        if (NumberUtils.toDouble(advancePaymentAmount) == 0.0) {
            tvAdvancePaymentAmount?.textSize = 15f
            tvAdvancePaymentAmount?.text = null
        } else {
            tvAdvancePaymentAmount?.textSize = 22f
            tvAdvancePaymentAmount?.text = NumberUtils.toStringDecimal(advancePaymentAmount)
        }
    }

    /**
     * 修改服务费
     */
    private fun showModifyFeeDialog(position: Int, item: Account?, accountItem: MultipleAccountItem3? = null) {
        // In multi mode the keyboard starts from the tapped account's own service_amount,
        // otherwise from the single-mode fee.
        val mSalesFeeAmount = if (isMultipleAccount) {
            NumberUtils.toStringDecimal(item?.service_amount)
        } else {
            NumberUtils.toStringDecimal(saleFeeAmount)
        }
        val mDialog = KeyboardHelperAdvancePayment(activity as RxAppCompatActivity, 2, 0.00, mSalesFeeAmount)
        mDialog.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
            override fun onConfirm(inputMoney: String?) {
                if (isMultipleAccount) {
                    // Writes the row's fee, redraws that row and re-sums all rows, so in multi
                    // mode saleFeeAmount equals the sum of every service_amount. countSalesFee is
                    // not called here; in single mode it would replace the typed fee with a
                    // computed one.
                    accountList[position].service_amount = NumberUtils.toStringDecimal(inputMoney)
                    accountItem?.setSaleFeeAmount(isOpenSaleFee, accountList[position])
                    saleFeeAmount = accountList.sumByDouble { NumberUtils.toDouble(it.service_amount) }
                } else {
                    saleFeeAmount = NumberUtils.toDouble(inputMoney)
                }
                countAllAmount()
            }
        })
        mDialog.show()
    }

    /**
     * 统计账户信息
     */
    fun countAllAmount() {
        // Refreshes the fee, received and owed texts from the current state without recomputing
        // the fee, so callers run countSalesFee first whenever the account or the total has
        // changed.
        if (isOpenSaleFee) {
            tvSaleFeeAmount?.text = "¥" + NumberUtils.toStringDecimal(saleFeeAmount)
        }
        tvReceiptAmount?.text = "¥" + NumberUtils.toStringDecimal(getReceivedAmount())
        // The difference is formatted through toStringDecimal and parsed back before the zero
        // test, so only a difference visible at that format shows the owed row. Example: total 100
        // paid fully by one non-credit account hides it; credit receives 0 and shows ¥100 owed.
        if (NumberUtils.toDouble(NumberUtils.toStringDecimal(getOrderTotalAmount() - getReceivedAmount())) != 0.0) {
            tvOweAmountLabel?.visibility = View.VISIBLE
            tvOweAmount?.visibility = View.VISIBLE
            tvOweAmount?.text = "¥" + NumberUtils.toStringDecimal(getOrderTotalAmount() - getReceivedAmount())
        } else {
            tvOweAmountLabel?.visibility = View.GONE
            tvOweAmount?.visibility = View.GONE
        }
    }

    /**
     * Adds up each product's tax only when tax is enabled, then hands products, boxes, extra fees
     * and the rounding settings to GoodUtil.getTotalAmount. isIgnoreFloorAmount passes 0.0 instead
     * of mFloorAmount, and isAdvancePayment passes 0.0 instead of advancePaymentAmount; a null
     * flag counts as false.
     */
    fun getOrderTotalAmount(isIgnoreFloorAmount: Boolean? = false, isAdvancePayment: Boolean? = false): Double {
        var taxAmount = 0.0
        if (isOpenTax) {
            productList.forEach {
                taxAmount += NumberUtils.toDouble(it.tax_amount)
            }
        }
        val totalAmount = GoodUtil.getTotalAmount(roundingType, roundingMethod, precision, productList, boxList, otherList, if (isIgnoreFloorAmount == true) 0.0 else NumberUtils.toDouble(mFloorAmount), 0.0, taxAmount,
                if (isAdvancePayment == true) 0.0 else NumberUtils.toDouble(advancePaymentAmount))
        return totalAmount
    }

    /**
     * 计算实收金额
     */
    fun getReceivedAmount() = if (isMultipleAccount) {
        // Multi mode sums the prices typed per account. Single mode receives nothing when no
        // account or the credit entry is chosen, and otherwise the whole amount due.
        NumberUtils.toDouble(accountList.sumByDouble { NumberUtils.toDouble(it.price) })
    } else {
        if (accountId == null || accountTypeId == "credit") {
            0.0
        } else {
            getOrderTotalAmount()
        }
    }

    /**
     * 计算服务费
     */
    fun countSalesFee() {
        // With fees off the result is 0. Multi mode sums the per-account service_amount values.
        // Single mode charges nothing for a negative total or credit and otherwise derives the fee
        // from the total and the account's fee rate, overwriting any fee typed earlier.
        saleFeeAmount = if (isOpenSaleFee) {
            if (isMultipleAccount) accountList.sumByDouble { NumberUtils.toDouble(it.service_amount) } else {
                if (getOrderTotalAmount() < 0 || accountTypeId == "credit") 0.0 else GoodUtil.getSaleAccountFee(NumberUtils.toString(getOrderTotalAmount()), accountFee)
            }
        } else {
            0.0
        }
    }


    /**
     * 获取客户信用额度（账期、欠款余额等信息）。
     */
    private fun getCustomCreditData() {
        // Customer id "0" or empty means no customer, so all three credit rows are hidden and no
        // request is made.
        if (customId == "0" || customId.isNullOrEmpty()) {
            tvCredit?.visibility = View.GONE
            tvPaymentDays?.visibility = View.GONE
            tvBalance?.visibility = View.GONE
            return
        }
        CustomerService.getCustomCreditData(customId).compose(ResponseTransformer.transform()).compose(activity.bindUntilDestroy()).subscribe(object : HttpObserver<CustomerCreditEntity>() {
            override fun onSucceed(customCredit: CustomerCreditEntity?) {
                // Credit and owed rows are hidden when empty or zero; payment days is hidden only
                // when empty, so a value of "0" is still shown.
                if (customCredit?.risk_amount.isNullOrEmpty() || NumberUtils.toDouble(customCredit?.risk_amount) == 0.0) {
                    tvCredit?.visibility = View.GONE
                } else {
                    tvCredit?.visibility = View.VISIBLE
                    tvCredit?.text = "信用额度：¥" + NumberUtils.toStringDecimal(customCredit?.risk_amount)
                }
                if (customCredit?.owed_amount.isNullOrEmpty() || NumberUtils.toDouble(customCredit?.owed_amount) == 0.0) {
                    tvBalance?.visibility = View.GONE
                } else {
                    tvBalance?.visibility = View.VISIBLE
                    tvBalance?.text = "欠款余额：¥" + NumberUtils.toStringDecimal(customCredit?.owed_amount)
                }
                if (customCredit?.payment_days.isNullOrEmpty()) {
                    tvPaymentDays?.visibility = View.GONE
                } else {
                    tvPaymentDays?.visibility = View.VISIBLE
                    tvPaymentDays?.text = "账期：" + customCredit?.payment_days
                }
            }
        })
    }

    /**
     * 更新客户预收款余额数据
     */
    private fun getCustomerOwedAmount() {
        // Without a customer a newly built entity is passed, so updateAdvancePaymentData decides
        // the row's visibility with its usual checks.
        if (customId.isNullOrEmpty() || "0" == customId) {
            updateAdvancePaymentData(CustomAdvancePaymentBalanceEntity())
            return
        }
        FinanceService.getCustomerOwedAmount(customId, null, warehouseId).compose(ResponseTransformer.transform()).compose(activity.bindUntilDestroy()).subscribe(object : HttpObserver<CustomAdvancePaymentBalanceEntity>() {
            override fun onSucceed(allAmount: CustomAdvancePaymentBalanceEntity?) {
                updateAdvancePaymentData(allAmount)
            }
        })
    }

    fun updateAdvancePaymentData(allAmount: CustomAdvancePaymentBalanceEntity?) {
        // The row shows only when the customer has prepayments and the order total before advance
        // payment is positive; otherwise any entered advance amount is cleared. Without
        // prepayments the balance becomes "0", which caps any advance amount at 0.
        if ("1" == allAmount?.is_have_prepare) {
            if (getOrderTotalAmount(isAdvancePayment = true) > 0) {
                rlAdvancePayment?.visibility = View.VISIBLE
                advancePaymentBalance = allAmount.un_used_prepare_amount
                tvAdvancePaymentBalance?.text = "¥" + NumberUtils.toStringDecimal(allAmount.un_used_prepare_amount)
                setAdvancePaymentAttr()
            } else {
                advancePaymentAmount = null
                rlAdvancePayment?.visibility = View.GONE
            }
        } else {
            rlAdvancePayment?.visibility = View.GONE
            advancePaymentBalance = "0"
            advancePaymentAmount = null
        }
    }

    /**
     * On a null list updateAccountListInfo is not called, so this path then never reaches show().
     */
    private fun getAccountList_2() {
        SalesOrderService.getUsuallyAccountList().compose(ResponseTransformer.transform()).compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ArrayList<Account>>() {
                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                    override fun onSucceed(t: ArrayList<Account>?) {
                        if (t != null) {
                            updateAccountListInfo(t)
                        }
                    }
                })
    }

    /**
     * Rebuilds the account state from a fresh list and shows the dialog. show() has to run before
     * the rows are built, because it runs initView, which assigns llAccountMulti and the other
     * views used below.
     */
    fun updateAccountListInfo(list: ArrayList<Account>) {
        accountOriginalList.clear()
        accountOriginalList.addAll(list)

        accountSelectAdapter.data.clear()
        // A pseudo account with id and type "credit" is put first in the grid only; it is never
        // added to accountList, so multi mode has no credit row.
        val creditAccount = Account("credit", "赊账")
        creditAccount.account_type_id = "credit"
        accountSelectAdapter.data.addAll(accountOriginalList)
        accountSelectAdapter.data.add(0, creditAccount)
        accountSelectAdapter.selectId = accountId
        accountSelectAdapter.notifyDataSetChanged()

        // Carries entered values over by account_id: old accounts missing from the new list are
        // dropped, and with duplicate ids the last matching old entry wins.
        accountList.forEach { oldAccount ->
            accountOriginalList.forEach { newAccount ->
                if (oldAccount.account_id == newAccount.account_id) {
                    newAccount.price = oldAccount.price
                    newAccount.fee = oldAccount.fee
                    newAccount.service_amount = oldAccount.service_amount
                }
            }
        }
        // accountList is the list passed to the constructor and is changed in place, so the caller
        // holding that list sees the same content.
        accountList.clear()
        accountList.addAll(accountOriginalList)
        show()
        // Totals are recalculated here whether or not a default account was loaded. The fee is
        // recomputed here only while no account is chosen; otherwise the current saleFeeAmount is
        // kept.
        defaultAccount?.let {
            if (TextUtils.isEmpty(warehouseShopId) || ("0" == it.shop_id) || (warehouseShopId == it.shop_id)) {
                if (accountId.isNullOrEmpty()) {
                    countSalesFee()
                    countAllAmount()
                } else {
                    countAllAmount()
                }
            } else {
                countAllAmount()
            }
        } ?: countAllAmount()

        // Rows are rebuilt from scratch; each row's listeners capture its index i and its own item
        // view.
        llAccountMulti?.removeAllViews()
        for (i in 0 until accountList.size) {
            val item = MultipleAccountItem3(activity)
            item.setData(isOpenSaleFee, accountList[i])
            // 输入该账户的收款金额
            item.setOnItemClickListener(View.OnClickListener {
                val account = accountList[i]
                // Starts the keyboard from the account's current price; confirming stores the
                // formatted price, redraws the row and recomputes fee and totals.
                val priceDialog = KeyboardHelperAdvancePayment(activity as RxAppCompatActivity, 3, 0.0, NumberUtils.toStringDecimal(account.price))
                priceDialog.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
                    override fun onConfirm(inputMoney: String?) {
                        account.price = NumberUtils.toStringDecimal(inputMoney)
                        item.setData(isOpenSaleFee, account)
                        countSalesFee()
                        countAllAmount()
                    }
                })
                priceDialog.show()
            })
            item.setModifyFeeOnClickListener(View.OnClickListener { showModifyFeeDialog(i, accountList[i], item) })
            llAccountMulti?.addView(item)
        }
        // The cast means the scroll view must sit in a LinearLayout. Five or more accounts cap the
        // list at 276dp so it scrolls; fewer accounts wrap their content.
        val nsvAccountParams = nsvAccount?.layoutParams as LinearLayout.LayoutParams
        if (accountList.size >= 5) {
            nsvAccountParams.height = DensityUtil.dip2px(context, 276f)
        } else {
            nsvAccountParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        showAccountListView()
        if (isOpenSaleFee) {
            llSalesFee?.visibility = View.VISIBLE
            // In single mode the edit icon also needs a chosen account, so it stays hidden until
            // one is picked.
            imgModifyFee?.visibility = if (isOpenFeeChange && !isMultipleAccount && accountTypeId != "credit") {
                if (accountId.isNullOrEmpty()) View.GONE else View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            llSalesFee?.visibility = View.GONE
        }
    }

    /**
     * 设置切换Tab状态改变界面。
     */
    private fun setAccountTypeSwitchAttr() {
        // The selected tab gets a red background with bold white text; the other becomes
        // transparent with grey normal text.
        if (isMultipleAccount) {
            tvAccountSingle?.setRvBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
            tvAccountSingle?.setTextColor(ContextCompat.getColor(activity, R.color.color_6b7280))
            tvAccountSingle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            tvAccountMulti?.setRvBackgroundColor(ContextCompat.getColor(activity, R.color.color_F40C0C))
            tvAccountMulti?.setTextColor(ContextCompat.getColor(activity, R.color.color_white))
            tvAccountMulti?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tvAccountSingle?.setRvBackgroundColor(ContextCompat.getColor(activity, R.color.color_F40C0C))
            tvAccountSingle?.setTextColor(ContextCompat.getColor(activity, R.color.color_white))
            tvAccountSingle?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            tvAccountMulti?.setRvBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
            tvAccountMulti?.setTextColor(ContextCompat.getColor(activity, R.color.color_6b7280))
            tvAccountMulti?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    /**
     * 账户模式切换
     */
    private fun showAccountListView() {
        // Single mode shows the account grid, multi mode the per-account rows.
        if (isMultipleAccount) {
            rcyAccount?.visibility = View.GONE
            llAccountMulti?.visibility = View.VISIBLE
        } else {
            rcyAccount?.visibility = View.VISIBLE
            llAccountMulti?.visibility = View.GONE
        }
    }

    /**
     * Fetches the default account; onFinish then chains to getAccountList_2, whose result ends in
     * show().
     */
    fun getDefaultAccount() {
        OrderNewService.getDefaultAccount().compose(ResponseTransformer.transform()).compose(activity.bindUntilDestroy()).subscribe(object : HttpObserver<Account>() {
            override fun onSucceed(account: Account?) {
                defaultAccount = account
                account?.let {
                    // When the warehouse has a shop id, a default tied to another shop is ignored;
                    // shop_id "0" matches any shop.
                    if (!TextUtils.isEmpty(warehouseShopId)) {
                        if (("0" != account.shop_id) && (warehouseShopId != account.shop_id)) {
                            return
                        }
                    }
                    // The default fills in only when no account was passed in, so an account
                    // already chosen is kept.
                    if (accountId.isNullOrEmpty()) {
                        accountId = it.account_id
                        accountFee = it.fee
                        accountTypeId = it.account_type_id
                        countSalesFee()
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                getAccountList_2()
            }
        })
    }

    private fun checkData(): Boolean {
        // An account is required only when no advance payment is used; any non-zero advance amount
        // passes. Multi mode needs at least one account with a non-zero price; single mode needs
        // accountId, which the credit entry also provides.
        if (NumberUtils.toDouble(advancePaymentAmount) == 0.0) {
            return if (isMultipleAccount) {
                var isInputReceipt = false
                accountList.forEach {
                    if (NumberUtils.toDouble(it.price) != 0.0) {
                        isInputReceipt = true
                        return@forEach
                    }
                }
                if (!isInputReceipt) {
                    ToastUtil.show("请填写结算账户")
                    false
                } else {
                    true
                }
            } else {
                if (accountId == null) {
                    ToastUtil.show("请填写结算账户")
                    false
                } else {
                    true
                }
            }
        }
        return true
    }

    interface DismissListener {
        /**
         * Receives the final state: clickType, floor and advance amounts, account mode and
         * selection, the account rows, the fee and the displayed date text.
         */
        fun onDismiss(clickType: Int, mFloorAmount: String?, advancePaymentAmount: String?, isMultipleAccount: Boolean, accountId: String?, accountFee: String?, accountTypeId: String?, accountList: ArrayList<Account>, saleFeeAmount: Double, tDate: String?)
    }

    override fun show() {
        // Each call rebuilds the content through initView after the base dialog appears, then
        // makes the window a full-width bottom sheet with a transparent background. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for inputs in this dialog.
        super.show()
        initView()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    fun setLeftListener(leftListener: LeftListener) {
        this.leftListener = leftListener
    }

    fun setDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

    interface RightListener {
        fun onClick()
    }

    interface LeftListener {
        fun onClick()
    }
}
