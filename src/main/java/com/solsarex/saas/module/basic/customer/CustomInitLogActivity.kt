/*
 * Shows a pull-to-refresh, paged list of initial-amount log entries for one record. onInit reads
 * the "type" and "id" extras and passes type to the adapter. Then each onLoad gets its page start
 * from the base class's listData, asks the chosen service for 15 rows, and passes a non-null
 * result to onLoadSuccess.
 */
package com.solsarex.saas.module.basic.customer

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomInitLogAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.custom.CustomInitLog
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.SupplierService
import com.solsarex.saas.util.HttpObserver
import com.dralelin.cancertool.http.flowable.ResponseTransformer

class CustomInitLogActivity : PullToRefreshActivity<CustomInitLogAdapter, CustomInitLog>() {

    /**
     * Picks the data source: 2 for the cargo-manager service, 3 for the supplier service, any
     * other value for the customer service.
     */
    private var type: Int = 1
    private var id_2: String? = null

    override fun onCreateAdapter(): CustomInitLogAdapter = CustomInitLogAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setBackgroundResource(R.color.color_F9FAFB)
        type = intent.getIntExtra("type", 1)
        id_2 = intent.getStringExtra("id")
        adapter.type = type
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        val disposable = when(type){
            2->CargoManagerService.getInitAmountList(start, 15, id_2)
            3->SupplierService.getInitAmountList(start, 15, id_2)
            else->CustomerService.getInitAmountList(start, 15, id_2)
        }
        // bindUntilDestroy ties the subscription to the activity's lifetime; a null body is
        // ignored, so onLoadSuccess is not called for it.
        disposable.compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<CustomInitLog>>() {
                override fun onSucceed(t: ListData<CustomInitLog>?) {
                    if (t != null) {
                        // The page is tagged with the offset it was requested at before the base
                        // class receives it.
                        t.setStart(start)
                        onLoadSuccess(t)
                    }
                }

                override fun showPageView(): IPageView = pageView
            })
    }

    override fun getToolbarTitle(): CharSequence = "期初欠款调整记录"

    override fun getContentResId(): Int = R.layout.layout_pull_to_refresh

}
