/*
 * Drives the cashier step of a sales return as a bottom dialog. It shows the total of the returned
 * products plus boxes, lets the user pick a customer, return date, refund amount and refund
 * account, and passes the result to OnViewClickListener. show() builds the view through
 * initView(), which wires listeners, fills the totals and starts the account request. returnAmount
 * and accountId are shared state that setReturnAmountAttr and countOwedAmount read to refresh the
 * amount and owed labels. A local "credit" account is put first in the fetched list, and choosing
 * it sends both the amount and the account as "0".
 */
package com.solsarex.saas.view.dialog

import android.content.Context
import android.graphics.Color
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectGridTwoAdapter
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsReturnItem
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.sell.CustomerListActivity
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateRangeSelectDialog4
import com.solsarex.saas.view.keyboard.KeyboardHelperAdvancePayment
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration

/**
 * customId is compared with "0" on submit, and that value may not be paired with the credit
 * account; productList and boxList are only read here, to total amounts and check for emptiness.
 */
class SalesReturnCashierDialog(var activity: Base2Activity, var productList: ArrayList<GoodsReturnItem>, var boxList: ArrayList<Box>, var customId:String?, var customName: String?, var onViewClickListener: OnViewClickListener) : AlertDialog(activity, R.style.BottomDialog) {

    /**
     * Starts as TimeUtil's current date, so submitting without touching the date picker still
     * passes the empty-date check.
     */
    private var returnDate = TimeUtil.getDate()

    /**
     * These views are kept as fields because helper methods update them after initView; they stay
     * null until show() runs, so the ?. calls do nothing before then.
     */
    private var tvReturnAmount:TextView? = null
    private var tvOweAmount:TextView? = null
    private var tvOweAmountLabel:TextView? = null
    private var tvCustomName:TextView? = null

    // 退款账户
    private var accountId: String? = null

    private var rcyAccount: RecyclerView? = null
    /**
     * Created once and shared across every inflated layout; its data is replaced each time
     * getAccountList succeeds.
     */
    private val accountSelectAdapter: AccountSelectGridTwoAdapter  by lazy { AccountSelectGridTwoAdapter(null, 1) }

    /**
     * Null until the user taps full return, confirms the keyboard, or opens the keyboard with no
     * amount set.
     */
    private var returnAmount : String? = null

