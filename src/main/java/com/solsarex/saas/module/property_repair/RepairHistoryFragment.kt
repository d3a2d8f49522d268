/*
 * Shows a pull-to-refresh, paged list of repair orders, filtered by the search entity, an optional
 * keyword and a state taken from the fragment's title. PullToRefreshFragment drives paging. onLoad
 * asks MarketService for 15 rows from the page start and passes the result to onLoadSuccess. The
 * host must be a RepairHistoryActivity, which supplies marketId and the permission prompt; through
 * reLoad it can push a new keyword and filter and restart from the first page. Row taps open the
 * detail screen, and the two row buttons open evaluation, a revoke dialog or a new repair request,
 * depending on progress and evaluate.
 */
package com.solsarex.saas.module.property_repair

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RepairHistoryAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.RepairHistoryEntity
import com.solsarex.saas.entity.RepairHistorySearchEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog

class RepairHistoryFragment: PullToRefreshFragment<RepairHistoryAdapter, RepairHistoryEntity>() {

    companion object {
        /**
         * Both values travel in the arguments bundle: title later selects the state in getState,
         * and search seeds searchEntity in onInit.
         */
        fun newInstance(title : String?, search: RepairHistorySearchEntity) = RepairHistoryFragment().apply {
            arguments = Bundle().apply {
                putSerializable("title", title)
                putSerializable("search", search)
            }
        }
    }

    /**
     * Null until reLoad supplies a keyword.
     */
    private var keyWord: String? = null
    private var searchEntity: RepairHistorySearchEntity = RepairHistorySearchEntity()

    override fun onCreateAdapter(): RepairHistoryAdapter {
        return RepairHistoryAdapter(activity!!, list);
    }

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        // newInstance always stores a search entity; without one, this cast would throw.
        searchEntity = arguments?.getSerializable("search") as RepairHistorySearchEntity
        // Registering these ids routes taps on them to onItemChildClick rather than onItemClick.
        adapter.addChildClickViewIds(R.id.iv_repair, R.id.btn_second, R.id.btn_first)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The offset depends on isLoadMore and is written back onto the response as data.start
        // before onLoadSuccess, tying the rows to the page that was requested.
        val start = listData.getPageStart(isLoadMore)
        // A null host gives a null marketId, but a host of any other type makes this cast throw.
        val activity = activity as RepairHistoryActivity?
        MarketService.getRepairList(start, 15,searchEntity.actualRegionId, searchEntity.actualPropertyId, keyWord, getState(), searchEntity.start_date, searchEntity.end_date, activity?.marketId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy<ListData<RepairHistoryEntity>>())
            .subscribe(object : HttpObserver<ListData<RepairHistoryEntity>>() {
                override fun onSucceed(data: ListData<RepairHistoryEntity>?) {
                    // A null body is ignored, leaving the current list as it is.
                    if (data != null) {
                        data.start = start
                        onLoadSuccess(data)
                    }
                }

                override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ListData<RepairHistoryEntity>?) {
                    super.onApiException(context, code, errMsg, t)
                    // After the default handling, a running swipe refresh is stopped by hand;
                    // showPermissionPromptView receives true only for code 104.
                    val isRefreshing = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing
                    if (isRefreshing) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                    }
                    activity?.showPermissionPromptView(code == 104)
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as RepairHistoryEntity
        val activity = activity as RepairHistoryActivity?
        RepairDetailActivity.start(getActivity(), entity.id, activity?.marketId)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val entity = adapter.getItem(position) as RepairHistoryEntity
        when (view.id) {
            // The first button opens evaluation only when progress and evaluate are both "2",
            // passing false as the last argument; in every other state it offers to revoke the
            // order.
            R.id.btn_first -> {
                // 跳转评价
                if (entity.progress == "2" && entity.evaluate == "2") {
                    val activity = activity as RepairHistoryActivity?
                    RepairEvaluationActivity.start(getActivity(), entity.id, entity.repairId, entity.repairName, activity?.marketId, false)
                } else {
                    //  撤销订单
                    showRevokeDialog(entity.id)
                }
            }
            // The reverse of btn_first: progress "2" with evaluate not "2" opens evaluation with
            // true as the last argument, and any other state starts a new repair seeded with this
            // order's id.
            R.id.btn_second -> {
                if (entity.progress == "2" && entity.evaluate != "2") {  // 已完成并且没有评价，去评价
                    val activity = activity as RepairHistoryActivity?
                    RepairEvaluationActivity.start(getActivity(), entity.id, entity.repairId, entity.repairName, activity?.marketId, true)
                } else {  // 否则需要重新发起一单
                    val activity = activity as RepairHistoryActivity?
                    RepairAddActivity.start(getActivity(), activity?.marketId, entity.id)
                }
            }
        }
    }

    /**
     * Maps the tab title to the state sent with the list request: "待完成" to "1", "已完成" to "2", and
     * any other or missing title to null.
     */
    fun getState(): String? {
        val title = arguments?.getString("title")
        return when (title) {
            "待完成" -> "1"
            "已完成" -> "2"
            else -> null
        }
    }

    private fun repairRevoke(orderId: String) {
        val activity = activity as RepairHistoryActivity?
        MarketService.repairRevoke(orderId, activity?.marketId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy<Any>())
            .subscribe(object: HttpObserver<Any>() {
                override fun onSucceed(data: Any?) {
                    ToastUtil.show("取消成功")
                    // After a successful revoke the list is fetched again from the first page.
                    onLoad(false)
                }

                override fun showProgressDialog(): Context? {
                    return context
                }

            })
    }

    private fun showRevokeDialog(orderId: String) {
        // Only confirm triggers the revoke call; closing the dialog any other way sends nothing.
        val dialog = CommonConfirmDialog.newInstance("", "是否取消订单？", true)
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                repairRevoke(orderId)
                dialog.dismiss()
            }

        })
        // Showing the dialog on childFragmentManager ties it to this fragment rather than to the
        // host activity.
        dialog.show(childFragmentManager, "common");
    }

    /**
     * The host calls this with a new keyword and filter; the entity is kept by reference and
     * loading restarts from the first page, not with load-more.
     */
    fun reLoad(keyWord: String?, searchEntity: RepairHistorySearchEntity) {
        isOnResult = true
        this.keyWord = keyWord
        this.searchEntity = searchEntity
        onLoad(false)
    }

    private var isOnResult = false
    private var isResume = false

    /**
     * Returning false declines the base class's resume loading, so the list loads again only
     * through pull, load-more, reLoad or a revoke.
     */
    override fun isOpenResumeLoad(): Boolean {
        isResume = true
        return false
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_repair_history
    }
}
