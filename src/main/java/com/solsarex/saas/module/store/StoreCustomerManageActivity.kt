/*
 * Shows a searchable, paged list of store customers built on PullToRefreshActivity, which supplies
 * list, listData, adapter, refresh and onLoadSuccess. Typing updates the keyword and refreshes,
 * while the keyboard search action and swipe-to-refresh call onLoad(false). onLoad works out start
 * and limit, with a special case for reloading when the page resumes. Responses whose keyword no
 * longer matches the current text are dropped.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.solsarex.android.saas.sales.ui.widget.StoreCustomerManageAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher

import kotlinx.android.synthetic.main.activity_store_customer_manage.*

class StoreCustomerManageActivity : PullToRefreshActivity<StoreCustomerManageAdapter, StoreCustomerListResult>() {
    // This is updated on every text change, and onLoad takes a snapshot of it for each request.
    var keyword = ""
    // This is set to true inside isOpenResumeLoad and cleared by the next onLoad, so it affects
    // only one load.
    private var isResume = false
    private var isOnResult = false

    companion object {
        fun star(context: Context) {
            val intent = Intent(context, StoreCustomerManageActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_store_customer_manage
    }

    override fun onCreateAdapter(): StoreCustomerManageAdapter {
        return StoreCustomerManageAdapter(list)
    }

    fun initToolBarView() {
        val rootView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val tv_title = rootView.findViewById<TextView>(R.id.tv_title)


        tv_title.text="客户管理"


        val iv_back = rootView.findViewById<ImageView>(R.id.iv_back)
        iv_back.setImageResource(R.mipmap.ic_back_black)
        iv_back.setOnClickListener {
            finish()
        }

        setToolbarContainer(rootView, false)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()

        // Only IME_ACTION_SEARCH is consumed here: it hides the keyboard, drops focus and reloads
        // from the first page. Other actions return false.
        et_search_storeCustomerManageActivity.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                et_search_storeCustomerManageActivity.clearFocus()
                onLoad(false)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }


        // Each keystroke triggers a new request, so responses can arrive out of order. The keyword
        // check in onLoad handles this.
        et_search_storeCustomerManageActivity.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                keyword = s.toString()
                refresh()
            }
        })

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener { onLoad(false) }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // list is the same list the adapter was built from, so position indexes it directly.
        StoreCustomerDetailActivity.star(this, list[position].custom_user_id)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // These defaults give the first page as start 0 and limit 15.
        var start = 0
        var limit = 15

        // On resume, start stays 0 and limit takes the value of listData.getPageStart(true).
        // Clearing isResume makes the next load page normally.
        if(isResume){
            // 页面恢复时从头重新加载当前已加载的数量
            if(isOnResult){
                isOnResult = false
            }else{
                limit = listData.getPageStart(isResume)
            }
            isResume = false
        }else{
            // For a normal load, limit stays 15 and start comes from listData, with isLoadMore
            // deciding whether the next page or the first page is fetched.
            start = listData.getPageStart(isLoadMore)
        }

        val query = keyword
        StoreService.getCustomerList(query, start, limit)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<StoreCustomerListResult>>() {
                    override fun onSucceed(t: ListData<StoreCustomerListResult>?) {
                        // For example, if the user types "ab" and then "abc", a late "ab" response
                        // is compared against "abc" and discarded.
                        if (query != keyword) {
                            return
                        }
                        if(t !=null) {
                            // The requested start is stamped onto the result before it is handed
                            // to onLoadSuccess.
                            t.start = start
                            onLoadSuccess(t)
                        }
                        // The empty view is set after every accepted response, including one whose
                        // body is null.
                        adapter.setEmptyView(getEmptyView())
                    }
                })
    }

    // As a side effect, each call marks the next onLoad as a resume reload before returning the
    // base class's answer.
    override fun isOpenResumeLoad(): Boolean {
        isResume = true
        return super.isOpenResumeLoad()
    }

    // A new view is inflated on each call, showing "No customers yet".
    private fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.layout_common_empty_view, null)
        val tv_empty: TextView = emptyView.findViewById(com.dralelin.common.R.id.tv_empty)
        tv_empty.text = "暂无客户"
        return emptyView
    }

}
