/*
 * Shows a paged list of wallet expense records that can be narrowed by order type, date range and
 * customer. Each filter change calls onLoad(false), which sends the current filters to
 * WalletService.getExpenseList and passes the reply to the base class through onLoadSuccess. When
 * the screen resumes, isOpenResumeLoad raises isResume and onActivityResult may store a new
 * customer and raise isOnResult; the next onLoad reads both flags and clears them. Tapping a row
 * opens a detail screen chosen by the record's deal type.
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
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.WalletLogAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.WalletExpendEntity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils

class WalletLogExpendFragment : ListFragment<WalletLogAdapter, WalletExpendEntity>() {
    /**
     * These dates are shown in tv_date_select and sent with every request; the date dialog
     * replaces both.
     */
    var startDate: String = TimeUtil.getPastDate(29)
    var endDate: String = TimeUtil.getDate()
    private val loginUserType : String = SpUtils.getString("sp_login_user_type", "0")
    override fun onCreateAdapter(): WalletLogAdapter {
        return WalletLogAdapter(list, 1)
    }

    /**
     * Null means no type filter; the radio handler sets "1", "2" or "3" for the refund, settled
     * and market service fee buttons.
     */
    private var orderType: String? = null

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        // The host must be a WalletLogActivity, or this cast throws. When its user type is "1",
        // the refund option is hidden and the market service fee option is shown instead.
        if ("1".equals((activity as WalletLogActivity).loginUserType)){
            requireView().findViewById<RadioButton>(R.id.rb_refund_type).visibility = View.GONE
            requireView().findViewById<RadioButton>(R.id.rb_market_service_fee_type).visibility = View.VISIBLE
        }
        // For each known button, the handler bolds the chosen button, sets the other three to
        // normal and updates orderType. Every change, including an unknown id that leaves
        // orderType as it was, then reloads from the first page.
        requireView().findViewById<RadioGroup>(R.id.rg_type)
                .setOnCheckedChangeListener { _, i ->
                    when (i) {
                        R.id.rb_all -> {
                            requireView().findViewById<RadioButton>(R.id.rb_all)
                                    .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            requireView().findViewById<RadioButton>(R.id.rb_refund_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            requireView().findViewById<RadioButton>(R.id.rb_settled_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            requireView().findViewById<RadioButton>(R.id.rb_market_service_fee_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            orderType = null
                        }
                        R.id.rb_refund_type -> {
                            requireView().findViewById<RadioButton>(R.id.rb_all)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            requireView().findViewById<RadioButton>(R.id.rb_refund_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            requireView().findViewById<RadioButton>(R.id.rb_settled_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            requireView().findViewById<RadioButton>(R.id.rb_market_service_fee_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            orderType = "1"
                        }
                        R.id.rb_settled_type -> {
                            requireView().findViewById<RadioButton>(R.id.rb_all)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            requireView().findViewById<RadioButton>(R.id.rb_refund_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            requireView().findViewById<RadioButton>(R.id.rb_settled_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            requireView().findViewById<RadioButton>(R.id.rb_market_service_fee_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            orderType = "2"
                        }
                        R.id.rb_market_service_fee_type -> {
                            requireView().findViewById<RadioButton>(R.id.rb_all)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            requireView().findViewById<RadioButton>(R.id.rb_refund_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            requireView().findViewById<RadioButton>(R.id.rb_settled_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            requireView().findViewById<RadioButton>(R.id.rb_market_service_fee_type)
                                    .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            orderType = "3"
                        }
                    }
                    onLoad(false)
                }

        requireView().findViewById<TextView>(R.id.tv_date_select).text = "$startDate 至 $endDate"
        requireView().findViewById<TextView>(R.id.tv_date_select).setOnClickListener {
            // The callback stores both new dates, updates the label and reloads from the first
            // page with the new range.
            DateSelectUtils(requireContext())
                    .showDateDialog(startDate,endDate, DateSelectUtils.Listener { s1, s2 ->
                        startDate = s1
                        endDate = s2
                        requireView().findViewById<TextView>(R.id.tv_date_select).text =
                                "$startDate 至 $endDate"
                        onLoad(false)
                    })
        }
        // Passes the current customer so the filter screen receives it; a new choice is read back
        // in onActivityResult.
        requireView().findViewById<TextView>(R.id.tv_filter).setOnClickListener { WalletLogFilterActivity.start(activity, customId, customName) }
    }
    /**
     * Set by isOpenResumeLoad and by onActivityResult; each is reset inside onLoad once used.
     */
    private var isResume = false
    private var customId: String? = null
    private var customName: String? = null
    private var isOnResult = false
    /**
     * There are three cases. A plain load asks for 15 rows from getPageStart(isLoadMore). A resume
     * asks from 0 with a size equal to getPageStart(true); for example, if that yields 30, the
     * request is start 0, size 30. A resume after a filter result asks for the first 15 rows only.
     */
    override fun onLoad(isLoadMore: Boolean) {
        var start = 0
        var size = 15
        // This branch depends on isOpenResumeLoad having run before this call.
        if (isResume) {
            // On resume, reload everything shown so far from the beginning
            if (isOnResult) {
                // A new customer makes the old row count meaningless, so size stays 15 and only
                // the first page is fetched.
                isOnResult = false
            } else {
                size = listData.getPageStart(isResume)
            }
            isResume = false
        } else {
            start = listData.getPageStart(isLoadMore)
        }

        val finalStart = start
        WalletService.getExpenseList(start, size, startDate, endDate, orderType, customId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<WalletExpendEntity>>() {
                    override fun onSucceed(data: ListData<WalletExpendEntity>?) {
                        // A null reply leaves the list and the empty view as they were.
                        if (data != null) {
                            // Overwrites the reply's start with the offset this request used
                            // before handing it to onLoadSuccess.
                            data.start = finalStart
                            onLoadSuccess(data)
                            adapter.setEmptyView(getEmptyView())
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as WalletExpendEntity
        // Deal type "2" opens the sales detail, "6" opens the customer receipt detail and "47"
        // opens the wallet log detail with a null second argument; other types open nothing.
        when (entity.deal_type_id) {
            // 销售记录
            "2" -> SalesDetailActivity.startActivity(activity, entity.deal_id, true)
            // 客户交款记录
            "6" -> CustomerReceiptsDetailNewActivity.start(context, entity.deal_id)
            "47" -> WalletLogDetailActivity.start(activity, null, entity.deal_id)
        }
    }

    override fun onCreateContentResId(): Int = R.layout.fragment_wallet_log_expend

    private fun getEmptyView(): View {
        // A new view is inflated on each successful load rather than reused.
        val emptyView = View.inflate(activity, R.layout.layout_market_payment_empty, null)
        emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).text = "暂无数据"
        return emptyView
    }

    override fun isOpenResumeLoad(): Boolean {
        // The flag is set whatever the base returns and stays set until the next onLoad uses it.
        isResume = true
        return super.isOpenResumeLoad()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code with RESULT_OK is handled. Null data leaves the filter unchanged,
        // and a missing extra yields null, which sends no customer filter.
        if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            isOnResult = true
            customId = data.getStringExtra("customId")
            customName = data.getStringExtra("customName")
        }
    }
}
