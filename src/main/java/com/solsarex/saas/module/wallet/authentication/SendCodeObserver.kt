/*
 * After the SMS code request succeeds, greys the get-code label and runs a one-second main-thread
 * ticker that shows the remaining seconds. When time runs out, it resets the flag and the label. A
 * failed request only clears the flag.
 */
package com.solsarex.saas.module.wallet.authentication

import android.graphics.Color
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.util.HttpObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

import java.util.concurrent.TimeUnit

class SendCodeObserver(private val listener: SendCodeClickListener) : HttpObserver<Any>() {
    override fun onSucceed(t: Any) {
        listener.activity.findViewById<TextView>(R.id.tv_get_code).setTextColor(Color.parseColor("#999999"))
        // interval emits 0, 1, 2… starting one second after subscription. The disposable is kept
        // in mTimer so the tick can stop itself.
        listener.activity.mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        var time = listener.activity.mTime.toLong()
                        // The remaining time is mTime minus the tick count. With mTime 60, tick 0
                        // shows 60, tick 59 shows 1 and tick 60 ends the countdown.
                        time -= t
                        if (time > 0) {
                            listener.activity.findViewById<TextView>(R.id.tv_get_code).text = "${time}秒后重新获取"
                        } else {
                            listener.activity.mIsCountDown = false
                            listener.activity.mTimer?.dispose()
                            listener.activity.findViewById<TextView>(R.id.tv_get_code).setTextColor(Color.parseColor("#F03314"))
                            listener.activity.findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
                        }
                    }

                })
    }

    override fun onFailed(e: Throwable, errMsg: String) {
        // Clearing the flag lets SendCodeClickListener send again. The label stays unchanged
        // because no countdown started.
        listener.activity.mIsCountDown = false
    }
}
