/*
 * Agent-sold page of the goods picker. loadLeftList fetches the container list from
 * StockService.containerStat, drops the entry named "全部", copies it into leftList and calls the
 * inherited refresh once there is at least one container. loadRightList fetches pages of agent
 * stock for the selected container, filtered by word. Checked stock lives in totalCheckStates
 * keyed by container number plus product id. It reaches DataUtils.goodsAgentTotalCheckStates only
 * when setGoodsTotalCheckStates runs.
 */
package com.solsarex.saas.module.basic.system.goods

import android.os.Bundle
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.adapter.CommonLeftAdapter
import com.solsarex.saas.adapter.CommonLeftAgentAdapter
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.DataUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.FragmentAdapter
import java.util.LinkedHashMap

/**
 * 代卖商品
 */
class CommonGoodsSelectAgentFragment : CommonGoodsSelectFragment<Container>() {
    override fun loadLeftList() {
        val entity: ShopSetEntity? = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        // The tag is "1" only when the saved shop settings have no_batch_cancel_stock equal to
        // "1". Missing settings or any other value send null.
        val tag = if (entity?.no_batch_cancel_stock == "1") "1" else null
        StockService.containerStat(warehouseId, "", null, null, null, tag, null)
                .compose(ResponseTransformer.transform<List<Container>>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Container>>() {
                    override fun onBefore() {
                        super.onBefore()
                        showLoadingView()
                    }

                    override fun onSucceed(t: List<Container>) {
                        showContentView()
                        // Clears the old lists first so that a reload does not append the same
                        // containers twice.
                        resetLeftListData()
                        leftTotalList.addAll(t.filter { it.name != "全部" } ) //筛选出来货源列表 过滤"全部"
                        // The size test uses the unfiltered response. Example: 8 containers
                        // including "全部" with a page size of 20 sets leftLastPageSize to 7, so all
                        // 7 are copied. Otherwise the inherited value is kept.
                        if (t.size <= leftPageSize) {
                            leftLastPageSize = leftTotalList.size
                        }
                        // Copies leftTotalList from leftLastIndex up to leftLastPageSize, then
                        // records in leftLastIndex how many are shown.
                        for (i in leftLastIndex until leftLastPageSize) {
                            leftList.add(leftTotalList[i])
                        }
                        leftLastIndex = leftList.size
                        leftAdapter.notifyDataSetChanged()
                        if (!leftList.isEmpty()) {
                            refresh()
                        }

                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        showErrorView( errMsg)
                    }
                })
    }

    override val leftKey: String
        get() {
            // Gives an empty key when there are no containers or no current selection.
            return if (leftAdapter.data.isEmpty()) {
                ""
            } else {
                leftAdapter.currentIndexData?.container_no ?: ""
            }
        }

    override val leftListAdapter: CommonLeftAdapter<Container>
        get() = CommonLeftAgentAdapter(leftList,totalCheckStates)

    override fun loadRightList(isLoadMore: Boolean) {
        // With no container to query, only the refresh spinner is stopped.
        if (leftList.isEmpty()) {
            swipeRefreshLayout.isRefreshing = false
            return
        }
        // The offset comes from listData according to isLoadMore. Pages hold 15 items, and
        // setStart records the offset before onLoadSuccess uses the result.
        val start = listData.getPageStart(isLoadMore)
        StockService.getAgentSellList(start = start, limit = 15, warehouse_id = warehouseId, cat_id = "", container_no = leftAdapter.currentIndexData?.container_no ?: "", word = word)
                .compose(ResponseTransformer.transform<ListData<Stock>>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Stock>>() {
                    override fun onSucceed(t: ListData<Stock>) {
                        t.setStart(start)
                        onLoadSuccess(t)
                    }
                })
    }

    override fun setGoodsTotalCheckStates() {
        // Publishes this fragment's check map to DataUtils, and the matching getter reads it back
        // from there.
        DataUtils.goodsAgentTotalCheckStates = totalCheckStates
    }

    override fun getGoodsTotalCheckStates(): LinkedHashMap<String, LinkedHashMap<String, Stock>> {
        return DataUtils.goodsAgentTotalCheckStates
    }

    override fun getRightKey(stock: Stock): String {
        // Joins the two values with no separator, so container "C01" and product "77" give
        // "C0177".
        return "${stock.container_no}${stock.product_id}"
    }


    companion object {
        /**
         * Stores the tab title in the arguments under FragmentAdapter.KEY_TITLE.
         */
        fun newInstance(title: String): CommonGoodsSelectAgentFragment {
            val fragment = CommonGoodsSelectAgentFragment()
            val bundle = Bundle()
            bundle.putString(FragmentAdapter.KEY_TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
