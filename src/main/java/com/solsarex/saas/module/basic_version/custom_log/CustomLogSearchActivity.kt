/*
 * Runs a customer-account search screen. Typing in the search box is debounced into paged server
 * queries for the current shop. The results fill the inherited list, and a header shows the
 * owed-customer count and the total owed. Chips built from server-side search history sit under
 * the box while it is empty, and tapping one fills the box, which triggers a search through the
 * same text-change stream. A text change, toggling the owed filter and a matching return from
 * another screen all call onLoad(false), and these paths share the history list and the filter
 * flag.
 */
package com.solsarex.saas.module.basic_version.custom_log

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.Util.SearchInfoUtils
import com.dralelin.cancertool.Util.SoftKeyboardUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerLogSearchAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.CustomerAmountsData
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.log.custom.CustomerAmountsDetailActivity
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_custom_log_search.*

import java.util.concurrent.TimeUnit

/**
 * List screen whose rows are Custom items shown through CustomerLogSearchAdapter; paging and list
 * storage come from ListActivity.
 */
class CustomLogSearchActivity : ListActivity<CustomerLogSearchAdapter, Custom>() {

    /**
     * Shop id from the launching intent, sent with every search and passed to the detail screen;
     * null when the caller passed none.
     */
    private var mShopId: String? = null
    private var mShopName: String? = null
    /**
     * When true, searches send "1" for the owed filter, otherwise "0"; flipped by tapping ll_hide.
     */
    private var isFilterOwed: Boolean = false //不筛选

    /**
     * Copy of the last fetched history, used only to decide whether the history panel may be
     * shown.
     */
    var mHistoryList: ArrayList<String> = ArrayList()

    override fun onCreateAdapter() = CustomerLogSearchAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("搜索")
        mShopId = intent.getStringExtra("shopId")
        mShopName = intent.getStringExtra("shopName")
        et_search.hint = "搜索客户名称"
        flow_layout.SetMarginVertical(DensityUtil.dip2px(this, 8.0f)) //垂直margin
        flow_layout.SetMarginHorizontal(DensityUtil.dip2px(this, 8.0f)) //水平margin
        // History is requested first so the panel can appear before anything is typed.
        getHistoryList()
        // skipInitialValue prevents a search at startup, and debounce waits
        // Constant.TEXT_CHANGE_TIME_SPAN ms of quiet so fast typing sends one request. observeOn
        // returns to the main thread because debounce emits on a background scheduler and the
        // handler touches views.
        et_search.textChangeEvents()
                .skipInitialValue()
                .debounce(Constant.TEXT_CHANGE_TIME_SPAN, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val content = et_search.text.toString()
                    // Clearing the box hides the results and the filter row; the onLoad call below
                    // then returns early, so the old list is hidden rather than emptied.
                    if (content.isEmpty()) {
                        recycler_view.visibility = View.GONE
                        ll_hide.visibility = View.GONE
                        if (mHistoryList.isNotEmpty()) {
                            ll_history.visibility = View.VISIBLE
                        } else {
                            ll_history.visibility = View.GONE
                        }
                    } else {
                        ll_history.visibility = View.GONE
                    }
                    onLoad(false)
                }

