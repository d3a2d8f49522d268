/*
 * Lists an agent's sellable stock in two panes. The left pane holds containers from
 * `containerStat`; the right pane pages stock for the selected container from `getAgentSellList`.
 * `loadLeftList` must fill `leftList` first. It only starts the right-hand refresh when containers
 * exist, and `onLoad` reads the current container from the left adapter. Both requests compute the
 * same "all" flag from the `isIn` argument and the cached shop settings. When opened for adding
 * goods from agent details, a "more" button opens a further goods list for the same owner.
 */
package com.solsarex.saas.module.adjust.good

import android.os.Bundle
import android.view.View
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodsAgentLeftNewAdapter
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.FragmentAdapter
import com.solsarex.saas.view.roundview.RoundTextView

class GoodsAgentListFragment : GoodsListFragment<Container>() {

    /**
     * Read from arguments in `onInit`, where it decides whether the `tv_more` button is shown.
     */
    var isFromAgentDetailAddGoods: Boolean = false

    override fun getGoodsLeftAdapter(): GoodsAgentLeftNewAdapter {
        // The adapter shares `leftList`, which `loadLeftList` clears and refills in place.
        return GoodsAgentLeftNewAdapter(leftList, leftSelectIndex)
    }


    override fun loadLeftList() {
        val shopSet = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        // The flag is true when `isIn` is true, or when `isIn` is false and
        // `no_batch_cancel_stock` is "1". For example, `isIn` false with the setting "0" or no
        // settings gives false, so null is sent.
        var all = shopSet != null && shopSet.no_batch_cancel_stock == "1" && isIn == false
        all = isIn == true || all
        StockService
            .containerStat(
                warehouseId,
                arguments?.getString("ownerId"),
                "1",
                null,
                filterId,
                if (all) "1" else null
            )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy<List<Container>>())
            .subscribe(object : HttpObserver<List<Container>>() {
                override fun onBefore() {
                    super.onBefore()
                    showLoadingView()
                }

                override fun onSucceed(t: List<Container>?) {
                    showContentView()
                    // Clearing first drops containers from an earlier load. The adapter is
                    // notified before the refresh, so the current item comes from the new list.
                    leftList.clear()
                    if (t != null) leftList.addAll(t)
                    leftAdapter.notifyDataSetChanged()
                    // With no containers the right pane is not loaded here; `onLoad` also returns
                    // early in that case.
                    if (leftList.isNotEmpty()) refresh()
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    super.onFailed(e, errMsg)
                    // Replaces the page with an error view showing the server message.
                    showErrorView(errMsg)
                }
            })
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Without a container there is nothing to query, so the refresh spinner is stopped and no
        // request is made.
        if (leftList.isEmpty()) {
            swipeRefreshLayout.isRefreshing = false
            return
        }
        val shopSet = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        var all = shopSet != null && shopSet.no_batch_cancel_stock == "1" && isIn == false
        all = isIn == true || all
        val start = listData.getPageStart(isLoadMore)
        // The cast holds because `getGoodsLeftAdapter` creates a `GoodsAgentLeftNewAdapter`.
        val container = (leftAdapter as GoodsAgentLeftNewAdapter).getCurrentItem()
        // Requests 15 rows starting at `start`, filtered by the selected category, the current
        // container number, the owner, the keyword and the "all" flag.
        StockService
            .getAgentSellList(
                start,
                15,
                warehouseId,
                searchEntity.cat_id,
                container.container_no,
                arguments?.getString("ownerId"),
                keyWord,
                if (all) "1" else null,
                "0"
            )
            .compose(ResponseTransformer . transform ())
            .compose(bindUntilDestroy<ListData<Stock>>())
            .subscribe(object : HttpObserver<ListData<Stock>>() {
                override fun onSucceed(t: ListData<Stock>?) {
                    if (t != null) {
                        // A null response skips `onLoadSuccess` entirely. Otherwise the requested
                        // start is written onto the page first.
                        t.start = start
                        onLoadSuccess(t)
                    }
                }

                override fun showPageView(): IPageView {
                    return this@GoodsAgentListFragment
                }
            })
    }

    override fun setFilterId2(filterId: String?) {
        // Only the right pane reloads from the first page; the container list is not fetched again
        // here.
        this.filterId = filterId
        onLoad(false)
    }

    override fun setFilterLoadData() {
        onLoad(false)
    }

    override  fun onInit(view: View, savedInstanceState: Bundle?) {
        super.onInit(view, savedInstanceState)
        // A missing argument counts as false.
        isFromAgentDetailAddGoods = arguments?.getBoolean("isFromAgentDetailAddGoods", false) ?: false
        if (isFromAgentDetailAddGoods) {
            requireView().findViewById<RoundTextView>(R.id.tv_more).visibility = View.VISIBLE
            requireView().findViewById<RoundTextView>(R.id.tv_more).setOnClickListener { _ ->
                activity?.let {
                    // The owner id from arguments goes to the next screen, which can be null if
                    // none was supplied.
                    MoreGoodsListActivity.start(it, arguments?.getString("ownerId"))
                }
            }
        } else {
            requireView().findViewById<RoundTextView>(R.id.tv_more).visibility = View.GONE
        }
    }

    companion object {
        fun newInstance(
            title: String,
            warehouseId: String?,
            ownerId: String?,
            isIn: Boolean,
            isFromAgentDetailAddGoods: Boolean = false
        ): GoodsAgentListFragment {
            val args = Bundle()
            // The title uses `FragmentAdapter.KEY_TITLE`. The other keys are literal strings read
            // by this class and its base.
            args.putString(FragmentAdapter.KEY_TITLE, title)
            args.putString("warehouseId", warehouseId)
            args.putString("ownerId", ownerId)
            args.putBoolean("isIn", isIn)
            args.putBoolean("isFromAgentDetailAddGoods", isFromAgentDetailAddGoods)
            val f = GoodsAgentListFragment()
            f.arguments = args
            return f
        }
    }
}
