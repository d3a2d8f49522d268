/*
 * Shows the amount of a service order, lets the user choose Alipay or WeChat Pay, submits the
 * order to the server, opens the chosen payment app and then asks the server for the payment
 * result. Tapping pay runs addOrder, whose response stores orderId and payId and branches to
 * aliPay or wxPay. The Alipay result comes back on a worker thread and is handed to mHandler. The
 * WeChat result arrives as a QueryPayResult event through EventBus. Both paths end in queryPay,
 * which reads the stored ids, so it is only meaningful after addOrder has succeeded.
 */
package com.solsarex.saas.module.pay_version

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ServiceOrderConfirmParams
import com.solsarex.saas.entity.recharges.PayInfoBean
import com.solsarex.saas.entity.recharges.RechargeRecordBean
import com.solsarex.saas.event.voucher_center.QueryPayResult
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.main.MainActivity
import com.solsarex.saas.service.RenewalService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.WXUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_service_pay_confirm.*

class ServicePayConfirmActivity : ToolbarActivity() {

    // Payment channel: 1 is Alipay and 2 is WeChat Pay, as the branches in addOrder show. It
    // starts at 2, so WeChat is used unless the Alipay row is tapped.
    private var payType: Int = 2
    // The what code of the message that the Alipay worker thread sends to mHandler.
    private val SDK_PAY_FLAG: Int = 1
    private var params: ServiceOrderConfirmParams? = null
    // orderId and payId both stay null until an addOrder response arrives; queryPay sends them to
    // the server.
    private var orderId: String? = null
    private var payId: String? = null

    companion object {
        /**
         * Started for a result with request code 26. queryPay sets RESULT_OK once the server
         * reports a status other than "0", so the caller can react.
         */
        fun start(activity: Activity, params: ServiceOrderConfirmParams) {
            activity.startActivityForResult(Intent(activity, ServicePayConfirmActivity::class.java).apply {
                putExtra("param", params)
            }, 26)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_pay_confirm)
        // Registration here is paired with the unregister in onDestroy; without it
        // onEventMainThread would never receive the WeChat result.
        EventBus.getDefault().register(this)

        setToolbarTitle("确认支付")

        // start always puts this extra under "param"; the cast to a non-null type would throw if
        // it were missing.
        params = intent.getSerializableExtra("param") as ServiceOrderConfirmParams

        tv_amount.text = params?.order_amount?.formatMoneyText()


        // Each row sets payType and swaps the two icons, so exactly one channel shows as selected.
        ll_wx_pay.setOnClickListener {
            payType = 2
            iv_wx_pay_select.setImageResource(R.mipmap.button_select_02)
            iv_ali_pay_select.setImageResource(R.mipmap.button_select_01)
        }

        ll_ali_pay.setOnClickListener {
            payType = 1
            iv_wx_pay_select.setImageResource(R.mipmap.button_select_01)
            iv_ali_pay_select.setImageResource(R.mipmap.button_select_02)
        }

        tv_pay.setOnClickListener {
            addOrder()
        }
    }

    // Blocks a second submission while a request is in flight. It is set before the request and
    // cleared in onSucceed and onFailed.
    private var mSubmitFlag = false;

    private fun addOrder() {
        if (mSubmitFlag) {
            return
        }
        // The channel is written into the shared params object as a string, e.g. "1" when Alipay
        // is selected.
        params?.pay_type = payType.toString()
        mSubmitFlag = true
        RenewalService.addOrder(params)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<PayInfoBean>() {
                    // Toasts are turned off for this request's success.
                    override fun showToast(): Boolean {
                        return false
                    }

                    override fun onSucceed(t: PayInfoBean?) {
                        mSubmitFlag = false
                        t?.let {
                            orderId = it.order_id
                            payId = it.pay_id
                            // A payType other than 1 or 2 starts no payment, and the ids are still
                            // stored.
                            if (payType == 1) {
                                aliPay(t)
                            } else if (payType == 2) {
                                wxPay(t)
                            }
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@ServicePayConfirmActivity
                    }

                    // Returns false only for code 130, the one code that onApiException reports
                    // through showFailedDialog instead.
                    override fun showToast(code: Int?): Boolean {
                        return !(code == 130)
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: PayInfoBean?) {
                        super.onApiException(context, code, errMsg, t)
                        if (code == 130) {
                            showFailedDialog(errMsg)
                        }
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        mSubmitFlag = false
                    }
                })
    }

