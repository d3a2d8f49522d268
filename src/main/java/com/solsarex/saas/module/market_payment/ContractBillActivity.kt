/*
 * Shows a paged list of bills for one contract, filtered by a date range and a payment status,
 * with summary totals above the list. onInit reads the market id from the launch intent and wires
 * the time, status, tips and pay controls. onLoad requests pages of 15 through MarketService using
 * the current marketId, startDate, endDate, contractNo and state fields. The date dialog and the
 * status popup store their choice in those fields and then call onLoad(false), so every new filter
 * triggers a fresh request.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketContractBillAdapter
import com.solsarex.saas.adapter.MarketSelectPopAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.MarketContractBillEntity
import com.solsarex.saas.entity.MarketContractBillListEntity
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import com.solsarex.saas.view.roundview.RoundTextView

import java.text.SimpleDateFormat

/**
 *

@Description: 合同账单
 */
class ContractBillActivity : ListActivity<MarketContractBillAdapter, MarketContractBillEntity>() {
    /**
     * Read from the "marketId" extra in onInit; null until then.
     */
    private var marketId: String? = null
    /**
     * Status code sent with each request; set from the chosen popup entry's tenantId.
     */
    private var state: String? = null
    /**
     * Which date field the picker wheel is editing: 0 for start, 1 for end. Reset to 0 each time
     * the dialog opens.
     */
    private var mCustomerDateIndex = 0
    /**
     * These views are bound inside the picker's custom layout callback, so they are only usable
     * once the date dialog has been built.
     */
    private lateinit var tvEnd: TextView
    private lateinit var endLine: View
    private lateinit var tvStart: TextView
    private lateinit var startLine: View

    /**
     * Stay null until the date dialog is confirmed with a valid range, and are sent unchanged in
     * every request.
     */
    private var startDate: String? = null
    private var endDate: String? = null

    /**
     * Rebuilt on every call to showCustomerDateDialog.
     */
    private lateinit var mPickView: TimePickerView
    private lateinit var mDateConfirmView: View
    private lateinit var mDateCancelView: View

    public override fun onCreateContentResId() = R.layout.activity_contract_bill

