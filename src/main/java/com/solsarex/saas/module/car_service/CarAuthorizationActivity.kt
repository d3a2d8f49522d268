/*
 * Runs a phone-number authorization flow that links the signed-in user to another app's account,
 * then reports the outcome to the activity that launched it. On create it fetches an authorization
 * config. The URLs and client id in that config drive every later request. A captcha image is then
 * loaded, and the user requests an SMS code using the captcha answer. Confirming submits both
 * codes, and a returned authorization code is forwarded to the backend before the activity
 * finishes with an isSuccess extra. The countdown flag, timer and captcha subscription are shared
 * across the click handlers and released in onDestroy.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AuthorizeConfirmEntity
import com.solsarex.saas.entity.AuthorizeParams
import com.solsarex.saas.entity.CaptchaEntity
import com.solsarex.saas.entity.CarServiceAuthorizeEntity
import com.solsarex.saas.entity.PhoneCodeEntity
import com.solsarex.saas.entity.PhoneCodeParams
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_car_authorization.*
import okhttp3.ResponseBody
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.TimeUnit

class CarAuthorizationActivity : ToolbarActivity() {


    /**
     * Authorization config from getAuthorizeData. Every request URL, the client id and the
     * redirect uri are read from it, so until it loads, or if it fails, each action stops with the
     * missing-address toast.
     */
    private var authorizeEntity: CarServiceAuthorizeEntity? = null

    //验证码
    private var captchaEntityData: CaptchaEntity.Data? = null

    /**
     * True while an SMS-code request is in flight or its countdown runs, and tv_get_code taps are
     * ignored while it is set. It is cleared on a failed ret, on error, on completion with no live
     * timer, and when the countdown reaches zero.
     */
    var mIsCountDown = false
    /**
     * Per-second countdown subscription started after a successful SMS request. It is disposed
     * when the count reaches zero and in onDestroy.
     */
    var mTimer: Disposable? = null
    /**
     * Current captcha request. It is disposed before each new one, so a slower earlier response
     * cannot overwrite the newer captcha key and image.
     */
    private var captchaDisposable: Disposable? = null
    /**
     * Countdown length in seconds. Interval tick n shows mTime - n, so the label runs from 60 down
     * to 1, and the tick with value 60 (about 61 seconds in) resets the button.
     */
    val mTime = 60
    //false : 登录 true 注册
    private var isCreateUser = true


    companion object {
        /**
         * Launches with request code 82, and a null activity does nothing. The result is always
         * RESULT_OK, so the caller must read the boolean isSuccess extra to tell success from
         * failure or back press.
         */
        fun start(context: Activity?) {
            if (context != null) {
                val intent = Intent(context, CarAuthorizationActivity::class.java)
                context.startActivityForResult(intent, 82)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_authorization)
        initView()
        // Starts the config fetch. Its success handler also loads the first captcha.
        getAuthorizeData()
    }


    private fun initView() {
        setToolbarTitle("用户授权")
        val str = "*您正在授权应用青禾仓获取您货拉拉APP账户身份信息及使用您的货拉拉账户为您提供相关服务。"
        val ss = SpannableString(str)
        // indexOf locates each highlighted phrase in the fixed text, and the span covers start up
        // to start plus the phrase length. INCLUSIVE_EXCLUSIVE means text inserted at the start
        // would take the color but text at the end would not.
        val startIndex = str.indexOf("青禾仓")
        ss.setSpan(
            ForegroundColorSpan(Color.parseColor("#f40c0c")),
            startIndex,
            startIndex + "青禾仓".length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val startIndex1 = str.indexOf("货拉拉APP")
        ss.setSpan(
            ForegroundColorSpan(Color.parseColor("#f40c0c")),
            startIndex1,
            startIndex1 + "货拉拉APP".length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The spans added above only change color; the movement method and transparent highlight
        // are set on the label regardless.
        tv_label.movementMethod = LinkMovementMethod.getInstance()
        tv_label.highlightColor=Color.TRANSPARENT
        tv_label.text = ss
        // The phone number comes from stored user info, not from input, yet both button handlers
        // still check that it is non-empty.
        tv_phone.text = UserInfoCRUD.getmPhone()
        // Tapping the image reloads the captcha, which replaces captchaEntityData and its key.
        iv_img_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getCaptchaData(authorizeEntity?.url?.get_captcha_url)
            }
        })
        // Requires a phone number and a typed captcha answer. While mIsCountDown is set, the tap
        // is silently ignored.
        tv_get_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (tv_phone.text.isNullOrEmpty()) {
                    ToastUtil.show("手机号码不能为空")
                    return
                } else if (et_img_code.text.isNullOrEmpty()) {
                    ToastUtil.show("请输入图片验证码")
                    return
                } else if (mIsCountDown) return
                else {
                    getPhoneCode()
                }

            }
        })
        // isCreateUser starts true. Each tap shows the icon for the new state and then flips the
        // flag, so the first tap shows unselected and sets false. The value is sent as
        // is_create_user on confirm.
        tv_create_account.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isCreateUser) {
                    tv_create_account.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_check_box_unselected2,
                        0,
                        0,
                        0
                    )

                } else {
                    tv_create_account.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_check_box_selected2,
                        0,
                        0,
                        0
                    )
                }
                isCreateUser = !isCreateUser
            }
        })

        // Checks fields in the order phone, captcha answer, SMS code, and reports only the first
        // one missing. It does not check that an SMS code was requested in this session.
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (tv_phone.text.isNullOrEmpty()) {
                    ToastUtil.show("手机号码不能为空")
                    return
                } else if (et_img_code.text.isNullOrEmpty()) {
                    ToastUtil.show("请输入图片验证码")
                    return
                } else if (et_code.text.isNullOrEmpty()) {
                    ToastUtil.show("请输入手机验证码")
                    return
                } else {
                    saveAuthorize()
                }
            }
        })

    }

    //获取连接信息
    private fun getAuthorizeData() {
        // Bound to the activity lifecycle through bindUntilDestroy. On success it caches the
        // config and immediately loads the captcha from the config's captcha URL.
        CarService.getAuthorizeData().compose(ResponseTransformer.transform())
            .compose(this.bindUntilDestroy()).subscribe(object :
                HttpObserver<CarServiceAuthorizeEntity>() {
                override fun onSucceed(t: CarServiceAuthorizeEntity?) {
                    authorizeEntity = t
                    getCaptchaData(t?.url?.get_captcha_url)
                }

                override fun showProgressDialog(): Context {
                    return this@CarAuthorizationActivity
                }
            })
    }

    //获图片验证码
    private fun getCaptchaData(url: String?) {
        // A null or empty URL, as happens before the config loads, only shows a toast.
        if (url.isNullOrEmpty()) {
            ToastUtil.show("接口地址不存在")
            return
        }
        captchaDisposable?.dispose()
        // Parses the raw body itself instead of using ResponseTransformer. A ret of 0 stores data
        // even when no image is present, and its key is later sent as captcha_key. Any other ret
        // shows msg, and request failures show a generic captcha toast.
        captchaDisposable = CarService.getCaptchaData(url).subscribe(object : Consumer<ResponseBody> {
            override fun accept(t: ResponseBody?) {
                if (t != null) {
                    var entity = GsonUtils.fromJson(t.string(), CaptchaEntity::class.java)
                    if (entity != null) {
                        if (entity.ret != null && entity.ret == 0) {
                            captchaEntityData = entity.data
                            if (entity.data != null && entity.data!!.img != null) {
                                // The server sends a data URI. Stripping the gif prefix leaves
                                // plain Base64, which is decoded to bytes that Glide loads as an
                                // animated GIF.
                                val bitmap = Base64.decode(
                                    entity.data!!.img!!.replace("data:image/gif;base64,", ""),
                                    Base64.DEFAULT
                                )
                                Glide.with(this@CarAuthorizationActivity).asGif().load(bitmap)
                                    .into(iv_img_code)
                            }
                        } else entity.msg?.let { ToastUtil.show(it) }
                    }
                }
            }
        }, Consumer<Throwable> { ToastUtil.show("图片验证码获取失败") })
    }

    //获取手机验证码
    private fun getPhoneCode() {
        // Sends both the captcha answer and the key of the last loaded captcha, so the answer must
        // match the image currently shown.
        var url: String? = authorizeEntity?.url?.get_code_url
        if (url.isNullOrEmpty()) {
            ToastUtil.show("接口地址不存在")
            return
        }
        val params = PhoneCodeParams()
        params.auth_mobile = tv_phone.text.toString()
        params.captcha_code = et_img_code.text.toString()
        params.captcha_key = captchaEntityData?.key
        params.client_id = authorizeEntity?.client_id
        url = authorizeEntity?.url?.get_code_url
        // Set before subscribing so that a second tap during the request is ignored.
        mIsCountDown = true
        CarService.getPhoneCode(url, params).subscribe(object : Subscriber<ResponseBody> {
            override fun onSubscribe(s: Subscription?) {
                // Requests unbounded items; a single response body is handled in onNext.
                s?.request(java.lang.Long.MAX_VALUE)
            }

            override fun onNext(t: ResponseBody?) {
                if (t != null) {
                    val entity = GsonUtils.fromJson(t.string(), PhoneCodeEntity::class.java)
                    // A missing or non-zero ret counts as failure. The flag is cleared so the user
                    // can retry at once.
                    if (entity.ret == null || entity.ret != 0) {
                        mIsCountDown = false
                        if (entity.msg != null) ToastUtils.showShort(entity.msg)
                    } else {
                        tv_get_code.setTextColor(
                            ContextCompat.getColor(
                                this@CarAuthorizationActivity,
                                R.color.color_88
                            )
                        )
                        mIsCountDown = true
                        // Ticks start one second after subscribing and are observed on the main
                        // thread because they update the button text.
                        mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer { aLong ->
                                val countLong = (mTime - aLong)
                                if (countLong > 0) {
                                    tv_get_code.text =
                                        countLong.toString() + "秒后重新获取"
                                } else {
                                    mIsCountDown = false
                                    // Stops the timer from inside its own callback. mIsCountDown
                                    // was cleared just before this, so taps are accepted again.
                                    mTimer?.dispose()
                                    tv_get_code.setTextColor(
                                        ContextCompat.getColor(
                                            this@CarAuthorizationActivity,
                                            R.color.color_F40C0C
                                        )
                                    )
                                    tv_get_code.text =
                                        "获取验证码"
                                }
                            })
                    }
                }
            }

            override fun onError(t: Throwable?) {
                mIsCountDown = false
                ToastUtil.show("获取验证码失败")
            }

            override fun onComplete() {
                // The flag stays set only while a countdown timer is live. If ret failed or no
                // body arrived, it is cleared here.
                if (mTimer == null || mTimer!!.isDisposed) mIsCountDown = false
            }
        })
    }

    //确定绑定用户
    private fun saveAuthorize() {
        // The request carries the SMS code, phone, captcha answer, client id, create-user choice
        // and redirect uri, and asks for response_type code.
        val url: String? = authorizeEntity?.url?.add_url
        if (url.isNullOrEmpty()) {
            ToastUtil.show("接口地址不存在")
            return
        }
        val params = AuthorizeParams()
        params.auth_code = et_code.text.toString()
        params.auth_mobile = tv_phone.text.toString()
        params.captcha_code = et_img_code.text.toString()
        params.client_id = authorizeEntity?.client_id
        params.is_create_user = isCreateUser
        params.redirect_uri = authorizeEntity?.call_back
        params.response_type = "code"
        val u = authorizeEntity?.url?.add_url

        // Only a ret 0 response with a non-null data.code proceeds. A ret 0 without a code does
        // nothing visible, and any other ret shows msg.
        CarService.saveAuthorize(u, params).subscribe(object : Consumer<ResponseBody> {
            override fun accept(t: ResponseBody?) {
                if (t != null) {
                    val entity = GsonUtils.fromJson(t.string(), AuthorizeConfirmEntity::class.java)
                    if (entity != null) {
                        if (entity.ret != null && entity.ret == 0) {
                            if (entity.data != null && entity.data!!.code != null) {
                                getAuthorizeCallBack(entity.data!!.code!!)
                            }
                        } else {
                            entity.msg?.let { ToastUtil.show(it) }
                        }
                    }
                }
            }
        }, Consumer<Throwable> { ToastUtil.show("授权失败") })
    }


    //将code作为参数发送到SaaS服务后端
    private fun getAuthorizeCallBack(code: String) {
        // Both outcomes finish with RESULT_OK, and only the isSuccess extra differs. onFailed runs
        // the base observer's failure handling first.
        CarService.getAuthorizeCallBack(code).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    val intent=Intent()
                    intent.putExtra("isSuccess",true)
                    setResult(RESULT_OK,intent)
                    finish()

                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    super.onFailed(e, errMsg)
                    val intent=Intent()
                    intent.putExtra("isSuccess",false)
                    setResult(RESULT_OK,intent)
                    finish()
                }

                override fun showProgressDialog(): Context {
                    return this@CarAuthorizationActivity
                }
            })
    }

    /**
     * Reports isSuccess false before super finishes the activity, matching the failure path.
     */
    override fun onBackPressed() {
        val intent=Intent()
        intent.putExtra("isSuccess",false)
        setResult(RESULT_OK,intent)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The timer and captcha request are not lifecycle-bound, so they are disposed here. The
        // config and callback requests end through bindUntilDestroy.
        mTimer?.dispose()
        captchaDisposable?.dispose()
        super.onDestroy()
    }
}
