/*
 * Lists incoming goods records for one market as a paged pull-to-refresh list, filtered by search
 * text and by a date range picked on a separate filter screen. onLoad works out the page window
 * and requests the ledger list. onActivityResult (request 15) swaps in the returned filter and
 * reloads. isOpenResumeLoad and the two flags make a return to this screen fetch again from offset
 * 0 instead of appending. An API error code of 104 replaces the list with a permission prompt.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SourceEnterListEntity
import com.solsarex.saas.entity.SourceEnterSearchEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.widget.SourceEnterAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer

class EnterListActivity: PullToRefreshActivity<SourceEnterAdapter, SourceEnterListEntity>() {

    companion object {
        fun start(activity: Activity?, marketId: String?) {
            val intent = Intent(activity, EnterListActivity::class.java)
            intent.putExtra("marketId", marketId)
            activity?.startActivity(intent)
        }
    }

    /**
     * Holds the date range sent to the filter screen and replaced by its result; the search text
     * is instead read from the input on each load.
     */
    private var search = SourceEnterSearchEntity()

    override fun onCreateAdapter() = SourceEnterAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("来货明细")
        findViewById<EditText>(R.id.et_search).hint = "搜索商品名称/溯源码/供应商名称"
        findViewById<TextView>(R.id.tv_filter).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            EnterListSearchActivity.start(this, search)
        }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            // Every text change reloads from the first page using the current input.
            override fun onTextChange(s: CharSequence?) {
                onLoad(false)
            }
        })
        // Both views are registered, but onItemChildClick only handles tv_leave.
        adapter.addChildClickViewIds(R.id.tv_leave, R.id.tv_look)
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start: Int
        val limit: Int
        var pageStart = 0
        if (isResume) {
            // 返回页面时从头重新拉取已加载的数量
            start = pageStart
            // A resume reload right after a filter change asks for one page of 15 from offset 0;
            // otherwise the page size is whatever listData.getPageStart(true) returns.
            limit = if (isOnResult) {
                isOnResult = false
                15
            } else {
                listData.getPageStart(isResume)
            }
            // Cleared so later pulls and load-more fall back to normal paging.
            isResume = false
        } else {
            // Normal paging takes the offset from listData for a refresh or a load-more and always
            // asks for 15 rows.
            start = listData.getPageStart(isLoadMore)
            limit = 15
        }

        MarketService.getLedgerList(start, limit, search.begin_date, search.end_date, findViewById<EditText>(R.id.et_search).text.toString(), intent.getStringExtra("marketId"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy<ListData<SourceEnterListEntity>>())
                .subscribe(object : HttpObserver<ListData<SourceEnterListEntity>>() {
                    override fun onSucceed(t: ListData<SourceEnterListEntity>?) {
                        if (t != null) {
                            // Writes back the offset that was actually requested, which on a
                            // resume reload is 0 rather than the list's own next offset.
                            t.setStart(start)
                            onLoadSuccess(t)
                        }
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ListData<SourceEnterListEntity>?) {
                        super.onApiException(context, code, errMsg, t)
                        // Stops the refresh spinner for any API error, after the base handling has
                        // run.
                        swipeRefreshLayout.isRefreshing = false
                        // Code 104 hides the search bar and list behind a permission prompt, only
                        // while the prompt is still hidden; any other error code restores the list
                        // and the search bar.
                        if (code == 104) {
                            if (findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                                findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                                findViewById<View>(R.id.ll_permission_prompt_view).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_F9FBFC))
                                findViewById<LinearLayout>(R.id.vg_search).visibility = View.GONE
                                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).visibility = View.GONE
                            }
                        } else {
                            findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.vg_search).visibility = View.VISIBLE
                            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).visibility = View.VISIBLE
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.getItem(position) as SourceEnterListEntity
        // A row tap opens the incoming detail for that entity's id.
        ProductEnterDetailActivity.start(this, entity.id)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.getItem(position) as SourceEnterListEntity
        when (view.id) {
            R.id.tv_leave -> {
                ProductLeaveDetailActivity.start(this, intent.getStringExtra("marketId"), entity.id)
            }

        }
    }

    private var isResume = false

    private var isOnResult = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            // The filter screen returns its entity under "search". isOnResult is read only on the
            // resume path of onLoad, where it limits that load to 15 rows.
            search = data?.getSerializableExtra("search") as SourceEnterSearchEntity
            isOnResult = true
            onLoad(false)
        }
    }

    override fun isOpenResumeLoad(): Boolean {
        // Each call flags the next onLoad as a resume reload from offset 0, and returning true
        // turns resume loading on.
        isResume = true
        return true
    }

    override fun onCreateContentResId() = R.layout.activity_enter_list
}
