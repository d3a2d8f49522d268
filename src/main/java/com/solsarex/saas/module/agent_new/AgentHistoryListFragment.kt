/*
 * Shows one tab of the history list as a pull-to-refresh page. The tab title in the arguments
 * selects a state code. onLoad fetches rows from AgentService using that state, the filter entity
 * and the keyword, then passes the result to onLoadSuccess. reLoad only stores new criteria and
 * raises a flag, and isOpenResumeLoad raises a second flag. onLoad reads both flags to choose
 * start and limit.
 */
package com.solsarex.saas.module.agent_new

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentGetHomeAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.AgentHistorySearchEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.agentsell.AgentGetEvent.SellAgentOwner
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.util.HttpObserver
import io.reactivex.rxjava3.core.Flowable

class AgentHistoryListFragment : PullToRefreshFragment<AgentGetHomeAdapter, SellAgentOwner>() {

    /**
     * Set by reLoad. It makes the next resume load use limit 15 instead of taking the limit from
     * listData.
     */
    private var isOnResult = false
    /**
     * Set each time the base class calls isOpenResumeLoad and cleared by the next onLoad.
     */
    private var isResume = false
    var word: String? = null
    var search = AgentHistorySearchEntity()

    override fun onCreateAdapter(): AgentGetHomeAdapter {
        return AgentGetHomeAdapter(list)
    }

    override fun onLoad(isLoadMore: Boolean) {
        var start = 0
        var limit = 15
        // Resume load after reLoad: start 0, limit 15, and isOnResult is cleared. Resume load
        // without reLoad: start 0, with the limit from listData.getPageStart(true). Any other
        // load: limit 15, with the start from listData.getPageStart(isLoadMore).
        if (isResume) {
            if (isOnResult) {
                isOnResult = false
            } else {
                limit = listData.getPageStart(isResume)
            }
            isResume = false
        } else {
            start = listData.getPageStart(isLoadMore)
        }
        AgentService.getAgentHistoryList(
                start, limit, getState(), search.warehouseId, search.batchId, search.ownerId, search.orderNumber, search.beginDate, search.endDate, word, search.is_settled)
                .compose(ResponseTransformer.transform())
                .flatMap { listData ->
                    listData.start = start
                    // The start of this request is stamped on the returned ListData before
                    // onLoadSuccess receives it.
                    Flowable.just(listData)
                }
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<SellAgentOwner>>() {
                    override fun onSucceed(t: ListData<SellAgentOwner>) {
                        onLoadSuccess(t)
                    }

                    override fun showPageView(): IPageView {
                        return this@AgentHistoryListFragment
                    }
                })
    }

    private fun getState(): String? {
        // Maps the title stored by newInstance to the state code sent to the service. "全部", an
        // unlisted title or missing arguments all give null.
        return if (arguments != null) when (arguments?.getString("title")) {
            "全部" -> null
            "已代卖" -> "0"
            "草稿" -> "3"
            "待确认" -> "4"
            "撤销待审核" -> "8"
            "已撤单" -> "7"
            else -> null
        } else null
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // Expects the bundle written by newInstance, because the cast needs a non-null value.
        search = arguments?.getSerializable("search") as AgentHistorySearchEntity
    }

    companion object {
        fun newInstance(title: String, search:AgentHistorySearchEntity): AgentHistoryListFragment {
            val fragment = AgentHistoryListFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putSerializable("search", search)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only stores the criteria; nothing is fetched until onLoad runs. isOnResult makes the next
     * resume load restart at 0 with 15 rows.
     */
    fun reLoad(keyWord: String?, search:AgentHistorySearchEntity) {
        isOnResult=true
        word = keyWord
        this.search=search
    }

    /**
     * As a side effect, marks the next onLoad as a resume load, then returns the base class answer
     * unchanged.
     */
    override fun isOpenResumeLoad(): Boolean {
        isResume = true
        return super.isOpenResumeLoad()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Nothing opens when the row or its agent_sell_id is null.
        list[position]?.let { owner -> owner.agent_sell_id?.let { id -> AgentOrderDetailNewActivity.start(activity, id,false) } }
    }

    override fun getContentResId(): Int {
        return R.layout.layout_pull_to_refresh
    }
}
