/*
 * Shows a bottom dialog that lists one customer's advance payment orders within a date range. The
 * user enters an amount for each order and confirms the rows that are not zero. Each show() call
 * rebuilds the view through initView, which wires the date picker, the adapter and the confirm
 * button, then starts the first fetch. getAdvancePaymentOrderList refills the adapter and copies
 * amounts from checkList onto rows with matching ids, so earlier entries survive a refetch.
 * count() turns the row amounts into the receipt total. The adapter's text-change callback also
 * calls count(), so the total follows every edit.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AdvancePaymentOrderSelectNewAdapter
import com.solsarex.saas.entity.AdvancePaymentListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * checkList supplies earlier amounts by order id, amountReceivableTotal is only displayed, and
 * listener receives the confirmed rows.
 */
class CustomAdvancePaymentOrderSelectDialog(var activity: Base2Activity,
                                            var checkList: ArrayList<AdvancePaymentListEntity>,
                                            private val amountReceivableTotal: String?,
                                            var customId: String?,
                                            var listener: OnViewClickListener) : AlertDialog(activity, R.style.BottomDialog) {

    /**
     * These two labels hold the current range between fetches. They serve both as the query dates
     * and as the picker's initial values.
     */
    private var tvStartDate: TextView? = null
    private var tvEndDate: TextView? = null
    private var tvAmountReceipt: TextView? = null

    private var advancePaymentOrderSelectAdapter: AdvancePaymentOrderSelectNewAdapter? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private fun initView() {
        setCancelable(true)
        val view: View = layoutInflater.inflate(R.layout.layout_custom_advance_payment_order_select_dialog, null)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val llDate: RoundLinearLayout = view.findViewById(R.id.ll_date)
        tvStartDate = view.findViewById(R.id.tv_start_date)
        tvEndDate = view.findViewById(R.id.tv_end_date)
        val rvOrder: RecyclerView = view.findViewById(R.id.rv_order)
        val tvTotal: TextView = view.findViewById(R.id.tv_total)
        tvAmountReceipt = view.findViewById(R.id.tv_amount_receipt)
        val tvConfirm: RoundTextView = view.findViewById(R.id.tv_confirm)

        ivClose.setOnClickListener {
            dismiss()
        }

        llDate.setOnClickListener {
            // The picker opens at the current label text. On confirm it rewrites both labels and
            // then refetches with the new range.
            DateSelectUtils(activity).showDateDialog(tvStartDate?.text.toString(), tvEndDate?.text.toString(), object : DateSelectUtils.Listener {

                override fun onConfirm(startDate: String, endDate: String) {
                    tvStartDate?.text = startDate
                    tvEndDate?.text = endDate
                    getAdvancePaymentOrderList()
                }
            }, 0)
        }

        rvOrder.layoutManager = LinearLayoutManager(activity)
        // The adapter starts with no data and is filled only in the fetch callback.
        advancePaymentOrderSelectAdapter = AdvancePaymentOrderSelectNewAdapter(null)
        advancePaymentOrderSelectAdapter?.type = 0
        rvOrder.adapter = advancePaymentOrderSelectAdapter
        advancePaymentOrderSelectAdapter?.setOnTextChangeListener(object : AdvancePaymentOrderSelectNewAdapter.OnTextChangeListener {

            override fun onTextChange(payment: String) {
                count()
            }
        })

        tvTotal.text = "应收金额：${NumberUtils.toStringDecimal(amountReceivableTotal).formatMoneyText(false) + "元"}"
        tvConfirm.setOnClickListener {
            val selectList: ArrayList<AdvancePaymentListEntity> = ArrayList()
            advancePaymentOrderSelectAdapter?.data?.forEach {
                // Rows whose amount converts to 0.0 are dropped. For example, amounts 0 and 12.5
                // give a one-item list.
                if (NumberUtils.toDouble(it.amount) != 0.0) {
                    selectList.add(it)
                }
            }
            listener.onConfirm(selectList)
            dismiss()
        }

        getAdvancePaymentOrderList()
        // The content height is fixed at 600dp.
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(600F)))
    }

    /**
     * 获取预收单列表
     */
    fun getAdvancePaymentOrderList() {
        // These are passed as the record and end bounds, from 0 up to the largest Int.
        val record = 0
        val end = Int.MAX_VALUE
        val startDate = tvStartDate?.text.toString()
        val endDate = tvEndDate?.text.toString()

        val type = "2"

        FinanceService.getAdvancePaymentOrderList(record, end, startDate, endDate, customId, type, UserInfoCRUD.getShopId())
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<AdvancePaymentListEntity>>() {
                override fun onSucceed(data: ListData<AdvancePaymentListEntity>?) {
                    // Clearing before adding makes each fetch replace the list rather than append
                    // to it.
                    advancePaymentOrderSelectAdapter?.data?.clear()
                    data?.list?.forEach {
                        // Each fetched row takes the amount of every checkList entry with the same
                        // id. With duplicate ids, the last one wins.
                        checkList.forEach { check ->
                            if (it.id == check.id) {
                                it.amount = check.amount
                            }
                        }
                    }
                    data?.list?.let { advancePaymentOrderSelectAdapter?.data?.addAll(it) }
                    // count() runs after the refill, so the total matches the amounts just
                    // restored.
                    advancePaymentOrderSelectAdapter?.notifyDataSetChanged()
                    count()
                }

            })
    }

    private fun count() {
        // Every row is summed, zeros included. For example, amounts 10 and 5.5 give 15.5.
        val total = advancePaymentOrderSelectAdapter?.data?.sumOf {
            NumberUtils.toDouble(it.amount)
        }
        // The formatted total ends with the "元" tag, which is passed to the span helper along with
        // 13F.
        SpanUtil.setTextSizeSpanContainTag(activity, tvAmountReceipt, NumberUtils.toStringDecimal(total).formatMoneyText(false) + "元", "元", 13F)
    }

    override fun show() {
        // super.show() runs first so the dialog and its window exist before initView calls
        // setContentView. Each later show() inflates a fresh view and fetches again.
        super.show()
        initView()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // AlertDialog can carry this flag, which keeps the soft keyboard away. Clearing it lets
        // the amount fields in the list take keyboard input.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    interface OnViewClickListener {
        fun onConfirm(checkList: ArrayList<AdvancePaymentListEntity>)
    }
}
