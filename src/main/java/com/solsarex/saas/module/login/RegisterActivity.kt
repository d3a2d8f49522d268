/*
 * Drives a company registration form in two modes chosen by the isLogin extra. With isLogin set,
 * the phone comes from UserInfoCRUD, and the user picks a market, a region (by picker or by a
 * one-shot location fix) and a detailed address. Otherwise the user types a phone number, requests
 * an SMS code and sets a password twice. Every watched text field re-colors the register button
 * through afterTextChanged, but a click still runs checkData before userRegister sends
 * RegisterParams through UserService. Picker results come back in onActivityResult, and onDestroy
 * stops the countdown timer and location updates.
 */
package com.solsarex.saas.module.login

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.RegisterParams
import com.solsarex.saas.entity.RegisterResultEntity
import com.solsarex.saas.event.TextViewClickModel
import com.solsarex.saas.module.basic.area.AreaSelectActivity
import com.solsarex.saas.module.company.MarketSelectActivity
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.activity_register.*
import java.util.concurrent.TimeUnit

class RegisterActivity : ToolbarActivity(), TextWatcher {
    /**
     * Read once in initView from the intent extra; it picks which fields are shown, which checks
     * checkData runs and which params userRegister fills.
     */
    private var isLogin = false
    /**
     * True while the SMS countdown runs, so taps on tv_get_code are ignored. It is set only when
     * the code request succeeds, and cleared when the countdown ends or the request fails.
     */
    var mIsCountDown = false
    /**
     * Countdown subscription. It is not composed with bindUntilDestroy, so onDestroy and the
     * countdown itself must dispose it.
     */
    var mTimer: Disposable? = null
    /**
     * Countdown length in seconds, used as the start value in the timer.
     */
    val mTime = 60
    var mLocationManager: TencentLocationManager? = null
    var locationListener: TencentLocationListener? = null
    /**
     * Set only from the market picker result in onActivityResult, and sent as market_id in login
     * mode; it stays null if nothing was picked.
     */
    private var marketId: String? = null

