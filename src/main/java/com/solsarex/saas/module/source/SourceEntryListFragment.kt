/*
 * Shows a searchable, pull-to-refresh list of batch stock-in records for the market held by the
 * host SourceHomeActivity. onLoad builds each page request from three inputs: the search box text,
 * the date range in searchEntity, and the resume and filter flags. Filter results come back
 * through onActivityResult, which replaces searchEntity and reloads. Typing in the search box also
 * triggers a reload. Row and button taps open detail or leave screens, or hand the record's
 * source_code back to the host activity.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SourceEnterListEntity
import com.solsarex.saas.entity.SourceListSearchEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.widget.SourceEnterAdapter

import com.blankj.utilcode.util.KeyboardUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_source_entry_list.*

import java.util.concurrent.TimeUnit

/**
 * 应用: 批次进货流水列表
 **/
class SourceEntryListFragment : PullToRefreshFragment<SourceEnterAdapter, SourceEnterListEntity>() {

    /**
     * Set by isOpenResumeLoad so that the next onLoad takes the resume branch, and cleared by that
     * onLoad.
     */
    private var isResume = false
    /**
     * Set after a filter result arrives; it is only consumed inside the resume branch of onLoad.
     */
    private var isOnResult = false

    /**
     * Holds the date range sent with every request; it is replaced wholesale by the filter
     * screen's result.
     */
    private var searchEntity = SourceListSearchEntity()

    override fun onCreateContentResId(): Int = R.layout.fragment_source_entry_list

    override fun onCreateAdapter(): SourceEnterAdapter = SourceEnterAdapter(list)

    override fun onInit(view: View, savedInstanceState: Bundle?) {

        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())
        et_search.hint = "搜索供应商/商品/批次溯源码"
        tv_filter.visibility = View.VISIBLE
        tv_filter.setOnClickListener {
            // Passes the current searchEntity to the filter screen so it can prefill it; the
            // chosen filter returns through onActivityResult.
            SourceListFilterActivity.start(activity, 0, (activity as SourceHomeActivity).marketId, null, searchEntity)
        }


        // skipInitialValue avoids a load on subscription, and debounce collapses fast typing:
        // keystrokes at 0, 100 and 150 ms cause one reload at 350 ms, always from the first page.
        et_search.textChangeEvents()
                .skipInitialValue()
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onLoad(false)
                }

        // The search key only hides the keyboard, since the text-change stream already reloaded
        // the list; returning true consumes the action.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Without registering these ids, taps on the two buttons would not reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_check, R.id.tv_leave)
    }

    override fun onLoad(isLoadMore: Boolean) {
        var start = 0
        var limit = 20
        if (isResume) {
            // On resume, reload from the first page; the limit covers what was already loaded
            if (isOnResult) {
                isOnResult = false
                start = 0
                // After a filter result, a resume load fetches 15 records from offset 0; otherwise
                // a normal load asks for 20 records at the page start.
                limit = 15
            } else {
                limit = listData.getPageStart(isResume)
            }
            isResume = false
        } else {
            start = listData.getPageStart(isLoadMore)
        }

        // Read-only copy of the offset, captured by the observer below.
        val start1 = start
        val begin_date = searchEntity.begin_date
        val end_date = searchEntity.end_date
        val search = et_search.text.toString()
        val mkId = (activity as SourceHomeActivity).marketId

        MarketService.getLedgerList(start, limit, begin_date, end_date, search, mkId).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<SourceEnterListEntity>?>() {
                    override fun onSucceed(t: ListData<SourceEnterListEntity>?) {
                        if (t != null) {
                            // Stamps the response with the offset this request used before handing
                            // it to onLoadSuccess.
                            t.start = start1
                            onLoadSuccess(t)
                            // Attached on each successful response rather than once in onInit.
                            adapter.setEmptyView(getEmptyView())
                        }
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ListData<SourceEnterListEntity>?) {
                        super.onApiException(context, code, errMsg, t)
                        // Clears the refresh indicator on every API error.
                        swipeRefreshLayout.isRefreshing = false

                        when (code) {
                            // Code 104 swaps the search bar and list for the permission prompt;
                            // the GONE check makes the swap happen only once.
                            104 -> {

                                if (ll_permission_prompt_view.visibility == View.GONE) {
                                    ll_permission_prompt_view.visibility = View.VISIBLE
                                    ll_permission_prompt_view.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_F9FBFC))
                                    vg_search.visibility = View.GONE
                                    swipe_refresh_layout.visibility = View.GONE
                                }
                            }
                            else -> {
                                // Any other error code restores the search bar and list, undoing
                                // an earlier 104 swap.
                                ll_permission_prompt_view.visibility = View.GONE
                                vg_search.visibility = View.VISIBLE
                                swipe_refresh_layout.visibility = View.VISIBLE
                            }
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.getItem(position) as SourceEnterListEntity
        SourceEntryDetailActivity.start(activity, entity.id)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.getItem(position) as SourceEnterListEntity
        when (view.id) {
            // Passes the record's source_code to the host activity's jumpLeaveView.
            R.id.tv_check -> {
                (activity as SourceHomeActivity).jumpLeaveView(entity.source_code)
            }
            R.id.tv_leave -> {
                SourceLeaveAddActivity.start(activity, (activity as SourceHomeActivity).marketId, null, entity.source_code)
            }
        }
    }

    companion object {
        fun newInstance(): SourceEntryListFragment = SourceEntryListFragment()
    }

    override fun isOpenResumeLoad(): Boolean {
        isResume = true
        return true
    }

    /**
     * Inflates a new view with no parent on each call.
     */
    private fun getEmptyView(): View {
        return View.inflate(context, R.layout.layout_source_list_empty_view, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            // The returned filter replaces the old one entirely, and the next page request uses
            // its dates.
            searchEntity = data?.getSerializableExtra("searchEntity") as SourceListSearchEntity
            isOnResult = true
            onLoad(false)
        }
    }
}
