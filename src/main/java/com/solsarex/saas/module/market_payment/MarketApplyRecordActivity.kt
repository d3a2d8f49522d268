/*
 * Lists the user's market-binding applications in pages of 15 through the pull-to-refresh base
 * activity. Each row has a call button, and tapping a row opens MarketApplyDetailActivity with
 * isApply false. When that detail screen returns RESULT_OK under request code 131, or any screen
 * returns it under code 130, this list also finishes with RESULT_OK so the result passes on to its
 * own caller.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketApplyRecordAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketApplyRecordEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PhoneUtil

class MarketApplyRecordActivity : PullToRefreshActivity<MarketApplyRecordAdapter, MarketApplyRecordEntity>() {
    override fun onCreateAdapter(): MarketApplyRecordAdapter = MarketApplyRecordAdapter(list)

    override fun onCreateContentResId(): Int = R.layout.activity_market_apply_record

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("申请记录")
        // Registering the child id is what makes onItemChildClick fire for the call button.
        adapter.addChildClickViewIds(R.id.tv_action_call)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The offset comes from listData, based on whether this is a refresh or a load-more, and
        // it is written back onto the response so onLoadSuccess gets the page tagged with the
        // offset it was requested at.
        val start = listData.getPageStart(isLoadMore)
        MarketService.getMarketApplyRecordList(start, 15)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<MarketApplyRecordEntity>>() {
                    override fun onSucceed(t: ListData<MarketApplyRecordEntity>?) {
                        t?.let {
                            it.start = start
                            onLoadSuccess(it)
                        }
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // The cast relies on the adapter holding only MarketApplyRecordEntity items, as the
        // generic base type declares.
        var entity = adapter.getItem(position) as MarketApplyRecordEntity

        when (view.id) {
            R.id.tv_action_call -> PhoneUtil.callPhone(this, entity.marketPhone)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        var entity = adapter.getItem(position) as MarketApplyRecordEntity

        // With isApply false, the detail screen reports RESULT_OK only after its back-home button
        // is tapped.
        MarketApplyDetailActivity.start(this, false, entity.id)
    }

    // Close this list and report success when a started screen finished with RESULT_OK
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 130 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (requestCode == 131 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        fun start(context: Activity?) {
            var intent = Intent(context, MarketApplyRecordActivity::class.java)
            // The caller receives this screen's result under request code 35.
            context?.startActivityForResult(intent, 35)
        }
    }
}
