/*
 * Shows the result of a market binding application. It is launched with an apply id, fetches that
 * application's detail from MarketService, and fills the status icon, texts and two buttons
 * according to the returned status code. The status, market id and market name from the response
 * are stored in fields that the operator button's click handler reads later, so what that button
 * does depends on the last loaded detail. The back key and the home button post a
 * MarketBindJumpEvent with jumpType 0 on EventBus before finishing, and several exits also post a
 * MainTabJumpEvent that picks a home tab.
 */
package com.solsarex.saas.module.market_payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketApplyDetailEntity
import com.solsarex.saas.event.MainTabJumpEvent
import com.solsarex.saas.event.MarketBindJumpEvent
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

@SuppressLint("CheckResult")
class MarketBindResultActivity : Base2Activity() {
    /**
     * Read from the launching intent in initView; getMarketApplyDetail sends it, so initView must
     * run first.
     */
    private var applyId: String? = null
    /**
     * Stays null until the detail request succeeds with non-null data. While it is null, clicking
     * tv_operator matches no branch and does nothing.
     */
    private var status: String? = null
    private var marketId: String? = null
    private var marketName: String? = null

    companion object {
        /**
         * Uses request code 131. Because context is nullable, the ?. call skips
         * startActivityForResult when it is null, so nothing opens.
         */
        fun start(context: Activity?, apply_id: String?) {
            val intent = Intent(context, MarketBindResultActivity::class.java)
            intent.putExtra("applyId", apply_id)
            context?.startActivityForResult(intent, 131)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_bind_result)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        // The order matters: initView sets applyId, which getMarketApplyDetail needs.
        initView()
        getMarketApplyDetail()
    }

    private fun initView() {
        // Push the toolbar below the translucent status bar
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        var linearParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // Falls back to a raw 28 when the reported status bar height is 0. setMargins takes
        // pixels, so this is 28 px, not 28 dp.
        linearParams.setMargins(0, if (statusBarHeight == 0) 28 else statusBarHeight, 0, 0)
        toolbar.layoutParams = linearParams
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.toolbar_title).text = "绑定结果"

        applyId = intent.getStringExtra("applyId")

