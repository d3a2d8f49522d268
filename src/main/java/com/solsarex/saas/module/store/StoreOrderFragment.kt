/*
 * Shows one status tab of the store order list as a pull-to-refresh list, where each row can be
 * cancelled, shipped or picked up. The status and search filters come from the arguments set by
 * newInstance. For status "0", a header with three sub-tabs lets the user switch status in place.
 * Every onLoad first fetches the order totals, which fill the sub-tab counts and are posted on
 * EventBus, and then fetches one page of orders. The isResume and isOnResult flags, set by
 * isOpenResumeLoad and reLoad, decide that page's start and length, and each row action calls
 * refresh once the server reports success.
 */
package com.solsarex.saas.module.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.ui.widget.StoreOrderManageAdapter
import cn.solsarex.android.saas.sales.ui.widget.StoreOrderTabAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreOrderManageOrderListEntity
import com.solsarex.saas.entity.StoreOrderManageSearchEntity
import com.solsarex.saas.entity.StoreOrderTotalDataResult
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import de.greenrobot.event.EventBus
import io.reactivex.rxjava3.core.Flowable

// 供应链我的订单-每Tab布局
class StoreOrderFragment : PullToRefreshFragment<StoreOrderManageAdapter, StoreOrderManageOrderListEntity>() {

    /**
     * Order status filter sent to getOrderList; it starts as the argument value and is replaced by
     * the state of the sub-tab the user picks.
     */
    private var status: String? = null
    /**
     * Only reLoad sets this; until then it is null and is sent as null to both requests.
     */
    private var keyWord: String? = null
    /**
     * Set when the base class calls isOpenResumeLoad and cleared by the next onLoad, which then
     * loads from row 0 instead of paging.
     */
    private var isResume = false
    private var isOnResult = false //reLoad后置为true，onResume加载时从头加载一页
    private var searchEntity = StoreOrderManageSearchEntity() //搜索entity

    companion object {
        // onInit reads these arguments back and casts search without a null check, so the search
        // entity must be supplied.
        fun newInstance(status: String, search: StoreOrderManageSearchEntity): StoreOrderFragment {
            return StoreOrderFragment().also {
                val bundle = Bundle()
                bundle.putString("status", status)
                bundle.putSerializable("search", search)   //我的订单-搜索实体
                it.arguments = bundle
            }
        }
    }

    override fun getContentResId(): Int {
        return R.layout.fragment_store_order
    }

    override fun onCreateAdapter(): StoreOrderManageAdapter {
        return StoreOrderManageAdapter(list)
    }