    // PayTask.payV2 blocks, so it runs on a new thread. Its result string is not examined; the
    // message only triggers queryPay on the main thread, where the server decides the outcome.
    private fun aliPay(payInfo: PayInfoBean?) {
        val order = payInfo?.ali_pay_data
        if (!order.isNullOrEmpty()) {
            Thread(Runnable {
                // 构造PayTask 对象
                val alipay = PayTask(this)
                // 调用支付接口，获取支付结果
                val result = alipay.payV2(payInfo?.ali_pay_data, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }).start()
        } else {
            // A null or empty ali_pay_data shows a toast and starts neither a payment nor a query.
            ToastUtil.show("订单信息有误,请重试")
        }
    }

    private fun wxPay(payInfo: PayInfoBean?) {
        ZhiApplication.wxPaySceneMode = 3
        // The WeChat fields are passed as they are, even when null. The outcome does not return
        // here; it arrives later as a QueryPayResult event.
        WXUtils.launchWeChatPay(this,
                payInfo?.wx_pay_data?.appid,
                payInfo?.wx_pay_data?.partnerid,
                payInfo?.wx_pay_data?.prepayid,
                payInfo?.wx_pay_data?.noncestr,
                payInfo?.wx_pay_data?.timestamp,
                payInfo?.wx_pay_data?.package_value,
                payInfo?.wx_pay_data?.sign,
                null)
    }

    // A Handler built without a Looper binds to the thread that creates the activity, the main
    // thread, so queryPay and its UI work run there.
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    queryPay()
                }
            }
        }
    }

    // A pay_status of "0" shows a failure toast and keeps the screen open so the user can pay
    // again. Any other status counts as paid: the result is set, the status screen opens and this
    // activity finishes. For example, status "4" opens the status screen in its processing state.
    private fun queryPay() {
        RenewalService.queryPay(payId, orderId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<RechargeRecordBean>() {
                    override fun onSucceed(t: RechargeRecordBean?) {
                        t?.let {
                            if (it.pay_status == "0") {
                                ToastUtil.show("支付失败，请重新支付！")
                            } else {
                                setResult(Activity.RESULT_OK)
                                // The event is not posted for WeChat, because this activity's own
                                // onEventMainThread would react to it by querying again.
                                if (payType != 2) {
                                    EventBus.getDefault().post(QueryPayResult(true))
                                }
                                ServicePayStatusActivity.start(this@ServicePayConfirmActivity, it.order_id, it.total_amount, (it.pay_status == "4"))
                                finish()
                            }
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@ServicePayConfirmActivity
                    }
                })
    }

    // Cancel opens MainActivity with USER_STATE 1, and confirm opens UpgradeServiceActivity; both
    // close this screen.
    private fun showFailedDialog(msg: String?) {
        val dialog: CommonConfirmDialog = CommonConfirmDialog.newInstance(
                "提示", msg,
                false, 0, "前往升级", false, "返回首页")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnCancelClickListener(object : CommonConfirmDialog.OnCancelClickListener {
            override fun onCancel() {
                val intent = Intent(this@ServicePayConfirmActivity, MainActivity::class.java)
                intent.putExtra("USER_STATE", 1)
                startActivity(intent)
                finish()
            }
        })
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                UpgradeServiceActivity.start(activity)
                dialog.dismiss()
                finish()
            }
        })
    }

    // Acts only when WeChat was chosen, so the event this activity posts after an Alipay payment
    // does not trigger a second query.
    fun onEventMainThread(event: QueryPayResult) {
        if (event.isVersionPay && payType == 2) {
            queryPay()
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