    companion object {
        /**
         * The "marketId" and "contractNo" extra keys must match the keys read back in onInit,
         * onLoad and onItemClick. With a null context nothing is started.
         */
        fun start(context: Context?, marketId: String?, contractNo: String?) {
            val intent = Intent(context, ContractBillActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("contractNo", contractNo)
            context?.startActivity(intent)
        }
    }

    /**
     * The adapter shares ListActivity's list, which onLoadSuccess fills.
     */
    override fun onCreateAdapter(): MarketContractBillAdapter {
        return MarketContractBillAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("合同账单")
        marketId = intent.getStringExtra("marketId")
        findViewById<RelativeLayout>(R.id.rl_time).setOnClickListener {
            showCustomerDateDialog()
        }
        findViewById<RelativeLayout>(R.id.rl_status).setOnClickListener {
            showStatusSwitchPopup()
        }
        // Explains that the contract total covers both unbilled and billed amounts.
        findViewById<ImageView>(R.id.iv_tips).setOnClickListener {
            MaterialDialog.Builder(this).content("合同金额汇总包含未出账单和已出账单的金额").positiveText("确定")
                .show()
        }
        findViewById<RoundTextView>(R.id.tv_pay).setOnClickListener {
            // Passes the same market and contract on to the payment selection screen.
            ContractBillPaySelectActivity.start(this, marketId, intent.getStringExtra("contractNo"))
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Offset for this request, taken from listData. The summary block below relies on it being
        // 0 for a non-load-more request.
        val start = listData.getPageStart(isLoadMore)
        MarketService.getContractBillList(
            start,
            15,
            marketId,
            startDate,
            endDate,
            intent.getStringExtra("contractNo"),
            state
        )
            .compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MarketContractBillListEntity>() {
                override fun onSucceed(t: MarketContractBillListEntity?) {
                    if (t != null) {
                        val total = t.total
                        // Totals are written only for the first page, so loading more pages leaves
                        // the header unchanged.
                        if (total != null && start == 0) {
                            findViewById<TextView>(R.id.tv_wait_bill_amount).text =
                                total.total_treat_amount
                            // Counts get the "笔" suffix, so a count of 3 shows as "3笔".
                            findViewById<TextView>(R.id.tv_wait_bill_count).text =
                                total.treat_bill_count.toString() + "笔"
                            findViewById<TextView>(R.id.tv_overdue_bill_amount).text =
                                total.overdue_treat_amount
                            findViewById<TextView>(R.id.tv_overdue_bill_count).text =
                                total.overdue_bill_count.toString() + "笔"
                            findViewById<TextView>(R.id.tv_total_amount).text =
                                total.total_payable_amount
                            findViewById<TextView>(R.id.tv_receive_amount).text =
                                total.total_actual_amount
                            // The to-pay field reuses total_treat_amount, the same value shown as
                            // the pending bill amount.
                            findViewById<TextView>(R.id.tv_to_paid_amount).text =
                                total.total_treat_amount
                        }
                        // Stamps the response with the offset it was requested at before it is
                        // passed to onLoadSuccess.
                        t.start = start
                        onLoadSuccess(t)
                        // Set after each successful response; the emptyView getter inflates a new
                        // view on every access.
                        adapter!!.setEmptyView(emptyView)
                        // Checked after onLoadSuccess has applied the page, so the bottom pay bar
                        // is hidden exactly when no bills are loaded.
                        if (list.isNullOrEmpty()) findViewById<RelativeLayout>(R.id.rl_bottom).visibility =
                            View.GONE else findViewById<RelativeLayout>(R.id.rl_bottom).visibility =
                            View.VISIBLE
                    }
                }
            })
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        super.onItemClick(adapter, view, position)
        // Opens the bill detail for the tapped row, passing its marketName and billDate along with
        // this screen's market and contract.
        val item = adapter.getItem(position) as MarketContractBillEntity
        MarketBillActivity.start(
            this,
            false,
            marketId,
            item.marketName,
            item.billDate,
            intent.getStringExtra("contractNo")
        )
    }

    private fun showCustomerDateDialog() {
        // Starts with the start field active, matching the colours set in the layout callback
        // below.
        mCustomerDateIndex = 0
        // The select callback does nothing: field text is updated by the change listener, and the
        // range is committed by the confirm button.
        mPickView = TimePickerBuilder(this) { _, _ ->

        }.setLayoutRes(R.layout.dialog_date_select) { v ->
            mDateConfirmView = v.findViewById(R.id.tv_confirm) as TextView
            mDateCancelView = v.findViewById(R.id.tv_regret) as TextView
            tvStart = v.findViewById(R.id.tv_start_date) as TextView
            tvEnd = v.findViewById(R.id.tv_end_date) as TextView
            startLine = v.findViewById(R.id.line_start) as View
            endLine = v.findViewById(R.id.line_end) as View
            // Makes the confirm, cancel and both date fields visible in the custom layout.
            listOf(R.id.tv_regret, R.id.tv_confirm, R.id.tv_start_date, R.id.tv_end_date).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
            // Prefills each field with the last confirmed date, or TimeUtil.getDate() when none
            // has been confirmed.
            tvStart.text = if (startDate.isNullOrEmpty()) TimeUtil.getDate() else startDate
            tvEnd.text = if (endDate.isNullOrEmpty()) TimeUtil.getDate() else endDate
            tvStart.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            startLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            tvEnd.setTextColor(ContextCompat.getColor(this, R.color.color_2f))
            endLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_d1))
            // Switching fields recolours both fields and moves the wheel to the text of the newly
            // active field, so later wheel changes edit that field.
            tvStart.setOnClickListener {
                if (mCustomerDateIndex != 0) {
                    mCustomerDateIndex = 0
                    tvStart.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    startLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    tvEnd.setTextColor(ContextCompat.getColor(this, R.color.color_2f))
                    endLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_d1))
                    mPickView.setDate(TimeUtil.str2Calendar(tvStart.text.toString()))
                }
            }
            tvEnd.setOnClickListener {
                if (mCustomerDateIndex != 1) {
                    mCustomerDateIndex = 1
                    tvEnd.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    endLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    tvStart.setTextColor(ContextCompat.getColor(this, R.color.color_2f))
                    startLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_d1))
                    mPickView.setDate(TimeUtil.str2Calendar(tvEnd.text.toString()))
                }
            }
            // Validates the shown range before committing it. If the start stamp is greater than
            // the end stamp, a toast appears and the dialog stays open. Equal stamps pass, so a
            // one-day range is accepted.
            mDateConfirmView.setOnClickListener {
                val start = tvStart.text.toString()
                val end = tvEnd.text.toString()
                val timeOfStart = TimeUtil.dateStr2Stamp(start)
                if (timeOfStart > TimeUtil.dateStr2Stamp(end)) {
                    ToastUtils.showShort("开始时间不能大于结束时间")
                    return@setOnClickListener
                }
                mPickView.dismiss()
                // Fields are written only after validation, so a rejected or cancelled range
                // leaves the previous filter in place.
                startDate = start
                endDate = end

                val tv = findViewById<TextView>(R.id.tv_time)
                // The filter label shows the range as "start~end".
                tv.text = "$start~$end"
                onLoad(false)
            }
            mDateCancelView.setOnClickListener { mPickView.dismiss() }
        }
            .setTimeSelectChangeListener {
                val format = SimpleDateFormat("yyyy-MM-dd")
                val date = format.format(it)
                if (mCustomerDateIndex == 0) {
                    tvStart.text = date
                } else {
                    tvEnd.text = date
                }
            }
            .setOutSideCancelable(false).build()
        // The wheel opens at startDate, which matches the start field when a range was confirmed
        // before.
        mPickView.setDate(DateUtil.str2Calendar(startDate))
        mPickView.show()
    }

    /**
     * 选择状态
     */
    private fun showStatusSwitchPopup() {
        // Builds four fixed options: the name goes in market and the status code in tenantId.
        val spinnerPop = ProductMultiUnitSelectPop(this)
        val data = ArrayList<MarketMyEntity>()
        var entity = MarketMyEntity()
        // The "全部" entry never sets tenantId, so choosing it sends whatever MarketMyEntity holds
        // by default as the state.
        entity.market = "全部"
        data.add(entity)
        entity = MarketMyEntity()
        // The codes "0", "1" and "2" are sent as state for pending, partly paid and paid.
        entity.tenantId = "0"
        entity.market = "待缴费"
        data.add(entity)
        entity = MarketMyEntity()
        entity.tenantId = "1"
        entity.market = "部分缴费"
        data.add(entity)
        entity = MarketMyEntity()
        entity.tenantId = "2"
        entity.market = "已缴费 "
        data.add(entity)
        val adapter = MarketSelectPopAdapter(data)
        // Marks the current state so the popup highlights the active choice.
        adapter.selectId = state
        adapter.setOnItemClickListener(
            OnItemClickListener { adapter1, _, position ->
                val type = adapter1.getItem(position) as MarketMyEntity
                // Updates the filter and its label, reloads, then closes the popup.
                state = type.tenantId
                val tv = findViewById<TextView>(R.id.tv_status)
                tv.text = type.market
                onLoad(false)
                spinnerPop.dismiss()
            })
        spinnerPop.setAdapter(adapter)
        spinnerPop.setLabel("选择状态")
        spinnerPop.show(findViewById<RelativeLayout>(R.id.rl_status))
    }

    /**
     * Inflated anew on each access, with text specific to this screen.
     */
    private val emptyView: View
        get() {
            val view = View.inflate(this, R.layout.layout_market_payment_empty, null)
            val tvEmpty = view.findViewById(com.dralelin.common.R.id.tv_empty) as TextView
            tvEmpty.text = "暂无合同账单"
            return view
        }
}
