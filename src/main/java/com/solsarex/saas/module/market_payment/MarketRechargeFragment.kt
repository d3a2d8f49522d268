/*
 * Lists the water and electricity meter accounts of the host MarketHomeActivity's current market
 * for recharging. ListFragment drives paging through onLoad, which requests 15 rows per page for
 * the host's marketId. onLoad passes each successful page to onLoadSuccess and then installs the
 * empty view. API error 104 replaces the list with a permission prompt, and any other API error
 * brings the list back. The adapter is built on the base class's list, and child clicks are
 * registered for the charge, bill and bind views.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketRechargeAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketBindResultEntity
import com.solsarex.saas.entity.MarketRechargeEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.MarketInputDialog

class MarketRechargeFragment : ListFragment<MarketRechargeAdapter, MarketRechargeEntity>() {
    override fun onCreateContentResId(): Int = R.layout.fragment_market_recharge

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // The back control's text is cleared, but it still finishes the host activity.
        requireView().findViewById<TextView>(R.id.toolbar_back).text = null
        requireView().findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.toolbar_title).text = "水电充值"
        // These views start in the list state: the recycler is shown and the empty placeholder is
        // hidden until an error or empty result changes what is visible.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.ll_empty_view).visibility = View.GONE
        // Only these registered ids reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_charge, R.id.tv_bill, R.id.tv_bind)
    }

    override fun onCreateAdapter(): MarketRechargeAdapter {
        return MarketRechargeAdapter(list)
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        // The host cast supplies marketId, so a host of any other type throws here.
        MarketService.getWaterMeterList(start, 15, (activity as MarketHomeActivity).marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<MarketRechargeEntity>?>() {
                    override fun onSucceed(t: ListData<MarketRechargeEntity>?) {
                        t?.let {
                            // The requested start is written onto the response before
                            // onLoadSuccess reads it, as in the other market lists.
                            it.start = start
                            onLoadSuccess(it)
                        }
                        // The empty view, "暂无可充值账户", is installed only after a successful
                        // response, even when the body is null.
                        adapter.setEmptyView(getEmptyView())
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ListData<MarketRechargeEntity>?) {
                        // The base handling runs first for every API error; the visibility
                        // switching below is added on top of it.
                        super.onApiException(context, code, errMsg, t)
                        if (code == 104) {
                            // The prompt is styled and shown only when it is currently hidden, so
                            // repeated 104 errors do not redo the switch.
                            if (requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                                requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                                // activity!! requires the fragment to still be attached when the
                                // error arrives.
                                requireView().findViewById<View>(R.id.ll_permission_prompt_view).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_F9FBFC))
                                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                            }
                        } else {
                            // Any other code, including null, hides the prompt and shows the list.
                            // A successful load changes neither view, so after a 104 the list
                            // comes back only through a later error with a different code.
                            requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                        }
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val entity = adapter.getItem(position) as MarketRechargeEntity
    }

    private fun showBindDialog() {
        val dialog = MarketInputDialog()
        dialog.setRightListener(object : MarketInputDialog.RightListener {
            override fun onClick(marketName: String) {
                MarketService.applyBindMarket(marketName, "1")
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<MarketBindResultEntity?>() {
                            override fun onSucceed(t: MarketBindResultEntity?) {
                                MarketApplyDetailActivity.start(activity, true, t?.apply_id)
                            }

                            override fun showProgressDialog(): Context? {
                                return context
                            }
                        })
            }
        })
        dialog.show(childFragmentManager, "dialog")
    }

    private fun getEmptyView(): View {
        // The layout is inflated with a null root, and tv_empty is looked up by its id in the
        // common module's R class.
        val view = View.inflate(context, R.layout.layout_market_payment_empty, null)
        val emptyText = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        emptyText.text = "暂无可充值账户"
        return view
    }

}
