/*
 * Lists membership cards page by page on a pull-to-refresh screen, filtered by the search box.
 * Each change to the search text calls onLoad(false). onLoad asks SalesOrderService for 15 cards
 * from the offset that listData gives. A response is applied only if the search text still matches
 * the keyword it was requested with. Tapping a row opens the edit screen for that card.
 */
package com.solsarex.saas.module.aquatic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AquaticMembershipCardManageAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.AquaticMembershipCardManageEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_aquatic_membership_card_manage.*

//会员卡
class AquaticMembershipCardManageActivity : PullToRefreshActivity<AquaticMembershipCardManageAdapter, AquaticMembershipCardManageEntity>() {

    companion object {
        /**
         * A null context does nothing, because the safe call skips startActivity.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, AquaticMembershipCardManageActivity::class.java))

        }
    }

    override fun onCreateAdapter(): AquaticMembershipCardManageAdapter {
        // The adapter is built over the base class's list, which onLoadSuccess fills.
        return AquaticMembershipCardManageAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_aquatic_membership_card_manage
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("会员卡管理")
        et_search.hint = "搜索卡号、会员卡名称"
        // Reload the first page whenever the search text changes
        et_search.textChangeEvents()
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Passing false loads the first page again, so each edit to the search text
                // restarts the list instead of appending to it.
                onLoad(false)
            }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // listData gives the next page's offset when loading more, otherwise the first page's
        // offset.
        val start = listData.getPageStart(isLoadMore)
        val keyword = et_search.text.toString()
        // keyword is captured before the request so onSucceed can compare it with the search text
        // when the response arrives.
        SalesOrderService.getAquaticCardList(start, 15, keyword)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<AquaticMembershipCardManageEntity>>() {
                override fun onSucceed(t: ListData<AquaticMembershipCardManageEntity>?) {
                    // A response for search text that is no longer current is dropped.
                    if (keyword != et_search.text.toString()) return
                    t?.let {
                        // Stamps the page with the offset it was requested for before
                        // onLoadSuccess uses it.
                        it.start = start
                        onLoadSuccess(it)
                    }
                    // The empty view is set after every successful response, even when the result
                    // is null.
                    adapter.setEmptyView(this@AquaticMembershipCardManageActivity.emptyView)
                }

                override fun showPageView(): IPageView {
                    return pageView
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as AquaticMembershipCardManageEntity
        // The card's id, name, number and state are passed as separate values to the edit screen.
        AquaticMembershipCardEditActivity.start(this,entity.id,entity.card_name,entity.card_no,entity.state)
    }

    private val emptyView: View
        get() {
            // A new view is inflated each time this property is read.
            val view = View.inflate(this, R.layout.layout_market_payment_empty, null)
            val emptyText = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
            emptyText.text = "暂无数据"
            return view
        }

}
