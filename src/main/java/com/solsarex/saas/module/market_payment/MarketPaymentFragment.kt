/*
 * Shows one market's bills in a paged list, lets the user tick bills and hands the ticked ones
 * with their summed amount to the payment screen. setMarketListData reads the market id and name
 * from the host activity and starts the first load, and onLoad fills the list, the header totals
 * and the bottom bar. The select-all checkbox and the per-row pay button both change each item's
 * is_check flag, and count() then recomputes the selected count and total from that flag. A
 * date-range picker and a bind-market dialog also run their own requests through MarketService,
 * tied to the fragment's lifetime by bindUntilDestroy.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketPaymentAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.entity.MarketBindResultEntity
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.entity.MarketPaymentListEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.dialog.MarketInputDialog

import kotlinx.android.synthetic.main.fragment_market_payment.*

import java.text.SimpleDateFormat
import java.util.ArrayList

import com.dralelin.cancertool.Util.TimeUtil as ToolTimeUtil

/**
 * 市场支付
 */
class MarketPaymentFragment : ListFragment<MarketPaymentAdapter, MarketPaymentEntity>() {
    /**
     * Set when a row tap unticks an item while select-all is on, so the checkbox change that
     * follows skips setCheckedAll(false) instead of clearing every row.
     */
    private var isItemClick = false
    //商城Id
    private var marketId: String? = null
    //申请进度
    private var processNum: String? = null

    lateinit var mPickView: TimePickerView
    /**
     * Which field of the date dialog the wheel edits: 0 for start, 1 for end.
     */
    var mCustomerDateIndex: Int = 0
    lateinit var mStartLine: View
    lateinit var mEndLine: View
    lateinit var mTvStart: TextView
    lateinit var mTvEnd: TextView
    lateinit var mDateConfirmView: View
    lateinit var mDateCancelView: View
    /**
     * Range shown when the date dialog opens; confirming the dialog overwrites both values.
     */
    var startDate: String = TimeUtil.getPastDate(30)
    var endDate: String = TimeUtil.getDate()

    override fun onCreateAdapter(): MarketPaymentAdapter {
        return MarketPaymentAdapter(list)
    }

    override fun onCreateContentResId(): Int = R.layout.fragment_market_payment

