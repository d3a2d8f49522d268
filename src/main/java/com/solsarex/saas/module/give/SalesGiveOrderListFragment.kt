/*
 * Lists give orders for one state code, paging through SalesOrderService.listGiveOrder with the
 * filters of the current GiveOrderSearch. newInstance stores the state code in the arguments, and
 * onCreate reads it back. The filter starts empty and is replaced by reLoad, which then loads
 * again with isLoadMore false. Tapping a row opens the detail screen for that order.
 */
package com.solsarex.saas.module.give

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesGiveOrderAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.GiveOrderSearch
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.module.sell.SellGiveDetailActivity
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver

/**
 * description: 赠送单历史
 *
 */
class SalesGiveOrderListFragment : PullToRefreshFragment<SalesGiveOrderAdapter, SalesOrder>() {

    private var search = GiveOrderSearch()
    /**
     * Set once in onCreate and then sent unchanged with every request.
     */
    private var orderState = ""

    companion object {
        private var KEY_ORDER_STATE = "orderState"
        private const val KEY_SEARCH_ENTITY = "searchEntity"
        fun newInstance(orderState: String): SalesGiveOrderListFragment {
            val fragment = SalesGiveOrderListFragment()
            val args = Bundle()
            args.putString(KEY_ORDER_STATE, orderState)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateContentResId(): Int = R.layout.layout_pull_to_refresh

    override fun onCreateAdapter(): SalesGiveOrderAdapter {
        return SalesGiveOrderAdapter(list)
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        adapter.addChildClickViewIds(R.id.name)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The offset comes from the base class's page state, and each request asks for 15 rows.
        val start = listData.getPageStart(isLoadMore)
        SalesOrderService.listGiveOrder(
            start, 15, orderState, search.customId, search.warehouseId, search.createUserId, search.beginDate, search.endDate, search.orderNo
        )
            .compose(ResponseTransformer.transform())
            .subscribe(object : HttpObserver<ListData<SalesOrder>>() {
                override fun onSucceed(t: ListData<SalesOrder>?) {
                    // The response is stamped with the offset it was requested at before the base
                    // class takes it; a null body makes the !! throw.
                    t!!.start = start
                    onLoadSuccess(t)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // The arguments must hold the state key, as newInstance sets it, or the !! throws.
            orderState = getString(KEY_ORDER_STATE)!!
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val order = adapter.data[position] as SalesOrder
        val intent = Intent()
        // The fragment must be attached, or activity!! throws; the detail screen receives the
        // order's sell_give_id under "ID".
        intent.setClass(activity!!, SellGiveDetailActivity::class.java)
        intent.putExtra("ID", order.sell_give_id)
        startActivityForResult(intent, 16)
    }

    fun reLoad(search: GiveOrderSearch) {
        this.search = search
        // isLoadMore is false here, so the new filter is fetched from the start offset that
        // getPageStart gives for that case.
        onLoad(false)
    }
}
