/*
 * Shows shops in a paged list, 15 per request, and opens a shop's detail screen on tap. onLoad
 * takes the offset from listData and fetches that page with the search argument left null. It
 * writes the offset onto the response and passes it to onLoadSuccess. The observer receives this
 * fragment as its IPageView.
 */
package com.solsarex.saas.module.basic.shop

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ShopAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Shop
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver

import io.reactivex.rxjava3.core.Flowable

class ShopFragment : ListFragment<ShopAdapter, Shop>() {

    private var baseController: BaseController? = null



    override fun onCreateAdapter(): ShopAdapter {
        return ShopAdapter(list)
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {

    }

    override fun onLoad(isLoadMore: Boolean) {
        // The same pageStart is sent to the server and written onto the response in flatMap. That
        // way onLoadSuccess gets a page tagged with the offset it was requested at.
        val pageStart = listData.getPageStart(isLoadMore)
        FinanceService.getShopList(pageStart, 15, null, null, "0")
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
                    return this@ShopFragment
                }
            })
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_shop
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val shop: Shop = adapter.getItem(position) as Shop

        val intent = Intent(activity, ShopDetailActivity::class.java)
        intent.putExtra("ID", shop.shop_id)
        // The request is started from the host activity, so the result for request code 16 goes to
        // the activity's onActivityResult, not to this fragment's. When no activity is attached,
        // the call is skipped.
        activity?.startActivityForResult(intent, 16)
    }
}
