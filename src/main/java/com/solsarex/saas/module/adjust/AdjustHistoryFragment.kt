/*
 * Shows a paged history of stock adjustments, 15 rows per request. The `type` field picks the
 * out-log endpoint when it is 0 and the in-log endpoint otherwise. The state filter comes from the
 * fragment's `title` argument. `search` and `word` come from `onInit` and `reLoad`. `onLoad`
 * stamps the requested start onto each response, merges its `data` into `list` and hands it to
 * `onLoadSuccess`. A row tap opens the detail screen with an id that also depends on `type`.
 */
package com.solsarex.saas.module.adjust

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AdjustHistoryAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.AdjustHistoryEntity
import com.solsarex.saas.entity.AdjustHistorySearchEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.util.HttpObserver
import io.reactivex.rxjava3.core.Flowable

class AdjustHistoryFragment : PullToRefreshFragment<AdjustHistoryAdapter, AdjustHistoryEntity>() {

    /**
     * Starts at 1, so loads use the in-log endpoint and detail opens use `rid` until `reLoad`
     * passes another value.
     */
    private var type: Int = 1

    /**
     * Sent unchanged with every request; `onInit` replaces it with the Bundle copy and `reLoad`
     * replaces it again.
     */
    var search: AdjustHistorySearchEntity = AdjustHistorySearchEntity()
    var word: String? = null

    override fun onCreateAdapter(): AdjustHistoryAdapter {
        return AdjustHistoryAdapter(list)
    }

    public override fun onLoad(isLoadMore: Boolean) {
        // The page start depends on `isLoadMore` and is kept so the same value can be written onto
        // the response below.
        val start = listData.getPageStart(isLoadMore)
        val orderService = if (type == 0) AgentService.getAdjustOutLog(
                start,
                15,
                getState(),
                word,
                search
            )
        else AgentService.getAdjustInLog(
                start,
                15,
                getState(),
                word,
                search
            )
        orderService
            .compose(ResponseTransformer.transform())
            .flatMap { data ->
                data.start = start
                Flowable.just(data)
            }
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<AdjustHistoryEntity>>() {
                override fun onSucceed(t: ListData<AdjustHistoryEntity>?) {
                    if (t != null) {
                        val listTemp  = t.data
                        if (listTemp != null) {
                            // Rows that arrive in `data` are appended to `list`, which is the
                            // collection passed on to `onLoadSuccess`.
                            t.list.addAll(listTemp)
                        }
                    }
                    // The adapter gets the `type` used for this request before the rows are
                    // delivered.
                    adapter.type = type
                    // A null response is still forwarded, so the base class handles the empty
                    // case.
                    onLoadSuccess(t)
                }

                override fun showPageView(): IPageView {
                    return this@AdjustHistoryFragment
                }
            })
    }

    private  fun getState(): String? {
        // Maps the tab title to a state code. Two different titles both give "0", and a missing or
        // unlisted title gives null.
        val title = arguments?.getString("title")
        return when (title) {
            "草稿" -> "3"
            "已入库" -> "0"
            "已出库" -> "0"
            "已撤销" -> "7"
            else -> null
        }
    }

    override  fun onInit(view: View, savedInstanceState: Bundle?) {
        // 初始化数据
        val temp = arguments?.getSerializable("search")
        search = temp as AdjustHistorySearchEntity
    }

    override fun getContentResId(): Int {
        return R.layout.fragment_adjust_history
    }

    fun reLoad(
        type: Int,
        search: AdjustHistorySearchEntity,
        word: String?,
        isManualRefresh: Boolean
    ) {
        // Only stores the values; nothing loads until `onLoad` is called next.
        this.type = type
        this.search = search
        this.word = word
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = list[position]
        // For type 1 it passes `rid` with true; for any other type it passes `other_id` with
        // false.
        AdjustDetailActivity.start(activity, if (type == 1) entity.rid else entity.other_id, type == 1)
    }

    companion object {

        fun newInstance(
            title: String,
            search: AdjustHistorySearchEntity
        ): AdjustHistoryFragment {
            // These keys are the ones `getState` and `onInit` read back.
            val args = Bundle()
            args.putString("title", title)
            args.putSerializable("search", search)
            val f = AdjustHistoryFragment()
            f.arguments = args
            return f
        }
    }
}
