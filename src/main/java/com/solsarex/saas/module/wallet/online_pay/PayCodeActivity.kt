/*
 * Shows a QR code built from the "codeUrl" extra next to the amount, and polls ScanPayPresenter
 * for the result of the "payId" payment. Polling starts from initView; each result is handled in
 * returnCheckOnlinePayResult, which on status "1" stops the timer, returns the payment details,
 * opens PayStatusActivity and finishes. The timer Disposable is shared between the polling setup,
 * the success path and onDestroy. Back handling depends on the isOnlyEnterprisePay and showBackTip
 * extras written by start().
 */
package com.solsarex.saas.module.wallet.online_pay

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.afollestad.materialdialogs.MaterialDialog
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.entity.ScanPayCheckEntity
import com.solsarex.saas.entity.ScanPayCheckParams
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.QRCodeUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_pay_code.*

class PayCodeActivity : Base2Activity() {

    // Created lazily, on the first polling tick.
    private val presenter by lazy { ScanPayPresenter(this) }
    // Holds the polling subscription; it is disposed on status "1" and in onDestroy so ticks stop.
    private var timer: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_code)

        initView()
    }

    private fun initView() {

        ic_close.setOnClickListener {
            onBackPressed()
        }
        // The amount is formatted by NumberUtils and prefixed with "¥"; SpanUtil receives that
        // prefix with size 30f.
        SpanUtil.setTextSizeSpan(this, tv_amount, "¥" + NumberUtils.toStringDecimal(intent.getStringExtra("totalAmount")), "¥", 30f)
        val codeUrl = intent.getStringExtra("codeUrl")
        // 500 by 500 pixels with error correction level H; when null is returned the image view
        // keeps its layout content.
        val qrCodeBit = QRCodeUtil.createQRCodeBitmap(codeUrl, 500, 500, "UTF-8", ErrorCorrectionLevel.H, "1", Color.BLACK, Color.WHITE)

        if (qrCodeBit != null) {
            iv_cr_code.setImageBitmap(qrCodeBit)
        }

        buildScanPayCheckParams()
    }

    // polls the online pay result every 3 seconds after a 2 second delay
    private fun buildScanPayCheckParams() {
        val checkParams = ScanPayCheckParams()
        checkParams.pay_id = intent.getStringExtra("payId")
        // Ticks come at 2 s, 5 s, 8 s and so on; the interval runs on the io scheduler and each
        // check is made on the main thread.
        timer = Observable.interval(2, 3, TimeUnit.SECONDS)
            .take(Int.MAX_VALUE.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                presenter.checkOnlinePayResult(checkParams)
            }
    }

    fun returnCheckOnlinePayResult(it: ScanPayCheckEntity) {
        // Status "2" only shows a toast and polling goes on; any other status is ignored until the
        // next tick.
        if (it.pay_status == "1") {
            timer?.dispose()
            // The caller of request code 89 gets paySuccess true plus the amount and account name.
            val intent = Intent()
            intent.putExtra("paySuccess",true)
            intent.putExtra("totalAmount", getIntent().getStringExtra("totalAmount"))
            intent.putExtra("accountName", it.account_name)
            setResult(Activity.RESULT_OK, intent)
            // Sale id, amount, order type (default 0) and sale id list are passed on from the
            // launching intent.
            PayStatusActivity.start(
                this,
                getIntent().getStringExtra("sellId"),
                getIntent().getStringExtra("totalAmount"),
                getIntent().getIntExtra("orderType", 0),
                getIntent().getStringArrayListExtra("sell_ids")
            )
            finish()
        } else if (it.pay_status == "2") {
            ToastUtil.show("支付失败")
        }
    }


    companion object {
        /**
         * mSelectSellIds defaults to null; the two booleans control only back-button behaviour.
         */
        fun start(
            context: Activity,
            codeUrl: String,
            payId: String?,
            sellId: String?,
            totalAmount: String?,
            orderType: Int,
            mSelectSellIds: ArrayList<String>?=null,
            isOnlyEnterprisePay: Boolean,
            showBackTip: Boolean
        ) {
            val intent = Intent(context, PayCodeActivity::class.java)
            intent.putExtra("codeUrl", codeUrl)
            intent.putExtra("payId", payId)
            intent.putExtra("sellId", sellId)
            intent.putExtra("totalAmount", totalAmount)
            intent.putExtra("orderType", orderType)
            intent. putStringArrayListExtra("sell_ids", mSelectSellIds)
            intent.putExtra("isOnlyEnterprisePay", isOnlyEnterprisePay)
            intent.putExtra("showBackTip", showBackTip)
            context.startActivityForResult(intent, 89)
        }
    }

    // Every back press, including the close icon, goes through controlBack.
    override fun onBackPressed() {
        controlBack()
    }
    // Uses RESULT_OK even on failure, so callers must read the "paySuccess" extra rather than the
    // result code.
    private fun setIntentFailed(){
        val intent = Intent()
        intent.putExtra("paySuccess",false)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
    private fun controlBack() {
        // Non-enterprise pays just finish without a result; enterprise pays either confirm first
        // via showTipDialog or return paySuccess false at once.
        if (intent.getBooleanExtra("isOnlyEnterprisePay", false)) {
            if (intent.getBooleanExtra("showBackTip", false)) {
                showTipDialog()
            } else {
               setIntentFailed()
            }
        } else {
            finish()
        }
    }

    private fun showTipDialog() {
        // Positive button only closes the dialog and polling goes on; negative returns paySuccess
        // false and finishes.
        MaterialDialog.Builder(this)
            .title("温馨提示")
            .content("单据已转为预售单，对应库存已锁定，您可稍后继续收款或撤销订单。\n是否确定退出？")
            .positiveText("继续支付")
            .negativeText("确定退出")
            .onPositive { dialog, _ -> dialog.dismiss() }
            .onNegative { _, _ ->

                setIntentFailed()
            }
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops polling, so no check is made after the activity is destroyed.
        timer?.dispose()
    }


}