        // Action by stored status: "1" posts jump events and selects home tab 0. "2" and "4" also
        // pass the market id and name and select tab 2. "3" only finishes. Any other value,
        // including null, leaves the screen open.
        findViewById<RoundTextView>(R.id.tv_operator).setOnClickListener {
            when (status) {
                "1" -> {
                    EventBus.getDefault().post(MarketBindJumpEvent().apply {
                        this.jumpType = 0
                    })
                    EventBus.getDefault().post(MainTabJumpEvent().apply {
                        this.homeTabIndex = 0
                    })
                    finish()
                }
                "2", "4" -> {
                    EventBus.getDefault().post(MarketBindJumpEvent().apply {
                        this.jumpType = 0
                        // The labeled this reads the activity's fields. Inside apply, the receiver
                        // is the event.
                        marketId = this@MarketBindResultActivity.marketId
                        marketName = this@MarketBindResultActivity.marketName
                    })
                    EventBus.getDefault().post(MainTabJumpEvent().apply {
                        this.homeTabIndex = 2
                    })
                    finish()
                }
                "3" -> {
                    finish()
                }
            }
        }
        findViewById<RoundTextView>(R.id.tv_back_home).setOnClickListener {
            EventBus.getDefault().post(MarketBindJumpEvent().apply {
                this.jumpType = 0
            })
            EventBus.getDefault().post(MainTabJumpEvent().apply {
                this.homeTabIndex = 0
            })
            finish()
        }
    }

    private fun getMarketApplyDetail() {
        // The response is passed through ResponseTransformer.transform() first, then through
        // bindUntilDestroy(). The observer receives the resulting MarketApplyDetailEntity.
        MarketService.getMarketApplyDetail(applyId)
                .compose<MarketApplyDetailEntity>(ResponseTransformer.transform())
                .compose<MarketApplyDetailEntity>(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketApplyDetailEntity>() {
                    override fun onSucceed(data: MarketApplyDetailEntity?) {
                        // With null data, no field or view changes, so the operator button keeps
                        // doing nothing.
                        if (data == null) return
                        // These values are stored before the views are updated, so the click
                        // handler matches what is shown. For example, status "2" shows "查看市场服务",
                        // and a click selects tab 2.
                        status = data.status
                        marketId = data.zsy_market_id
                        marketName = data.market_name
                        // An unrecognised status changes none of the status views, but the company
                        // name and phone below are still filled.
                        when (data.status) {
                            "1" -> {
                                findViewById<ImageView>(R.id.iv_process_flag).setImageResource(R.mipmap.ic_apply_wait)
                                findViewById<TextView>(R.id.tv_status).text = "待审核"
                                findViewById<TextView>(R.id.tv_bind_msg).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_bind_msg).text = data.bind_text
                                findViewById<RoundTextView>(R.id.tv_operator).visibility = View.VISIBLE
                                findViewById<RoundTextView>(R.id.tv_operator).text = "返回首页"
                                findViewById<RoundTextView>(R.id.tv_back_home).visibility = View.GONE
                            }
                            "2" -> {
                                findViewById<ImageView>(R.id.iv_process_flag).setImageResource(R.mipmap.icon_pay_success)
                                findViewById<TextView>(R.id.tv_status).text = "审核通过"
                                findViewById<TextView>(R.id.tv_bind_msg).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_bind_msg).text = data.bind_text
                                findViewById<RoundTextView>(R.id.tv_operator).visibility = View.VISIBLE
                                findViewById<RoundTextView>(R.id.tv_operator).text = "查看市场服务"
                                findViewById<RoundTextView>(R.id.tv_back_home).visibility = View.VISIBLE
                            }
                            "3" -> {
                                findViewById<ImageView>(R.id.iv_process_flag).setImageResource(R.mipmap.ic_apply_failed)
                                findViewById<TextView>(R.id.tv_status).text = "审核失败"
                                // For a failed review, the message is cleared and made INVISIBLE
                                // rather than GONE, so it still takes up its layout space.
                                findViewById<TextView>(R.id.tv_bind_msg).text = null
                                findViewById<TextView>(R.id.tv_bind_msg).visibility = View.INVISIBLE
                                findViewById<RoundTextView>(R.id.tv_operator).visibility = View.VISIBLE
                                findViewById<RoundTextView>(R.id.tv_operator).text = "重新申请"
                                findViewById<RoundTextView>(R.id.tv_back_home).visibility = View.VISIBLE
                            }
                            "4" -> {
                                findViewById<ImageView>(R.id.iv_process_flag).setImageResource(R.mipmap.icon_pay_success)
                                findViewById<TextView>(R.id.tv_status).text = "绑定成功"
                                findViewById<TextView>(R.id.tv_bind_msg).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_bind_msg).text = data.bind_text
                                findViewById<RoundTextView>(R.id.tv_operator).visibility = View.VISIBLE
                                findViewById<RoundTextView>(R.id.tv_operator).text = "查看市场服务"
                                findViewById<RoundTextView>(R.id.tv_back_home).visibility = View.VISIBLE
                            }
                        }
                        // These two fields are set for every non-null response, whatever the
                        // status.
                        findViewById<TextView>(R.id.tv_company_name).text = data.company_name
                        findViewById<TextView>(R.id.tv_phone).text = data.phone
                    }

                    // Gives the observer this activity as the Context for its progress dialog.
                    override fun showProgressDialog(): Context? {
                        return this@MarketBindResultActivity
                    }
                })
    }

    /**
     * Replaces the default back behaviour. It posts only the MarketBindJumpEvent, without a
     * MainTabJumpEvent, and then finishes.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(MarketBindJumpEvent().apply {
            this.jumpType = 0
        })
        finish()
    }
}
