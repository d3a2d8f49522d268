/*
 * Acts as a single intro step. Its confirm button passes the marketId and marketName extras it was
 * started with on to MarketPaymentActivity, then finishes, so Back does not return here. start is
 * the way in and packs both values as extras.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.view.roundview.RoundTextView

class MarketGuideActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_guide)
        initView()
    }

    private fun initView() {
        setToolbarTitle("市场缴费")
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Either extra is null if start received null, and both are passed on unchanged.
                MarketPaymentActivity.start(this@MarketGuideActivity,intent.getStringExtra("marketId"),intent.getStringExtra("marketName"))
                finish()
            }

        })
    }

    companion object{
        fun start(context: Context?,marketId:String?,marketName:String?){
            context?.startActivity(Intent(context,MarketGuideActivity::class.java).apply {
                putExtra("marketId",marketId)
                putExtra("marketName",marketName)
            })

        }
    }
}
