/*
 * Screen for resetting a login or payment password with an SMS code. The "Type" extra read in
 * onCreate decides the title, hints, keyboard and length limit. The user's phone is fetched and
 * shown masked. Edits to the code field and both password fields re-run checkConfirmBtn, which
 * enables the commit button only when all three hold text. Tapping get-code requests an SMS and,
 * on success, starts a 60-second countdown guarded by mIsCountDown. Commit checks that both
 * passwords match and are at least 6 long, then sends them with the code to
 * WalletService.resetPayPwd; onDestroy disposes the countdown timer.
 */
package com.solsarex.saas.module.user_info

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.event.UserDataEvent
import com.solsarex.saas.service.UserService
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 重置登录、支付密码
 */
class ResetPwdActivity : ToolbarActivity() {
    /**
     * True from the get-code tap until the SMS request fails or the countdown reaches zero; while
     * it is true, further taps are ignored, so only one request and one timer run at a time.
     */
    var mIsCountDown = false

    /**
     * Countdown subscription, kept so the timer can dispose itself at zero and can also be
     * disposed in onDestroy.
     */
    private var mTimer: Disposable? = null

    val TypeLoginPwd = "1"
    val TypePayPwd = "2"
    /**
     * Overwritten in onCreate by the "Type" extra, which can be null; any value other than
     * TypeLoginPwd, null included, gets the payment-password setup.
     */
    private var type: String? = "1"

    /**
     * Countdown length in seconds.
     */
    private val mTime = 60

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_pwd)
        // Must run before initToolbar and initView, since both branch on type.
        type = intent.getStringExtra("Type");
        initToolbar()
        initView()
        initEvent()

        UserService.getUserInfo()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<UserDataEvent.Data>() {
                override fun onSucceed(data: UserDataEvent.Data?) {
                    data?.let {
                        var phone = it.phone
                        // Only 11-character numbers are masked, keeping the first three and last
                        // two characters, so 13812345678 becomes 138******78; any other value is
                        // shown unchanged.
                        if (!phone.isNullOrEmpty() && phone.length == 11) {
                            phone =
                                phone.substring(0, 3) + "******" + phone.substring(9, 11)

                        }

                        val pText: TextView = findViewById(R.id.tv_phone)
                        pText.text = phone

                    }

                }
            })

    }

    private fun initToolbar() {
        if (TypeLoginPwd == type) {
            setToolbarTitle("修改登录密码")
        } else {
            setToolbarTitle("修改支付密码")
        }
    }

    private fun initEvent() {
        // skipInitialValue means no check runs until the user first edits one of the three fields.
        findViewById<EditText>(R.id.edit_code).textChangeEvents()
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                checkConfirmBtn()
            })
        findViewById<EditText>(R.id.edit_pwd).textChangeEvents()
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                checkConfirmBtn()
            })
        findViewById<EditText>(R.id.edit_pwd_re).textChangeEvents()
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                checkConfirmBtn()
            })

        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            if (mIsCountDown) {
                return@setOnClickListener
            }
            // Set before the request starts, so a second tap during the call is rejected.
            mIsCountDown = true
            WalletService.resetPwdSmsCode()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>() {
                    override fun onSucceed(data: Any?) {
                        // The countdown begins only once the request succeeds.
                        setGetCodeView()
                    }
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        // Clearing the flag allows another try after a failed request.
                        mIsCountDown = false
                    }
                })

        }

        // 提交按钮
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            // The match is checked first and the length second, so mismatched entries always get
            // the mismatch toast whatever their length.
            if (findViewById<EditText>(R.id.edit_pwd_re).text.toString() ==
                findViewById<EditText>(R.id.edit_pwd).text.toString()
            ) {
                // For example, matching 5-character entries stop here with a toast and no request
                // is sent.
                if (findViewById<EditText>(R.id.edit_pwd).text.length < 6) {
                    ToastUtil.show("请设置6位支付密码")
                    return@setOnClickListener
                }

                // 修改支付密码
                WalletService.resetPayPwd(
                    findViewById<EditText>(R.id.edit_pwd).text?.toString(),
                    findViewById<EditText>(R.id.edit_code).text?.toString(),
                    findViewById<EditText>(R.id.edit_pwd_re).text?.toString()
                )
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<Any>() {
                        override fun onSucceed(data: Any?) {
                            ToastUtil.show("修改成功")
                            finish();
                        }
                    })

            } else {
                ToastUtil.show("两次输入密码不一致")
            }

        }
    }

    public fun setGetCodeView() {
        // The label is greyed while counting and set back to red when the count reaches zero.
        findViewById<TextView>(R.id.tv_get_code).setTextColor(Color.parseColor("#999999"))
        mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // it is the tick index, starting at 0 one second after subscribing, so the label
                // first reads 59秒后重新获取; tick 60 gives 0 and resets the flag, timer, colour and
                // text.
                val countDown = mTime - it
                if (countDown > 0) {
                    findViewById<TextView>(R.id.tv_get_code).text =
                        "${countDown}秒后重新获取"
                } else {
                    mIsCountDown = false
                    mTimer?.dispose()
                    findViewById<TextView>(R.id.tv_get_code).setTextColor(Color.parseColor("#f40c0c"))
                    findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
                }
            }
    }

    fun initView() {

        if (TypeLoginPwd == type) {
            findViewById<EditText>(R.id.edit_pwd).hint = "请输入新的登录密码(8-16位字符)"
            findViewById<EditText>(R.id.edit_pwd_re).hint = "请再次确认登录密码"

            // Login mode uses a text password input capped at 16 characters.
            findViewById<EditText>(R.id.edit_pwd).inputType = (InputType.TYPE_CLASS_TEXT
                    or InputType.TYPE_TEXT_VARIATION_PASSWORD);
            findViewById<EditText>(R.id.edit_pwd_re).inputType = (InputType.TYPE_CLASS_TEXT
                    or InputType.TYPE_TEXT_VARIATION_PASSWORD);
            findViewById<EditText>(R.id.edit_pwd).filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(16))
            findViewById<EditText>(R.id.edit_pwd_re).filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        } else {
            // Payment mode uses a numeric password keyboard capped at 6 digits.
            findViewById<EditText>(R.id.edit_pwd).hint = "请输入新的支付密码(6位数字)"
            findViewById<EditText>(R.id.edit_pwd_re).hint = "请再次确认支付密码"

            findViewById<EditText>(R.id.edit_pwd).inputType =
                (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
            findViewById<EditText>(R.id.edit_pwd_re).inputType =
                (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
            findViewById<EditText>(R.id.edit_pwd).filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(6))
            findViewById<EditText>(R.id.edit_pwd_re).filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        }

    }

    private fun checkConfirmBtn() {
        val pwd = findViewById<EditText>(R.id.edit_pwd).text.toString()
        val pwdRe = findViewById<EditText>(R.id.edit_pwd_re).text.toString()

        val code = findViewById<EditText>(R.id.edit_code).text.toString()

        val btnCommit = findViewById<Button>(R.id.btn_commit)
        // Only emptiness is checked here; matching and length are left to the commit handler.
        btnCommit.isEnabled =
            !(pwd.isEmpty() || pwdRe.isEmpty() || code.isEmpty())
    }

    override fun onDestroy() {
        // Stops the ticks so they no longer update views after the screen is destroyed.
        mTimer?.dispose()
        super.onDestroy()
    }
}
