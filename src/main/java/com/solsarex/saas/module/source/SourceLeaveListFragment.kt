/*
 * Shows a paged list of outbound ledger records for the host SourceHomeActivity's market, with
 * keyword search, a filter screen, payment and printing per row. onLoad builds each request from
 * searchEntity, the search box text and the joined product ids, calls
 * MarketService.getLedgerOutList and passes the response to onLoadSuccess. A filter result with
 * request code 15 replaces searchEntity and reloads. The flags isResume, isOnResult and
 * isSourceCodeSearchChange are set in one method and consumed in another to shape the next load.
 * print picks cloud or Bluetooth printing from a stored printer type.
 */
package com.solsarex.saas.module.source

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceLeaveListAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.ProductLeaveDetailEntity
import com.solsarex.saas.entity.SourceLeaveListEntity
import com.solsarex.saas.entity.SourceLeaveListItemEntity
import com.solsarex.saas.entity.SourceListSearchEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.ClearEditText
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SourceLeaveListFragment : PullToRefreshFragment<SourceLeaveListAdapter, SourceLeaveListItemEntity>() {
    /**
     * Filter criteria sent with every list request; replaced whole by a filter result and partly
     * reset by jumpLeaveView.
     */
    private var searchEntity = SourceListSearchEntity()
    /**
     * Id of the row whose print button was tapped last; both print paths read it.
     */
    private var detailId: String? = null
    /**
     * Set when a filter result arrives; onLoad reads and clears it only in its resume branch, so
     * it can stay true until the next resume load.
     */
    private var isOnResult = false
    /**
     * Set by isOpenResumeLoad and cleared by the next onLoad, so exactly one load takes the resume
     * branch.
     */
    private var isResume = false
    /**
     * Lets jumpLeaveView fill the search box without the text-change stream starting a load.
     */
    private var isSourceCodeSearchChange = false//是否上源码搜索值改变


    override fun onCreateContentResId(): Int {
        return R.layout.fragment_source_leave_list
    }

    override fun onCreateAdapter(): SourceLeaveListAdapter {
        return SourceLeaveListAdapter(list)
    }



    @SuppressLint("CheckResult")
    override fun onInit(view: View, savedInstanceState: Bundle?) {

        // Emoji are blocked because the box text is sent as the search keyword.
        requireView().findViewById<ClearEditText>(R.id.et_search).filters = arrayOf(EmojiInputFilter())
        requireView().findViewById<ClearEditText>(R.id.et_search).hint = "搜索客户/商品/批次溯源码"
        requireView().findViewById<TextView>(R.id.tv_filter).visibility = View.VISIBLE

        // The cast requires the host to be SourceHomeActivity; the current criteria and
        // adapter.is_open_pay are handed to the filter screen.
        requireView().findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            SourceListFilterActivity.start(activity, 1, (activity as SourceHomeActivity).marketId, adapter.is_open_pay, searchEntity)
        }

        // Edits are debounced by 200 ms and the initial value is skipped, so typing "abc" quickly
        // gives one first-page load. One change after jumpLeaveView only clears the flag.
        requireView().findViewById<ClearEditText>(R.id.et_search).textChangeEvents()
               .skipInitialValue()
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (isSourceCodeSearchChange) {
                        isSourceCodeSearchChange = false
                    } else {
                        onLoad(false)
                    }

                }

        // The search key only hides the keyboard; loading comes from the text-change stream above.
        requireView().findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, _, ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Registers these child views so their taps reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_payment_code, R.id.tv_print_msg)

    }

    override fun onLoad(isLoadMore: Boolean) {
        val pageStart: Int
        val pageSize: Int
        // On a resume load, paging restarts at 0. After a filter result the size is 15, and both
        // flags are cleared; otherwise listData.getPageStart(true) supplies the size.
        if (isResume) {
            pageSize = if (isOnResult) {
                isOnResult = false
                15
            } else {
                listData.getPageStart(isResume)
            }
            isResume = false
            pageStart = 0
        } else {
            // A normal load asks listData for the start and always uses a page of 15.
            pageStart = listData.getPageStart(isLoadMore)
            pageSize = 15
        }

        // Joins product ids with commas and no trailing comma, e.g. ids 3, 7, 9 give "3,7,9". Null
        // products give an empty string.
        val productSbs = StringBuilder()
        searchEntity.products?.forEachIndexed { index, productEntity ->
            productSbs.append(productEntity.product_id)
            if (index != searchEntity.products?.size?.minus(1)) {
                productSbs.append(",")
            }
        }

        MarketService.getLedgerOutList(pageStart, pageSize, searchEntity.begin_date, searchEntity.end_date,
                requireView().findViewById<ClearEditText>(R.id.et_search).text.toString(), searchEntity.custom_id, searchEntity.custom_name, searchEntity.custom_phone, productSbs.toString(),
                (activity as SourceHomeActivity).marketId, searchEntity.pay_state, searchEntity.account_id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SourceLeaveListEntity>() {
                    override fun onSucceed(t: SourceLeaveListEntity?) {
                        t?.let {
                            // The summary row is written only for a first-page response, so
                            // load-more responses leave it untouched.
                            if (0 == pageStart) {
                                requireView().findViewById<TextView>(R.id.tv_order_num).text = NumberUtils.toStringDecimal(t.total?.count)
                                requireView().findViewById<TextView>(R.id.tv_order_total_amount).text = NumberUtils.toStringDecimal(t.total?.total_amount)
                                requireView().findViewById<TextView>(R.id.tv_total_number).text = NumberUtils.toStringDecimal(t.total?.number)
                                // The weight label adds the configured unit in parentheses.
                                requireView().findViewById<TextView>(R.id.tv_total_weight_label).text = "出库重量" + String.format("(%s)", SystemSetting.getWeightUnit())
                                requireView().findViewById<TextView>(R.id.tv_total_weight).text = NumberUtils.toStringDecimal(t.total?.weight)
                            }
                            // Stamps the requested start onto the response before it goes to
                            // onLoadSuccess.
                            it.start = pageStart
                            // Stored on the adapter so the filter button can pass the server's
                            // payment setting on.
                            adapter.is_open_pay = t.is_open_pay
                            onLoadSuccess(it)
                            adapter.setEmptyView(getEmptyView())
                        }
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: SourceLeaveListEntity?) {
                        super.onApiException(context, code, errMsg, t)
                        // Stops the refresh spinner, which otherwise keeps spinning on an API
                        // error.
                        swipeRefreshLayout.isRefreshing = false
                        // 104: no permission to view the list
                        if (code == 104) {
                            // The permission prompt replaces the search bar, totals and list only
                            // while it is hidden, so repeated 104 errors repeat nothing.
                            if (requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                                requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                                requireView().findViewById<View>(R.id.ll_permission_prompt_view).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_F9FBFC))
                                requireView().findViewById<LinearLayout>(R.id.vg_search).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.ll_total_view).visibility = View.GONE
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).visibility = View.GONE
                            }
                        }else{
                            // Any other API error restores the normal layout and hides the prompt.
                            requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.vg_search).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_total_view).visibility = View.VISIBLE
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).visibility = View.VISIBLE
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.getItem(position) as SourceLeaveListItemEntity
        // Opens the detail screen for the tapped row's id with the market id and false.
        SourceLeaveDetailActivity.start(activity, (activity as SourceHomeActivity).marketId, entity.id, false)
    }

    @SuppressLint("CheckResult")
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.getItem(position) as SourceLeaveListItemEntity
        when (view.id) {
            // Passes the row amount as a formatted decimal string to the payment screen.
            R.id.tv_payment_code ->
                getSourceLeavePayCode(entity.id, NumberUtils.toStringDecimal(entity.total_amount))
            R.id.tv_print_msg -> {
                // The id is stored first because both print paths read detailId rather than taking
                // a parameter.
                detailId = entity.id
                print()
            }

        }
    }

    //打开收款页面
    private fun getSourceLeavePayCode(id: String?, totalAmount: String?) {
        // Opens CollectTypeActivity with the market id, type 1, the record id, no fourth value and
        // the amount.
        CollectTypeActivity.start(activity, (activity as SourceHomeActivity).marketId, 1, id, null, totalAmount)
    }

    /**
     * Clears both dates, sets date_type to "4" and puts the code in the search box. The flag stops
     * the resulting text change from loading, so the caller controls when the list reloads.
     */
    fun jumpLeaveView(sourceCode: String?) {
        searchEntity.begin_date = null
        searchEntity.end_date = null
        searchEntity.date_type = "4"
        isSourceCodeSearchChange = true
        requireView().findViewById<ClearEditText>(R.id.et_search).setText(sourceCode)
    }

    /**
     * Has a side effect: each call marks the next onLoad as a resume load.
     */
    override fun isOpenResumeLoad(): Boolean {
        isResume = true
        return true
    }

    private fun getEmptyView(): View {
        // Inflates a new empty view with no parent on each call, so each success gets its own
        // instance.
        val emptyView = View.inflate(context, R.layout.layout_source_list_empty_view, null)
        return emptyView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 15 is handled; it takes the new criteria from
        // the "searchEntity" extra, then sets isOnResult before loading the first page.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            searchEntity = data?.getSerializableExtra("searchEntity") as SourceListSearchEntity
            isOnResult = true
            onLoad(false)
        }
    }

    /**
     * True while a cloud print request is in flight; onFinish clears it after success or failure.
     */
    private var cloudPrintFlag: Boolean = false

    //蓝牙打印出库详情

    @SuppressLint("CheckResult")
    private fun getLedgerOutDetail() {
        // Fetches the stored record's detail with "1", showing a progress dialog over the
        // activity, then prints it over Bluetooth.
        MarketService.ledgerOutDetail(detailId, "1")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ProductLeaveDetailEntity>() {
                override fun showProgressDialog(): Context? = activity
                override fun onSucceed(entity: ProductLeaveDetailEntity?) {
                    entity?.also {
                        PrintManyUtils.printSourceLeaveDetail(activity!!, it)
                    }
                }
            })
    }


    @SuppressLint("CheckResult")
    private fun sourceLeaveDetailXpPrint()
    {
        // Drops taps while a cloud print is pending, so one record is not sent twice at once.
        if (cloudPrintFlag) {
            return
        }
        cloudPrintFlag = true
        PrintService.sourceLeaveDetailXpPrint(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(obj: Any?) {}
                override fun onFinish() {
                    cloudPrintFlag = false
                }
            })
    }
    /**
     * Printer type "G" prints through the cloud with no Bluetooth check. Any other type first
     * needs Bluetooth to pass PrintManyUtils' check. Then "B" prints over Bluetooth and anything
     * else shows an unsupported-type toast.
     */
    fun print()
    {
        val string = SpUtils.getString("sp_printer_type")
        if ("G" == string){
            sourceLeaveDetailXpPrint()
        }else{
            if (PrintManyUtils.checkBluetoothEnable(activity!!)) {
                if ("B" == string) {
                    getLedgerOutDetail()
                } else {
                    ToastUtil.show("暂不支持的打印类型")
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; all state starts at its defaults.
         */
        fun newInstance(): SourceLeaveListFragment {
            return SourceLeaveListFragment()
        }
    }
}