    init {
        
        // requestWindowFeature has to run before any content is set, so it sits in init and not in
        // show().
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Called from show() after super.show(), so each show inflates a fresh layout, attaches a new
     * RecyclerView to the same adapter and then replaces the content view.
     */
    private fun initView() {
        setCancelable(true)

        val view = layoutInflater.inflate(R.layout.layout_sales_return_cashier_dialog, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val rlCustomer = view.findViewById<RelativeLayout>(R.id.rl_customer)
        tvCustomName = view.findViewById(R.id.tv_custom_name)
        val tvReturnDate = view.findViewById<TextView>(R.id.tv_return_date)
        val rlDetailToggle = view.findViewById<RelativeLayout>(R.id.rl_detail_toggle)
        val tvTotalAmount = view.findViewById<TextView>(R.id.tv_total_amount)
        val ivDetailFlag = view.findViewById<ImageView>(R.id.iv_detail_flag)
        val llProductAmount = view.findViewById<LinearLayout>(R.id.ll_product_amount)
        val tvProductAmount = view.findViewById<TextView>(R.id.tv_product_amount)
        val llBoxInfo = view.findViewById<LinearLayout>(R.id.ll_box_info)
        val tvBoxInfo = view.findViewById<TextView>(R.id.tv_box_info)
        val llReturnAmount = view.findViewById<RoundLinearLayout>(R.id.ll_return_amount)
        tvReturnAmount = view.findViewById<TextView>(R.id.tv_return_amount)
        val tvFullReturn = view.findViewById<RoundTextView>(R.id.tv_full_return)
        rcyAccount = view.findViewById<RecyclerView>(R.id.rcy_account)
        tvOweAmountLabel = view.findViewById<TextView>(R.id.tv_owe_amount_label)
        tvOweAmount = view.findViewById<TextView>(R.id.tv_owe_amount)
        val btnSubmit = view.findViewById<RoundTextView>(R.id.btn_submit)
        val btnSubmitWithLoss = view.findViewById<RoundTextView>(R.id.btn_submit_with_loss)


        ivClose.setOnClickListener { dismiss() }
        tvCustomName?.text = customName
        // Only opens the customer list; a customer chosen later reaches this dialog through
        // updateCustomInfo.
        rlCustomer.setOnClickListener{
            CustomerListActivity.start(activity)
        }
        tvReturnDate.text = "退货日期：${returnDate}"
        tvReturnDate.setOnClickListener{
            val selectDialog = DateRangeSelectDialog4(activity, returnDate, object : DateRangeSelectDialog4.Listener {
                override fun onConfirm(date: String) {
                    returnDate = date
                    tvReturnDate.text = "退货日期：${returnDate}"
                }
            })
            selectDialog.show()
        }
        // The product row's visibility is the toggle state, and the box row always follows it, so
        // both open or close together.
        rlDetailToggle.setOnClickListener{
            if (llProductAmount.visibility == View.GONE) {
                ivDetailFlag.setImageResource(R.mipmap.ic_arrow_up6)
                llProductAmount.visibility = View.VISIBLE
                llBoxInfo.visibility = View.VISIBLE
            }else{
                ivDetailFlag.setImageResource(R.mipmap.ic_arrow_down6)
                llProductAmount.visibility = View.GONE
                llBoxInfo.visibility = View.GONE
            }
        }
        // The total is products plus boxes, e.g. product amounts 30.5 and 12 with boxes worth 5
        // give 47.5.
        tvTotalAmount.text = NumberUtils.toStringDecimal(getTotalAmount()).formatMoneyText(false, 0f, false)
        tvProductAmount.text = "${NumberUtils.toStringDecimal(getProductTotalAmount()).formatMoneyText(false, 0f, false)}元"
        tvBoxInfo.text = "${NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(boxList))}元(${GoodUtil.getBoxTotalCount(boxList)}个)"
        setReturnAmountAttr()
        llReturnAmount.setOnClickListener{
            showAmountInputDialog()
        }
        // Setting the refund to the full total makes the owed amount 0 unless the credit account
        // is selected.
        tvFullReturn.setOnClickListener {
            returnAmount = NumberUtils.toStringDecimal(getTotalAmount())
            setReturnAmountAttr()
            countOwedAmount()
        }

        rcyAccount?.layoutManager = GridLayoutManager(activity, 2)
        rcyAccount?.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f),  false))
        rcyAccount?.adapter = accountSelectAdapter
        // Stores the chosen id and redraws the grid so the adapter can highlight selectId; the
        // owed amount is then recomputed because choosing credit counts the refund as 0.
        accountSelectAdapter.setOnItemClickListener{ adapter, view, position ->
            val src: Account = adapter.getItem(position) as Account
            accountId = src.account_id
            accountSelectAdapter.selectId = accountId
            accountSelectAdapter.notifyDataSetChanged()

            countOwedAmount()
        }
        // Checks run in order (date, products, account, walk-in on credit), and the first failure
        // shows a toast and stops; on success this button reports state "3".
        btnSubmit.setOnClickListener{
            if (returnDate.isEmpty()) {
                ToastUtils.showShort("请选择退货日期")
                return@setOnClickListener
            }
            if (productList.isEmpty()) {
                ToastUtils.showShort("请选择退货商品")
                return@setOnClickListener
            }
            if (accountId.isNullOrEmpty()) {
                ToastUtils.showShort("请选择退款账户")
                return@setOnClickListener
            }
            // A customId of "0" may not use the credit account, so that pair is rejected before
            // any callback.
            if (customId == "0" && accountId == "credit") {
                ToastUtils.showShort("顾客不能欠款")
                return@setOnClickListener
            }
            // With credit selected, both the amount and the account are sent as "0", whatever
            // returnAmount holds.
            onViewClickListener.onClick("3", customId, returnDate, if (accountId == "credit") "0" else returnAmount, if (accountId == "credit") "0" else accountId)
        }
        btnSubmitWithLoss.setOnClickListener{
            if (returnDate.isEmpty()) {
                ToastUtils.showShort("请选择退货日期")
                return@setOnClickListener
            }
            if (productList.isEmpty()) {
                ToastUtils.showShort("请选择退货商品")
                return@setOnClickListener
            }
            if (accountId.isNullOrEmpty()) {
                ToastUtils.showShort("请选择退款账户")
                return@setOnClickListener
            }
            if (customId == "0" && accountId == "credit") {
                ToastUtils.showShort("顾客不能欠款")
                return@setOnClickListener
            }

            // When the system setting enables automatic loss, a confirmation comes first; either
            // way this path reports state "0".
            if (SystemSetting.isSellReturnAutoLoss()) {
                showAutoLossDialog()
            }else{
                onViewClickListener.onClick("0", customId, returnDate, if (accountId == "credit") "0" else returnAmount, if (accountId == "credit") "0" else accountId)
            }
        }

