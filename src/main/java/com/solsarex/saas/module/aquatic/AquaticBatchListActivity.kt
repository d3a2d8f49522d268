/*
 * Shows a paged, pull-to-refresh list of aquatic batches from SalesOrderService and lets the user
 * pick one, handing the chosen batch back to the caller. start opens the screen for a result and
 * passes in the caller's current batch id, which onInit gives to the adapter. onLoad asks for 15
 * rows at a time from the offset that listData supplies. onItemClick puts the picked row's id and
 * number into a result Intent and closes the screen.
 */
package com.solsarex.saas.module.aquatic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AquaticBatchListAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.AquaticBatchListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver

class AquaticBatchListActivity : PullToRefreshActivity<AquaticBatchListAdapter, AquaticBatchListEntity>() {

    companion object {
        fun start(activity: Activity?, batchId: String?) {
            val intent = Intent(activity, AquaticBatchListActivity::class.java)
            intent.putExtra("batchId", batchId)
            // The request code is 100 + 64 = 164, so the caller must check for 164 in
            // onActivityResult. If activity is null, nothing is started.
            activity?.startActivityForResult(intent, 100 + 64)
        }
    }

    override fun onCreateAdapter(): AquaticBatchListAdapter {
        return AquaticBatchListAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择批次号")

        // The extra may be absent, in which case selectId is null.
        adapter.selectId = intent.getStringExtra("batchId")
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Passing false starts again from the first page; passing true moves to the next page.
        var start = listData.getPageStart(isLoadMore)

        SalesOrderService.getAquaticBatchList(start, 15, null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<AquaticBatchListEntity>>() {
                    override fun onSucceed(t: ListData<AquaticBatchListEntity>?) {
                        t?.let {
                            // Marks the page with the offset it was requested from before
                            // onLoadSuccess merges it into the list.
                            it.start = start
                            onLoadSuccess(it)
                        }
                        // The empty view is set on every successful response, including one whose
                        // body is null.
                        adapter.setEmptyView(getEmptyView())
                    }

                    override fun showPageView(): IPageView {
                        return pageView
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as AquaticBatchListEntity


        val intent = Intent()
        intent.putExtra("batchId", entity.batch_id)
        intent.putExtra("batchNo", entity.batch_no)
        // The result code is 1, not Activity.RESULT_OK (-1), so callers must compare resultCode
        // with 1.
        setResult(1, intent)
        finish()
    }

    private fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.layout_market_payment_empty, null)
        val tvEmpty = emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        tvEmpty.text = "暂无数据"
        return emptyView
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_aquatic_batch_list
    }
}
