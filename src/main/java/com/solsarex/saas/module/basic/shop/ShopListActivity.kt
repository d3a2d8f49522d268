/*
 * Lets the user search for and pick one shop, then returns its id and name. start passes the
 * current choice as selectId, and onInit hands it to the adapter. Each change of the search text
 * reloads from the first page with the typed query. Paging fetches 15 shops per request and writes
 * each page's offset onto the response before onLoadSuccess. Choosing a row finishes with result
 * code 1.
 */
package com.solsarex.saas.module.basic.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ShopListAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Shop
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher

import io.reactivex.rxjava3.core.Flowable

import kotlinx.android.synthetic.main.activity_shop_list.*

class ShopListActivity : PullToRefreshActivity<ShopListAdapter, Shop>() {

    companion object {
        /**
         * context must be an Activity, because it is cast to one to start this screen for a result
         * under request code 4.
         */
        fun start(context: Context, selectId: String?) {
            val intent = Intent(context, ShopListActivity::class.java)
            intent.putExtra("selectId", selectId)
            (context as Activity).startActivityForResult(intent, 4)
        }
    }


    override fun onCreateAdapter(): ShopListAdapter {
        return ShopListAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择门店")
        et_search.hint = "搜索门店"

        // Each text change calls onLoad(false), so every keystroke starts a new first-page request
        // filtered by the current text.
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                onLoad(false)
            }
        })

        adapter.selectId = intent.getStringExtra("selectId")
    }

    override fun onLoad(isLoadMore: Boolean) {
        val pageStart = listData.getPageStart(isLoadMore)
        // The search text is read at the moment the request is built, so each request uses
        // whatever is typed at that point.
        FinanceService.getShopList(
            pageStart,
            15,
            et_search.text.toString(),
            "0", "1"
        )
            .compose(ResponseTransformer.transform())
            .flatMap { data: ListData<Shop> ->
                data.start = pageStart
                Flowable.just(
                    data
                )
            }
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Shop>>() {
                override fun onSucceed(t: ListData<Shop>?) {
                    onLoadSuccess(t)
                }

                override fun showPageView(): IPageView? {
                    return this@ShopListActivity
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val shop: Shop = adapter.getItem(position) as Shop
        val intent = Intent()
        // SHOP_ID and SHOP_NAME are returned with result code 1 rather than RESULT_OK, so the
        // caller has to check for 1.
        intent.putExtra("SHOP_ID", shop.shop_id)
        intent.putExtra("SHOP_NAME", shop.name)
        setResult(1, intent)
        finish()
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_shop_list
    }
}
