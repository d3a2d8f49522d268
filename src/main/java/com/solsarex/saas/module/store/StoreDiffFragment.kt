/*
 * Shows one tab of a paged, pull-to-refresh list of diff orders, filtered by a fixed state and by
 * a keyword and search entity that the hosting activity can replace through reLoad. Each onLoad
 * first requests the summary totals and posts them on EventBus, then requests one page of orders
 * and passes it to the base class's onLoadSuccess. The isResume flag is set by isOpenResumeLoad,
 * and isOnResult is set by reLoad. onLoad reads and clears both flags to choose the page and
 * limit.
 */
package com.solsarex.saas.module.store

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.ui.widget.StoreDiffManageAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreDiffManageOrderListEntityItem
import com.solsarex.saas.entity.StoreDiffManageSearchEntity
import com.solsarex.saas.entity.StoreDiffTotalDataResult
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import de.greenrobot.event.EventBus
import io.reactivex.rxjava3.core.Flowable

/**
 * Rows are StoreDiffManageOrderListEntityItem objects held in the base class's list, which the
 * adapter also wraps.
 */
class StoreDiffFragment: PullToRefreshFragment<StoreDiffManageAdapter, StoreDiffManageOrderListEntityItem>() {
    private var isOnResult = false
    private var isResume = false
    private var keyWord:String? = null
    private var state: String? = null
    private var searchEntity = StoreDiffManageSearchEntity()
    override fun onCreateAdapter() = StoreDiffManageAdapter(list)

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        state = arguments?.getString("state")
        // The arguments must carry a "search" entry, because the non-null cast throws if it is
        // absent. newInstance always supplies it.
        searchEntity = arguments?.getSerializable("search") as StoreDiffManageSearchEntity
    }

    override fun onLoad(isLoadMore: Boolean) {
        loadOrderTotalData()
        // On resume (not after a search/filter), reload everything loaded so far from the start
        var limit = 30
        val page = if(isResume){
            // A reload after reLoad keeps the default limit of 30 and clears the flag. Any other
            // resume reload takes its limit from listData.getPageStart(true).
            if(isOnResult) isOnResult = false else limit = listData.getPageStart(isResume)
            isResume = false
            0
        }else listData.getPageStart(isLoadMore)

        // A null keyWord or state is passed to the service unchanged.
        StoreService.getDiffOrderList(keyWord,page,limit,searchEntity.start_date_new,searchEntity.end_date_new,state,searchEntity.custom_user_id,searchEntity.pay_type)
            .compose(ResponseTransformer.transform())
            .flatMap {
                // The page start this request was made with is written onto the response before it
                // reaches onLoadSuccess.
                it.start = page
                Flowable.just(it)
            }
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<StoreDiffManageOrderListEntityItem>>() {
                override fun showPageView(): IPageView = this@StoreDiffFragment

                override fun onSucceed(entity: ListData<StoreDiffManageOrderListEntityItem>) {
                    onLoadSuccess(entity)
                    // A new empty view is inflated and attached after every successful load.
                    adapter.setEmptyView(getEmptyView())
                }

            })
    }

    /**
     * 总订单，待支付，已完成，已撤销的 合计信息
     */
    fun loadOrderTotalData(){
        // The state is not passed here, so every tab requests the same totals for the current
        // keyword and filter.
        StoreService.getDiffOrderData(keyWord,searchEntity.start_date_new,searchEntity.end_date_new,searchEntity.custom_user_id,searchEntity.pay_type)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreDiffTotalDataResult>() {
                override fun onSucceed(entity: StoreDiffTotalDataResult?) {
                    if (entity != null) {
                        // StoreDiffManageActivity.onEventMainThread receives this and writes the
                        // counts into the tab titles. A null result posts nothing.
                        EventBus.getDefault().post(entity)
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // The row's diff_id identifies the order that the detail screen opens.
        StoreDiffDetailActivity.star(requireContext(), list[position].diff_id)
    }



    /**
     * Stores the new keyword and filter for this tab's next load. Only a tab given needRefresh =
     * true reloads at once.
     */
    fun reLoad(keyWord:String?, search:StoreDiffManageSearchEntity, needRefresh:Boolean = false){
        isOnResult = true
        this.keyWord = keyWord
        searchEntity = search
        if(needRefresh) refresh()
    }

    override fun isOpenResumeLoad(): Boolean {
        // Each call marks the next onLoad as a resume reload, and that onLoad clears the mark.
        isResume = true
        return super.isOpenResumeLoad()
    }

    override fun getContentResId() = R.layout.fragment_store_diff

    private fun getEmptyView(): View {
        val view: View = View.inflate(context, R.layout.layout_common_empty_view, null)
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams = params
        val textView = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        textView.text = "暂无订单"
        return view
    }

    companion object {
        /**
         * The state and search values are stored in the fragment arguments and read back in
         * onInit.
         */
        fun newInstance(state:String, search:StoreDiffManageSearchEntity): StoreDiffFragment {
            return StoreDiffFragment().apply {
                arguments = Bundle().apply {
                    putString("state", state)
                    putSerializable("search",search)
                }
            }
        }
    }
}
