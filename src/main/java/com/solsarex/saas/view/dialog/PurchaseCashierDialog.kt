/*
 * Presents a bottom-sheet cashier for a purchase order: it shows the order total and its
 * breakdown, lets the user round off a floor amount, and pick either one settlement account or
 * split payment across several accounts. It then shows how much is paid and how much is still
 * owed. The caller starts with getDefaultAccount, which fills in a default account and then loads
 * the usual account list. updateAccountListInfo merges that list with any amounts already entered,
 * calls show(), and show() runs initView to inflate the layout before the per-account rows are
 * built. floorAmount, accountList, isMultipleAccount, accountId and date are shared by every click
 * handler and are handed back through DismissListener when the dialog closes.
 */
package com.solsarex.saas.view.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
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
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectGridTwoAdapter
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.dateSelect.DateRangeSelectDialog4
import com.solsarex.saas.view.keyboard.KeyboardHelperAdvancePayment
import com.solsarex.saas.view.keyboard.KeyboardHelperCollectMoneyCash
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.view.tableitem.MultipleAccountItem3
import com.solsarex.saas.widget.SpacesItemDecoration
import java.util.ArrayList

/**
 * Amounts arrive as strings and are parsed through NumberUtils on each use. accountList is edited
 * in place, being cleared and refilled in updateAccountListInfo, so the caller's list object ends
 * up holding the edited prices.
 */
