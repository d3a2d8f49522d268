/*
 * Lets the user choose WeChat or Alipay for a recharge, creates the order, starts the chosen
 * payment, then queries the result and opens the result screen. Each step is driven by EventBus:
 * the pay button calls saveOrder, the SaveOrderEvent handler starts the payment, a QueryPayResult
 * event calls queryPay with the ids kept in payInfo, and the QueryPayEvent handler navigates and
 * closes the screen. payTypeViewId is read when the order is saved and again when its reply
 * arrives, so it must not change in between. Events are only received between registration in
 * onCreate and unregistration in onDestroy.
 */
package com.solsarex.saas.module.voucher_center

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.controller.SignController
import com.solsarex.saas.entity.recharges.PayInfoBean
import com.solsarex.saas.event.voucher_center.QueryPayEvent
import com.solsarex.saas.event.voucher_center.QueryPayResult
import com.solsarex.saas.event.voucher_center.SaveOrderEvent
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.WXUtils

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_pay_type_select.*

class PayTypeSelectActivity : BaseActivity() {
    // Selected payment type: 2 is WeChat and 1 is Alipay. It is null only until initView sets the
    // default.
    private var payTypeViewId: Int? = null
    // Last order reply, kept so the later payment query can send its pay_id and order_id.
    private var payInfo: PayInfoBean?=null
    lateinit var signController:SignController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_type_select)
        signController = SignController(this)
        EventBus.getDefault().register(this)
        initView()
    }

    override fun getLayoutResource(): Int = R.layout.activity_pay_type_select
    private fun initView() {
        val tv_title: TextView = toolbar_title
        tv_title.text = "选择支付方式"

        // The amount comes from the extra set by start, and the currency sign is always the first
        // character.
        val amountString = "¥" + NumberUtil.toStringDecimal(intent.getStringExtra("amount"))

        val ssb = SpannableString(amountString)
        // The span covers only index 0 to 1, so just the currency sign is drawn at half size
        // beside the full-size number.
        ssb.setSpan(
            RelativeSizeSpan(0.5f),
            0,
            1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv_amount.text = ssb

        // WeChat is preselected, so its icon gets the selected image and Alipay's gets the
        // unselected one.
        payTypeViewId = 2
        img_select_wx.setImageResource(R.mipmap.ic_button_select_02)
        img_select_ali.setImageResource(R.mipmap.ic_button_select_01)


        ll_wx.setOnClickListener {
            payTypeViewId = 2
            img_select_wx.setImageResource(R.mipmap.ic_button_select_02)
            img_select_ali.setImageResource(R.mipmap.ic_button_select_01)
        }

        ll_ali.setOnClickListener {
            payTypeViewId = 1
            img_select_wx.setImageResource(R.mipmap.ic_button_select_01)
            img_select_ali.setImageResource(R.mipmap.ic_button_select_02)
        }

        tv_pay.setOnClickListener {
            recharge()
        }
    }

    private fun recharge() {
        // Maps the selection to the string code sent with the order. Any other value yields an
        // empty code.
        val payType = when (payTypeViewId) {
            2 -> {
                "2"
            }
            1 -> {
                "1"
            }
            else -> {
                ""
            }
        }
        // With an empty code, a centred long toast is shown and no order is saved.
        if (payType.isNullOrEmpty()) {
            ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, -1, -1)
            ToastUtils.getDefaultMaker().setDurationIsLong(true).show(layoutInflater.inflate(R.layout.layout_recharge_package_toast_pay_type, null))
            return
        }

        val servicedId = intent.getStringExtra("serviceId")
        // The reply comes back as a SaveOrderEvent on the main thread.
        signController.saveOrder(servicedId, payType)
    }

    // Code 0 means the order was created. The current payTypeViewId then decides which payment to
    // launch. Any other code only shows the reply's message.
    fun onEventMainThread(event: SaveOrderEvent) {
        if(event.code==0){
            payInfo = event.data
            if(payTypeViewId==1){
                aliPay(payInfo)
            }else if(payTypeViewId==2){
                wxPay(payInfo)
            }else{  //支付方式有误,直接进入查询结果
                EventBus.getDefault().post(QueryPayResult())
            }
        }else{
            ToastUtil.show(event.msg)
        }

    }

    private fun aliPay(payInfo: PayInfoBean?) {
        // A missing order or empty ali_pay_data stops here with a toast, and no result query is
        // posted.
        if (payInfo?.ali_pay_data.isNullOrEmpty()) {
            ToastUtil.show("订单信息有误,请重试")
        } else {
            // payV2 blocks until the Alipay flow ends, so it runs on a background thread. The
            // query event is posted afterwards whatever the payment's outcome, and EventBus
            // delivers it to the main-thread handler.
            object : Thread() {
                override fun run() {
                    // 构造PayTask 对象
                    val alipay = PayTask(this@PayTypeSelectActivity)
                    // 调用支付接口
                    alipay.payV2(payInfo?.ali_pay_data, true)
                    EventBus.getDefault().post(QueryPayResult())
                }
            }.start()
        }
    }

    private fun wxPay(payInfo: PayInfoBean?) {
        ZhiApplication.wxPaySceneMode = 2
        // Each wx_pay_data field is read with null-safe access, so a missing order or field is
        // passed as null. No result query is posted from this path.
        WXUtils.launchWeChatPay(
            this,
            payInfo?.wx_pay_data?.appid,
            payInfo?.wx_pay_data?.partnerid,
            payInfo?.wx_pay_data?.prepayid,
            payInfo?.wx_pay_data?.noncestr,
            payInfo?.wx_pay_data?.timestamp,
            payInfo?.wx_pay_data?.package_value,
            payInfo?.wx_pay_data?.sign,
            null
        )
    }

    // Both ids come from the last saved order and are null if none has arrived.
    fun onEventMainThread(event: QueryPayResult){
        signController.queryPay(payInfo?.pay_id,payInfo?.order_id)
    }

    // The result screen opens only when the reply has a non-empty pay_amount. A null reply shows a
    // toast instead. In every case this screen finishes.
    fun onEventMainThread(event:QueryPayEvent){
        val returnRechargeInfo = event.data
        if(returnRechargeInfo!=null){
            if(!returnRechargeInfo.pay_amount.isNullOrEmpty()){
                val intent = Intent(this,RechargeResultActivity::class.java)
                intent.putExtra("intent_object_name",returnRechargeInfo)
                startActivity(intent)
            }
        }else{
            ToastUtil.show("充值结果查询汇中,请到充值记录页面查询结果")
        }
        finish()
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Both extras may be null. A null context means nothing is started.
         */
        fun start(
            context: Activity?,
            amount: String?,
            serviceId: String?
        ) {
            val intent = Intent(context, PayTypeSelectActivity::class.java)
            intent.putExtra("amount", amount)
            intent.putExtra("serviceId", serviceId)
            context?.startActivity(intent)
        }
    }
}