    override fun onInit(view: View, savedInstanceState: Bundle?) {

        // Ends the whole host activity, not just this fragment.
        iv_back.setOnClickListener {
            activity?.finish()
        }
        tv_all_payment.setOnClickListener {
            MarketBillActivity.start(activity, true, marketId, tv_title.text.toString(), null, null)
        }
        tv_apply_progress.setOnClickListener {

            MarketApplyRecordActivity.start(activity)
        }
        // Runs for user taps and for code that sets isChecked, so code that sets the box also
        // ticks or unticks every row unless isItemClick is set.
        cb_select_all.setOnCheckedChangeListener { _, b ->
            if (isItemClick) {
                isItemClick = false
                return@setOnCheckedChangeListener
            }
            setCheckedAll(b)
            count()
        }
        tv_pay.setOnClickListener {
            val checkList = getCheckList()
            // Pay with nothing ticked only shows a toast; the payment screen opens only with a
            // non-empty list.
            if (checkList.isEmpty()) {
                ToastUtils.showShort("请选择账单")
                return@setOnClickListener
            }
            val amountTotal = countTotalAmount()
            ConfirmPaymentActivity.start(activity, false, marketId, NumberUtils.toString(amountTotal), checkList)
        }

        // Shows the pinned time bar once the user scrolls past the header and the inline time row.
        // Example: ll_top 200px, ll_time 100px and 16dp equal to 48px give 348, so scrollY 300
        // keeps it hidden and 348 shows it.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val height = ll_top.height + ll_time.height + SizeUtils.dp2px(16f)
            if (height > scrollY) {
                ll_time_top.visibility = View.GONE
            } else {
                ll_time_top.visibility = View.VISIBLE
            }

        })
        // Must come after the listeners are set, since it triggers the first load.
        setMarketListData()
        adapter.addChildClickViewIds(R.id.btn_pay)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // No request is made until setMarketListData has set the market id.
        if (marketId.isNullOrEmpty()) return
        val start = listData.getPageStart(isLoadMore)
        // Requests 15 bills from the page offset; the other filter arguments are all passed as
        // null here.
        MarketService.getTreatBillList(start, 15, marketId, null, null, null, null)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketPaymentListEntity>() {
                    override fun onSucceed(t: MarketPaymentListEntity?) {
                        t?.let {
                            val other = it.other
                            // Header totals are refreshed only for the first page, so loading more
                            // pages keeps them as they are.
                            if (other != null && start == 0) {
                                tv_to_paid_count.text = other.billCount
                                tv_to_paid_amount.text = other.amountTotal
                            }
                            // Stores the requested offset on the result so onLoadSuccess knows
                            // whether to replace or append.
                            t.start = start
                            onLoadSuccess(it)
                            adapter.setEmptyView(getEmptyView())
                            // Hides the pay bar when no bills are loaded.
                            if (list.isNullOrEmpty()) {
                                rl_bottom.visibility = View.GONE
                            } else {
                                rl_bottom.visibility = View.VISIBLE
                            }
                            // Clears select-all after each load. If it was on, the listener
                            // unticks every row, and new rows stay unticked by default.
                            cb_select_all.isChecked = false
                            count()
                        }
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: MarketPaymentListEntity?) {
                        super.onApiException(context, code, errMsg, t)
                        // Only code 104 gets special handling: the list and empty views are
                        // swapped for ll_permission_prompt_view, once, while it is still hidden.
                        if (code == 104) {
                            var layout = ll_permission_prompt_view
                            if (layout.visibility == View.GONE) {
                                ll_permission_prompt_view.visibility = View.VISIBLE
                                ll_permission_prompt_view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_F9FBFC))
                                ll_empty_view.visibility = View.GONE
                                scroll_view.visibility = View.GONE
                            }
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // A plain row tap opens the bill detail; ticking is done only through the btn_pay child
        // view.
        var item = adapter.getItem(position) as MarketPaymentEntity
        MarketBillDetailActivity.start(context, marketId, item.billNo, item.costType)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        if (R.id.btn_pay == view.id) {
            val itemData = adapter.getItem(position) as MarketPaymentEntity
            // Flips the row's tick first, so isCheckedAll below sees the new state.
            itemData.is_check = !itemData.is_check
            // When select-all is on and this tap unticks a row, the box is about to go false. The
            // flag makes its listener skip setCheckedAll(false), so the other rows stay ticked.
            if (cb_select_all.isChecked) {//全选状态下,取消选择
                if (!itemData.is_check) {
                    isItemClick = true
                }
            }
            // Ticking the last unticked row turns select-all on, and its listener then calls
            // setCheckedAll(true), which leaves the rows as they are.
            cb_select_all.isChecked = isCheckedAll()
            count()
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Rebuilds the bottom bar from the current ticks: the count after "已选 " in red and the total
     * rounded to two decimals.
     */
    private fun count() {
        tv_select_num.text = "已选 ${getCheckList().size}"
        SpanUtil.setTextColorSpanAfter(tv_select_num, ContextCompat.getColor(requireContext(), R.color.color_f83333), "已选 ")

        val amountTotal = countTotalAmount()
        // Example: ticked amounts "12.5" and "7.25" sum to 19.75 and show as "¥19.75".
        tv_total_amount.text = String.format("¥%.2f", amountTotal)
    }

    //设置市场列表和数据
    fun setMarketListData() {
        // Makes the list visible again in case a 104 error hid it earlier.
        scroll_view.visibility = View.VISIBLE
        ll_empty_view.visibility = View.GONE
        // Expects the host to be MarketHomeActivity; any other host makes these casts throw.
        tv_title.text = (activity as MarketHomeActivity).marketName
        marketId = (activity as MarketHomeActivity).marketId
        onLoad(false)
    }

    private fun showCustomerDateDialog() {
        mCustomerDateIndex = 0
        // The builder's own select callback is empty; picked dates arrive through
        // setTimeSelectChangeListener and are applied only when the user taps confirm.
        mPickView = TimePickerBuilder(context) { date, v -> }
                .setLayoutRes(R.layout.dialog_date_select, CustomListener { v ->
                    mDateConfirmView = v.findViewById<TextView>(R.id.tv_to_confirm)
                    mDateCancelView = v.findViewById<TextView>(R.id.tv_to_cancel)
                    mTvStart = v.findViewById<TextView>(R.id.tv_start)
                    mTvEnd = v.findViewById<TextView>(R.id.tv_end)
                    mStartLine = v.findViewById<View>(R.id.line_start)
                    mEndLine = v.findViewById<View>(R.id.line_end)
                    // Forces the custom header buttons and both date labels to be visible.
                    listOf(R.id.tv_to_cancel, R.id.tv_to_confirm, R.id.tv_start, R.id.tv_end).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
                    mTvStart.text = startDate
                    mTvEnd.text = endDate
                    // Starts with the start field highlighted, to match mCustomerDateIndex = 0.
                    mTvStart.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_F40C0C))
                    mStartLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_F40C0C))
                    mTvEnd.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2f))
                    mEndLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_d1))
                    mTvStart.setOnClickListener {
                        // Tapping the field that is already active does nothing; otherwise the
                        // highlight moves and the wheel jumps to that field's date.
                        if (mCustomerDateIndex == 0) return@setOnClickListener
                        mCustomerDateIndex = 0
                        mTvStart.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_F40C0C))
                        mStartLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_F40C0C))
                        mTvEnd.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2f))
                        mEndLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_d1))
                        mPickView.setDate(ToolTimeUtil.str2Calendar(mTvStart.text.toString()))

                    }

                    mTvEnd.setOnClickListener {
                        if (mCustomerDateIndex == 1) return@setOnClickListener
                        mCustomerDateIndex = 1
                        mTvEnd.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_F40C0C))
                        mEndLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_F40C0C))
                        mTvStart.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2f))
                        mStartLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_d1))
                        mPickView.setDate(ToolTimeUtil.str2Calendar(mTvEnd.text.toString()))
                    }

                    mDateConfirmView.setOnClickListener {
                        val startDateStr = mTvStart.text.toString()
                        val endDateStr = mTvEnd.text.toString()
                        // Compares the two labels as timestamps; equal dates pass, and only a
                        // start after the end is rejected with a toast while the dialog stays
                        // open.
                        val start = ToolTimeUtil.dateStr2Stamp(startDateStr)
                        val end = ToolTimeUtil.dateStr2Stamp(endDateStr)
                        if (start > end) {
                            ToastUtils.showShort("开始时间不能大于结束时间")
                            return@setOnClickListener
                        }
                        mPickView.dismiss()
                        startDate = startDateStr
                        endDate = endDateStr
                        // Both the inline and the pinned time labels show the confirmed range.
                        tv_time.text = "$startDateStr-$endDateStr"
                        tv_time_top.text = "$startDateStr-$endDateStr"
                        onLoad(false)
                    }

                    mDateCancelView.setOnClickListener {
                        mPickView.dismiss()
                    }
                })
                .setTimeSelectChangeListener {
                    // Each wheel change writes a yyyy-MM-dd string into whichever field is active,
                    // so the labels always hold the pending range.
                    val date = it
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    val dateStr = format.format(date)
                    if (mCustomerDateIndex == 0) {
                        mTvStart.text = dateStr
                    } else {
                        mTvEnd.text = dateStr
                    }
                }
                .setOutSideCancelable(false)
                .build()
        // The wheel opens on the saved start date, since the start field is active.
        mPickView.setDate(DateUtil.str2Calendar(startDate))
        mPickView.show()
    }

    /**
     * Sets every loaded item, not just the visible rows, and redraws the whole list.
     */
    private fun setCheckedAll(isChecked: Boolean) {
        adapter.data.forEach {
            it.is_check = isChecked
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns true for an empty list, because no item fails the check.
     */
    private fun isCheckedAll(): Boolean {
        adapter.data.forEach {
            if (!it.is_check) {
                return false
            }
        }
        return true
    }

    /**
     * Builds a new list of the ticked items in adapter order on each call; this list is what the
     * payment screen receives.
     */
    private fun getCheckList(): ArrayList<MarketPaymentEntity> {
        val checkList = ArrayList<MarketPaymentEntity>()
        adapter.data.forEach {
            if (it.is_check) {
                checkList.add(it)
            }
        }
        return checkList
    }

    private fun countTotalAmount(): Double {
        var amountTotal = 0.0
        getCheckList().forEach {
            amountTotal += NumberUtils.toDouble(it.amount)
        }
        return amountTotal
    }

    private fun showBindDialog() {
        var marketInputDialog = MarketInputDialog()
        marketInputDialog.setRightListener(object : MarketInputDialog.RightListener {
            override fun onClick(marketName: String) {
                // Sends the entered market name with "1" as the second argument; the observer uses
                // this fragment's context for its progress dialog.
                MarketService.applyBindMarket(marketName, "1")
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<MarketBindResultEntity>() {
                            override fun showProgressDialog(): Context? {
                                return context
                            }

                            override fun onSucceed(t: MarketBindResultEntity?) {
                                // On success opens the apply detail for the returned apply_id,
                                // which is null when the response body is null.
                                MarketApplyDetailActivity.start(activity, true, t?.apply_id)
                            }
                        })
            }

        })
        marketInputDialog.show(childFragmentManager, "dialog")

    }

    /**
     * Inflates a new empty view on each call and gives it MATCH_PARENT in both directions so it
     * fills the list area.
     */
    private fun getEmptyView(): View {
        val emptyView = View.inflate(context, R.layout.layout_market_payment_empty, null)
        val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        emptyView.layoutParams = params
        return emptyView
    }
}
