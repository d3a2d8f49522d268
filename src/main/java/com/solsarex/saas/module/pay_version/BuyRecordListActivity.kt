/*
 * Lists purchase records page by page, fifteen at a time, and opens a record's detail on tap. The
 * optional orderType given to start is read back in every onLoad and sent with each page request;
 * a null orderType is passed through as is.
 */
package com.solsarex.saas.module.pay_version

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BuyRecordAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.BuyRecordEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.RenewalService
import com.solsarex.saas.util.HttpObserver

class BuyRecordListActivity : PullToRefreshActivity<BuyRecordAdapter, BuyRecordEntity>() {

    companion object {
        fun start(context: Context?, orderType: String? = null) {
            val intent = Intent(context, BuyRecordListActivity::class.java)
            intent.putExtra("orderType", orderType)
            context?.startActivity(intent)
        }
    }

    //pull to refresh
    override fun onCreateAdapter(): BuyRecordAdapter {
        return BuyRecordAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("购买记录")

    }

    override fun onLoad(isLoadMore: Boolean) {

        // The offset comes from the shared listData and isLoadMore. The same value is written into
        // the response before onLoadSuccess, so the page carries the start it was fetched for.
        val start = listData.getPageStart(isLoadMore)

        RenewalService.getOrderList(start, 15, intent.getStringExtra("orderType"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<BuyRecordEntity>>() {

                    override fun onSucceed(data: ListData<BuyRecordEntity>?) {

                        data?.let {

                            it.start = start
                            onLoadSuccess(it)
                        }

                    }

                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // The record's id goes to BuyRecordDetailActivity, which stores it under the "ID" extra.
        val entity = adapter.getItem(position) as BuyRecordEntity

        BuyRecordDetailActivity.start(this, entity.id)
    }

    /**
     * Returns false to the base class's resume-load hook.
     */
    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_buy_record_list
    }
}