    companion object {
        /**
         * Returns silently for a null context; the flag travels as the "isLogin" extra that
         * initView reads back with a default of false.
         */
        fun start(context: Context?, isLogin: Boolean) {
            if (context == null) return
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra("isLogin", isLogin)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initView()
        setAgreementClick()
    }

    private fun initView() {
        setToolbarTitle("注册企业")
        isLogin = intent.getBooleanExtra("isLogin", false)
        et_enterprise_name.filters = arrayOf(EmojiInputFilter())
        et_director_name.filters = arrayOf(EmojiInputFilter())
        et_address_detail.filters = arrayOf(EmojiInputFilter())
        et_phone.filters = arrayOf(EmojiInputFilter())
        et_sms_code.filters = arrayOf(EmojiInputFilter())
        // Both password fields cap typed input at 16 characters, which matches the upper bound
        // checkData enforces.
        et_psd.filters = arrayOf(EmojiInputFilter(), InputFilter.LengthFilter(16))
        et_psd_again.filters = arrayOf(EmojiInputFilter(), InputFilter.LengthFilter(16))
        // Only these six fields notify afterTextChanged; the address field has a filter but no
        // watcher, so it never changes the button color.
        et_enterprise_name.addTextChangedListener(this)
        et_director_name.addTextChangedListener(this)
        et_phone.addTextChangedListener(this)
        et_sms_code.addTextChangedListener(this)
        et_psd.addTextChangedListener(this)
        et_psd_again.addTextChangedListener(this)

        // Login mode reveals the market, region and address rows and immediately starts the
        // location permission flow, so the region can fill itself in without a tap.
        if (isLogin) {
            tv_phone.text = UserInfoCRUD.getmPhone()
            tv_phone_label_two.visibility = View.VISIBLE
            tv_phone.visibility = View.VISIBLE
            tv_market_label.visibility = View.VISIBLE
            tv_market.visibility = View.VISIBLE
            tv_region_label.visibility = View.VISIBLE
            ll_region.visibility = View.VISIBLE
            tv_address_detail_label.visibility = View.VISIBLE
            rl_address_detail.visibility = View.VISIBLE

            tv_market.setOnClickListener {
                MarketSelectActivity.start(this)
            }

            tv_region.setOnClickListener {
                val intent = Intent(this, AreaSelectActivity::class.java)
                // Request code 10 is what onActivityResult matches to read AREA_NAME back into
                // tv_region.
                startActivityForResult(intent, 10)
            }

            tv_location.setOnClickListener {
                showPermissionDialog()
            }
            showPermissionDialog()
        } else {
            tv_phone_label.visibility = View.VISIBLE
            rl_phone.visibility = View.VISIBLE
            tv_sms_code_label.visibility = View.VISIBLE
            ll_sms_code_label.visibility = View.VISIBLE
            tv_psd_label.visibility = View.VISIBLE
            rl_psd_label.visibility = View.VISIBLE
            tv_psd_again_label.visibility = View.VISIBLE
            rl_psd_again.visibility = View.VISIBLE
            //获取验证码
            tv_get_code.setOnClickListener {
                val content: Editable = et_phone.text
                if (content.isNullOrEmpty()) {
                    ToastUtil.show("请输入手机号码")
                    return@setOnClickListener
                }
                if (content.length != 11) {
                    ToastUtil.show("手机号格式不对")
                    return@setOnClickListener
                }
                if (mIsCountDown) {
                    return@setOnClickListener
                }
                getRegisterCode()
            }
        }
        // Validation runs before the double-click guard, so an invalid form still shows its toast
        // on each tap.
        tv_register.setOnClickListener {
            if (!checkData()) return@setOnClickListener
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            userRegister()
        }

    }

    private fun setAgreementClick() {
        val list: ArrayList<TextViewClickModel> = ArrayList<TextViewClickModel>()
        list.add(TextViewClickModel("我已阅读并同意", false, -1));
        list.add(TextViewClickModel("《用户协议》", true, 0));
        list.add(TextViewClickModel("和", false, -1));
        list.add(TextViewClickModel("《隐私政策》", true, 1));
        tv_agreement.setTextView(list)
    }

    /**
     * Gray means a required field is empty and red means all are filled. Login mode needs only the
     * company and director names, because its phone, code and password rows are hidden.
     */
    override fun afterTextChanged(s: Editable?) {
        if (isLogin) {
            tv_register.setRvBackgroundColor(
                if (et_enterprise_name.text.isNullOrEmpty() || et_director_name.text.isNullOrEmpty()) {
                    ContextCompat.getColor(this, R.color.color_d7)
                } else {
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                }
            )
        } else {
            tv_register.setRvBackgroundColor(
                if (et_enterprise_name.text.isNullOrEmpty()
                    || et_director_name.text.isNullOrEmpty()
                    || et_phone.text.isNullOrEmpty()
                    || et_sms_code.text.isNullOrEmpty()
                    || et_psd.text.isNullOrEmpty()
                    || et_psd_again.text.isNullOrEmpty()
                ) {
                    ContextCompat.getColor(this, R.color.color_d7)
                } else {
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                }
            )
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    //获取注册验证码
    private fun getRegisterCode() {
        UserService.getRegisterCode(et_phone.text.toString())
            .compose(ResponseTransformer.transform())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                override fun onSucceed(t: Any?) {
                    mIsCountDown = true
                    tv_get_code.setRvBackgroundColor(
                        ContextCompat.getColor(
                            this@RegisterActivity,
                            R.color.color_d7
                        )
                    )
                    // Disposing any earlier timer first keeps only one countdown updating the
                    // label.
                    mTimer?.dispose()
                    // The first tick arrives after one second with l = 0, showing 60. With l = 59
                    // the label shows 1, and at l = 60 time reaches 0 and the button resets. The
                    // whole cycle takes about 61 seconds.
                    mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { l: Long? ->
                            val time: Long = mTime - l!!
                            if (time > 0) {
                                tv_get_code.text = time.toString() + "秒后重新获取"
                            } else {
                                mIsCountDown = false
                                mTimer?.dispose()
                                tv_get_code.setRvBackgroundColor(
                                    ContextCompat.getColor(
                                        this@RegisterActivity,
                                        R.color.color_F40C0C
                                    )
                                )
                                tv_get_code.text = "获取验证码"
                            }
                        }
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    mIsCountDown = false;
                }
            })
    }

    //用户注册
    private fun userRegister() {
        // _signed separates the two modes: "1" sends the stored phone with market, region and
        // address, and "0" sends the typed phone, SMS code and both passwords.
        val params = RegisterParams()
        params.company_name = et_enterprise_name.text.toString()
        params.user_name = et_director_name.text.toString()
        if (isLogin) {
            params._signed = "1"
            params.phone = tv_phone.text.toString()
            params.market_id = marketId
            params.area_name = tv_region.text.toString()
            params.address = et_address_detail.text.toString()
        } else {
            params._signed = "0"
            params.phone = et_phone.text.toString()
            params.code = et_sms_code.text.toString()
            params.password = et_psd.text.toString()
            params.confirm_password = et_psd_again.text.toString()
        }
        UserService.userRegister(params).compose(ResponseTransformer.transform())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<RegisterResultEntity?>() {
                override fun onSucceed(t: RegisterResultEntity?) {
                    // company_id may be null if the response body is null. The result screen
                    // receives the same mode flag and the phone that was sent. This screen then
                    // finishes, so Back does not return to the filled form.
                    RegisterCompanyResultActivity.start(
                        this@RegisterActivity,
                        isLogin,
                        t?.company_id,
                        et_enterprise_name.text.toString(),
                        params.phone
                    )
                    finish()
                }

                // Gives HttpObserver this activity as the Context for its progress dialog hook
                // while the registration call runs.
                override fun showProgressDialog(): Context {
                    return this@RegisterActivity
                }

            })
    }

