/*
 * Shows a paged list of agent sell records for one state string, requested through
 * AgentSellController and delivered back as AgentGetEvent over EventBus. onViewCreated registers
 * on the bus, wires the RecyclerView and its load-more hook, and asks for the first page. Each
 * matching reply in onEventMainThread appends rows and advances start by the number of rows
 * received. refresh resets paging, and if a request is still pending it defers the new one until
 * that reply arrives.
 */
package com.solsarex.saas.module.agent

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Base.BaseFragment
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentGetHomeAdapter
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.AgentHistorySearchEntity
import com.solsarex.saas.event.agentsell.AgentGetEvent
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity
import de.greenrobot.event.EventBus

@Deprecated("2024/3/14废弃")

class AgentOwnerFragment : BaseFragment() {
    companion object {
        /**
         * The state and search filters are stored in the arguments bundle, which is restored when
         * the fragment is recreated; state is read on every request and compared against each
         * reply.
         */
        fun newInstance(
            state: String?,
            searchEntity: AgentHistorySearchEntity?
        ): AgentOwnerFragment {
            return AgentOwnerFragment().apply {
                arguments = Bundle().apply {
                    putString("state", state)
                    putSerializable("searchEntity", searchEntity)
                }
            }
        }
    }

    private var searchEntity: AgentHistorySearchEntity? = null

    /**
     * Offset of the next page, equal to the number of rows received so far for the current query.
     */
    private var start = 0
    private val limit = 15
    private var keyword: String? = null
    /**
     * isRunning stays true from a request until its matching reply; refreshPending records that a
     * refresh arrived in the meantime.
     */
    private var isRunning = false
    private var refreshPending = false

    override fun getLayoutResource(): Int = R.layout.fragment_agent
    private var agentOrderList: MutableList<AgentGetEvent.SellAgentOwner> = ArrayList()
    private var sellAgentAgentAdapter = AgentGetHomeAdapter(agentOrderList)
    private val agentSellController: AgentSellController by lazy {
        AgentSellController(
            context
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        searchEntity = arguments?.getSerializable("searchEntity") as AgentHistorySearchEntity
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = sellAgentAgentAdapter
        // Each load-more request asks for the next page at the current start.
        sellAgentAgentAdapter.loadMoreModule?.setOnLoadMoreListener {
            agentSellOwn()
        }
        sellAgentAgentAdapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.getItem(position) as AgentGetEvent.SellAgentOwner
            activity?.let {
                AgentOrderDetailNewActivity.start(it, list.agent_sell_id, false)
            }
        }
        agentSellOwn()
    }

    fun refresh() {
        start = 0
        agentOrderList.clear()
        sellAgentAgentAdapter.notifyDataSetChanged()
        // While an older page is pending, the new query goes out once that older reply arrives
        // and is discarded.
        if (isRunning) {
            refreshPending = true
            return
        }
        agentSellOwn()
    }

    fun refresh(searchEntity: AgentHistorySearchEntity?, keyword: String?) {
        this.searchEntity = searchEntity
        this.keyword = keyword

        refresh()
    }

    /**
     * The result comes back asynchronously through onEventMainThread, not as a return value, so
     * isRunning is set before the call.
     */
    private fun agentSellOwn() {
        isRunning = true
        agentSellController.getAgentSellOwn(
            start,
            limit,
            arguments!!.getString("state"),
            searchEntity,
            keyword
        )
    }


    fun onEventMainThread(event: AgentGetEvent) {
        if (event.type != null && event.type == R.string.agent_sell_agent_index) {
            // Replies are filtered by type and state, so fragments for different states can share
            // the bus and each consumes only its own pages.
            if (event.data.state == arguments?.getString("state")) {
                isRunning = false
                if (refreshPending) {
                    refreshPending = false
                    // The stale page is dropped unshown, and the new query is sent with start
                    // already reset to 0.
                    agentSellOwn()
                    return
                }
                if (start == 0) {
                    agentOrderList.clear()
                }
                agentOrderList.addAll(event.data.list)
                sellAgentAgentAdapter.notifyDataSetChanged()
                if (agentOrderList.size == 0) sellAgentAgentAdapter.setEmptyView(getEmptyView())
                // With limit 15, a reply of 15 rows moves start from 0 to 15 and leaves load-more
                // open, while a reply of 7 rows moves it to 22 and ends load-more.
                start += event.data.list.size
                if (event.data.list.size < limit) {
                    sellAgentAgentAdapter.loadMoreModule?.loadMoreEnd()
                } else {
                    sellAgentAgentAdapter.loadMoreModule?.loadMoreComplete()
                }
            }

        }
    }


    private fun getEmptyView(): View {
        val view = View.inflate(context, R.layout.layout_empty, null)
        val layoutParams =
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = layoutParams
        view.visibility = View.VISIBLE
        return view
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
