/*
 * Shows a pull-to-refresh list of stock loss records, loaded page by page from StockLossService.
 * newInstance stores a title in the arguments, and every onLoad turns that title into a state
 * filter. The other filters come from the current search, and the result is passed to
 * onLoadSuccess. reLoad swaps the search and loads again, and tapping a row opens that record's
 * detail screen.
 */
package com.solsarex.saas.module.loss

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.StockLossAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StockLoss
import com.solsarex.saas.entity.StockLossSearch
import com.solsarex.saas.service.StockLossService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.widget.decoration.SpaceItemDecoration

class StockLossListFragment : PullToRefreshFragment<StockLossAdapter, StockLoss>() {
    /**
     * Filters read on every load; this starts as a default instance and is replaced only through
     * reLoad.
     */
    private var search: StockLossSearch = StockLossSearch()
    override fun onCreateAdapter(): StockLossAdapter = StockLossAdapter(list)

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        recyclerView.addItemDecoration(SpaceItemDecoration(16f))
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        val title = arguments?.getString("title")
        // Requests 15 rows from the computed start, filtered by state plus the warehouse, order
        // number and date range held in search.
        StockLossService.getStockLossList(start, 15, getState(title), search.warehouseId, search.orderNo, search.beginDate, search.endDate)
                .compose(ResponseTransformer.transform<ListData<StockLoss>>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<StockLoss>>() {
                    override fun onSucceed(data: ListData<StockLoss>?) {
                        // Writes the requested start back onto the response, so onLoadSuccess
                        // receives the offset this page was asked for.
                        data!!.start = start
                        onLoadSuccess(data)
                    }
                })

    }

    fun reLoad(search: StockLossSearch) {
        // Assigned before onLoad so the new request already uses these filters.
        this.search = search
        onLoad(false)
    }

    /**
     * Maps a tab title to a state code; 全部, an unknown title or null all return null.
     */
    private fun getState(title: String?): String? {
        var state: String? = null
        when (title) {
            "全部" -> {
                // no state filter
            }
            "待审核" -> {
                state = "1"
            }
            "已报损" -> {
                state = "0"
            }
            "草稿" -> {
                state = "3"
            }
            "撤销" -> {
                state = "7"
            }
        }
        return state
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent()
        // Throws if the fragment is not attached to an activity.
        intent.setClass(activity ?: throw NullPointerException(), StockLossDetailActivity::class.java)
        // Sends the tapped row's loss_id under the "ID" key, with request code 0x10.
        intent.putExtra("ID", list[position].loss_id)
        startActivityForResult(intent, 0x10)
    }

    companion object {
        /**
         * The title is saved in the arguments so onLoad can read it on every load.
         */
        fun newInstance(title: String): StockLossListFragment {
            val fragment = StockLossListFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentResId(): Int = R.layout.layout_pull_to_refresh
}
