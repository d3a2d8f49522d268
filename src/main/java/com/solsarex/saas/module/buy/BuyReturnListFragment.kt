/*
 * Shows a paged list of purchase-return records, filtered by a status taken from the fragment's
 * title argument, an optional buyId, a BuySearch and a word. loadData asks BuyController for limit
 * rows starting at offset start. The page comes back later as a BuyReturnsEvent in
 * onEventMainThread, which takes it only when its type and state match this fragment. start is the
 * shared paging state: reload() sets it to 0 so the next matching page replaces the rows, and each
 * accepted page moves it forward. Load-more from the adapter and the first call in onViewCreated
 * both go through loadData.
 */
package com.solsarex.saas.module.buy

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solsarex.saas.R
import com.solsarex.saas.adapter.BuyReturnAdapter
import com.solsarex.saas.bussiness.BuyController
import com.solsarex.saas.event.BuyReturnsEvent
import com.solsarex.saas.event.BuySearch
import com.solsarex.saas.module.common.BaseFragment

import java.util.ArrayList

/**
 * 进货单退货列表
 */
class BuyReturnListFragment : BaseFragment() {
    var word: String? = null
    private var buy_id: String? = null
    private var start = 0
    /**
     * Page size; a page shorter than this counts as the last one in onEventMainThread.
     */
    private val limit = 15
    /**
     * Rows shown by mAdapter; cleared on the first page and appended to on later pages.
     */
    private var mDatas = ArrayList<BuyReturnsEvent.BuyReturn> ()
    private val mAdapter = BuyReturnAdapter(mDatas)

    private lateinit var search: BuySearch
    lateinit var buyController: BuyController

    override fun getLayoutResource() = R.layout.layout_recycler_view
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        buyController = BuyController(context)
        buy_id = arguments?.getString("buyId")

        // Reads the search given to newInstance, unless an earlier reload() already set one.
        if (!::search.isInitialized) search = arguments?.getSerializable("search") as BuySearch
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter.loadMoreModule?.setOnLoadMoreListener { loadData() }
        // position indexes mDatas, so the tapped row opens its own return order by return_id.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            BuyReturnOrderActivity.start(activity, null, mDatas[position].return_id, true)
        }

        // Requests the first page; the rows arrive later in onEventMainThread.
        loadData()
    }

    private fun loadData() {
        // Only sends the request with the current filters and offset; nothing comes back from this
        // call.
        buyController.getBuyReturnList(start, limit, state, buy_id, search, word)
    }

    fun reload(search: BuySearch, word: String?) {
        this.search = search
        this.word = word
        // With the offset at 0, the next matching event clears mDatas before adding, so the new
        // search replaces the old rows.
        start = 0
        loadData()
    }

    fun onEventMainThread(event: BuyReturnsEvent) {
        // Events for other lists or for another state are ignored.
        if (event.type == R.string.buy_return_index&&event.state == state) {
            if (start == 0) {
                mDatas.clear()
            }
            mDatas.addAll(event.data.list)
            mAdapter.notifyDataSetChanged()

            if (mDatas.size == 0) {
                mAdapter.setEmptyView(emptyView)
            }
            // For example, pages of 15 and 15 move start from 0 to 15 to 30; a page of 7 then
            // leaves it at 37 and ends loading.
            start += event.data.list.size
            // A short page means there is no more data, so load-more stops; a full page marks this
            // load done so the next scroll can load again.
            if (event.data.list.size < limit) {
                mAdapter.loadMoreModule?.loadMoreEnd()
            } else {
                mAdapter.loadMoreModule?.loadMoreComplete()
            }
        }
    }

    /**
     * Inflated anew on each read and sized to the RecyclerView's width.
     */
    private val emptyView: View
        get() {
            val emptyView = View.inflate(context, R.layout.layout_empty, null)
            emptyView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            emptyView.visibility = View.VISIBLE
            return emptyView
        }

    /**
     * Maps the title argument to the status string sent with requests and compared with events;
     * for example "草稿" gives "3", and any unknown or missing title gives null.
     */
    val state: String?
        get() {
            when (arguments?.getString("title")) {
                "草稿" -> return 3.toString()
                "已退货" -> return 0.toString()
                "已撤销" -> return 7.toString()
                else -> return null
            }
        }

    companion object {
        /**
         * title picks the state, search seeds the filter and buyId narrows the list when given;
         * onViewCreated and state read all three back.
         */
        fun newInstance(title: String, search: BuySearch, buyId: String? = null): BuyReturnListFragment {
            val fragment = BuyReturnListFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putSerializable("search", search)
            bundle.putString("buyId", buyId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
