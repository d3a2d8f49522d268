/*
 * Shows one advance receipt or advance payment, read only. onInit reads the id and the isCharge
 * flag from the intent, sets the title and binds the account adapter. onLoad calls the
 * FinanceService method chosen by isCharge, with the request bound to the activity's destroy. show
 * then fills the header texts and replaces the account rows with preparePays or prepareReceipts.
 */
package com.solsarex.saas.module.advance_payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AdvancePaymentDetailAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.AdvancePaymentDetailEntity
import com.solsarex.saas.entity.LoanAccountEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils

/**
 * 预收款/预付款单详情 (read only). isCharge false shows an advance receipt from a customer
 * (/prepareReceipt/detail by prepareReceiptId), true an advance payment to a supplier
 * (/preparePay/detail by preparePayId); both answer an AdvancePaymentDetailEntity.
 */
class AdvancePaymentDetailActivity : ProgressActivity() {

    /**
     * Read from the "ID" extra and passed unchanged to the service. It is null if the caller gave
     * none.
     */
    private var id: String? = null
    private var isCharge = false
    private val accountList = ArrayList<LoanAccountEntity>()
    /**
     * Lazy, so it is built on first use in onInit. It holds the same list that show clears and
     * refills.
     */
    private val accountAdapter by lazy { AdvancePaymentDetailAdapter(accountList) }

    companion object {
        fun start(activity: Activity, id: String?, isCharge: Boolean) {
            val intent = Intent(activity, AdvancePaymentDetailActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("isCharge", isCharge)
            activity.startActivity(intent)
        }
    }

    override fun onCreateContentResId(): Int = R.layout.activity_advance_payment_detail

    override fun onInit(savedInstanceState: Bundle?) {
        id = intent.getStringExtra("ID")
        isCharge = intent.getBooleanExtra("isCharge", false)
        setToolbarTitle(if (isCharge) "预付款详情" else "预收款详情")
        // 1 labels the rows 预收金额, 2 labels them 预付金额; the rows are not editable here.
        accountAdapter.type = if (isCharge) 2 else 1
        accountAdapter.isEdit = false
        findViewById<RecyclerView>(R.id.rv_account).apply {
            layoutManager = LinearLayoutManager(this@AdvancePaymentDetailActivity)
            adapter = accountAdapter
        }
    }

    override fun onLoad() {
        // isCharge selects the service call. Both calls give the same entity type, so one observer
        // handles either.
        val detail = if (isCharge) FinanceService.getAdvanceChargeDetail(id) else FinanceService.getAdvancePaymentDetail(id)
        detail.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AdvancePaymentDetailEntity>() {
                override fun onSucceed(t: AdvancePaymentDetailEntity?) {
                    // A null body leaves the views as they are.
                    t?.let { show(it) }
                }

                override fun showPageView(): IPageView = this@AdvancePaymentDetailActivity
            })
    }

    private fun show(detail: AdvancePaymentDetailEntity) {
        findViewById<TextView>(R.id.tv_order_no).text = detail.order_no
        findViewById<TextView>(R.id.tv_state).text = detail.state_text
        // Without a party type name, the label falls back to 供应商 for payments or 客户 for receipts.
        // A missing name prints nothing, for example "客户：".
        findViewById<TextView>(R.id.tv_deal_user).text =
            "${detail.deal_user_type_name ?: (if (isCharge) "供应商" else "客户")}：${detail.deal_user_name ?: ""}"
        findViewById<TextView>(R.id.tv_date).text = "业务日期：${detail.tdate ?: ""}"
        findViewById<TextView>(R.id.tv_prepare_user).text = "经办人：${detail.prepare_user_name ?: ""}"
        findViewById<TextView>(R.id.tv_total_amount).text =
            "${NumberUtils.toStringDecimal(detail.total_amount).formatMoneyText()}元"
        // A missing related order shows "-" rather than an empty value.
        findViewById<TextView>(R.id.tv_receipt_order_no).text = "关联单据：${detail.receipt_order_no ?: "-"}"
        findViewById<TextView>(R.id.tv_remark).text = "备注：${detail.remark ?: ""}"
        // Cleared first, so a repeated load replaces the rows instead of appending to them.
        accountList.clear()
        (if (isCharge) detail.preparePays else detail.prepareReceipts)?.let { accountList.addAll(it) }
        accountAdapter.notifyDataSetChanged()
    }
}