    /**
     * Filled only in the status "0" fragment; elsewhere it stays empty, so the count loop in
     * loadOrderTotalData has nothing to update.
     */
    var tabList = ArrayList<StoreOrderTabAdapter.Item>() //订单Tab-list
    var tabAdapter = StoreOrderTabAdapter(tabList) //订单Tab-adapter

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        status = arguments?.getString("status")
        searchEntity = arguments?.getSerializable("search") as StoreOrderManageSearchEntity //我的订单-搜索实体
        //设置Item中子控件的点击事件（取消、确认按钮的ClickViewId）
        adapter.addChildClickViewIds(
            R.id.tv_cancel_storeOrderManageItem,  // 取消订单
            R.id.tv_confirm_storeOrderManageItem // 确认发货或提货
        )
        // Tab
        val header = LayoutInflater.from(context).inflate(R.layout.header_order_tab, null) //订单Tab-布局
        val rvTab: RecyclerView = header.findViewById(R.id.rv_tab) //订单Tab-recyclerView
        // Only the all-orders fragment adds the header with sub-tabs. Their states "0", "2" and
        // "4" are the keys matched in loadOrderTotalData.
        if (status == "0") { //全部订单tab
            adapter.setHeaderView(header)
            rvTab.visibility = View.VISIBLE
            rvTab.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) //订单Tab-横向布局管理
            val item1 = StoreOrderTabAdapter.Item().apply {
                content = "全部"
                selected = true
                state = "0"
            }
            val item2 = StoreOrderTabAdapter.Item().apply {
                content = "待发货"
                selected = false
                state = "2"
            }
            val item3 = StoreOrderTabAdapter.Item().apply {
                content = "待提货"
                selected = false
                state = "4"
            }
            rvTab.adapter = tabAdapter //订单Tab-recyclerView-tabAdapter
            tabList.addAll(listOf(item1, item2, item3)) //订单Tab-list
            tabAdapter.notifyDataSetChanged() //订单Tab-recyclerView-tabAdapter
            // Tapping the selected tab does nothing; otherwise the selection moves and the list
            // reloads with the new status, e.g. tapping 待提货 sets status to "4". The tabs are
            // redrawn by the notifyDataSetChanged in loadOrderTotalData, which the refresh reaches
            // through onLoad.
            tabAdapter.setOnItemClickListener { _, _, position -> //订单Tab-recyclerView-tabAdapter-点击事件
                if (tabList[position].selected) { //订单Tab-list-已选择
                    return@setOnItemClickListener
                }
                status = tabList[position].state //订单Tab-list-状态
                for (item in tabList) { //TabList中所有状态改为false
                    item.selected = false
                }
                tabList[position].selected = true //订单Tab-list-已选择 改为true
                refresh() //刷新...
            }
        } else {
            rvTab.visibility = View.VISIBLE
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Totals are requested on every load, load-more included, and use the search filters but
        // never the status.
        loadOrderTotalData() //加载OrderTotalData...
        var start = 0
        var length = 30
        // Resume path, where start stays 0. After reLoad, one page of 30 rows is fetched;
        // otherwise length becomes listData.getPageStart(true). Either way, isResume is cleared so
        // the next load pages normally.
        if (isResume) {
            if (isOnResult) {
                isOnResult = false
            } else {
                length = listData.getPageStart(isResume)
            }
            isResume = false
        } else {
            // Normal path: length stays 30 and the offset comes from
            // listData.getPageStart(isLoadMore).
            start = listData.getPageStart(isLoadMore)
        }
        StoreService.getOrderList(
            keyword = keyWord, //关键词...
            start = start, //开始
            length = length,//长度
            start_date = searchEntity.start_date, //订单开始日期
            end_date = searchEntity.end_date,//订单结束日期
            order_type = searchEntity.order_type, //订单类别
            order_id = null, //订单ID
            status = status, //状态
            supplier_id = searchEntity.custom_user_id //供应商ID
        )
            .compose(ResponseTransformer.transform())
            .flatMap {
                // Writes the requested start onto the response, so onLoadSuccess receives the
                // offset this request used.
                it.start = start
                Flowable.just(it)
            }
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<StoreOrderManageOrderListEntity>>() {
                override fun onSucceed(data: ListData<StoreOrderManageOrderListEntity>?) {
                    onLoadSuccess(data)
                    // The empty view is attached after a successful load, so it does not appear
                    // before the first response.
                    adapter.setEmptyView(getEmptyView())
                }

                override fun showPageView(): IPageView {
                    return this@StoreOrderFragment
                }
            })
    }

    //我的订单-数据汇总数据
    fun loadOrderTotalData() {
        StoreService.getStoreOrderData(
            keyword = keyWord,
            start_date = searchEntity.start_date,
            end_date = searchEntity.end_date,
            order_type = searchEntity.order_type,
            supplier_id = searchEntity.custom_user_id
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreOrderTotalDataResult>() {
                override fun onSucceed(data: StoreOrderTotalDataResult?) {
                    // A null result skips both the count update and the EventBus post.
                    if (data != null) {
                        for (listItem in tabList) {
                            when (listItem.state) {
                                "0" -> listItem.count = data.total_wait
                                "2" -> listItem.count = data.total_wait_send
                                "4" -> listItem.count = data.total_wait_take
                            }
                        }
                        tabAdapter.notifyDataSetChanged()
                        // Sends the same totals object to any EventBus subscriber, so others can
                        // show the figures without a second request.
                        EventBus.getDefault().post(data)
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // order_id!! throws if the row has no id.
        StoreOrderDetailActivity.star(requireContext(), list[position].order_id!!) // 跳转到 订单详情界面...
    }

    // 子项点击事件...
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // Taken from the adapter passed in; the confirm callbacks below instead look the row up
        // again in list by the same position.
        val item = adapter.getItem(position) as StoreOrderManageOrderListEntity
        when (view.id) {
            R.id.tv_cancel_storeOrderManageItem -> {
                //取消
                val dialog = CommonConfirmDialog.newInstance("", "是否取消订单？") // 是否 取消 订单？
                dialog.show(requireActivity().supportFragmentManager, "common")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        // Runs only after the user confirms; the list refreshes only when the
                        // server reports success, and failures are left to HttpObserver.
                        StoreService.cancelOrder(list[position].order_id!!)
                            .compose(ResponseTransformer.transform())
                            .compose(bindUntilDestroy())
                            .subscribe(object : HttpObserver<Any?>() {
                                override fun onSucceed(data: Any?) {
                                    refresh() //刷新...
                                }
                            })
                    }
                })
            }
            R.id.tv_confirm_storeOrderManageItem -> {
                //发货  提货
                val string =
                    "是否${if (item.order_type == "1") "确认发货" else "确认提货"}？" // 确认 发货 或者 提货？
                val dialog = CommonConfirmDialog.newInstance(
                    "", string
                )
                dialog.show(requireActivity().supportFragmentManager, "common")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        // The same test as the prompt picks the request: "1" calls orderSend,
                        // anything else calls orderTake, and both refresh on success.
                        if (item.order_type == "1") {
                            StoreService.orderSend(list[position].order_id!!)
                                .compose(ResponseTransformer.transform())
                                .compose(bindUntilDestroy())
                                .subscribe(object : HttpObserver<Any?>() {
                                    override fun onSucceed(data: Any?) {
                                        refresh()
                                    }
                                })
                        } else {
                            StoreService.orderTake(list[position].order_id!!)
                                .compose(ResponseTransformer.transform())
                                .compose(bindUntilDestroy())
                                .subscribe(object : HttpObserver<Any?>() {
                                    override fun onSucceed(data: Any?) {
                                        refresh()
                                    }
                                })
                        }
                    }
                })
            }
        }
    }

    //更新keyword、searchEntity，needRefresh为true时刷新
    fun reLoad(
        keyWord: String?,
        search: StoreOrderManageSearchEntity,
        needRefresh: Boolean = false
    ) {
        // isOnResult makes the next resume load fetch only the first 30 rows. With needRefresh
        // false, the new filters take effect only on the next load.
        isOnResult = true
        this.keyWord = keyWord
        this.searchEntity = search
        if (needRefresh) {
            refresh()
        }
    }

    override fun isOpenResumeLoad(): Boolean {
        // Called for its side effect: each query marks the next onLoad as a resume load before
        // deferring to the base class.
        isResume = true
        return super.isOpenResumeLoad()
    }

    private fun getEmptyView(): View {
        val emptyView = View.inflate(context, R.layout.layout_common_empty_view, null)
        // Fills the list area so the empty text is laid out across the whole RecyclerView.
        emptyView.layoutParams =
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        val tvEmpty: TextView = emptyView.findViewById(com.dralelin.common.R.id.tv_empty)
        tvEmpty.text = "暂无订单"
        return emptyView
    }
}
