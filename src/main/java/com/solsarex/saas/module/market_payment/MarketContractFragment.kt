/*
 * Shows a paged, pull-to-refresh list of contracts for the market whose id the host
 * MarketHomeActivity holds, fetched from MarketService 15 entries at a time. onInit wires the back
 * button and the row's bill area, then setMarketListData makes the list visible and starts the
 * first load through onLoad(false). Each successful page goes through onLoadSuccess into the
 * adapter that onCreateAdapter builds over the shared list. An API error with code 104 replaces
 * the list with a permission prompt, and any other API error brings the list back. Tapping a row's
 * bill area opens ContractBillActivity for that contract.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketContractAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketBindResultEntity
import com.solsarex.saas.entity.MarketContractEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.MarketInputDialog

class MarketContractFragment : PullToRefreshFragment<MarketContractAdapter, MarketContractEntity>() {


    /**
     * requireView() throws unless the fragment's view exists, so this setup must run after the
     * view is created. Registering ll_bill as a child click id is what sends taps on it to
     * onItemChildClick.
     */
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })
        adapter.addChildClickViewIds(R.id.ll_bill)
        setMarketListData()

    }

    override fun onCreateAdapter(): MarketContractAdapter {
        return MarketContractAdapter(list)
    }

    /**
     * listData.getPageStart turns isLoadMore into the offset to request. The host must be
     * MarketHomeActivity, because the cast throws otherwise, and its marketId decides which
     * contracts come back.
     */
    override fun onLoad(isLoadMore: Boolean) {
        val start: Int = listData.getPageStart(isLoadMore)
        val activity = activity as MarketHomeActivity
        MarketService.getContractList(
            start,
            15,
            activity.marketId
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<MarketContractEntity>>() {
                override fun onSucceed(t: ListData<MarketContractEntity>?) {
                    if (t != null) {
                        t.setStart(start)
                        onLoadSuccess(t)
                        // The empty view is attached only after a successful response, so a failed
                        // first load never shows the empty-state text. A null result changes
                        // nothing, and the refresh spinner is not stopped here.
                        adapter.setEmptyView(emptyView)
                    }
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    msg: String?,
                    t: ListData<MarketContractEntity>?
                ) {
                    super.onApiException(context, code, msg, t)
                    // onSucceed does not run on an API error, so this is the only place that ends
                    // the refresh spinner for that case.
                    swipeRefreshLayout.isRefreshing = false
                    // The GONE check keeps repeated 104 errors from repeating the swap. Any other
                    // code reverses it. For example, a 104 error followed by a different error
                    // code shows the list again.
                    if (code != null && code == 104) {
                        if (requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                            requireView().findViewById<View>(R.id.ll_permission_prompt_view)
                                .visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.ll_permission_prompt_view)
                                .setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@MarketContractFragment.activity!!,
                                        R.color.color_F9FBFC
                                    )
                                )
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).visibility =
                                View.GONE
                        }
                    } else {
                        requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility =
                            View.GONE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).visibility =
                            View.VISIBLE
                    }
                }
            })
    }

    /**
     * Only ll_bill, registered in onInit, acts here. The item is cast to MarketContractEntity, and
     * its tenantId and contractNo open the bill screen.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        if (view.id == R.id.ll_bill) {
            val data = adapter.getItem(position) as MarketContractEntity
            ContractBillActivity.start(context,data.tenantId,data.contractNo)
        }
    }

    /**
     * Shows the list and hides ll_empty_view before the first fetch, so the layout's own empty
     * block does not cover the results. It leaves the permission prompt alone.
     */
    private fun setMarketListData() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.ll_empty_view).visibility = View.GONE
        onLoad(false)
    }
    private fun showBindDialog() {
        val marketInputDialog = MarketInputDialog()
        marketInputDialog.setRightListener(object : MarketInputDialog.RightListener{
            override fun onClick(marketName: String) {
                MarketService.applyBindMarket(marketName,"1")
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object :HttpObserver<MarketBindResultEntity>(){
                        override fun showProgressDialog(): Context? {
                            return context
                        }

                        override fun onSucceed(t: MarketBindResultEntity?) {
                            MarketApplyDetailActivity.start(activity, true, t?.apply_id)
                        }
                    })

            }
        })
        marketInputDialog.show(childFragmentManager,"dialog")
    }

    /**
     * A new view is inflated on every read, so each successful load gives the adapter a fresh
     * empty view and never reuses one.
     */
    private val emptyView: View
        get() {
            val mEmptyV = View.inflate(context, R.layout.layout_market_payment_empty, null)
            mEmptyV.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).text = "暂无合同信息";
            return mEmptyV
        }

    /**
     * This layout must contain iv_back, swipe_refresh_layout, ll_permission_prompt_view and
     * ll_empty_view. The lookups above use these ids and fail if one is missing.
     */
    override fun onCreateContentResId(): Int {
        return R.layout.fragment_market_contract
    }

}
