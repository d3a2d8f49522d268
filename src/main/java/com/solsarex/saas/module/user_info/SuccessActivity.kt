/*
 * Counts down 10 seconds, updating tv_time each second, then calls toLogin; tapping tv_login calls
 * toLogin at once. The timer is disposed either when it reaches zero or in onDestroy, and back-key
 * presses are logged and consumed by onKeyDown.
 */
package com.solsarex.saas.module.user_info

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

@Deprecated("作废 2023-02-23")
class SuccessActivity : Base2Activity() {
    private var mTimer: Disposable? = null
    private val mTime = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success)
        initView()
        initEvent()
    }

    fun initView() {
        // The first tick arrives after one second with it = 0, showing 9秒后重新登录; tick 10 gives 0,
        // which disposes the timer and calls toLogin.
        mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val countDown = mTime - it
                if (countDown > 0) {
                    findViewById<TextView>(R.id.tv_time).text = "${countDown}秒后重新登录"
                } else {
                    // The timer is disposed before toLogin so no later tick calls it again.
                    mTimer?.dispose()
                    toLogin()
                }
            }
    }

    private fun initEvent() {

        findViewById<RoundTextView>(R.id.tv_login).setOnClickListener {
            toLogin()
        }
    }

    private fun toLogin() {

    }

    override fun onDestroy() {
        // The check skips a second dispose when the timer already stopped itself at zero, and
        // setting it to null drops the reference.
        if (mTimer != null && !mTimer!!.isDisposed()) {
            mTimer?.dispose()
            mTimer = null
        }

        super.onDestroy()
    }

    override fun onBackPressed() {
        LogUtils.i("onBackPressed----")
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtils.i("onKeyDown----code:$keyCode;;;" + event?.action)
        // Returning true for a back key-down consumes the event, so super never sees it and
        // default back handling does not start from it; all other keys fall through to super.
        if (event?.action == KeyEvent.ACTION_DOWN &&
            keyCode == KeyEvent.KEYCODE_BACK
        ) {
            LogUtils.i("onKeyDown----")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
