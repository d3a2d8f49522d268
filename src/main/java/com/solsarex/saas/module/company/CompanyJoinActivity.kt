/*
 * Lets an invited user join a company: it shows who invited them, checks a phone number, requests
 * an SMS code and submits the join application with that code. The code button is guarded by
 * mIsCountDown, which is set on tap and cleared only when the 60-second countdown in mTimer ends
 * or the code request fails. mTimer is not tied to the request lifecycle, so onDestroy disposes
 * it. A successful application opens JoinStatusActivity with the isLogin extra and the returned
 * id, then closes this screen.
 */
package com.solsarex.saas.module.company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CompanyInviteApplyResultEntity
import com.solsarex.saas.event.TextViewClickModel
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.TextCustomClick
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class CompanyJoinActivity : ToolbarActivity() {
    /**
     * True from the tap on tv_get_code until the countdown ends or the code request fails; while
     * true, further taps are ignored.
     */
    internal var mIsCountDown: Boolean = false
    /**
     * The running countdown; at most one exists, since a new one starts only after the old one is
     * disposed.
     */
    internal var mTimer: Disposable? = null
    /**
     * Countdown length in seconds, and the first number shown on the button.
     */
    internal val mTime = 60

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_join)
        initView()
    }
    private fun initView(){
        setToolbarTitle("加入企业")
        setAgreementClick()
        // Kotlin string concatenation turns a missing extra into the text "null".
        findViewById<TextView>(R.id.tv_name).text =  intent.getStringExtra("userName") + "\n邀请您加入" + intent.getStringExtra("companyName")
        // When a phone and an auth value are both stored, the stored phone is shown and cannot be
        // edited.
        if(!UserInfoCRUD.getmPhone().isNullOrEmpty() && !UserInfoCRUD.getmAuth().isNullOrEmpty()){
            findViewById<EditText>(R.id.et_phone).isEnabled = false
            findViewById<EditText>(R.id.et_phone).setText(UserInfoCRUD.getmPhone())
        }
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone).text
            if (phone.isNullOrEmpty()) {
                ToastUtil.show("请输入手机号码")
                return@setOnClickListener
            }
            // Only the length is checked here, so any 11 characters pass.
            if (phone.length != 11) {
                ToastUtil.show("手机号格式不对")
                return@setOnClickListener
            }
            // While a code request is pending or the countdown runs, taps do nothing. A failed
            // request clears the flag again.
            if (mIsCountDown) {
                return@setOnClickListener
            }
            mIsCountDown = true
            getResetCode()
        }
        // The checks run in order and stop at the first failure, each with its own toast.
        findViewById<RoundTextView>(R.id.tv_join).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone).text
            if (phone.isNullOrEmpty()) {
                ToastUtil.show("请输入手机号码")
                return@setOnClickListener
            }
            if (phone.length != 11) {
                ToastUtil.show("手机号格式不对")
                return@setOnClickListener
            }
            val code = findViewById<EditText>(R.id.et_sms_code).text
            if (code.isNullOrEmpty()) {
                ToastUtil.show("请输入短信验证码")
                return@setOnClickListener
            }
            if (!findViewById<CheckBox>(R.id.cb_agreement).isChecked) {
                ToastUtil.show("请先同意用户协议和隐私政策")
                return@setOnClickListener
            }

            saveCompanyInviteApply()

        }
    }

    /**
     * The two bracketed segments carry true with the indexes 0 and 1; the connecting text carries
     * false with -1.
     */
    private fun setAgreementClick() {
        val list = ArrayList<TextViewClickModel>()
        list.add(TextViewClickModel("我已阅读并同意", false, -1))
        list.add(TextViewClickModel("《用户协议》", true, 0))
        list.add(TextViewClickModel("和", false, -1))
        list.add(TextViewClickModel("《隐私政策》", true, 1))
        findViewById<TextCustomClick>(R.id.tv_agreement).setTextView(list)
    }

    private fun getResetCode() {
        // Sends the field text as it is when the request is made.
        UserService.getResetCode(findViewById<EditText>(R.id.et_phone).text.toString())
            .compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    // Already set by the tap; it stays true until the countdown reaches zero.
                    mIsCountDown = true
                    findViewById<TextView>(R.id.tv_get_code)
                        .setTextColor(ContextCompat.getColor(this@CompanyJoinActivity,
                                R.color.color_88))
                    // Disposing any earlier timer keeps two countdowns from writing to the same
                    // label.
                    mTimer?.dispose()
                    // interval emits 0 one second after subscribing, then 1, 2 and so on, off the
                    // main thread, so ticks are moved to the main thread before they touch views.
                    mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // 剩余秒数
                                val remaining = mTime - it
                                if (remaining > 0) {
                                    findViewById<TextView>(R.id.tv_get_code).text = "${remaining}秒后重新获取"
                                } else {
                                    mIsCountDown = false
                                    // Disposing from inside its own subscriber stops further
                                    // ticks.
                                    mTimer?.dispose()
                                    findViewById<TextView>(R.id.tv_get_code)
                                        .setTextColor(ContextCompat.getColor(this@CompanyJoinActivity,
                                            R.color.color_F40C0C))
                                    findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
                                }
                            }
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    // Clearing the flag lets the user tap again; the label and color were never
                    // changed, so nothing else needs resetting.
                    mIsCountDown = false
                }
            })
    }

    override fun onDestroy() {
        // Stops the ticks so they never update views of a destroyed activity.
        mTimer?.dispose()
        super.onDestroy()
    }

    private fun saveCompanyInviteApply(){
        // Sends the field texts plus the companyId and userId extras, either of which may be null.
        UserService.saveCompanyInviteApply(findViewById<EditText>(R.id.et_phone).text.toString(),findViewById<EditText>(R.id.et_sms_code).text.toString(), intent.getStringExtra("companyId"), intent.getStringExtra("userId")).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object:HttpObserver<CompanyInviteApplyResultEntity>(){
                override fun onSucceed(data: CompanyInviteApplyResultEntity?) {
                    // data?.id is null when the body is empty; finish removes this screen so back
                    // does not return to the form.
                    JoinStatusActivity.start(this@CompanyJoinActivity,intent.getBooleanExtra("isLogin",false),data?.id)
                    finish()
                }

                // Gives HttpObserver this activity as the context for its progress dialog while
                // the application is submitted.
                override fun showProgressDialog(): Context? {
                    return this@CompanyJoinActivity
                }

            })
    }

    companion object {
        /**
         * Every argument goes into an extra that initView or saveCompanyInviteApply reads later;
         * startActivity is used, so no result comes back to the caller.
         */
        fun start(context: Context, isLogin: Boolean, userId: String?, userName: String?, companyId: String?, companyName:String?){
            val intent = Intent(context, CompanyJoinActivity::class.java)
            intent.putExtra("isLogin",isLogin)
            intent.putExtra("userId", userId)
            intent.putExtra("userName", userName)
            intent.putExtra("companyId", companyId)
            intent.putExtra("companyName", companyName)
            context.startActivity(intent)
        }
    }
}