    /**
     * Returns false at the first failing rule and toasts a message for it. The agreement checkbox
     * is checked before any field. The phone here only has to be non-empty; the 11-character check
     * lives on the get-code button.
     */
    private fun checkData(): Boolean {
        if (!cb_agreement.isChecked) {
            ToastUtil.show("请先同意用户协议和隐私政策")
            return false
        }
        if (et_enterprise_name.text.isNullOrEmpty()) {
            ToastUtil.show("请输入企业名称")
            return false
        }
        if (et_director_name.text.isNullOrEmpty()) {
            ToastUtil.show("请输入负责人名称")
            return false
        }
        if (!isLogin) {
            if (et_phone.text.isNullOrEmpty()) {
                ToastUtil.show("请输入手机号码")
                return false
            }
            if (et_sms_code.text.isNullOrEmpty()) {
                ToastUtil.show("请输入短信验证码")
                return false
            }
            val len: Int = et_psd.text.length
            //小于8位或超过16位就是一个不合格的密码
            if (len < 8 || len > 16) {
                ToastUtil.show("请输入8至16位的登录密码")
                return false
            }
            if (!RegularUtils.isLetterDigit(et_psd.text.toString())) {
                ToastUtil.show("新密码必须包含数字和字母")
                return false
            }
            if (et_psd.text.toString() != et_psd_again.text.toString()) {
                ToastUtil.show("密码不一致，请重新输入")
                return false
            }
        }
        return true
    }

    private fun showPermissionDialog() {
        // Once the user has granted location permission, the stored flag skips the explanation
        // dialog and goes straight to the system request.
        if (SpUtils.getBoolean("sp_is_location_permission_agree")) {
            checkPermissions()
        } else {
            val permissionDialog: PermissionConfirmDialog =
                PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_location_description))
            permissionDialog.setOnClickListener(object :
                PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only a confirm of type 2 continues to the permission request; any other type
                    // leaves the region untouched.
                    if (type == 2) {
                        checkPermissions()
                    }
                }
            })
            permissionDialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkPermissions() {

        val rxPermissions = RxPermissions(this)
        // Only coarse location is requested. A denial shows a toast and stores nothing, so the
        // explanation dialog appears again next time.
        rxPermissions.request(permission.ACCESS_COARSE_LOCATION)
            .subscribe { aBoolean: Boolean ->
                if (aBoolean) {
                    SpUtils.put("sp_is_location_permission_agree", true)
                    // The served location SDK (7.2.8) has no privacy-consent switch to set here.
                    mLocationManager = TencentLocationManager.getInstance(this)
                    locationListener = object : TencentLocationListener {
                        override fun onLocationChanged(
                            location: TencentLocation?,
                            error: Int,
                            reason: String?
                        ) {
                            if (location != null) {
                                val province: String? = location.province
                                val city: String? = location.city
                                val district: String? = location.district
                                val town: String? = location.town
                                val street: String? = location.street
                                val sb = StringBuilder()
                                // Region text joins province, city and district with no separator,
                                // skipping empty parts. For example, province "X", city "Y" and an
                                // empty district give "XY". The text is only written when at least
                                // one part exists, so a picker choice is not cleared.
                                if (!province.isNullOrEmpty()) {
                                    sb.append(province)
                                }
                                if (!city.isNullOrEmpty()) {
                                    sb.append(city)
                                }
                                if (!district.isNullOrEmpty()) {
                                    sb.append(district)
                                }
                                if (sb.isNotEmpty()) {
                                    tv_region.text = sb
                                }
                                val stb = StringBuilder()
                                // Town and street fill the detail field the same way, replacing
                                // whatever the user typed there whenever either part is present.
                                if (!town.isNullOrEmpty()) {
                                    stb.append(town)
                                }
                                if (!street.isNullOrEmpty()) {
                                    stb.append(street)
                                }
                                if (stb.isNotEmpty()) {
                                    et_address_detail.setText(stb)
                                }
                            }
                        }

                        override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {
                        }
                    }
                    val locationRequest = TencentLocationRequest.create()

                    /**
                     * 设置是否通过gps定位
                     *
                     * @param enable
                     * true - 通过gps定位
                     * false - 不通过gps定位
                     */
                    locationRequest?.setAllowGPS(true)
                    // A single fresh fix is requested, delivered on the main looper, so the
                    // listener may update views directly.
                    mLocationManager?.requestSingleFreshLocation(
                        locationRequest, locationListener,
                        Looper.getMainLooper()
                    )
                } else {
                    ToastUtil.show("获取定位权限被禁止，该功能不能使用")
                }
            }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The region picker reports success with RESULT_FIRST_USER, not RESULT_OK. Only the market
        // result uses request code 126 with RESULT_OK.
        if (requestCode == 10 && resultCode == Activity.RESULT_FIRST_USER) {
            //选择区域
            if (data != null) {
                tv_region.text = data.getStringExtra("AREA_NAME")
            }
        } else if (requestCode == 126 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                tv_market.text = data.getStringExtra("marketName")
                marketId = data.getStringExtra("marketId")
            }
        }
    }

    override fun onDestroy() {
        // Both calls are null-safe: in non-login mode, or before permission is granted, the
        // manager and timer were never created.
        mLocationManager?.removeUpdates(locationListener)
        mTimer?.dispose()
        super.onDestroy()
    }
}
