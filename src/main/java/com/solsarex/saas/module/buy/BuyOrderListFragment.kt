/*
 * Lists one state of purchase orders in a paged RecyclerView. The title argument given to
 * newInstance decides that state through getState, and loadData asks BuyController for a page
 * beginning at start. Results arrive through onEventMainThread, which drops events for other
 * states, then appends or replaces rows and moves start forward. reload sets start back to zero,
 * so the next result replaces the list instead of extending it.
 */
package com.solsarex.saas.module.buy

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.solsarex.saas.R
import com.solsarex.saas.adapter.buy.BuyOrderAdapter
import com.solsarex.saas.bussiness.BuyController
import com.solsarex.saas.entity.PurchaseHistoryOrder
import com.solsarex.saas.event.BuySearch
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.entity.BuyListEntity
import com.solsarex.saas.module.common.BaseFragment
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity
import kotlinx.android.synthetic.main.layout_recycler_view.view.*

class BuyOrderListFragment : BaseFragment() {
    private var buyController: BuyController? = null
    private var search: BuySearch? = null
    // Offset of the next page. It grows by each page's row count and returns to 0 on reload.
    private var start = 0
    var word: String? = null
    private val limit = 15

    private var mDatas = ArrayList<PurchaseHistoryOrder>()
    private var mAdapter = BuyOrderAdapter(mDatas)

    companion object {
        fun newInstance(title: String, search: BuySearch): BuyOrderListFragment {
            val fragment = BuyOrderListFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putSerializable("search", search)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.layout_recycler_view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buyController = BuyController(context)
        // Reads the search given to newInstance, unless an earlier reload() already set one.
        search = search ?: (arguments?.getSerializable("search") as BuySearch)

        requireView().recycler_view.layoutManager = LinearLayoutManager(context)
        requireView().recycler_view.adapter = mAdapter

        // Reaching the end of the list requests the page at the current start.
        mAdapter.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadData()
            }
        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            PurchaseOrderDetailNewActivity.start(activity, mDatas[position].buy_id!!)
        }

        loadData()
    }

    // If this runs before onViewCreated, buyController is still null and no request goes out. The
    // stored search and word are then used by the first load in onViewCreated.
    fun reload(search: BuySearch, word: String?) {
        this.search = search
        this.word = word
        start = 0
        loadData()
    }

    private fun loadData() {
        buyController?.getBuyList(start, limit, search, getState(), word)
    }

    fun onEventMainThread(event: BaseEntity<BuyListEntity>) {
        when (event.type) {
            // Every tab handles the same event type, so this check keeps each tab to its own
            // results. A tab whose state is null matches only events whose state is also null.
            R.string.buy_index -> if (event.data.state == getState()) {
                // A first-page result replaces the old rows instead of adding to them.
                if (start == 0) {
                    mDatas.clear()
                }
                mDatas.addAll(event.data.list)
                mAdapter.notifyDataSetChanged()

                if (mDatas.size == 0) {
                    mAdapter.setEmptyView(getEmptyView())
                }
                start += event.data.list.size
                // With limit 15, a first page of 15 rows sets start to 15 and keeps loading
                // enabled. A next page of 7 rows sets start to 22 and ends loading.
                if (event.data.list.size < limit) {
                    mAdapter.loadMoreModule?.loadMoreEnd()
                } else {
                    mAdapter.loadMoreModule?.loadMoreComplete()
                }
            }
        }
    }

    private fun getEmptyView(): View {
        val view = View.inflate(context, R.layout.layout_empty, null)
        val params = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
        view.layoutParams = params
        view.visibility = View.VISIBLE
        return view
    }

    // Maps the tab title to the state code sent with the request. Any title not listed, and the
    // first tab, give null.
    fun getState(): String? {
        return when (arguments?.getString("title")) {
            "全部" -> null
            "采购待审核" -> "1"
            "撤销待审核" -> "8"
            "已采购" -> "0"
            "已撤销" -> "7"
            "草稿单" -> "3"
            else -> null
        }
    }
}
