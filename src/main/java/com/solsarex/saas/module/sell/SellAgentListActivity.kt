/*
 * Shows a paged list of sell-agent batches and hands the chosen one back to the caller. The list
 * is filtered by the ownIds and agentSellIds from the launching intent and by a batch-number
 * keyword typed in the search box. Each text change restarts loading through onLoad, which queries
 * StockService 15 rows at a time and passes the reply to the PullToRefreshActivity base. Tapping a
 * row returns its id and container number as the activity result.
 */
package com.solsarex.saas.module.sell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SellAgentAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * @describe 代卖批次列表
 */
class SellAgentListActivity : PullToRefreshActivity<SellAgentAdapter, Container>() {

    /**
     * Filter ids read from the intent in onInit and forwarded unchanged to every list request;
     * either may be null when the caller passed null.
     */
    var ownIds: String? = null
    var agentSellIds: String? = null

    override fun onCreateAdapter(): SellAgentAdapter {
        return SellAgentAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("代卖批次列表")
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.hint = "请输入批次号"
        ownIds = intent.getStringExtra("ownIds")
        agentSellIds = intent.getStringExtra("agentSellIds")
        // skipInitialValue keeps the subscription from firing for the box's current text, so only
        // real edits trigger a reload.
        etSearch.textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // false asks for a fresh first page rather than the next one, so every edit
                    // replaces the list.
                    onLoad(false)
                }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The list data picks the offset, which differs between a fresh load and a load-more; the
        // same value is written back onto the reply below.
        val start = listData.getPageStart(isLoadMore)
        val etSearch = findViewById<EditText>(R.id.et_search)
        val keyword = etSearch.text.toString()
        // Page size is fixed at 15. The keyword is read once here so the callback can compare it
        // with the box's text when the reply arrives.
        StockService.getSellAgentList(start, 15, ownIds, agentSellIds, keyword)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Container>>() {
                    override fun onSucceed(t: ListData<Container>?) {
                        // A response for text that is no longer in the box is dropped.
                        if (keyword != etSearch.text.toString()) return
                        // Stamping the requested offset on the reply means onLoadSuccess receives
                        // the offset this request was made for.
                        t!!.start = start
                        onLoadSuccess(t)
                    }
                })
    }

    /**
     * Returns the tapped row's agent_sell_id and container_no with RESULT_OK and closes, so the
     * caller reads them in its own onActivityResult.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent()
        intent.putExtra("agent_sell_id", list[position].agent_sell_id)
        intent.putExtra("container_no", list[position].container_no)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun getContentResId(): Int {
        return R.layout.layout_search_pull_to_refresh
    }

    companion object {

        fun start(activity: Activity, ownIds: String?, agentSellIds: String?) {
            val intent = Intent(activity, SellAgentListActivity::class.java)
            intent.putExtra("ownIds", ownIds)
            intent.putExtra("agentSellIds", agentSellIds)
            // Request code 94 is how the caller's onActivityResult recognizes the batch picked
            // here.
            activity.startActivityForResult(intent, 94)
        }
    }

}
