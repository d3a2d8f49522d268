/*
 * Lists payment records for one fee type, grouped under date headers, and settles the ones the
 * user ticks against a chosen account. onLoad fetches the records and flattens them into `list`.
 * Tick state lives on each entity's own flag. count() re-scans `list` to refresh `checkList` and
 * the footer totals, and it runs after every load and toggle. Submitting takes three steps: it
 * needs a non-empty `checkList`, then fetches the accounts into a bottom dialog, and then the
 * dialog's OK calls save(), which sends the comma-joined ids and closes the screen with result 1.
 */
package com.solsarex.saas.module.log.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectDialogAdapter
import com.solsarex.saas.adapter.BatchSpendingSectionAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.PaymentListBaseEntityNew
import com.solsarex.saas.entity.PaymentListEntity
import com.solsarex.saas.entity.PaymentListSearchEntity
import com.solsarex.saas.entity.PaymentSection
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD

/**
 * 批量处理采购费用、代卖费用或代卖垫付费用
 */
class BatchSpendingActivity : ListActivity<BatchSpendingSectionAdapter, PaymentSection>() {

    /**
     * Filter passed in by the caller; it is replaced in onInit and then reused unchanged for every
     * load.
     */
    private var search = PaymentListSearchEntity()
    /**
     * Fee type: 3 shows the purchase-fee title, 4 the consignment-advance title, and any other
     * value the consignment-fee title; it is also sent to the list request as a string.
     */
    private var type = 1
    /**
     * Snapshot of ticked entities that getCheckList() clears and refills. The submit button's
     * emptiness test reads it as last refreshed by count().
     */
    private val checkList = mutableListOf<PaymentListEntity>()

    companion object {
        // Opens this screen with request code 117; a successful submission sets result code 1
        // before finishing.
        fun start(activity: Activity, search: PaymentListSearchEntity, type: Int) {
            val intent = Intent(activity, BatchSpendingActivity::class.java)
            intent.putExtra("intent_search_entity", search)
            intent.putExtra("intent_payment_type", type)
            activity.startActivityForResult(intent, 117)
        }
    }

    override fun onCreateAdapter(): BatchSpendingSectionAdapter = BatchSpendingSectionAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        search = intent.getSerializableExtra("intent_search_entity") as PaymentListSearchEntity
        type = intent.getIntExtra("intent_payment_type", 1)

        // For example, type 3 yields the toolbar title "批量采购费用".
        val title = when (type) {
            3 -> "采购费用"
            4 -> "代卖垫付费用"
            else -> "代卖费用"
        }
        setToolbarTitle(String.format("批量%s", title))

        // 日期处理
        val tvDate = findViewById<TextView>(R.id.tv_tdate)
        // The date defaults to today, but save() only sends it while the switch is on.
        tvDate.text = DateUtils.getToday()
        
