/*
 * Shows the "my" page inside MarketHomeActivity, with shortcuts to the user's bills for the host's
 * current market and to the bound-market list. onInit wires the back, bill and market buttons, and
 * onLoad then fixes which entries and placeholders are visible. The bill shortcut reads marketId
 * and marketName straight from the host activity, so this fragment only works when hosted by
 * MarketHomeActivity.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.MarketBindResultEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.MarketInputDialog
import com.dralelin.cancertool.http.flowable.ResponseTransformer

class MarketMyFragment : ProgressFragment() {
    override fun onCreateContentResId(): Int = R.layout.fragment_market_my

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_my_bill).setOnClickListener {
            // Both casts throw if the host is not a MarketHomeActivity; true and the two nulls are
            // passed to MarketBillActivity.start as given.
            MarketBillActivity.start(context, true, (activity as MarketHomeActivity).marketId, (activity as MarketHomeActivity).marketName, null, null)
        }
        requireView().findViewById<TextView>(R.id.tv_my_market).setOnClickListener {
            // The activity, not the fragment, starts MarketMyActivity, so its result (request code
            // 131) arrives in the host's onActivityResult.
            MarketMyActivity.start(activity)
        }
    }

    override fun onLoad() {
        // onLoad only sets visibility and sends no request: the bill entry is shown, and the
        // market entry and empty placeholder are hidden.
        requireView().findViewById<TextView>(R.id.tv_my_bill).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_my_market).visibility = View.GONE
        requireView().findViewById<View>(R.id.ll_empty_view).visibility = View.GONE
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

}
