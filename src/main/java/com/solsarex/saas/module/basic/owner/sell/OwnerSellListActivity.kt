/*
 * Shows a paged list of owner sell records, loaded 15 per page from CargoManagerService, with a
 * toolbar button to create a new record and item taps that open OwnerSellAddActivity for that
 * row's user_id. The pull-to-refresh base class drives onLoad, and each response has its page
 * number written into it before onLoadSuccess takes it; an OK result for request code 16 reloads
 * from the first page.
 */
package com.solsarex.saas.module.basic.owner.sell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.OwnerSellListAdapter
import com.solsarex.saas.base.activity.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerSellListEntity
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.util.HttpObserver
import io.reactivex.rxjava3.core.Flowable

class OwnerSellListActivity : PullToRefreshActivity<OwnerSellListAdapter, OwnerSellListEntity>() {
    override fun onCreateAdapter(): OwnerSellListAdapter {
        return OwnerSellListAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "货主开单"
        findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener { OwnerSellAddActivity.start(this) }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_owner_sell_list
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The page comes from listData.getPageStart(isLoadMore), and the flatMap below writes this
        // same value back into the response as start, so the list data records which page it now
        // holds.
        val page = listData.getPageStart(isLoadMore)
        CargoManagerService
            .getOwnerSellList(page, 15, null)
            .compose(ResponseTransformer.transform())
            .flatMap { data: ListData<OwnerSellListEntity> ->
                data.start = page //当前加载页码
                Flowable.just(data)
            }
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<OwnerSellListEntity>>() {
                override fun onSucceed(t: ListData<OwnerSellListEntity>?) {
                    if (t != null) {
                        onLoadSuccess(t)
                    }
                    // The empty view is set whether or not t was null, so the placeholder is in
                    // place after every successful response.
                    adapter.setEmptyView(emptyView)
                }

                override fun showPageView(): IPageView {
                    return this@OwnerSellListActivity
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as OwnerSellListEntity
        // The tapped row's user_id is passed on, while the toolbar button calls start without one.
        OwnerSellAddActivity.start(this, item.user_id)
    }

    /**
     * A getter rather than a stored field, so each read inflates a fresh placeholder view and
     * every successful load hands the adapter a new instance.
     */
    private val emptyView: View
        get() {
            val view = View.inflate(this, R.layout.layout_market_payment_empty, null)
            val content = view.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView
            content.text = "暂无数据"
            return view
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 16 with RESULT_OK triggers a refresh, and onLoad(false) restarts from
        // the first page instead of appending.
        if (16 == requestCode && Activity.RESULT_OK == resultCode) {
            onLoad(false)
        }
    }
}
