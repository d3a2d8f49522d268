/*
 * Shows one tab of sales orders as a paged pull-to-refresh list, filtered by an order state and a
 * SellSearch. newInstance packs both into the arguments, and onCreate reads them back. onLoad
 * turns the current filters into a SalesOrderService.list request, and the reply feeds the base
 * class paging, the three totals under the list and the host activity's duplicate-order flag.
 * reLoad and isOpenResumeLoad only set fields, which the next onLoad reads and clears to choose
 * the offset and page size. The host must be a SalesOrderListActivity, because results and clicks
 * cast activity to it.
 */
package com.solsarex.saas.module.sell

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SaleOrderAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.sales.SalesOrderListData
import com.solsarex.saas.event.SellSearch
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils

class SalesOrderListFragment : PullToRefreshFragment<SaleOrderAdapter, SalesOrder>() {

    /**
     * Order state filter from the arguments; "0" or empty turns on the adapter's left view, and
     * "7" hides the shadow and the bottom totals bar.
     */
    private var orderState: String? = null

    private var searchEntity: SellSearch = SellSearch()

    private var keyWord: String? = null

    /**
     * When non-null, this is sent in place of searchEntity.received_state.
     */
    private var payStatus: String? = null

    /**
     * Set by reLoad; makes the next resume load fetch exactly 30 rows from offset 0.
     */
    private var isOnResult: Boolean = false

