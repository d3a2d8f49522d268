/*
 * Lets the user pick a market from a paged, searchable list and returns the choice to the caller
 * as an activity result. ListActivity drives paging through onLoad, and each change in the search
 * box also calls onLoad with isLoadMore false, using the current keyword. A response whose keyword
 * no longer matches the box is discarded, so only the latest search fills the list.
 */
package com.solsarex.saas.module.company

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketSelectEntity
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_market_select.*

class MarketSelectActivity : ListActivity<MarketSelectAdapter, MarketSelectEntity>() {

    override fun onCreateContentResId(): Int {
        return R.layout.activity_market_select
    }

    override fun onCreateAdapter(): MarketSelectAdapter {
        return MarketSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择市场")
        et_search.hint = "搜索市场"
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Every keystroke starts a new non-append load rather than fetching the next page.
                onLoad(false)
            }
        })
    }

    override fun onLoad(isLoadMore: Boolean) {
        val pageStart = listData.getPageStart(isLoadMore)
        val pageSize = 15
        // Kept so the response can be compared with the box text when it arrives.
        val keyword = et_search.text.toString()

        UserService.getMarketList(pageStart, pageSize, keyword)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<MarketSelectEntity>>() {

                    override fun showPageView(): IPageView {
                        return this@MarketSelectActivity
                    }

                    override fun onSucceed(t: ListData<MarketSelectEntity>?) {
                        // If typing "a" then "ab" sends two requests and the "a" reply arrives
                        // last, its keyword differs from "ab" and the reply is dropped. A null
                        // result is ignored as well.
                        if (keyword != et_search.text.toString()) return
                        t?.let {
                            t.start = pageStart
                            onLoadSuccess(t)
                        }
                    }

                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as MarketSelectEntity
        val intent = Intent()
        intent.putExtra("marketId", entity.id)
        intent.putExtra("marketName", entity.name)
        setResult(Activity.RESULT_OK, intent)
        // The caller reads the pick from the "marketId" and "marketName" extras with RESULT_OK.
        finish()
    }

    companion object {

        fun start(context: Activity) {
            // The caller's onActivityResult must check request code 126 to receive the selection.
            context.startActivityForResult(Intent(context, MarketSelectActivity::class.java), 126)
        }
    }

}
