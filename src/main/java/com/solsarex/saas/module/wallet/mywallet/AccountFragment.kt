/*
 * Lists the wallet's income and expense records in a pull-to-refresh fragment. onLoad fetches the
 * bill list for the type argument and hands its list to onLoadSuccess. The request is bound to the
 * fragment's lifetime, and the fragment itself serves as the page view the observer reports to.
 */
package com.solsarex.saas.module.wallet.mywallet

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.adapter.wallet.IncomExpandRecordAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.wallet.BillListData
import com.solsarex.saas.entity.wallet.IncomeExpandRecord
import com.solsarex.saas.service.BillService
import com.solsarex.saas.util.HttpObserver

/**
 * The wallet's bills (income and expense). The "type" argument (an Int) goes to the bill request
 * as it is; AccountActivity passes 1.
 */
class AccountFragment : PullToRefreshFragment<IncomExpandRecordAdapter, IncomeExpandRecord>() {

    override fun onCreateAdapter(): IncomExpandRecordAdapter {
        return IncomExpandRecordAdapter(list)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Missing arguments and a missing "type" key both give 0.
        val type = arguments?.getInt("type", 0) ?: 0
        BillService.getHomeBillList(type)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<BillListData>() {
                    override fun showPageView(): IPageView = this@AccountFragment

                    override fun onSucceed(t: BillListData?) {
                        // A null body or a null list becomes an empty list, so the load still
                        // completes.
                        onLoadSuccess(t?.list ?: arrayListOf())
                    }
                })
    }
}
