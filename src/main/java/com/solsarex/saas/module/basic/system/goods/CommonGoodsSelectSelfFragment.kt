/*
 * Fills the generic picker with stock batches. The left list holds every batch of the global
 * warehouse, fetched once and shown ten at a time. The right list holds stock from getSellList for
 * the selected batch, filtered by the search word, 15 rows per request. Ticks are kept per batch
 * number and shared through DataUtils.goodsSelfTotalCheckStates.
 */
package com.solsarex.saas.module.basic.system.goods

import android.os.Bundle
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.adapter.CommonLeftSelfAdapter
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.DataUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.FragmentAdapter
import com.solsarex.saas.adapter.CommonLeftAdapter

class CommonGoodsSelectSelfFragment : CommonGoodsSelectFragment<BatchInfo>() {
    companion object {
        /**
         * @param  title 标题
         */
        fun newInstance(title: String): CommonGoodsSelectSelfFragment {
            // The title travels in the fragment arguments under FragmentAdapter.KEY_TITLE.
            val fragment = CommonGoodsSelectSelfFragment()
            val bundle = Bundle()
            bundle.putString(FragmentAdapter.KEY_TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun loadLeftList() {
        // The last query argument is "1" only when the stored shop setting no_batch_cancel_stock
        // equals "1"; otherwise null is sent.
        val isCheckCancel = SpUtils.get(
            "sp_shop_settings",
            ShopSetEntity::class.java
        )?.no_batch_cancel_stock == "1"
        StockService.getBatchList(
            warehouseId,
            "",
            null,
            null,
            true,
            null,
            if (isCheckCancel) "1" else null
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<List<BatchInfo>?>() {
                override fun onBefore() {
                    super.onBefore()
                    showLoadingView()
                }

                override fun onSucceed(t: List<BatchInfo>?) {
                    showContentView()
                    resetLeftListData()
                    leftTotalList.addAll(t!!)
                    // Builds the first page. With 25 batches, leftLastPageSize stays 10 and
                    // indices 0..9 are shown. With 4 batches it becomes 4 and all of them are
                    // shown, so the next load-more finds leftLastIndex past the end and stops.
                    if (t.size <= leftPageSize) {
                        leftLastPageSize = leftTotalList.size
                    }
                    //前一页的最后一位
                    for (index in leftLastIndex until leftLastPageSize) {
                        leftList.add(leftTotalList[index])
                    }

                    leftLastIndex = leftList.size
                    leftAdapter.notifyDataSetChanged()
                    // The right list is refreshed only when at least one batch exists.
                    if (leftList.isNotEmpty()) {
                        refresh()
                    }
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    super.onFailed(e, errMsg)
                    showErrorView(errMsg)
                }
            })
    }


    /**
     * Empty adapter data, or a selected batch without a number, gives the empty key.
     */
    override val leftKey: String
        get() = if (leftAdapter.data.isEmpty()) "" else leftAdapter.currentIndexData?.batch_number
            ?: ""

    /**
     * Each read builds a new adapter over the same leftList and totalCheckStates objects; the base
     * class reads it once.
     */
    override val leftListAdapter: CommonLeftAdapter<BatchInfo>
        get() = CommonLeftSelfAdapter(leftList, totalCheckStates)

    override fun loadRightList(isLoadMore: Boolean) {
        // Without batches there is nothing to query, so only the refresh spinner is stopped.
        if (leftList.isEmpty()) {
            swipeRefreshLayout.isRefreshing = false
            return
        }
        val start = listData.getPageStart(isLoadMore)
        val batchNumber = leftAdapter.currentIndexData?.batch_number ?: ""
        StockService.getSellList(
            start, 15, warehouseId, "", batchNumber, word
        ).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Stock>?>() {
                override fun onSucceed(t: ListData<Stock>?) {
                    // The result is tagged with the requested start before the base paging handles
                    // it.
                    t!!.setStart(start)
                    onLoadSuccess(t)
                }
            })
    }

    override fun setGoodsTotalCheckStates() {
        // The map object itself is stored, not a copy, so later ticks are visible through
        // DataUtils.
        DataUtils.goodsSelfTotalCheckStates = totalCheckStates

    }

    override fun getGoodsTotalCheckStates(): LinkedHashMap<String, LinkedHashMap<String, Stock>>? {
        return DataUtils.goodsSelfTotalCheckStates
    }

    override fun getRightKey(stock: Stock): String {
        // Batch number followed by product id, so one product in two batches gives two entries;
        // for example, B1 and P7 give B1P7.
        return stock.batch_number + stock.product_id
    }

}
