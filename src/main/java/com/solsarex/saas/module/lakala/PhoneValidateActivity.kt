/*
 * Sends a verification code to the phone number shown in tv_phone and then runs a 60-second resend
 * countdown on the code button. mIsCountDown blocks repeat requests from the tap until the
 * countdown ends or the request fails. mTimer holds the running countdown; it is disposed before a
 * new one starts and again in onDestroy.
 */
package com.solsarex.saas.module.lakala

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_phone_validate.*

/**
 * 手机号验证
 */
class PhoneValidateActivity : ToolbarActivity() {

    private var mIsCountDown = false
    private var mTimer: Disposable? = null
    private val mTime = 60

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_validate)

        initView()
    }

    override fun onDestroy() {
        mTimer?.dispose()
        super.onDestroy()
    }


    private fun initView() {
        setToolbarTitle("手机号验证")

        tv_get_code.setOnClickListener {
            // The flag is set before the request, so a second tap while the request is in flight
            // is ignored.
            if (mIsCountDown) return@setOnClickListener
            mIsCountDown = true
            getRegisterCode()
        }

        tv_next.setOnClickListener {
            // The next screen opens regardless of whether a code was requested or the countdown is
            // running.
            WalletInfoModifyActivity.start(this)
        }
    }


    private fun getRegisterCode() {
        MarketService.getPhoneCode(tv_phone.text.toString())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    mIsCountDown = true
                    mTimer?.dispose()
                    // Ticks start at 0 one second after success. Tick 0 shows 60秒, tick 59 shows
                    // 1秒, and tick 60 resets the button, about 61 seconds after success.
                    mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            if (mTime - it > 0) {
                                tv_get_code.text = (mTime - it).toString() + "秒后重新获取"
                            } else {
                                // Clearing the flag here lets the next tap request a new code.
                                mIsCountDown = false
                                mTimer?.dispose()
                                tv_get_code.text = "获取验证码"
                            }
                        }
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    // A failed request re-enables the button at once, without any countdown.
                    mIsCountDown = false
                }
            })
    }

    companion object {

        fun start(context: Context?) {
            val intent = Intent(context, PhoneValidateActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
