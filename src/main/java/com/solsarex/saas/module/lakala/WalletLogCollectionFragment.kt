/*
 * Lists wallet income entries from WalletService.getPaymentLogList in pages, filtered by a date
 * range, an order type chosen from a radio group and a customer picked in WalletLogFilterActivity.
 * Each change of date or type reloads from the first page through onLoad(false). The customer
 * choice returns through onActivityResult, which the host activity forwards with request code 77;
 * it only stores the choice and sets isOnResult. isOpenResumeLoad sets isResume, so the next
 * onLoad reloads: the first 15 rows after a filter result, otherwise a limit from
 * listData.getPageStart(true).
 */
package com.solsarex.saas.module.lakala

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.WalletLogAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.WalletExpendEntity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils

class WalletLogCollectionFragment : ListFragment<WalletLogAdapter, WalletExpendEntity>() {

    /**
     * Default range runs from TimeUtil.getPastDate(29) to TimeUtil.getDate(); both are sent with
     * every request and shown in tv_date_select.
     */
    var startDate = TimeUtil.getPastDate(29)
    var endDate = TimeUtil.getDate()
    /**
     * Stays null while the all button is checked, and is sent as null in that case.
     */
    private var orderType: String? = null
    private var customId: String? = null
    private var customName: String? = null
    /**
     * Set when a filter result arrives, so the next resume load fetches a fresh first page instead
     * of the previous range.
     */
    private var isOnResult = false
    /**
     * Set each time isOpenResumeLoad is queried and cleared by the next onLoad, which then takes
     * the resume branch.
     */
    private var isResume = false
    override fun onCreateContentResId(): Int {
        return R.layout.fragment_wallet_log_collection
    }

    override fun onCreateAdapter(): WalletLogAdapter {
        return WalletLogAdapter(list, 0)
    }

    override fun onInit(view: View?, savedInstanceState: Bundle?) {

        // For user type "1" three type buttons are hidden; INVISIBLE rather than GONE keeps their
        // space in the row.
        if ("1" == (requireActivity() as WalletLogActivity).loginUserType) {
            requireView().findViewById<RadioButton>(R.id.rb_sell_log_type).visibility = View.VISIBLE
            requireView().findViewById<RadioButton>(R.id.rb_custom_log_type).visibility = View.INVISIBLE
            requireView().findViewById<RadioButton>(R.id.rb_qr_code_log_type).visibility = View.INVISIBLE
        }
        // Each branch bolds the checked button, sets the other three to normal and sets orderType;
        // for example rb_custom_log_type sends "7". The list then reloads from the start.
        requireView().findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_all -> {
                    requireView().findViewById<RadioButton>(R.id.rb_all).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    requireView().findViewById<RadioButton>(R.id.rb_sell_log_type).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    requireView().findViewById<RadioButton>(R.id.rb_custom_log_type).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    requireView().findViewById<RadioButton>(R.id.rb_qr_code_log_type).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    orderType = null
                }
                R.id.rb_sell_log_type -> {
                    requireView().findViewById<RadioButton>(R.id.rb_all).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    requireView().findViewById<RadioButton>(R.id.rb_sell_log_type).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    requireView().findViewById<RadioButton>(R.id.rb_custom_log_type).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    requireView().findViewById<RadioButton>(R.id.rb_qr_code_log_type).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    orderType = "4"
                }
                R.id.rb_custom_log_type -> {
                    requireView().findViewById<RadioButton>(R.id.rb_all).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    requireView().findViewById<RadioButton>(R.id.rb_sell_log_type).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    requireView().findViewById<RadioButton>(R.id.rb_custom_log_type).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    requireView().findViewById<RadioButton>(R.id.rb_qr_code_log_type).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    orderType = "7"
                }
                R.id.rb_qr_code_log_type -> {
                    requireView().findViewById<RadioButton>(R.id.rb_all).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    requireView().findViewById<RadioButton>(R.id.rb_sell_log_type).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    requireView().findViewById<RadioButton>(R.id.rb_custom_log_type).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    requireView().findViewById<RadioButton>(R.id.rb_qr_code_log_type).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    orderType = "12"
                }
            }
            onLoad(false)
        }
        requireView().findViewById<TextView>(R.id.tv_date_select).text = "${startDate} 至 $endDate"
        requireView().findViewById<TextView>(R.id.tv_date_select).setOnClickListener {
            // The dialog opens on the current range; on confirm both dates are replaced, the label
            // is rewritten and the list reloads from the first page.
            DateSelectUtils(requireContext()).showDateDialog(startDate, endDate, object : DateSelectUtils.Listener {
                override fun onConfirm(start: String, end: String) {
                    startDate = start
                    endDate = end
                    requireView().findViewById<TextView>(R.id.tv_date_select).text = "${startDate} 至 $endDate"
                    onLoad(false)
                }
            }, 0)
        }
        requireView().findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            // Passes the current customer so the filter screen receives it; the choice comes back
            // through onActivityResult.
            WalletLogFilterActivity.start(requireActivity(), customId, customName)
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Outside a resume, getPageStart(isLoadMore) gives the offset and the page size stays 15.
        // In the resume branch offset stays 0, so the loaded rows are fetched in one request;
        // after a filter result the limit stays 15, giving a fresh first page under the new
        // customer.
        var offset = 0
        var limit = 15
        if (isResume) {
            // on resume the already loaded range is reloaded from the start
            if (isOnResult) {
                isOnResult = false
            } else {
                limit = listData.getPageStart(isResume)
            }
            isResume = false
        } else {
            offset = listData.getPageStart(isLoadMore)
            limit = 15
        }

        // Captured before the asynchronous call, so the response is tagged with the offset it was
        // requested for even if a later onLoad changes the state.
        val start = offset
        WalletService.getPaymentLogList(offset, limit, startDate, endDate, orderType, customId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<ListData<WalletExpendEntity>>() {
            override fun onSucceed(t: ListData<WalletExpendEntity>?) {
                // A null body is ignored. The empty view is set only after a response, so it does
                // not appear before the first load finishes.
                t?.let {
                    it.start = start
                    onLoadSuccess(t)
                    adapter.setEmptyView(getEmptyView())
                }
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // The adapter holds WalletExpendEntity items, so the cast matches what onLoadSuccess put
        // in the list.
        val entity = adapter.getItem(position) as WalletExpendEntity
        WalletLogDetailActivity.start(requireActivity(), entity, null)

    }

    /**
     * A new empty view is inflated on every successful load.
     */
    private fun getEmptyView(): View {
        val emptyView = View.inflate(requireActivity(), R.layout.layout_market_payment_empty, null)
        val emptyTv = emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        emptyTv.text = "暂无数据"
        return emptyView
    }

    override fun isOpenResumeLoad(): Boolean {
        isResume = true
        return super.isOpenResumeLoad()
    }

    /**
     * Stores the new customer without loading, since the reload happens on the resume load. A
     * missing extra sets that field to null, which clears that part of the filter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
            data?.let {
                isOnResult = true
                customId = it.getStringExtra("customId")
                customName = it.getStringExtra("customName")
            }
        }
    }
}