    /**
     * Set by isOpenResumeLoad and cleared by the next onLoad, which then always starts at offset
     * 0.
     */
    private var isResume: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments: Bundle? = arguments
        if (arguments != null) {
            orderState = arguments.getString(KEY_ORDER_STATE)
            // A SellSearch must be stored under KEY_SEARCH_ENTITY, as newInstance does, because
            // the non-null cast fails when it is absent.
            searchEntity = arguments.getSerializable(KEY_SEARCH_ENTITY) as SellSearch
        }
    }

    override fun onCreateAdapter(): SaleOrderAdapter {
        return SaleOrderAdapter(list)
    }

    override fun onInit(view: View?, savedInstance: Bundle?) {
        adapter.showLeftView = "0" == orderState || orderState.isNullOrEmpty()
        // Both branches set visibility explicitly, so any state other than "7" shows the bar.
        if ("7" == orderState) {
            requireView().findViewById<View>(R.id.view_shadow).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.vg_bottom).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.view_shadow).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.vg_bottom).visibility = View.VISIBLE
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start: Int
        val limit: Int
        if (isResume) {
            // On a resume load after reLoad, the page size is 30. Otherwise the limit is the
            // offset a load-more would use next, so the rows reached so far are fetched again from
            // the top.
            limit = if (isOnResult) {
                isOnResult = false
                30
            } else {
                listData.getPageStart(isResume)
            }
            isResume = false
            start = 0
        } else {
            // On a normal refresh or load-more, the list data picks the offset and the page size
            // stays at 30.
            start = listData.getPageStart(isLoadMore)
            limit = 30
        }

        var sellContactIds: String? = null
        var agentSellIds: String? = null
        // 代卖批次取 agent_sell_id，其余批次取批次号
        val batchEntityList = searchEntity.batchEntityList
        if (!batchEntityList.isNullOrEmpty()) {
            var sellContactIdComplete = true
            searchEntity.batchEntityList.forEach {
                // For example, batches (owner "5", agent "a1"), (owner "0", batch "B2") and (owner
                // null, batch "C3") give agentSellIds "a1" and sellContactIds "B2,C3". Both stay
                // null when no batch is selected.
                if (!it.owner_id.isNullOrEmpty() && it.owner_id != "0") {
                    if (!agentSellIds.isNullOrEmpty()) {
                        agentSellIds += ","
                    }
                    agentSellIds = (agentSellIds ?: "") + it.agent_sell_id
                } else {
                    // This flag leaves out the comma only before the first batch number.
                    if (sellContactIdComplete) {
                        sellContactIdComplete = false
                    } else {
                        sellContactIds += ","
                    }
                    sellContactIds = (sellContactIds ?: "") + it.batch_number
                }
            }
        }

        // An empty warehouse_id is sent as null.
        SalesOrderService.list(
                start,
                limit,
                orderState,
                searchEntity.custom_id,
                searchEntity.shop_id,
                if (searchEntity.warehouse_id.isNullOrEmpty()) null else searchEntity.warehouse_id,
                null,
                searchEntity.order_no,
                null,
                searchEntity.begin_date,
                searchEntity.end_date,
                searchEntity.account_id,
                searchEntity.min_owed,
                searchEntity.max_owed,
                payStatus ?: searchEntity.received_state,
                null,
                searchEntity.sell_user_id,
                null,
                searchEntity.goods,
                searchEntity.note,
                keyWord,
                sellContactIds,
                agentSellIds
        )
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SalesOrderListData>() {
                    override fun onSucceed(t: SalesOrderListData?) {
                        if (t != null) {
                            // A first page clears the duplicate flag. A later page sets it once
                            // any returned sell_id matches one already in list.
                            if (start == 0) {
                                // 第一页的时候
                                (activity as SalesOrderListActivity).isHasRepeatOrder = false
                            } else {
                                // The scan is skipped once the flag is set, and it runs before
                                // onLoadSuccess(t) handles the new page.
                                if (!(activity as SalesOrderListActivity).isHasRepeatOrder) {
                                    // 返回的数据和已加载的数据是否有重复的数据
                                    for (salesOrder in list) {
                                        for (order in t.list) {
                                            if (salesOrder.sell_id == order.sell_id) {
                                                (activity as SalesOrderListActivity).isHasRepeatOrder = true
                                                // This break only leaves the inner loop; the outer
                                                // loop keeps scanning, which does not change the
                                                // result.
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            (activity as SalesOrderListActivity).showRepeatOrderTipView()
                            // Tags the reply with the offset it was requested at before the base
                            // class takes it.
                            t.setStart(start)
                            onLoadSuccess(t)

                            // The totals come from the reply, not from the rows loaded so far:
                            // amounts show two decimals and the count shows none.
                            requireView().findViewById<TextView>(R.id.tv_total_amount).text = String.format("销售金额：\n%s", NumberUtils.toString(t.total_amount, 2))
                            requireView().findViewById<TextView>(R.id.tv_total_amount_received).text = String.format("销售实收：\n%s", NumberUtils.toString(t.total_received_amount, 2))
                            requireView().findViewById<TextView>(R.id.tv_total_count).text = String.format("销售笔数：\n%s", NumberUtils.toString(t.number, 0))
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)

        if ((activity as SalesOrderListActivity).isBasicVersion) {
            // Basic-version hosts open the basic detail screen, and a null sell_id is passed as an
            // empty string.
            SalesDetailBasicActivity.startActivity(activity, list[position].sell_id
                    ?: "", true)
        } else {
            SalesDetailActivity.startActivity(activity, list[position].sell_id
                    ?: "", true)
        }
    }

    /**
     * Only stores the new filters; nothing is requested until the next onLoad.
     */
    fun reLoad(keyWord: String?, searchEntity: SellSearch, payStatus: String?) {
        this.isOnResult = true
        this.keyWord = keyWord
        this.searchEntity = searchEntity
        this.payStatus = payStatus
    }

    @LayoutRes
    override fun getContentResId(): Int {
        return R.layout.fragment_sales_order_list
    }

    override fun isOpenResumeLoad(): Boolean {
        // Set on every call, whatever the base returns.
        isResume = true
        return super.isOpenResumeLoad()
    }

    companion object {
        private val KEY_ORDER_STATE = "orderState"
        private val KEY_SEARCH_ENTITY = "searchEntity"

        fun newInstance(orderState: String, searchEntity: SellSearch): SalesOrderListFragment {
            val fragment = SalesOrderListFragment()
            val bundle = Bundle()
            bundle.putString(KEY_ORDER_STATE, orderState)
            bundle.putSerializable(KEY_SEARCH_ENTITY, searchEntity)
            fragment.arguments = bundle
            return fragment
        }
    }
}
