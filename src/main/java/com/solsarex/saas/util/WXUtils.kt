/*
 * Wraps the WeChat open SDK to launch a mini program, start a payment and open customer-service
 * chat. registerApp stores a shared IWXAPI in wxApi, and only launchWeChatPay sends through that
 * stored instance, so registerApp must run first or the payment request is silently not sent. The
 * other calls create a fresh IWXAPI on each call. Each action first checks that the WeChat client
 * is installed and shows a toast otherwise.
 */
package com.solsarex.saas.util

import android.annotation.SuppressLint
import android.content.Context

import com.dralelin.cancertool.Util.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.solsarex.saas.ZhiApplication

import kotlin.jvm.JvmStatic

/**
 * The object keeps an IWXAPI created from a Context in a static field, which is what this lint
 * warning flags.
 */
@SuppressLint("StaticFieldLeak")
object WXUtils {
    @JvmStatic
    var wxApi: IWXAPI? = null
        /**
         * Only registerApp assigns it, so other code can read it but cannot replace it.
         */
        private set

    fun registerApp(context: Context) {
        wxApi = WXAPIFactory.createWXAPI(
                context,
                /*App Id*/
                "YOUR_WX_APP_ID",
                true
        )
        // 将应用注册到微信
        if (wxApi != null) {
            wxApi!!.registerApp("YOUR_WX_APP_ID")
        }
    }

    fun wxLaunchMiniProgram(context: Context?, programId: String, path: String? = null, miniprogramType: Int = 0) {
        // Set before the null check, so the scene mode changes even when context is null and
        // nothing is launched.
        ZhiApplication.wxPaySceneMode = 1
        if (context == null) {
            return
        }
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        if (api.isWXAppInstalled) {
            val req = WXLaunchMiniProgram.Req()
            // A null or empty path leaves req.path at its initial value.
            if (!path.isNullOrEmpty()) {
                req.path = path
            }
            req.userName = programId // 填小程序原始id
            req.miniprogramType = miniprogramType
            api.sendReq(req)
        } else {
            ToastUtils.showShort("请先安装微信客户端")
        }
    }

    /**
     * 跳转微信支付
     */
    @JvmStatic
    fun launchWeChatPay(context: Context, appId: String?, partnerId: String?, prepayId: String?, nonceStr: String?, timeStamp: String?, packageValue: String?, sign: String?, extData: String?) {
        // This local instance is used only for the install check; the PayReq itself goes through
        // wxApi, and nothing is sent when registerApp has not run.
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        if (api.isWXAppInstalled) {
            val payReq = PayReq()
            payReq.appId = appId
            payReq.partnerId = partnerId
            payReq.prepayId = prepayId
            payReq.nonceStr = nonceStr
            payReq.timeStamp = timeStamp
            payReq.packageValue = packageValue
            payReq.sign = sign
            payReq.extData = extData
            if (wxApi != null) {
                wxApi!!.sendReq(payReq)
            }
        } else {
            ToastUtils.showShort("请先安装微信客户端")
        }
    }

    /**
     * 跳转微信客服
     */
    fun goToWxCustomerServiceChat(context: Context) {
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        if (api.isWXAppInstalled) {
            val wxSdkVersion = api.wxAppSupportAPI
            //判断api是否支持
            if (wxSdkVersion >= 0x2800073A) {
                val req = WXOpenCustomerServiceChat.Req()
                req.corpId = "YOUR_CORP_ID" // 企业ID
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID" // 客服URL
                api.sendReq(req)
            }
        } else {
            ToastUtils.showShort("请先安装微信客户端")
        }
    }
}