        countOwedAmount()
        getAccountList()

        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(600f)))
    }

    /**
     * The request is bound to the activity's lifecycle; a null result leaves the current list
     * unchanged.
     */
    private fun getAccountList() {
        SalesOrderService.getAccountList(null, null)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ArrayList<Account>>() {
                    override fun onSucceed(t: ArrayList<Account>?) {
                        t?.let {
                            accountSelectAdapter.data.clear()

                            val creditAccount = Account("credit", "赊账")
                            creditAccount.account_type_id = "credit"

                            accountSelectAdapter.data.addAll(it)
                            // Inserted at index 0 after addAll, so credit is always the first cell
                            // in the grid.
                            accountSelectAdapter.data.add(0, creditAccount)
                            accountSelectAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun showProgressDialog(): Context? = activity
                })
    }

    private fun getProductTotalAmount():Double {
        var totalAmount = 0.0
        productList.forEach {
            totalAmount += NumberUtils.toDouble(it.amount)
        }
        return totalAmount
    }

    private fun getTotalAmount():Double {
        return getProductTotalAmount() + GoodUtil.getBoxTotalAmount(boxList)
    }

    /**
     * Owed = total minus refund, with credit counting as 0 refunded. For a total of 47.5, a refund
     * of 40 leaves 7.5, and credit leaves 47.5.
     */
    private fun countOwedAmount() {
        val amount = if (accountId == "credit") "0" else returnAmount
        val oweAmount = NumberUtils.sub(getTotalAmount(), NumberUtils.toString(amount))
        tvOweAmount?.text = "${NumberUtils.toStringDecimal(oweAmount).formatMoneyText(false, 0f, false)}元"
    }

    /**
     * Updates customId, which the submit checks and callbacks read, and the visible name; the
     * customName property itself is not changed.
     */
    fun updateCustomInfo(customId: String?, customName: String?) {
        this.customId = customId
        tvCustomName?.text = customName
    }

    private fun showAmountInputDialog() {

        // With no amount yet, the keyboard opens pre-filled with the full total and the labels are
        // refreshed first.
        if (NumberUtils.toDouble(returnAmount) == 0.0) {
            returnAmount = NumberUtils.toStringDecimal(getTotalAmount())
            setReturnAmountAttr()
            countOwedAmount()
        }

        // Receives the current returnAmount; its confirmed value replaces returnAmount and
        // refreshes both labels.
        val keyboardHelperAdvancePayment = KeyboardHelperAdvancePayment(activity as RxAppCompatActivity, 6, 0.0, returnAmount)
        keyboardHelperAdvancePayment.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
            override fun onConfirm(paidAmount: String?) {
                returnAmount = paidAmount
                setReturnAmountAttr()
                countOwedAmount()
            }
        })
        keyboardHelperAdvancePayment.show()
    }

    /**
     * A zero or unset amount clears the label at 16sp. Otherwise it shows the formatted amount
     * with "元" at 18sp, and the "元" suffix is shrunk to 14sp by SpanUtil.
     */
    private fun setReturnAmountAttr() {
        if (NumberUtils.toDouble(returnAmount) == 0.0) {
            tvReturnAmount?.textSize = 16f
            tvReturnAmount?.text = null
        }else{
            tvReturnAmount?.textSize = 18f
            var returnAmountText = NumberUtils.toStringDecimal(returnAmount).formatMoneyText(false, 0f, false) + "元"
            tvReturnAmount?.text = returnAmountText
            SpanUtil.setTextSizeSpanContainTag(activity, tvReturnAmount, returnAmountText, "元", 14f)
        }
    }

    /**
     * On confirm it sends the same values as the non-loss path with state "0" and closes only the
     * confirmation, so this dialog stays open.
     */
    private fun showAutoLossDialog() {
        val commonConfirmDialog: CommonConfirmDialog = CommonConfirmDialog.newInstance("提醒", "退货商品将自动报损，是否继续操作？")
        commonConfirmDialog.show(activity.supportFragmentManager, "common")
        commonConfirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                onViewClickListener.onClick("0", customId, returnDate, if (accountId == "credit") "0" else returnAmount, if (accountId == "credit") "0" else accountId)
                commonConfirmDialog.dismiss()
            }
        })
    }

    /**
     * super.show() comes first so the window exists before initView sets content and the window is
     * pinned to the bottom at full width. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard
     * appear over an AlertDialog.
     */
    override fun show() {
        super.show()
        initView()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    /**
     * state is "3" from the plain submit button and "0" from the loss button or its confirmation;
     * returnAmount and accountId are "0" when credit is chosen.
     */
    interface OnViewClickListener {
        fun onClick(state: String?, customId: String?, returnDate: String?, returnAmount: String?, accountId: String?)
    }
}
