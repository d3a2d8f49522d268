/*
 * Starts a WeChat app payment for an agent-sell order. A tap on tv_pay asks AgentSellController
 * for payment parameters using four values read from intent extras. The answer arrives later as a
 * WxPayParamEvent on EventBus, and its fields are copied into a PayReq and sent through the WeChat
 * SDK. A PayResult event with status "0" then closes the screen. Registering in onCreate and
 * unregistering in onDestroy limits event delivery to the activity's lifetime.
 */
package com.solsarex.saas.module.log.agent

import android.os.Bundle
import com.dralelin.cancertool.Base.BaseActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.solsarex.saas.R
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.event.WxPayParamEvent
import com.solsarex.saas.event.pay.PayResult
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_pay_confirm.*

//代客卖付款收银台
class PayConfirmActivity : BaseActivity() {
    private val agentSellController: AgentSellController by lazy { AgentSellController(this) }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_confirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard avoids a second register call, which EventBus rejects for an already
        // registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mSettleAmount = intent.getStringExtra("settle_amount")
        mUnPaidAmount = intent.getStringExtra("un_paid_amount")
        mAgentSellId = intent.getStringExtra("agent_sell_id")
        mPayAmount = intent.getStringExtra("pay_amount")
        title = "收银台"
        tv_pay_amount.text = mPayAmount
        tv_pay.setOnClickListener { pay() }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // Set only in onCreate from intent extras, so each may be null when an extra is missing; pay()
    // passes them on unchanged.
    private var mAgentSellId: String? = null
    private var mSettleAmount: String? = null
    private var mUnPaidAmount: String? = null
    private var mPayAmount: String? = null

    private fun pay() {
        agentSellController.getWxPayData(mAgentSellId, mPayAmount, mSettleAmount, mUnPaidAmount)
    }

    fun onEventMainThread(event: WxPayParamEvent) {
        // If either the data or thirdResult is missing, the handler returns without feedback and
        // no payment request is sent.
        val resultData = event.data ?: return
        val data = resultData.thirdResult ?: return
        val key = "WECHAT_APP_ID_PLACEHOLDER"
        val iwxapi = WXAPIFactory.createWXAPI(this, key).apply {
            registerApp(key)
        }
        val req = PayReq()
        req.appId = data.appId
        req.partnerId = data.partnerId
        req.nonceStr = data.nonceStr
        req.prepayId = data.prepayId
        req.packageValue = data.packageValue
        req.timeStamp = data.timeStamp
        req.sign = data.sign
        // Set on the application object before sendReq, so code reading mPayType afterwards sees
        // 1.
        ZhiApplication.getInstance().mPayType = 1
        iwxapi.sendReq(req)
    }

    fun onEventMainThread(event: PayResult) {
        // Any other resultStatus leaves the cashier screen open.
        if ("0" == event.resultStatus) {
            finish()
        }
    }
}
