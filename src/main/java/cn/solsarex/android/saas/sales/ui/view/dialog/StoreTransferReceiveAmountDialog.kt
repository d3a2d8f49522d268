/*
 * Shows a bottom sheet for settling a store sales order or a sales return. It displays the
 * customer, a document date, the total package count and weight, the total amount, and a
 * two-column grid of accounts to pick from. The usual flow is: the caller sets a Listener, then
 * calls getDefaultAccount. That call pre-selects an account id and then loads the account list.
 * updateAccountListInfo fills the grid and calls show, which builds the view. Save passes the
 * chosen account and date back to the listener. At least one of orderDetail or returnDetail must
 * be non-null, and orderDetail takes precedence when both are set.
 */
package cn.solsarex.android.saas.sales.ui.view.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectGridTwoAdapter
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreOrderDetailResult
import com.solsarex.saas.entity.StoreReturnDetailResult
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.sell.CustomerListActivity
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateRangeSelectDialog4
import com.solsarex.saas.widget.SpacesItemDecoration

/**
 * Uses the BottomDialog style; the window is also pinned to the bottom and stretched to full width
 * at the end of show.
 */
class StoreTransferReceiveAmountDialog(
    var activity: Base2Activity,
    var orderDetail: StoreOrderDetailResult? = null,
    var returnDetail: StoreReturnDetailResult? = null
) : AlertDialog(activity, R.style.BottomDialog) {

    /**
     * Holds the grid items; selectId on the adapter decides which account is highlighted.
     */
    private val accountSelectAdapter by lazy { AccountSelectGridTwoAdapter(null) }
    /**
     * Keeps the last server list separately from the adapter data, which also holds the extra
     * credit entry.
     */
    private val accountOriginalList = arrayListOf<Account>()
    /**
     * The current selection; "credit" means the on-credit entry rather than a real account id.
     */
    var accountId: String? = null

    init {
        // Done in init because a window feature has to be requested before any content is set, and
        // content is only set in show.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private lateinit var tvCustomName: TextView

    private var mListener: Listener? = null

    fun setListener(l: Listener) {
        mListener = l
    }

    /**
     * tvCustomName is bound only inside show, so calling this before the first show throws
     * UninitializedPropertyAccessException.
     */
    fun setCustomer(custom_id: String?, custom_name: String?) {
        tvCustomName.text = custom_name
    }

    override fun show() {
        // The view is inflated again on every call, so each call to updateAccountListInfo rebuilds
        // the whole content and restarts the date at today.
        super.show()
        var view = layoutInflater.inflate(R.layout.dialog_store_transfer_receive_amount, null)
        // 关闭
        view.findViewById<ImageView>(R.id.iv_close_storeTransferReceiveAmountDialog).setOnClickListener { dismiss() }
        //设置客户
        tvCustomName = view.findViewById(R.id.tv_custom_name_storeTransferReceiveAmountDialog)
        // Orders read the customer name directly, while returns read it from the nested info
        // object.
        if (orderDetail != null) {
            tvCustomName.text = orderDetail?.custom_name
        } else {
            tvCustomName.text = returnDetail?.info?.custom_name
        }

        view.findViewById<TextView>(R.id.tv_edit_customer).setOnClickListener {
            CustomerListActivity.start(activity)
        }
        //单据日期
        val tvDate = view.findViewById<TextView>(R.id.tv_date_storeTransferReceiveAmountDialog)
        tvDate.text = TimeUtil.getDate()
        tvDate.setOnClickListener {
            // Opens the picker at the date currently shown, so a date picked earlier becomes its
            // starting value.
            val dateSelectDialog = DateRangeSelectDialog4(activity, tvDate.text.toString(), object : DateRangeSelectDialog4.Listener {
                override fun onConfirm(date: String) {
                    tvDate.text = date
                }
            })
            dateSelectDialog.show()
        }
        //单据信息
        val tvNumTitle = view.findViewById<TextView>(R.id.tv_num_title_storeTransferReceiveAmountDialog)
        val tvNum = view.findViewById<TextView>(R.id.tv_num_storeTransferReceiveAmountDialog)
        val tvAmountTitle = view.findViewById<TextView>(R.id.tv_amount_title_storeTransferReceiveAmountDialog)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount_storeTransferReceiveAmountDialog)
        if (orderDetail != null) {
            tvNumTitle.text = "销售数量"
            tvAmountTitle.text = "销售金额"
            // Sums the per-line temp_package and temp_weight values. For example, packages "3" and
            // "2" with no weight give "5件" followed by no weight part; if both sums are 0, the
            // text is empty.
            var pack = 0.0
            var weight = 0.0
            orderDetail?.product_info?.list!!.forEach {
                pack += NumberUtils.toDouble(it!!.temp_package)
                weight += NumberUtils.toDouble(it.temp_weight)
            }
            tvNum.text = "${if (pack != 0.0) NumberUtils.toStringDecimal(pack) + "件" else ""}${if (weight != 0.0) NumberUtils.toStringDecimal(weight) + SystemSetting.getWeightUnit() else ""}"
            // Formats the total and appends 元. The span helper renders that suffix at 16sp.
            SpanUtil.setTextSizeSpanContainTag(context, tvAmount, "${NumberUtils.toStringDecimal(orderDetail?.total_amount).formatMoneyText(false, 0f, false) + '元'}", "元", 16f)
        } else {
            tvNumTitle.text = "退货数量"
            tvAmountTitle.text = "退货金额"
            var pack = 0.0
            var weight = 0.0
            returnDetail?.productList!!.forEach {
                pack += NumberUtils.toDouble(it!!.temp_package)
                weight += NumberUtils.toDouble(it.temp_weight)
            }
            tvNum.text = "${if (pack != 0.0) NumberUtils.toStringDecimal(pack) + "件" else ""}${if (weight != 0.0) NumberUtils.toStringDecimal(weight) + SystemSetting.getWeightUnit() else ""}"
            // For returns, the approved amount is shown instead of the order total.
            SpanUtil.setTextSizeSpanContainTag(context, tvAmount, "${NumberUtils.toStringDecimal(returnDetail?.info?.total_approve_amount).formatMoneyText(false, 0f, false) + '元'}", "元", 16f)
        }
        //结算账户
        val tvAccountTitle = view.findViewById<TextView>(R.id.tv_account_title)
        if (orderDetail != null) {
            tvAccountTitle.text = "结算账户"
        } else {
            tvAccountTitle.text = "退款账户"
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_account_storeTransferReceiveAmountDialog)
        recyclerView?.layoutManager = GridLayoutManager(context, 2)
        recyclerView?.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))
        recyclerView?.adapter = accountSelectAdapter
        // A tap stores the account id and then redraws the whole grid so that only the new
        // selection appears highlighted.
        accountSelectAdapter.setOnItemClickListener { adapter, view, position ->
            val account = adapter.getItem(position) as Account
            accountId = account.account_id
            accountSelectAdapter.selectId = accountId
            accountSelectAdapter.notifyDataSetChanged()
        }
        //操作
        val tvSave = view.findViewById<TextView>(R.id.tv_save_storeTransferReceiveAmountDialog)
        if (returnDetail != null) {
            tvSave.text = "生成销售退货单"
        }
        tvSave.setOnClickListener {
            // Blocks saving until an account has been selected, either by a tap or by the default
            // preset.
            if (accountId == null) {
                ToastUtils.show("请填写结算账户")
                return@setOnClickListener
            }
            // The credit entry is reported as "0". The dialog stays open; dismissing it is left to
            // the listener.
            mListener?.onclick(if (accountId == "credit") "0" else accountId, tvDate.text.toString())
        }

        setContentView(view)
        // Window layout is applied after setContentView so that it targets the window that now
        // holds this view.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(0))
        //允许弹出软键盘
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

    }

    /**
     * Rebuilds the grid from a fresh list. A synthetic credit entry is inserted at position 0,
     * ahead of the server accounts.
     */
    fun updateAccountListInfo(list: ArrayList<Account>) {
        accountOriginalList.clear()
        accountOriginalList.addAll(list)
        accountSelectAdapter.data.clear()
        var account = Account("credit", "赊账")
        account.account_type_id = "credit"
        accountSelectAdapter.data.addAll(accountOriginalList)
        accountSelectAdapter.data.add(0, account)
        // Reapplies the stored selection, so a default account set earlier is highlighted once the
        // list arrives.
        accountSelectAdapter.selectId = accountId
        accountSelectAdapter.notifyDataSetChanged()
        show()
    }

    /**
     * Entry point: it first fetches the default account and then loads the list.
     */
    fun getDefaultAccount() {
        OrderNewService.getDefaultAccount()
            .compose(ResponseTransformer.transform<Account>())
            .compose(activity.bindUntilDestroy<Account>())
            .subscribe(object : HttpObserver<Account>() {
                override fun onSucceed(result: Account?) {
                    // A null result leaves accountId null, so the user must tap an account before
                    // saving.
                    accountId = result?.accountId
                }

                // The list request is started from onFinish rather than onSucceed, chaining it
                // after the default-account call.
                override fun onFinish() {
                    super.onFinish()
                    getAccountList()
                }
            })
    }

    private fun getAccountList() {
        SalesOrderService.getUsuallyAccountList()
            .compose(ResponseTransformer.transform<ArrayList<Account>>())
            .compose(activity.bindUntilDestroy<ArrayList<Account>>())
            .subscribe(object : HttpObserver<ArrayList<Account>>() {
                override fun onSucceed(result: ArrayList<Account>?) {
                    // A null list leaves the dialog unfilled and not shown.
                    result?.let {
                        updateAccountListInfo(it)
                    }
                }

                // The loading indicator for this request is hosted by the owning activity.
                override fun showProgressDialog(): Context {
                    return activity
                }
            })
    }

    /**
     * Receives the account id, with credit as "0", and the date text exactly as displayed.
     */
    interface Listener {
        fun onclick(accountId: String?, tDate: String)
    }

}
