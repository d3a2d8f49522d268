/*
 * Shows a pull-to-refresh list of return and after-sales orders for one status, fetched page by
 * page from StoreService, and posts the matching summary totals on EventBus. Each onLoad first
 * requests the totals and then a list page. The page's offset and limit depend on two flags:
 * isResume, set whenever isOpenResumeLoad is queried, and isOnResult, set by reLoad. reLoad also
 * stores the keyword and search filter that both requests read, so the new values apply to the
 * next load. Tapping an item opens the after-sales detail screen by its after_id.
 */
package com.solsarex.saas.module.store

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.ui.widget.StoreReturnManageAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreOrderManageReturnListEntity
import com.solsarex.saas.entity.StoreOrderManageSearchEntity
import com.solsarex.saas.entity.StoreReturnTotalDataResult
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver

import de.greenrobot.event.EventBus

import io.reactivex.rxjava3.core.Flowable

class StoreReturnFragment : PullToRefreshFragment<StoreReturnManageAdapter, StoreOrderManageReturnListEntity>() {
    /**
     * Read from the fragment arguments in onInit and sent with every list request; it is never
     * sent with the totals request.
     */
    private var status: String? = null
    private var isOnResult: Boolean = false
    private var isResume: Boolean = false

    private var keyWord: String?=null
    private var searchEntity :StoreOrderManageSearchEntity= StoreOrderManageSearchEntity()

    override fun onCreateAdapter(): StoreReturnManageAdapter {
        return StoreReturnManageAdapter(list)
    }

    override fun getContentResId(): Int {
        return R.layout.fragment_store_order
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        status = arguments?.getString("status")
    }

    /**
     * Two cases. On a resume load the page starts at offset 0: the limit is 30 if reLoad ran since
     * the last resume (that flag is then cleared), otherwise it is whatever
     * listData.getPageStart(true) returns. On a normal load the offset comes from
     * listData.getPageStart(isLoadMore) and the limit is 30. Example: reLoad, then a resume, gives
     * offset 0 and limit 30.
     */
    override fun onLoad(isLoadMore: Boolean) {
        loadReturnTotalData()

        val offset: Int
        val limit: Int
        if (isResume) {
            limit = if (isOnResult) {
                isOnResult = false
                30
            } else {
                listData.getPageStart(isResume)
            }
            offset = 0
            // Cleared here so that only the first load after a resume query takes this branch.
            isResume = false
        } else {
            offset = listData.getPageStart(isLoadMore)
            limit = 30
        }

        StoreService.getReturnList(keyWord, offset, limit, status,
                searchEntity.start_date,
                searchEntity.end_date,
                custom_user_id = searchEntity.custom_user_id)
                .compose(ResponseTransformer.transform())
                .flatMap { response ->
                    response.start = offset
                    Flowable.just(response)
                }
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<StoreOrderManageReturnListEntity>>() {
                    override fun onSucceed(t: ListData<StoreOrderManageReturnListEntity>) {
                        this@StoreReturnFragment.onLoadSuccess(t)
                        // A new empty view is inflated and set on every successful load, not only
                        // when the list is empty.
                        this@StoreReturnFragment.adapter.setEmptyView(this@StoreReturnFragment.getEmptyView())

                    }

                    override fun showPageView(): IPageView? {
                        return this@StoreReturnFragment
                    }
                })
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        StoreAfterSalesDetailActivity.star(requireContext(),list[position].after_id)

    }

    /**
     * Keyword and filter are only stored unless needRefresh is true. Setting isOnResult makes the
     * next resume load fetch 30 rows from offset 0.
     */
    fun reLoad(keyWord: String?, search: StoreOrderManageSearchEntity, needRefresh: Boolean=false) {
        isOnResult = true

        this.keyWord=keyWord
        searchEntity=search
        if (needRefresh) {
            refresh()
        }
    }

    override fun isOpenResumeLoad(): Boolean {
        // Side effect on every query: the next onLoad is treated as a resume load.
        isResume = true
        return super.isOpenResumeLoad()
    }

    private fun getEmptyView(): View {
        val view = View.inflate(context, R.layout.layout_common_empty_view, null)
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        val textView = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        textView.text = "暂无订单"
        return view
    }


    /**
     * Uses the same keyword, dates and customer id as the list, but not status.
     */
    fun loadReturnTotalData() {
        StoreService.getStoreReturnData(keyWord, searchEntity.start_date, searchEntity.end_date,
                searchEntity.custom_user_id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreReturnTotalDataResult>() {
                    override fun onSucceed(t: StoreReturnTotalDataResult) {
                        // Only non-null results are posted on the default EventBus, for any
                        // subscriber of that type.
                        if(t!=null) {
                            EventBus.getDefault().post(t)
                        }
                    }
                })
    }

    companion object {
        /**
         * Stores status under the key that onInit reads back.
         */
        fun newInstance(status: String): StoreReturnFragment {
            val fragment = StoreReturnFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }
}