class PurchaseCashierDialog(var activity: RxAppCompatActivity,
                            var isModify: Boolean = false,
                            var supplier: Supplier?,
                            var date: String,
                            var receiveAmount: String,
                            var productTotalAmount: String,
                            var discountAmount: String,
                            var floorAmount: String,
                            var totalExtraChargeAmount: String,
                            var totalBoxAmount: String,
                            var totalBoxNum: String,
                            var isMultipleAccount: Boolean,
                            var accountId: String?,
                            var accountName: String?,
                            var accountTypeId: String?,
                            var accountList: ArrayList<Account>): AlertDialog(activity, R.style.BottomDialog) {
    var tvDate: TextView? = null
    private var nsvAccount: NestedScrollView?= null
    private var llAccountMulti: LinearLayout?= null
    private var tvFloorAmount: TextView?= null
    private var tvAccountMulti: RoundTextView?= null
    private var tvAccountSingle: RoundTextView?= null
    private var rcyAccount: RecyclerView?= null
    private var tvReceiptAmount: TextView?= null
    private var tvOweAmount: TextView?= null
    private var tvOweAmountLabel: TextView?= null
    /**
     * Set to true only by the confirm button after checkData passes, and reset to false by the
     * close icon, so the dismiss listener can tell a confirm from a cancel.
     */
    var isConfirm = false
    private var dismissListener: DismissListener? = null
    private lateinit var tvCustomName: TextView
    private var rightListener: RightListener? = null
    private var leftListener: LeftListener? = null
    /**
     * Holds the amount before rounding off, so that getOrderTotalAmount can subtract whatever
     * floor amount is current.
     */
    var totalAmount = "0"
    private var defaultAccount: Account ?= null
    /**
     * The detail rows start hidden; each tap on the toggle flips this flag after it updates the
     * views.
     */
    private var isFold = true
    /**
     * Single-account grid, created without data; it is filled by updateAccountListInfo.
     */
    private val accountSelectAdapter: AccountSelectGridTwoAdapter by lazy { AccountSelectGridTwoAdapter(null) }
    /**
     * Latest account list from the server; it is the source that accountList is rebuilt from.
     */
    private val accountOriginalList = ArrayList<Account>()

    /**
     * The three purchase settings are read once, when the dialog is built; they decide whether the
     * box row, the floor button and the extra-charge row can appear.
     */
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()
    private val isOpenFloor = PurchaseSettingsUtils.isOpenFloor()
    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()

    interface LeftListener {
        fun onClick()
    }

    interface RightListener {
        fun onClick()
    }

    /**
     * Receives the final choices whether the dialog was confirmed or closed; check isConfirm
     * before using them.
     */
    interface DismissListener {
        fun onDismiss(isConfirm: Boolean, floorAmount: String, isMultipleAccount: Boolean, accountList: ArrayList<Account>, accountId: String?, accountName: String?, date: String)
    }


    /**
     * The title feature must be requested before any content is set, so this happens in init and
     * not in initView.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Runs from show() each time it is called, so every call inflates a fresh layout and registers
     * every listener again.
     */
    private fun initView() {

        // receiveAmount is the amount after the initial floor, so the floor is added back here.
        // For example, receive 100 and floor 2 give a totalAmount of 102, and the order total is
        // 100 until the floor is changed.
        totalAmount = NumberUtils.toStringDecimal(NumberUtils.add(receiveAmount, floorAmount))
        // Back and outside taps are ignored, so the dialog closes only through the close icon or
        // the confirm button, and both of them set isConfirm.
        setCancelable(false)
        val view = layoutInflater.inflate(R.layout.layout_purchase_cashier_dialog, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        tvCustomName = view.findViewById(R.id.tv_custom_name)
        val tvCustomEdit = view.findViewById<TextView>(R.id.tv_custom_edit)
        tvDate = view.findViewById(R.id.tv_date)  //收货日期
        tvDate?.text = date
        tvDate?.setOnClickListener {
            // The picker opens on the date currently shown, and a confirmed pick is stored in date
            // so it reaches onDismiss.
            DateRangeSelectDialog4(activity, tvDate?.text.toString(), object : DateRangeSelectDialog4.Listener {
                override fun onConfirm(date: String?) {
                    this@PurchaseCashierDialog.date = date!!
                    tvDate?.text = date
                }
            }).show()
        }
        val llDetailToggle = view.findViewById<LinearLayout>(R.id.ll_detail_toggle)
        val tvTotalAmount = view.findViewById<TextView>(R.id.tv_total_amount)
        val tvDetailToggle = view.findViewById<TextView>(R.id.tv_detail_toggle)
        val rlProductTotalAmount = view.findViewById<RelativeLayout>(R.id.rl_product_total_amount)
        val tvProductTotalAmount = view.findViewById<TextView>(R.id.tv_product_total_amount)
        val rlDiscountAmount = view.findViewById<RelativeLayout>(R.id.rl_discount_amount)
        val tvDiscountAmount = view.findViewById<TextView>(R.id.tv_discount_amount)
        val rlBox = view.findViewById<RelativeLayout>(R.id.rl_box)
        val tvBoxAmount = view.findViewById<TextView>(R.id.tv_box_amount)
        val rlOtherFee = view.findViewById<RelativeLayout> (R.id.rl_other_fee)
        val tvExtraCharge = view.findViewById<TextView>(R.id.tv_extra_charge)
        tvFloorAmount = view.findViewById(R.id.tv_floor_amount)
        tvAccountSingle = view.findViewById(R.id.tv_account_single)
        tvAccountMulti = view.findViewById(R.id.tv_account_multi)
        rcyAccount = view.findViewById(R.id.rcy_account)
        nsvAccount = view.findViewById(R.id.nsv_account)
        llAccountMulti = view.findViewById(R.id.ll_account_multi)
        tvReceiptAmount = view.findViewById(R.id.tv_receipt_amount)
        tvOweAmountLabel = view.findViewById(R.id.tv_owe_amount_label)
        tvOweAmount = view.findViewById(R.id.tv_owe_amount)
        val btnConfirm = view.findViewById<RoundTextView>(R.id.btn_confirm)

        tvCustomName.text = supplier?.name
        tvCustomName.setOnClickListener {
            // Request code 2 belongs to the supplier picker. Its result goes to the host activity,
            // and updateSupplier refreshes the name shown here.
            val intent = Intent(activity, SupplierSelectActivity::class.java)
            intent.putExtra("isPurchaseSelect", true)
            activity.startActivityForResult(intent, 2)
        }
        tvCustomEdit.setOnClickListener {
            val intent = Intent(activity, SupplierSelectActivity::class.java)
            intent.putExtra("isPurchaseSelect", true)
            activity.startActivityForResult(intent, 2)
        }

        // Shows the total after the floor, with the currency suffix drawn at a smaller size of 16.
        SpanUtil.setTextSizeSpanContainTag(activity, tvTotalAmount, "${formatMoneyText(NumberUtils.toStringDecimal(getOrderTotalAmount()))}元", "元", 16f)
        tvProductTotalAmount.text = "${formatMoneyText(NumberUtils.toStringDecimal(productTotalAmount))}元"
        tvDiscountAmount.text = "${formatMoneyText(NumberUtils.toStringDecimal(discountAmount))}元"
        tvExtraCharge.text = "${formatMoneyText(NumberUtils.toStringDecimal(totalExtraChargeAmount))}元"
        // The box amount is shown without formatMoneyText, and the box count follows in
        // parentheses.
        tvBoxAmount.text = "${NumberUtils.toStringDecimal(totalBoxAmount)}元 (${totalBoxNum}个)"

        llDetailToggle.setOnClickListener {
            if (isFold) {
                tvDetailToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up6, 0)
                rlProductTotalAmount.visibility = View.VISIBLE
                rlDiscountAmount.visibility = View.VISIBLE
                // When the rows are unfolded, the box and extra-charge rows appear only if their
                // settings are on; folding hides all four rows.
                rlBox.visibility = if (isOpenMetarial) View.VISIBLE else View.GONE
                rlOtherFee.visibility = if (isOpenExtraCharge) View.VISIBLE else View.GONE
            } else {
                tvDetailToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down6, 0)
                rlProductTotalAmount.visibility = View.GONE
                rlDiscountAmount.visibility = View.GONE
                rlBox.visibility = View.GONE
                rlOtherFee.visibility = View.GONE
            }
            isFold = !isFold
        }

        if (isOpenFloor) {
            tvFloorAmount?.visibility = View.VISIBLE
            tvFloorAmount?.setOnClickListener {
                // The keyboard receives the pre-floor total and the current floor amount. A
                // confirmed value becomes the new floor, which changes the label, the total text
                // and the paid and owed figures, in that order.
                val payment = KeyboardHelperAdvancePayment(activity, 0, NumberUtils.toDouble(totalAmount),
                        NumberUtils.toStringDecimal(floorAmount))
                payment.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
                    override fun onConfirm(amount: String?) {
                        floorAmount = amount!!
                        setFloorAttr()
                        // 付款金额
                        SpanUtil.setTextSizeSpanContainTag(activity, tvTotalAmount, "${formatMoneyText(NumberUtils.toStringDecimal(getOrderTotalAmount()))}元", "元", 16f)
                        countAllAmount()
                    }
                })
                payment.show()
            }
        } else {
            tvFloorAmount?.visibility = View.GONE
        }
        // Runs even when the floor button is hidden, so the label reflects the floor amount that
        // was passed in.
        setFloorAttr()

        setAccountTypeSwitchAttr()
        tvAccountSingle?.setOnClickListener {
            // Tapping the tab that is already active does nothing. Otherwise the highlight, the
            // visible list and the totals are all switched together.
            if (!isMultipleAccount) return@setOnClickListener
            isMultipleAccount = false
            setAccountTypeSwitchAttr()
            showAccountListView()
            countAllAmount()
        }
        tvAccountMulti?.setOnClickListener {
            if (isMultipleAccount) return@setOnClickListener
            isMultipleAccount = true
            setAccountTypeSwitchAttr()
            showAccountListView()
            countAllAmount()
        }
        rcyAccount?.layoutManager = GridLayoutManager(activity, 2)
        rcyAccount?.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))
        rcyAccount?.adapter = accountSelectAdapter
        // Picking a grid item selects a single account, and this includes the credit entry with id
        // "0". Its credit type makes getReceivedAmount return 0, so the whole total shows as owed.
        accountSelectAdapter.setOnItemClickListener { adapter, view, position ->
            val account = adapter.getItem(position) as Account
            isMultipleAccount = false
            accountId = account.account_id
            accountName = account.name
            accountTypeId = account.account_type_id
            accountSelectAdapter.selectId = accountId
            accountSelectAdapter.notifyDataSetChanged()
            countAllAmount()
        }

        ivClose.setOnClickListener {
            isConfirm = false
            dismiss()
        }

        // The button reads "save" when modifying an existing order and "confirm order" otherwise.
        btnConfirm.text = if (isModify) "保存" else "确认开单"
        btnConfirm.setOnClickListener {
            if (checkData()) {
                isConfirm = true
                dismiss()
            }
        }

        setContentView(view)

        // Registered here so it fires on every dismiss path and reports the current state of the
        // shared fields.
        setOnDismissListener {
            dismissListener?.onDismiss(isConfirm, floorAmount, isMultipleAccount, accountList, accountId, accountName, date)
        }
    }

    /**
     * tvCustomName is lateinit and assigned in initView, so calling this before show() throws
     * UninitializedPropertyAccessException.
     */
    fun updateSupplier(supplier: Supplier?) {
        this.supplier = supplier
        tvCustomName.text = supplier?.name
    }

    /**
     * A nonzero floor is shown with its amount, for example "抹零 2.00元"; zero shows the bare label.
     */
    private fun setFloorAttr() {
        if (NumberUtils.toDouble(floorAmount) != 0.0) {
            tvFloorAmount?.text = "抹零 ${formatMoneyText(NumberUtils.toStringDecimal(floorAmount))}元"
        } else {
            tvFloorAmount?.text = "抹零"
        }
    }

    /**
     * Example: with an order total of 100 and split prices of 30 and 50, the paid amount is 80 and
     * the owed amount 20. With a single non-credit account, 100 is paid and 0 is owed. The owed
     * figure is not clamped, so overpaying a split shows a negative number.
     */
    fun countAllAmount() {
        tvReceiptAmount?.text = "${formatMoneyText(NumberUtils.toStringDecimal(getReceivedAmount()))}元"
        val oliveTotalAmount = getOrderTotalAmount() - getReceivedAmount()
        tvOweAmount?.text = "${formatMoneyText(NumberUtils.toStringDecimal(oliveTotalAmount))}元"
    }

    /**
     * This is the pre-floor total minus the current floor, and it is the amount the dialog treats
     * as payable.
     */
    fun getOrderTotalAmount(): Double {
        return NumberUtils.sub(totalAmount, floorAmount)
    }

    private fun getReceivedAmount(): Double {
        // For a split payment, the paid amount is the sum of each account's price. For a single
        // account, it is 0 when no account is chosen or the chosen one is the credit type, and
        // otherwise the full order total.
        return if (isMultipleAccount) {
            var totalAmount = 0.0
            accountList.forEach {
                totalAmount += NumberUtils.toDouble(it.price)
            }
            NumberUtils.toDouble(totalAmount)
        } else {
            if (accountId == null || accountTypeId == "credit") {
                0.00
            } else {
                getOrderTotalAmount()
            }
        }
    }

    /**
     * Called only from getDefaultAccount's onFinish; the loading indicator is tied to the host
     * activity.
     */
    private fun getAccountList() {
        BuyService.getUsuallyAccountList()
                .compose(ResponseTransformer.transform())
                .compose(activity.bindToLifecycle<ArrayList<Account>>())
                .subscribe(object : HttpObserver<ArrayList<Account>>() {

                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onSucceed(data: ArrayList<Account>?) {
                        data?.let {
                            updateAccountListInfo(it)
                        }
                    }


                })
    }

    /**
     * Public entry that rebuilds both account views from a server list and shows the dialog.
     */
    fun updateAccountListInfo(list: ArrayList<Account>) {
        accountOriginalList.clear()
        accountOriginalList.addAll(list)

        // 单账户列表首项为赊账
        accountSelectAdapter.data.clear()
        val account = Account("0", "赊账")
        account.account_type_id = "credit"
        accountSelectAdapter.data.addAll(accountOriginalList)
        accountSelectAdapter.data.add(0, account)
        accountSelectAdapter.selectId = accountId
        accountSelectAdapter.notifyDataSetChanged()

        // Carries price, fee and service_amount from the previous accountList onto the new server
        // objects, matched by account_id. Accounts missing from the new list lose their entered
        // amounts.
        this.accountList.forEach {
            accountOriginalList.forEach { item ->
                if (it.account_id == item.account_id) {
                    item.price = it.price
                    item.fee = it.fee
                    item.service_amount = it.service_amount
                }
            }
        }
        this.accountList.clear()
        this.accountList.addAll(accountOriginalList)

        // show() must come before the rows are built, because llAccountMulti and nsvAccount are
        // assigned inside initView.
        show()

        // Totals are refreshed here for the freshly inflated views.
        countAllAmount()

        // Clears rows left from an earlier call before adding one row per account.
        llAccountMulti?.removeAllViews()
        this.accountList.indices.forEach { i ->
            val item = MultipleAccountItem3(activity)
            item.setData(false, this.accountList[i])
            item.setOnItemClickListener(View.OnClickListener {
                // 支付金额为0时，自动填充抹零后需付金额
                if (NumberUtils.toDouble(this.accountList[i].price) == 0.toDouble()) {
                    val price = getOrderTotalAmount() - getReceivedAmount()
                    if (NumberUtils.toDouble(price) > 0) {
                        this.accountList[i].price = NumberUtils.toStringDecimal(price)

                        val feeAmount = GoodUtil.getSaleAccountFee(this.accountList[i].price,
                                this.accountList[i].fee)
                        this.accountList[i].service_amount =
                                if (feeAmount < 0) "0" else NumberUtils.toStringDecimal(feeAmount)
                        item.setSaleFeeAmount(false, this.accountList[i])

                        countAllAmount()
                    }
                }

                // 点击“支付金额”弹出键盘
                KeyboardHelperCollectMoneyCash(activity, this.accountList[i], object : KeyboardHelperCollectMoneyCash.OnClickListener {
                    override fun onConfirm(payPrice: String?, serviceAmount: String?) {
                        this@PurchaseCashierDialog.accountList[i].price = payPrice

                        val feeAmount = GoodUtil.getSaleAccountFee(payPrice,
                                this@PurchaseCashierDialog.accountList[i].fee)
                        this@PurchaseCashierDialog.accountList[i].service_amount =
                                if (feeAmount < 0) "0" else NumberUtils.toStringDecimal(feeAmount)
                        item.setSaleFeeAmount(false, this@PurchaseCashierDialog.accountList[i])

                        countAllAmount()
                    }
                }).apply {
                    isOpenSaleFee = false // 不显示结算费
                    isPurchase = true
                }.show()
            })
            llAccountMulti?.addView(item)
        }

        // The non-null cast requires nsvAccount to be inflated and laid out inside a LinearLayout.
        // Five or more accounts cap the list at 276dp so that it scrolls; fewer accounts let it
        // wrap its content.
        val lp = nsvAccount?.layoutParams as LinearLayout.LayoutParams
        if (this.accountList.size >= 5) {
            lp.height = DensityUtil.dip2px(context, 276F)
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        showAccountListView()
    }

    /**
     * The active tab gets a red background with bold white text, and the other tab goes
     * transparent with normal grey text.
     */
    private fun setAccountTypeSwitchAttr() {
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
     * The grid serves single-account mode and the row list serves split mode; only one is visible
     * at a time.
     */
    private fun showAccountListView() {
        if (isMultipleAccount) {
            rcyAccount?.visibility = View.GONE
            llAccountMulti?.visibility = View.VISIBLE
        } else {
            rcyAccount?.visibility = View.VISIBLE
            llAccountMulti?.visibility = View.GONE
        }
    }

    /**
     * Starting point for showing the dialog. A default account is applied only when no accountId
     * was passed in or it is empty. The list load, and with it show(), is chained from onFinish
     * rather than onSucceed.
     */
    fun getDefaultAccount() {
        OrderNewService.getDefaultAccount()
                .compose(ResponseTransformer.transform())
                .compose(activity.bindToLifecycle<Account>())
                .subscribe(object : HttpObserver<Account>() {
                    override fun onSucceed(account: Account?) {
                        defaultAccount = account
                        defaultAccount?.let {
                            if (accountId == null || accountId?.isEmpty()!!) {
                                accountId = defaultAccount?.account_id
                                accountName = defaultAccount?.name
                                accountTypeId = defaultAccount?.account_type_id
                            }
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        getAccountList()
                    }

                })
    }

    /**
     * A split passes when at least one account has a nonzero price. A single choice needs only a
     * non-null accountId, so the credit entry with id "0" passes.
     */
    private fun checkData(): Boolean {
        var isCheck = true

        if (isMultipleAccount) {

            var isPayFlag = false
            accountList.forEach {
                if (NumberUtils.toDouble(it.price) != 0.toDouble()) {
                    isPayFlag = true
                }
            }
            if (!isPayFlag) {
                isCheck = false
                ToastUtil.show("请填写结算账户")
            }
        } else {
            if (accountId == null) {
                isCheck = false
                ToastUtil.show("请填写结算账户")
            }
        }

        return isCheck
    }

    /**
     * The content is inflated after super.show(), and then the window is docked to the bottom at
     * full width with a transparent background. Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's
     * window work with the input method.
     */
    override fun show() {
        super.show()
        initView()

        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }


    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    fun setLeftListener(leftListener: LeftListener) {
        this.leftListener = leftListener
    }

    /**
     * Must be set before the dialog is dismissed, or the final state is not reported.
     */
    fun setDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

}
