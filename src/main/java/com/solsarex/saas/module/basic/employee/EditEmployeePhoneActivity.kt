/*
 * Runs a two-step phone change for an employee: an instance with type 1 sends a code to the
 * current phone and verifies it, then on success opens a second instance with type 2 that takes,
 * verifies and submits the new phone. Both clicks in initView pick the phone by type. The type-2
 * instance posts EmployeePhoneChangeEvent and returns the new phone as its result, and
 * onActivityResult in the type-1 instance passes that result on to its own caller. mTimer drives
 * the resend countdown and lives until it ends or the activity is destroyed.
 */
package com.solsarex.saas.module.basic.employee

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.event.account.EmployeePhoneChangeEvent
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import de.greenrobot.event.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_edit_employee_phone.*
import java.util.concurrent.TimeUnit

class EditEmployeePhoneActivity : ToolbarActivity() {

    companion object {
        /**
         * Opens the screen for result with request code 167, the same code onActivityResult
         * checks. Type defaults to 1, the verify-current-phone step, and a null context starts
         * nothing.
         */
        fun start(context: Activity?, userId: Int?, phone: String?,type: Int = 1) {
            var intent = Intent(context, EditEmployeePhoneActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("phone", phone)
            intent.putExtra("type", type)
            context?.startActivityForResult(intent, 167)
        }
    }

    /**
     * Set from the extra in onCreate, which reads a missing extra as 0, so it is never null after
     * that.
     */
    var userId: Int? = null

    var phone: String? = null

    // 1: verify the current phone, 2: enter and verify the new phone
    var type: Int = 1

    /**
     * Countdown length in seconds before a new code may be requested.
     */
    val mTime = 60
    var mTimer: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_employee_phone)

        // Extras must be read before initView, because the layout and both click handlers branch
        // on type.
        userId = intent.getIntExtra("userId", 0)
        phone = intent.getStringExtra("phone")
        type = intent.getIntExtra("type", 1)

        initView()
    }

    fun initView() {
        setToolbarTitle("修改手机号码")

        if (type == 1) {
            tv_title_editEmployeePhoneActivity.text = "请通过手机号验证"
            tv_hint_editEmployeePhoneActivity.text =
                SpanUtil.setTextColorSpanToTag(Color.parseColor("#F40C0C"),
                    "请输入发送至 $phone 的验证码。如未收到，请尝试重新获取验证码。",
                    phone)

            ll_new_phone_editEmployeePhoneActivity.visibility = View.GONE

            tv_confirm_editEmployeePhoneActivity.text = "下一步"
        } else {
            tv_title_editEmployeePhoneActivity.text = "请输入新手机号并验证"
            tv_hint_editEmployeePhoneActivity.text = "您的新手机号必须与旧手机号不同。"

            ll_new_phone_editEmployeePhoneActivity.visibility = View.VISIBLE

            tv_confirm_editEmployeePhoneActivity.text = "确定"
        }


        tv_getMessageCode_editEmployeePhoneActivity.setOnClickListener {
            // Step 1 always sends the code to the phone passed in. Step 2 sends it to whatever was
            // typed in the new-phone field.
            var mPhone = if (type == 1) {
                phone
            } else {
                et_new_phone_editEmployeePhoneActivity.text.toString()
            }

            if (type == 2) {
                if (mPhone.isNullOrEmpty()) {
                    ToastUtil.show("请输入手机号")
                    return@setOnClickListener
                }

                if (RegexUtils.isTel(mPhone)) {
                    ToastUtil.show("手机号格式不对")
                    return@setOnClickListener
                }
            }

            // Disabled before the request so repeated taps don't send several codes. onFailed
            // turns it back on, and a success leaves it off until the countdown ends.
            tv_getMessageCode_editEmployeePhoneActivity.isEnabled = false

            UserService.getMsgCode(mPhone)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {

                    override fun onSucceed(t: Any?) {

                        tv_getMessageCode_editEmployeePhoneActivity.setTextColor(Color.parseColor("#999999"))

                        // countdown before the code can be requested again
                        mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Long> {
                                override fun accept(l: Long?) {
                                    var currentTime = mTime - l!!
                                    if (currentTime > 0) {
                                        tv_getMessageCode_editEmployeePhoneActivity.text =
                                            "${currentTime}秒后重新获取"
                                    } else {
                                        tv_getMessageCode_editEmployeePhoneActivity.isEnabled = true
                                        // Disposing from inside its own callback stops further
                                        // ticks, so the reset branch runs once.
                                        mTimer?.dispose()

                                        tv_getMessageCode_editEmployeePhoneActivity.setTextColor(Color.parseColor(
                                            "#F40C0C"))
                                        tv_getMessageCode_editEmployeePhoneActivity.text = "获取验证码"
                                    }
                                }

                            })

                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        tv_getMessageCode_editEmployeePhoneActivity.isEnabled = true
                    }

                })
        }

        tv_confirm_editEmployeePhoneActivity.setOnClickListener {
            var msgCode = et_code_editEmployeePhoneActivity.text.toString()

            // Uses the same phone choice as the send-code click, so the code is checked against
            // the number it was sent to.
            var mPhone: String? = if (type == 1) {
                phone
            } else {
                et_new_phone_editEmployeePhoneActivity.text.toString()
            }

            if (et_code_editEmployeePhoneActivity.text.isNullOrEmpty()) {
                ToastUtil.show("请输入验证码")
                return@setOnClickListener
            }

            if (type == 2) {
                if (mPhone.isNullOrEmpty()) {
                    ToastUtil.show("请输入手机号")
                    return@setOnClickListener
                }

                if (RegexUtils.isTel(mPhone)) {
                    ToastUtil.show("手机号格式不对")
                    return@setOnClickListener
                }
            }

            // The type is passed along so the server can tell the old-phone check from the final
            // change.
            UserService.modifyEmployeePhone(userId, msgCode, mPhone, type)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {

                    // Gives HttpObserver this activity as the Context for its progress dialog
                    // while the request runs.
                    override fun showProgressDialog(): Context = this@EditEmployeePhoneActivity

                    override fun onSucceed(t: Any?) {
                        if (type == 1) {
                            // Step 1 done: opens a fresh type-2 instance with request code 167,
                            // while this instance stays open to get its result.
                            start(this@EditEmployeePhoneActivity, userId, mPhone, 2)
                        } else {
                            // Lets open screens such as EmployeeFragment reload. A null userId is
                            // sent as 0.
                            EventBus.getDefault()
                                .post(EmployeePhoneChangeEvent(mPhone, userId ?: 0))

                            setResult(Activity.RESULT_OK, Intent().also {
                                it.putExtra("phone", mPhone)
                            })
                            finish()
                        }

                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        tv_getMessageCode_editEmployeePhoneActivity.isEnabled = true
                    }

                })
        }
    }

    /**
     * Stops a countdown that may still be running, so it can't touch views after destroy.
     */
    override fun onDestroy() {
        mTimer?.dispose()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the type-1 instance forwards the step-2 result, so the caller gets the new phone
        // and the whole flow closes at once. Cancelled or failed results leave this screen open.
        if (requestCode == 167 && resultCode == Activity.RESULT_OK && type == 1) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

}
