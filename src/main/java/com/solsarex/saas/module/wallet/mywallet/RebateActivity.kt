/*
 * Pull-to-refresh list of rebate records with a header of totals. A fresh load, not a load-more,
 * also refetches the header. Both requests are bound to the activity's lifetime. Each page asks
 * for 15 records from the offset listData gives, with no date range.
 */
package com.solsarex.saas.module.wallet.mywallet

import android.os.Bundle
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RebateAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.RebateEntity
import com.solsarex.saas.entity.wallet.RebateHeadEntity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import kotlinx.android.synthetic.main.activity_rebate.*

/**
 * 返佣明细: yesterday's rebate, the rebate rate and the total at the top, the rebate records below,
 * 15 a page.
 */
class RebateActivity : PullToRefreshActivity<RebateAdapter, RebateEntity>() {

    override fun onCreateContentResId(): Int = R.layout.activity_rebate

    override fun onCreateAdapter(): RebateAdapter = RebateAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("返佣明细")
    }

    override fun onLoad(isLoadMore: Boolean) {
        if (!isLoadMore) {
            getHead()
        }
        // The offset is kept so it can be stamped on the response, which then carries the start it
        // was requested with.
        val start = listData.getPageStart(isLoadMore)
        WalletService.getRebateList(start, 15, null, null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<RebateEntity>>() {
                    override fun onSucceed(t: ListData<RebateEntity>?) {
                        // A null body is dropped without calling onLoadSuccess.
                        if (t != null) {
                            t.start = start
                            onLoadSuccess(t)
                        }
                    }
                })
    }

    private fun getHead() {
        WalletService.getRebateHead()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<RebateHeadEntity>() {
                    override fun onSucceed(t: RebateHeadEntity?) {
                        // Each figure goes through NumberUtils.toString with 2; the yesterday
                        // value gets a leading plus and the rate a trailing percent sign.
                        tv_yesterday_rebate.text = "+${NumberUtils.toString(t?.yesterdayRebate, 2)}"
                        tv_rebate_rate.text = "${NumberUtils.toString(t?.rebateRatio, 2)}%"
                        tv_rebate.text = NumberUtils.toString(t?.allRebate, 2)
                    }
                })
    }
}
