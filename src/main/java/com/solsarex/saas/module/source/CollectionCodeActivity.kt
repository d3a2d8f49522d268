/*
 * Shows a QR code built from the payCode extra and polls the server until the payment for the id
 * extra is reported as paid. onCreate sets up a translucent status bar, draws the code and starts
 * a timer whose ticks each call checkOnlinePayResult. A paid status stops the timer and replaces
 * this screen with the result screen; the timer is also disposed in onDestroy so polling ends with
 * the screen.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.ScanPayCheckEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.QRCodeUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_collection_code.*

class CollectionCodeActivity : Base2Activity() {

    // Ticks at 2 s, 5 s, 8 s and so on; take caps it at Int.MAX_VALUE ticks, so polling in
    // practice runs until disposed. Each tick starts a new request without waiting for the
    // previous one to return.
    private var timer:Disposable?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_code)
        val activity = this
        StatusBarUtils.translucentStatusBar(activity, true)
        StatusBarUtils.setStatusBarTextColor(activity, false)
        // Sizes the spacer view to the status bar height so content starts below the translucent
        // bar; the cast requires its parent to be a LinearLayout.
        val layoutParams = view_status.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
        view_status.layoutParams = layoutParams
        iv_back.setOnClickListener {
            onBackPressed()
        }
        tv_amount.text = intent.getStringExtra("totalAmount").formatMoneyText(proportion = 0.5f)
        // A 500 by 500 bitmap at the highest error correction level; when it comes back null the
        // image view is left unchanged.
        val qrCode = QRCodeUtil.createQRCodeBitmap(
            intent.getStringExtra("payCode"),
            500,
            500,
            "UTF-8",
            ErrorCorrectionLevel.H,
            "1",
            Color.BLACK,
            Color.WHITE
        )
        if (qrCode != null) {
            iv_qr_code.setImageBitmap(qrCode)
        }
        // Poll the payment status every 3 seconds after an initial 2 second delay
        timer = Observable.interval(2,3,TimeUnit.SECONDS)
            .take(Int.MAX_VALUE.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { checkOnlinePayResult() }
    }

    private fun checkOnlinePayResult(){
        MarketService.checkPayStatus(intent.getStringExtra("id"))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object :HttpObserver<ScanPayCheckEntity>(){
                override fun onSucceed(entity: ScanPayCheckEntity?) {
                    if (entity != null){
                        // Status "1" ends polling and moves on, "2" only toasts so polling
                        // continues, and any other status or a null entity waits for the next
                        // tick.
                        if (entity.pay_status == "1"){
                            // Disposed before navigating so no further check starts while the
                            // screen finishes.
                            timer?.dispose()
                            CollectionResultActivity.start(
                                this@CollectionCodeActivity,
                                intent.getStringExtra("marketId"),
                                intent.getIntExtra("type", 0),
                                intent.getStringExtra("id"),
                                intent.getStringExtra("totalAmount")
                            )
                            finish()
                        }else if (entity.pay_status == "2"){
                            ToastUtil.show("支付失败")
                        }
                    }
                }
            })
    }

    override fun onBackPressed() {
        // Only closes, without the type-based routing that CollectTypeActivity applies on back.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling whenever the screen goes away, whether by back, by a paid result or by the
        // system.
        timer?.dispose()
    }

    companion object {
        /**
         * Takes the same extras as CollectTypeActivity.start; payCode becomes the QR content,
         * while marketId and type are only forwarded to the result screen.
         */
        fun start(activity: Activity?,marketId: String?,type:Int,id: String?, payCode: String?, totalAmount:String?) {
            val intent = Intent(activity, CollectionCodeActivity::class.java)
            intent.putExtra("marketId",marketId)
            intent.putExtra("type",type)
            intent.putExtra("id",id)
            intent.putExtra("payCode",payCode)
            intent.putExtra("totalAmount",totalAmount)
            activity?.startActivity(intent)
        }
    }
}