        findViewById<Switch>(R.id.sv_change_date).setOnCheckedChangeListener { _, isChecked ->
            findViewById<LinearLayout>(R.id.ll_tdate).visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        
        findViewById<LinearLayout>(R.id.ll_tdate).setOnClickListener {
            // The picker opens at the date currently shown and writes the chosen date back into
            // the same label that save() reads.
            DatePickerDialogUtils.show(activityFragmentManager, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    findViewById<TextView>(R.id.tv_tdate).text = date
                }
            }, findViewById<TextView>(R.id.tv_tdate).text.toString())
        }

        // 全选
        findViewById<CheckBox>(R.id.cb_select_all).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // The isPressed guard skips programmatic changes, so refreshing this box from
                // onItemClick does not tick or untick every row.
                setCheckedAll(isChecked)
                count()
            }
        }

        // 提交按钮
        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            // `checkList` is current here because count() runs after every load and toggle.
            if (checkList.isEmpty()) {
                ToastUtils.showShort("请选择单据")
                return@setOnClickListener
            }
            getAccountListData()
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        // Asks for Int.MAX_VALUE rows from the computed start, with the filter fields, the fee
        // type and the shop id.
        AccountLogService.getPaymentList(
            start,
            Int.MAX_VALUE,
            search.beginDate,
            search.endDate,
            search.payment_type_id,
            search.batch_number,
            type.toString(),
            UserInfoCRUD.getShopId()
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<PaymentListBaseEntityNew>() {
                override fun onSucceed(result: PaymentListBaseEntityNew?) {
                    result!!.start = start
                    // Each date group becomes one header row followed by its item rows; groups of
                    // 2 and 1 items give 5 rows. A null group still adds a header with a null
                    // date.
                    val newList = mutableListOf<PaymentSection>()
                    result.list.forEach { section ->
                        newList.add(PaymentSection(section?.tdate))
                        section?.list?.forEach { item ->
                            newList.add(PaymentSection(item))
                        }
                    }
                    onLoadSuccess(newList)
                    // Recounts so the footer matches the check flags of the rows just loaded.
                    count()
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Header rows are ignored; an item click flips its entity's flag.
        if (!list[position].isHeader) {
            list[position].paymentListEntity?.let { entity ->
                entity.isChecked = !entity.isChecked
                // 更新全选框状态
                val rbSelectAll = findViewById<CheckBox>(R.id.cb_select_all)
                // Setting this box in code does not trigger select-all, because of the isPressed
                // guard in onInit.
                rbSelectAll.isChecked = isCheckedAll()
                adapter.notifyItemChanged(position)
                count()
            }
        }
    }

    /**
     * Every call replaces the shared snapshot, so callers always get the state of `list` at that
     * moment.
     */
    private fun getCheckList(): MutableList<PaymentListEntity> {
        checkList.clear()
        list.forEach {
            if (!it.isHeader && it.paymentListEntity?.isChecked() == true) {
                it.paymentListEntity?.run { checkList.add(this) }
            }
        }
        return checkList
    }

    /**
     * Joins the ids of ticked entities with commas and no trailing comma: ids 5, 8 and 9 give
     * "5,8,9", and no selection gives an empty string.
     */
    private fun getCheckIds(): String {
        val list = getCheckList()
        var paymentDetails = ""
        for (i in list.indices) {
            paymentDetails = if (i == list.size - 1) {
                paymentDetails + list[i].id
            } else {
                paymentDetails + list[i].id + ","
            }
        }
        return paymentDetails
    }

    private fun setCheckedAll(isChecked: Boolean) {
        list.forEach {
            if (!it.isHeader) {
                it.paymentListEntity?.setChecked(isChecked)
            }
        }
        // Every row may have changed, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns false as soon as any item row's entity reports unchecked. With no item rows, or only
     * null entities, it returns true.
     */
    private fun isCheckedAll(): Boolean {
        var flag = true
        list.forEach {
            if (!it.isHeader && it.paymentListEntity?.isChecked() == false) {
                flag = false
                return@forEach
            }
        }
        return flag
    }

    private fun countTotalAmount(checkList: MutableList<PaymentListEntity>): Double {
        var totalAmount = 0.0
        checkList.forEach {
            totalAmount += NumberUtils.toDouble(it.amount)
        }
        return totalAmount
    }

    /**
     * Refreshes the selected-count and total-amount labels; each getCheckList() call rebuilds
     * `checkList`.
     */
    private fun count() {
        val tvSelectNum = findViewById<TextView>(R.id.tv_select_num)
        SpanUtil.setOneTextColorAndSize(
            this,
            tvSelectNum,
            String.format("已选%s单", getCheckList().size),
            "选",
            "单",
            R.style.tvStyleFive,
            R.style.tvStyleEight
        )


        val tvTotalAmount = findViewById<TextView>(R.id.tv_total_amount)
        SpanUtil.setTextSizeSpan(
            this,
            tvTotalAmount,
            String.format("¥%.2f", countTotalAmount(getCheckList())),
            "¥",
            18f
        )
    }

    /**
     * The dialog is rebuilt on each submit; the field keeps it reachable so save() can dismiss it.
     */
    private var dialogAccount: AlertDialog? = null
    /**
     * Set by a dialog item click, cleared on dismiss, and required by save().
     */
    private var accountId: String? = null

    private fun getAccountListData() {
        SalesOrderService.getAccountList(UserInfoCRUD.getShopId())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ArrayList<Account>>() {
                override fun onSucceed(result: ArrayList<Account>?) {
                    // A null account list shows no dialog.
                    result?.let { showAccountList(it) }
                }

                override fun showProgressDialog(): Context = this@BatchSpendingActivity
            })
    }

    fun showAccountList(accountList: ArrayList<Account>) {
        dialogAccount = BottomDialogUtils.showDialog(activity, R.layout.dialog_account_selelct)
        // Not cancelable, so only the cancel icon or a successful save() closes it.
        dialogAccount?.setCancelable(false)

        // Fails fast if the inflated layout has no root view.
        val root = dialogAccount?.findViewById<View>(R.id.vg_root) ?: throw NullPointerException()
        val ivCancel = root.findViewById<ImageView>(R.id.iv_cancel)
        val recyclerView = root.findViewById<RecyclerView>(com.dralelin.common.R.id.recycler_view)
        val tvOkCancel = root.findViewById<TextView>(R.id.tv_ok_cancel)
        val tvTitle = root.findViewById<TextView>(R.id.tv_select_account)
        val ivOk = root.findViewById<TextView>(R.id.tv_ok)

        tvTitle.text = "选择结算账户"

        tvOkCancel.visibility = View.GONE
        ivOk.visibility = View.VISIBLE
        ivCancel.visibility = View.VISIBLE
        val accountDialogAdapter = AccountSelectDialogAdapter(accountList)
        accountDialogAdapter.setSelect(true)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = accountDialogAdapter

        dialogAccount?.setOnDismissListener {
            // Clearing on dismiss means reopening the dialog needs a fresh account pick.
            accountId = null
        }

        ivCancel.setOnClickListener {
            dialogAccount?.dismiss()
        }

        ivOk.setOnClickListener {
            save()
        }

        accountDialogAdapter.setOnItemClickListener { _, _, position ->
            val account = accountList[position]
            accountId = account.account_id
            // Marks the clicked account as selected and redraws the grid.
            accountDialogAdapter.setInitPosition(position)
            accountDialogAdapter.notifyDataSetChanged()
        }

        // Shows the dialog only if it is not already on screen.
        if (dialogAccount?.isShowing == false) {
            dialogAccount?.show()
        }
    }


    private fun save() {
        // An empty or null account stops submission with a prompt.
        if (TextUtils.isEmpty(accountId)) {
            ToastUtil.show("请选择结算账户")
            return
        }
        // changeDate is "1" with the picked date when the switch is on, otherwise "0" with a null
        // date.
        val changeDate = if (findViewById<Switch>(R.id.sv_change_date).isChecked) "1" else "0"
        val tdate = if (findViewById<Switch>(R.id.sv_change_date).isChecked) {
            findViewById<TextView>(R.id.tv_tdate).text.toString()
        } else null
        // Ids are rebuilt from `list` at this moment, so they match the current ticks.
        AccountLogService.hangHandle(getCheckIds(), accountId, changeDate, tdate)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(result: Any?) {
                    ToastUtils.showShort("提交成功")
                    // Result 1 tells the caller the batch was handled; the dialog is dismissed
                    // before the activity finishes.
                    setResult(1)
                    dialogAccount?.dismiss()
                    finish()
                }

                override fun showProgressDialog(): Context = this@BatchSpendingActivity
            })
    }

    override fun getContentResId(): Int = R.layout.activity_batch_spending
}
