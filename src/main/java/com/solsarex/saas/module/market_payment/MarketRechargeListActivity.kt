/*
 * Shows a paged list of recharge accounts for one market, fetched from MarketService using the
 * market id carried in the intent. start puts the id into the intent, and onInit reads it back and
 * wires three buttons that open follow-up screens for the first list entry. onLoad requests pages
 * of 15 and passes each result to the base ListActivity through onLoadSuccess. After a success,
 * the bottom bar shows only if the list has entries; API error 104 swaps the recycler view for a
 * permission prompt, and other errors restore the list.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketRechargeAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketRechargeEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.roundview.RoundTextView

class MarketRechargeListActivity : ListActivity<MarketRechargeAdapter, MarketRechargeEntity>() {
    /**
     * Read from the "zsy_market_id" extra in onInit; if the extra is absent it stays null and is
     * passed on as null.
     */
    var marketId: String? = null

    override fun onCreateAdapter(): MarketRechargeAdapter {
        // The cast hands over the same list object, not a copy, so the adapter and the activity
        // work on the same entries.
        return MarketRechargeAdapter(list as MutableList<MarketRechargeEntity>)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("水电缴费")
        marketId = intent.getStringExtra("zsy_market_id")
        // Each of the three buttons passes the first loaded entry and marketId to its target
        // screen.
        findViewById<TextView>(R.id.tv_recharge_record).setOnClickListener { RechargeRecordMarketActivity.start(this@MarketRechargeListActivity, list.get(0) as MarketRechargeEntity, marketId) }
        findViewById<TextView>(R.id.tv_bill_detail).setOnClickListener { RechargeBillDetailActivity.start(this@MarketRechargeListActivity, list.get(0) as MarketRechargeEntity, marketId) }
        findViewById<RoundTextView>(R.id.tv_recharge).setOnClickListener { RechargeActivity.start(this@MarketRechargeListActivity, list.get(0) as MarketRechargeEntity, marketId) }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // pageStart depends on whether this is a load-more call, and it is written onto the
        // response before onLoadSuccess receives it.
        val pageStart = listData.getPageStart(isLoadMore)
        MarketService.getWaterMeterList(pageStart, 15, marketId)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<MarketRechargeEntity>?>() {
                    override fun onSucceed(t: ListData<MarketRechargeEntity>?) {
                        // A null body skips onLoadSuccess, but the bottom bar and empty view below
                        // are still updated.
                        if (t != null) {
                            t.start = pageStart
                            onLoadSuccess(t)
                        }
                        // The bottom bar is visible only while the list holds at least one entry.
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = if (list.size > 0) View.VISIBLE else View.GONE
                        adapter?.setEmptyView(emptyView)
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ListData<MarketRechargeEntity>?) {
                        super.onApiException(context, code, errMsg, t)
                        // The visibility check means the prompt is set up only when it is
                        // currently hidden, so repeated 104 errors leave it as is.
                        if (code != null && code == 104) {
                            if (findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                                findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                                findViewById<View>(R.id.ll_permission_prompt_view).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_F9FBFC))
                                findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                            }
                        } else {
                            // Any other API error hides the prompt and shows the recycler view
                            // again.
                            findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                        }
                    }
                })
    }

    /**
     * Each read inflates a new empty-state view, so every successful load gives the adapter a
     * fresh one.
     */
    private val emptyView: View
        private get() {
            val view = View.inflate(this, R.layout.layout_market_payment_empty, null)
            view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).text = "暂无可充值账户"
            return view
        }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_market_recharge_list
    }

    companion object {
        fun start(activity: Activity,zsy_market_id: String?) {
            val intent = Intent(activity, MarketRechargeListActivity::class.java)
            // The extra key must match the one read in onInit, or marketId stays null.
            intent.putExtra("zsy_market_id", zsy_market_id)
            activity.startActivity(intent)
        }
    }
}
