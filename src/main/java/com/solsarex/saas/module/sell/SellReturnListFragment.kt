/*
 * Shows one tab's sales returns as a paged list. loadData asks SellController for a page, and the
 * rows come back as a SellReturnListEvent delivered to onEventMainThread. The tab title stored in
 * the arguments picks the state filter, the search filter comes from the arguments or from reload,
 * and start counts the rows fetched so far. Reaching the end of the list asks for the next page;
 * reload starts over from offset 0 with a new filter.
 */
package com.solsarex.saas.module.sell

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesReturnOrderAdapter
import com.solsarex.saas.controller.SellController
import com.solsarex.saas.event.SellReturnListEvent
import com.solsarex.saas.event.SellReturnSearch
import com.solsarex.saas.module.common.BaseFragment

class SellReturnListFragment : BaseFragment() {
    private var search: SellReturnSearch? = null
    lateinit var sellController: SellController
    /**
     * Offset of the next page; it grows by each page's row count and goes back to 0 only in
     * reload.
     */
    private var start = 0
    private val limit = 15
    private var mDatas = ArrayList<SellReturnListEvent.Data.SellReturn>()
    /**
     * Built with mDatas itself, so clearing or extending mDatas and then calling
     * notifyDataSetChanged is how rows change.
     */
    private val mAdapter = SalesReturnOrderAdapter(mDatas)
    override fun getLayoutResource(): Int {
        return R.layout.layout_recycler_view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sellController = SellController(context)
        // The fragment's own copy of the filter reference; reload replaces it when the host
        // activity gets a new search.
        search = arguments?.getSerializable("search") as SellReturnSearch?
        val mRecyclerView = requireView().findViewById<View>(R.id.recycler_view) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        // Each load-more request uses the current start, which onEventMainThread has already moved
        // past the rows shown.
        mAdapter.loadMoreModule?.setOnLoadMoreListener {
            loadData()
        }
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view1: View?, i: Int ->
            val intent = Intent()
            intent.setClass(mContext, SellReturnDetailActivity::class.java)
            intent.putExtra("ID", mDatas[i].return_id)
            // Launched through the activity so the result lands in its onActivityResult under
            // request 16, which reloads every tab.
            activity?.startActivityForResult(intent, 16)
        }
        loadData()
    }

    private fun loadData() {
        // Nothing is returned here; the page is picked up later in onEventMainThread.
        sellController.getSellReturnList(start, limit, search, state)
    }

    fun onEventMainThread(event: SellReturnListEvent) {
        // Every tab sees every list event, so both the request type and the tab's state must match
        // before the rows are taken.
        if (event.type == R.string.sell_return_index && event.state == state) {
            // A zero offset means this is the first page of a new load, so old rows are dropped
            // instead of appended to.
            if (start == 0) {
                mDatas.clear()
            }
            mDatas.addAll(event.data.list)
            mAdapter.notifyDataSetChanged()
            if (mDatas.size == 0) {
                mAdapter.setEmptyView(getEmptyView())
            }
            // For example, a full first page of 15 moves start to 15; a next page of 7 moves it to
            // 22 and, being under the limit, ends load-more.
            start += event.data.list.size
            // A short page means no more rows are expected, so load-more is switched off; a full
            // page keeps it available.
            if (event.data.list.size < limit) {
                mAdapter.loadMoreModule?.loadMoreEnd(false)
            } else {
                mAdapter.loadMoreModule?.loadMoreComplete()
            }
        }
    }

    private fun getEmptyView(): View {
        val rootView = View.inflate(context, R.layout.layout_empty, null)
        val layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
        rootView.layoutParams = layoutParams
        rootView.visibility = View.VISIBLE
        return rootView
    }

    /**
     * Maps the tab title to the state code sent with each request; the first title gives null, and
     * so does any title not listed.
     */
    val state: String?
        get() {
            var state: String? = null
            when (arguments?.getString("title")) {
                "全部" -> state = null
                "已退货" -> state = "0"
                "草稿单" -> state = "3"
                "已撤销" -> state = "7"
            }
            return state
        }

    /**
     * Resetting start to 0 makes the next page replace the current rows when it arrives.
     */
    fun reload(search: SellReturnSearch?) {
        this.search = search
        start = 0
        loadData()
    }

    companion object {
        /**
         * The title is both the tab label and the key state uses to pick the filter, so it must be
         * one of the four titles the activity uses.
         */
        fun newInstance(title: String, search: SellReturnSearch?): SellReturnListFragment {
            val fragment = SellReturnListFragment()
            val bundle = Bundle()
            bundle.putSerializable("title", title)
            bundle.putSerializable("search", search)
            fragment.arguments = bundle
            return fragment
        }
    }
}
