/*
 * Lets the user bind a market by name and open the market application record, and hides the record
 * button when there is nothing to show. On creation it wires both buttons, then asks MarketService
 * for the company's application data; the total in that reply decides whether the record button is
 * visible. The bind button opens MarketInputDialog, and the entered name is sent to
 * applyBindMarket. A successful bind opens MarketApplyDetailActivity with the returned apply id.
 * When an OK result arrives for request code 131, this screen passes OK on and closes.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.MarketApplyInfoEntity
import com.solsarex.saas.entity.MarketBindResultEntity
import com.solsarex.saas.module.market_payment.MarketApplyDetailActivity
import com.solsarex.saas.module.market_payment.MarketApplyRecordActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.dialog.MarketInputDialog
import com.solsarex.saas.view.roundview.RoundTextView

class SourceEmptyActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_empty)

        initView()
        getCompanyMarketApplyData()
    }

    private fun initView() {
        setToolbarTitle("进出台账")
        findViewById<RoundTextView>(R.id.tv_bind_market).setOnClickListener {
            showBindDialog()
        }
        findViewById<RoundTextView>(R.id.tv_apply_record).setOnClickListener {
            MarketApplyRecordActivity.start(this)
        }
    }

    /**
     * Runs once per onCreate. Until the reply arrives, and if it never succeeds, the record button
     * keeps the visibility set in the layout, because only onSucceed changes it.
     */
    private fun getCompanyMarketApplyData() {
        MarketService.getCompanyMarketApplyData()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketApplyInfoEntity>() {

                    override fun onSucceed(t: MarketApplyInfoEntity?) {
                        // A total of 3 shows the record button. A total of 0 or less hides it with
                        // GONE, so it also takes no space in the layout.
                        if (NumberUtils.toDouble(t?.total_num) > 0) {
                            findViewById<RoundTextView>(R.id.tv_apply_record).visibility = View.VISIBLE
                        } else {
                            findViewById<RoundTextView>(R.id.tv_apply_record).visibility = View.GONE
                        }
                    }
                })
    }

    private fun showBindDialog() {
        val marketInputDialog = MarketInputDialog()
        marketInputDialog.setRightListener(object : MarketInputDialog.RightListener {
            override fun onClick(marketName: String) {
                MarketService.applyBindMarket(marketName, "2")
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<MarketBindResultEntity>() {
                            // Only the bind request overrides showProgressDialog; the data request
                            // in getCompanyMarketApplyData leaves the HttpObserver default.
                            override fun showProgressDialog(): Context = this@SourceEmptyActivity

                            override fun onSucceed(t: MarketBindResultEntity?) {
                                // If the reply is null, the detail screen is still started, but
                                // with a null apply id.
                                MarketApplyDetailActivity.start(this@SourceEmptyActivity, true, t?.apply_id)
                            }
                        })
            }
        })
        marketInputDialog.show(supportFragmentManager, "dialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 131 with RESULT_OK is handled. This screen then sets RESULT_OK for its
        // own caller and finishes, so the user does not come back to it. Any other result leaves
        // it open.
        if (requestCode == 131 &&
                resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {

        fun start(activity: Activity?) {
            // A null activity returns here, before an Intent is built, so nothing is started.
            val intent: Intent = Intent(activity ?: return, SourceEmptyActivity::class.java)

            activity?.startActivity(intent)
        }
    }
}