        // Returning false leaves Enter unconsumed; only the key-down hides the keyboard, so key-up
        // does not trigger a second call.
        et_search.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {//修改回车键功能
                // 先隐藏键盘
                if (event.action == KeyEvent.ACTION_DOWN) {
                    SoftKeyboardUtils.hideSoftInput(this@CustomLogSearchActivity)
                }
            }
            false
        }

        // Local chips are removed only after the server call succeeds, so a failed request leaves
        // them in place.
        img_clear.setOnClickListener {
            val service = FinanceService.emptySearchHistory()
            service.compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    mHistoryList.clear()
                    flow_layout.removeAllViews()
                    ll_history.visibility = View.GONE
                }
            })
        }

        et_search.requestFocus()
        SearchInfoUtils.showSystemKeyBoard(this, et_search)

        // Re-runs the current keyword with the flipped filter; with an empty box onLoad does
        // nothing.
        ll_hide.setOnClickListener {
            isFilterOwed = !isFilterOwed
            iv_select.setImageResource(if (isFilterOwed) R.mipmap.ic_button_select_02 else R.mipmap.ic_select_no)
            onLoad(false)
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        val keyword = et_search.text.toString()
        // An empty keyword sends no request.
        if (keyword.isEmpty()) return
        val start = listData.getPageStart(isLoadMore)
        // Requests pages of 15, filtered by keyword, the two-valued owed flag and the shop id; the
        // other filter arguments are null.
        FinanceService.getCustomerAccountsData(
                start,
                15,
                keyword,
                if (isFilterOwed) "1" else "0",
                null,
                mShopId,
                null,
                null
        )
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomerAmountsData>() {
                    override fun onSucceed(t: CustomerAmountsData?) {
                        // Drops a reply whose keyword no longer matches the box, so a slow reply
                        // to an older query cannot overwrite newer results.
                        if (keyword != et_search.text.toString()) return
                        recycler_view.visibility = View.VISIBLE
                        ll_hide.visibility = View.VISIBLE
                        // The header shows only when owedCount parses to a positive number. For
                        // example, "3" shows it, while "0" or missing statistics hide it.
                        if (t?.statistics != null && NumberUtils.toDouble(t.statistics?.owedCount) > 0) {
                            tv_custom_num.visibility = View.VISIBLE
                            tv_total_amount.visibility = View.VISIBLE
                        } else {
                            tv_custom_num.visibility = View.GONE
                            tv_total_amount.visibility = View.GONE
                        }
                        var custom_num: String = t?.statistics?.owedCount.toString()
                        tv_custom_num.text =
                                "${custom_num}个客户，合计欠款"
                        var total: String? = t?.statistics?.owedAmount
                        tv_total_amount.text =
                                "${NumberUtils.toStringDecimal(total)}元"
                        // Stamps the requested start onto the response before the base class
                        // merges it.
                        t?.start = start
                        onLoadSuccess(t)
                        // Reloads history after each successful page so the chips follow the
                        // server's current list.
                        getHistoryList()
                    }
                })
    }

    private fun getHistoryList() {
        val service = FinanceService.getSearchHistory()
        service.compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<ListData<String>>() {
            override fun onSucceed(t: ListData<String>?) {
                // Clears the views and the copy first, so repeated calls replace the chips instead
                // of appending.
                flow_layout.removeAllViews()
                mHistoryList.clear()
                var H_padding = DensityUtil.dip2px(this@CustomLogSearchActivity, 12.0f)
                var height = DensityUtil.dip2px(this@CustomLogSearchActivity, 33.0f)
                t?.list?.forEach { itt ->
                    val historyView = RoundTextView(this@CustomLogSearchActivity)
                    historyView.rvBackgroundColor = Color.parseColor("#E5E7EB")
                    historyView.delegate.cornerRadius = DensityUtil.dip2px(this@CustomLogSearchActivity, 8.0f)
                    historyView.delegate.setBgSelector()
                    historyView.text = itt
                    historyView.gravity = Gravity.CENTER
                    historyView.setPadding(H_padding, 0, H_padding, 0)
                    val layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, height)
                    flow_layout.addView(historyView, layoutParams)
                    // Setting the text fires the debounced stream, so a tap runs the search; the
                    // cursor then moves to the end.
                    historyView.setOnClickListener {
                        et_search.setText(itt)
                        et_search.setSelection(et_search.text.toString().length)
                    }
                }
                t?.list.let {
                    if (it != null) {
                        mHistoryList.addAll(it)
                    }
                }
                // Shows the panel only with history and an empty box, the same rule the
                // text-change handler applies.
                if (mHistoryList.isNotEmpty() && et_search.text.toString().isEmpty()) {
                    ll_history.visibility = View.VISIBLE
                } else {
                    ll_history.visibility = View.GONE
                }
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Opens the detail screen for the tapped row and forwards the shop id and name.
        CustomerAmountsDetailActivity.start(this@CustomLogSearchActivity, list[position], mShopId, mShopName)
    }

    override fun onCreateContentResId() = R.layout.activity_custom_log_search

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code 45 with result code 1 reloads the list.
        if (resultCode == 1 && requestCode == 45) {
            onLoad(false)
        }
    }

    companion object {
        /**
         * Launches the screen; the extra keys must match the ones read in onInit.
         */
        fun start(activity: Activity, shopId: String?, shopName: String?) {
            val intent = Intent(activity, CustomLogSearchActivity::class.java)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopName", shopName)
            activity.startActivity(intent)
        }
    }

}
