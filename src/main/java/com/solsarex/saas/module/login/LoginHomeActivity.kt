/*
 * Runs the login screen, where the user signs in with either a password or an SMS code. The `type`
 * field switches between the two modes: the tab listener sets it, and `isEnable`, the login click
 * and `attemptLogin` all read it to decide which field is required and which request is sent. A
 * successful login saves the returned data to preferences, then branches on the company list: pick
 * a company, go to join/register, or go to the main screen (or a change-password prompt). A code
 * request starts a countdown held in `mTimer`, which `onDestroy` disposes. On first launch without
 * stored consent, a blocking agreement dialog appears, and debug builds can switch the API base
 * URL.
 */
package com.solsarex.saas.module.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.jiguang.api.utils.JCollectionAuth

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.AppManager
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.EnterpriseEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.LoginEvent
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.module.company.CompanyJoinOrRegisterActivity
import com.solsarex.saas.module.company.CompanyJoinScanActivity
import com.solsarex.saas.module.main.MainActivity
import com.solsarex.saas.module.user_info.UserPswChangeActivity
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.EncryptUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.EnterpriseSelectDialog
import com.solsarex.saas.view.dialog.LoginPrivateAgreeDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login_home.*

/*登录首页*/
class LoginHomeActivity : Base2Activity(), View.OnFocusChangeListener {
    // Starts at 0, so before any tab is touched the login button and click check require the
    // password field.
    var type = 0//0:密码登录，1:验证码登录
    // Flipped only by the view_protocol click; while false, the login click shows
    // LoginPrivateAgreeDialog and logs in only from its confirm callback, leaving this flag
    // unchanged.
    var mProtocolFlag: Boolean = false
    // Index into mRegisterChannelList for the debug URL dialog; reset to 0 every time that dialog
    // opens.
    private var yourChoice: Int = 0
    // Sent as the USER_STATE extra when checkPermissions opens MainActivity.
    private val userState = 1
    // Countdown subscription; it is disposed either by its own consumer when the count reaches
    // zero or by onDestroy.
    private var mTimer: Disposable? = null
    // Countdown length in seconds; the label shows values from 60 down to 1 before it resets.
    internal val mTime = 60
    // Set true when a code request succeeds, and false on request failure or when the countdown
    // ends; while true, tv_get_code clicks do nothing after validation.
    var mIsCountDown = false//是否开始倒计时


    // Applies a translucent status bar with dark text before initView wires the widgets, which
    // must run after setContentView so the synthetic views exist.
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_home)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        initView()
    }

    // Wires every widget once per creation; the final isEnable call sets the button state for the
    // prefilled account.
    private fun initView() {
        // The preference stays false until the user taps agree in showPrivateAgreeDialog or a
        // login succeeds in saveLoginData.
        if (!SpUtils.getBoolean("sp_private_agree", false)) {
            JCollectionAuth.setAuth(this, false); //同意隐私协议前关闭数据采集授权
            showPrivateAgreeDialog()
        }

        //输入框显示上次登录账号
        if (!TextUtils.isEmpty(UserInfoCRUD.getmPhone())) {
            // Prefills the phone saved by the last login, so the user often only needs to enter
            // the password or code.
            et_account.setText(UserInfoCRUD.getmPhone())
        }

        //切换域名
        if (AppUtils.isAppDebug()) {
            // The URL switcher is reachable only in debug builds.
            tv_switch_address.visibility = View.VISIBLE
        } else {
            tv_switch_address.visibility = View.GONE
        }

        // Tab order must match the values of type: index 0 shows the password panel, index 1 the
        // SMS code panel.
        val mTabEntities = ArrayList<CustomTabEntity>()
        mTabEntities.add(TabEntity("密码登录"))
        mTabEntities.add(TabEntity("验证码登录"))
        tab_layout.setTabData(mTabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                type = position
                when (position) {
                    0 -> {
                        ll_psd.visibility = View.VISIBLE
                        ll_sms_login.visibility = View.GONE
                    }
                    1 -> {
                        ll_psd.visibility = View.GONE
                        ll_sms_login.visibility = View.VISIBLE
                    }
                }
                // The required second field changes with the mode, so the button state is
                // recomputed on every switch.
                isEnable()
            }

            override fun onTabReselect(position: Int) {
            }
        })

        iv_psd_status.setOnClickListener {
            showOrHide(et_password)
        }
        et_account.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                isEnable()
            }
        })
        et_password.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                isEnable()
                // The show/hide icon appears only when there is password text to reveal.
                iv_psd_status.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        et_sms_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                isEnable()
            }
        })
        // All three fields share this activity's onFocusChange, which recolours the container of
        // the focused field.
        et_account.onFocusChangeListener = this
        et_password.onFocusChangeListener = this
        et_sms_code.onFocusChangeListener = this
        // Repeats the emptiness checks from isEnable, but with a toast per missing field, and
        // checks only the field for the current mode.
        tv_land.setOnClickListener {
            if (TextUtils.isEmpty(et_account.text.toString())) {
                ToastUtil.show("请输入手机号")
                return@setOnClickListener
            }
            if (type == 0) {
                if (TextUtils.isEmpty(et_password.text.toString())) {
                    ToastUtil.show("请输入密码")
                    return@setOnClickListener
                }
            } else if (type == 1) {
                if (TextUtils.isEmpty(et_sms_code.text.toString())) {
                    ToastUtil.show("请输入短信验证码")
                    return@setOnClickListener
                }
            }
            KeyboardUtils.hideSoftInput(this)
            // Without the checkbox ticked, login still proceeds, but only through the dialog's
            // confirm.
            if (!mProtocolFlag) {
                val loginPrivateAgreeDialog = LoginPrivateAgreeDialog.newInstance()
                loginPrivateAgreeDialog.setOnClickListener(object : LoginPrivateAgreeDialog.OnClickListener {
                    override fun onConfirm() {
                        loginPrivateAgreeDialog.dismiss()
                        attemptLogin()
                    }
                })
                loginPrivateAgreeDialog.show(supportFragmentManager, "loginPrivateAgreeDialog")
                return@setOnClickListener
            }
            attemptLogin()
        }
        // Requires exactly 11 characters; e.g. "1380013800" (10 chars) gets the format toast and
        // no request.
        tv_get_code.setOnClickListener {
            val phone = et_account.text.toString()
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入手机号")
                return@setOnClickListener
            }
            if (phone.length != 11) {
                ToastUtil.show("手机号格式不对")
                return@setOnClickListener
            }
            KeyboardUtils.hideSoftInput(this)
            // Checked after the validation toasts, so an invalid number still shows a toast during
            // a running countdown.
            if (mIsCountDown)
                return@setOnClickListener
            loginRegCode()
        }
        tv_register.setOnClickListener {
            RegisterActivity.start(this, false)
        }

        tv_entry_company.setOnClickListener {
            CompanyJoinScanActivity.start(this, false)
        }
        tv_forget.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, LoginForgetActivity::class.java)
            startActivity(intent)
        }

        tv_switch_address.setOnClickListener {
            showSingleChoiceDialog()
        }

        initProtocol()
        view_protocol.setOnClickListener {
            // Toggles acceptance and swaps the checkbox image between button_select_02 (ticked)
            // and button_select_01.
            mProtocolFlag = !mProtocolFlag
            if (mProtocolFlag) {
                img_protocol.setImageResource(R.mipmap.button_select_02)
            } else {
                img_protocol.setImageResource(R.mipmap.button_select_01)
            }
        }
        // With a prefilled account but empty password, this leaves the button disabled and tinted
        // color_F98585.
        isEnable()
    }

    // Colours the two bracketed titles in tv_protocol and makes each one open WebActivity with URL
    // and TITLE extras. Span bounds come from indexOf on the same literal, so the title text and
    // the searched text must stay identical.
    private fun initProtocol() {
        val value = "登录即代表同意《用户协议》与《隐私政策》"
        val spannableString = SpannableString(value)
        val start = value.indexOf("《用户协议》")
        // Each title is 6 characters long, so its span covers [start, start + 6).
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#1A89FF")), start, start + "《用户协议》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) //添加颜色跨度
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.setClass(this@LoginHomeActivity, WebActivity::class.java)
                intent.putExtra("URL", "https://www.vendor.example/agreement.html")
                intent.putExtra("TITLE", "用户协议")
                startActivity(intent)
            }

            // Does not call super, so no link colour or underline is applied; the colour comes
            // only from the ForegroundColorSpan.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, start + "《用户协议》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val start2 = value.indexOf("《隐私政策》")
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#1A89FF")), start2, start2 + "《隐私政策》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) //添加颜色跨度
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.setClass(this@LoginHomeActivity, WebActivity::class.java)
                intent.putExtra("URL", Constant.HOME_PRIVACY_POLICY_URL)
                intent.putExtra("TITLE", "隐私政策")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start2, start2 + "《隐私政策》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_protocol.text = spannableString
        // Without LinkMovementMethod, taps never reach the ClickableSpan onClick handlers; the
        // transparent highlight removes the pressed background.
        tv_protocol.movementMethod = LinkMovementMethod.getInstance()
        tv_protocol.highlightColor = Color.TRANSPARENT
    }

    // The focused container gets color_white and color_F40C0C, while an unfocused one gets
    // color_F3F4F6 for both arguments; views with other ids are ignored.
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.et_account -> {
                if (hasFocus) {
                    rl_phone.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_white), ContextCompat.getColor(this, R.color.color_F40C0C))
                } else {
                    rl_phone.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6), ContextCompat.getColor(this, R.color.color_F3F4F6))
                }
            }

            R.id.et_password -> {
                if (hasFocus) {
                    ll_psd.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_white), ContextCompat.getColor(this, R.color.color_F40C0C))
                } else {
                    ll_psd.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6), ContextCompat.getColor(this, R.color.color_F3F4F6))
                }
            }
            R.id.et_sms_code -> {
                if (hasFocus) {
                    ll_sms_login.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_white), ContextCompat.getColor(this, R.color.color_F40C0C))
                } else {
                    ll_sms_login.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6), ContextCompat.getColor(this, R.color.color_F3F4F6))
                }
            }
        }
    }

    /*自动登录*/
    private fun loginAuto() {
        checkPermissions(true)
    }

    /*登录获取短信验证码*/
    private fun loginRegCode() {
        // Requests a login code for the typed phone; the countdown starts only after the server
        // succeeds.
        UserService.loginRegCode(et_account.text.toString())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(any: Any?) {
                        mIsCountDown = true
                        // The first tick arrives after 1 second with t = 0, so the label reads
                        // "60" first.
                        mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Consumer<Long> {
                                    override fun accept(t: Long) {
                                        // For example, t = 59 gives 1 and still shows the
                                        // countdown, while t = 60 gives 0 and restores the label.
                                        var time = mTime - t
                                        if (time > 0) {
                                            tv_get_code.text = time.toString() + "秒重新获取"
                                        } else {
                                            mIsCountDown = false
                                            // Disposing from inside its own consumer stops further
                                            // ticks, so the label is reset once.
                                            mTimer?.dispose()
                                            tv_get_code.text = "获取验证码"
                                        }
                                    }
                                })
                    }

                    override fun onFailed(e: Throwable, errMsg: String) {
                        super.onFailed(e, errMsg)
                        // Clearing the flag lets the user tap for a code again right away.
                        mIsCountDown = false
                    }

                    // Supplies this activity as the Context that HttpObserver asks for.
                    override fun showProgressDialog(): Context {
                        return this@LoginHomeActivity
                    }
                })
    }

    // Builds a fresh salt on each call; password mode sends the encrypted password, the salt and
    // "0", while code mode sends the SMS code and "1".
    fun attemptLogin() {
        val phone = et_account.text.toString()
        val passWord = et_password.text.toString()
        val salt = EncryptUtil.MakeSalt()
        val password = EncryptUtil.PasswordEncryptUtil(passWord, salt)
        val login: Flowable<ResponseData<LoginEvent.Data>>
        login = if (type == 0) UserService.login(phone, password, salt, "0")
        else UserService.login(phone, code = et_sms_code.text.toString(), type = "1")
        login
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<LoginEvent.Data>() {
                    override fun onSucceed(t: LoginEvent.Data?) {
                        if (t != null) {
                            // More than one company means the user picks one and nothing is saved
                            // yet. No companies with company_id "0" means save and go to
                            // join/register. Anything else, such as a list of one, means save and
                            // go toward the main screen.
                            when {
                                t.company_list.size > 1 -> {
                                    showEnterpriseSelectDialog(t.company_list, t.phone)
                                }
                                t.company_list.isNullOrEmpty() && "0" == t.company_id -> {
                                    saveLoginData(t)
                                    checkPermissions(false)
                                }
                                else -> {
                                    saveLoginData(t)
                                    loginAuto()
                                }
                            }
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@LoginHomeActivity
                    }
                })
    }

    // Checks only that the fields are non-empty; the 11-digit rule is applied just when requesting
    // a code.
    private fun isEnable() {
        val isEnable = if (type == 0) {
            !et_account.text.isNullOrEmpty() && !et_password.text.isNullOrEmpty()
        } else {
            !et_account.text.isNullOrEmpty() && !et_sms_code.text.isNullOrEmpty()
        }

        tv_land.isEnabled = isEnable
        // The tint follows the enabled state: color_F40C0C when enabled, color_F98585 when
        // disabled.
        tv_land.setRvBackgroundColor(ContextCompat.getColor(this, if (isEnable) R.color.color_F40C0C else R.color.color_F98585))
    }

    // Besides storing user info, auth and user type, this also marks the privacy agreement as
    // accepted, so the first-launch dialog will not show again.
    private fun saveLoginData(loginData: LoginEvent.Data) {
        UserInfoCRUD.userInfoInit(loginData)
        SpUtils.put("auth", loginData.auth)
        SpUtils.put("sp_login_user_type",loginData.extend_type)
        SpUtils.put("sp_private_agree",true)
    }

    /*提示修改密码弹出框*/
    private fun showChangeDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val view = layoutInflater.inflate(R.layout.dialog_change_pwd, null)
        val tv_cancel = view.findViewById(R.id.tv_cancel) as TextView
        val tv_confirm = view.findViewById(R.id.tv_confirm) as RoundTextView
        tv_cancel.setOnClickListener { dialog.dismiss() }
        tv_confirm.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this@LoginHomeActivity, UserPswChangeActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        dialog.setView(view)
        dialog.show()
    }

    //调试时可切换的域名列表
    private var mRegisterChannelList = arrayOf("https://hwapi.vendor.example", "http://10.0.0.168:8011", "http://10.0.0.118:8000",
            "http://10.0.0.40:8000", "http://10.0.0.40:8010", "http://10.0.0.40:8020", "http://10.0.0.40:8030", "http://dev.vendor.example:8000", "http://dev.vendor.example:8010", "http://dev.vendor.example:8020", "http://api.release.vendor.example", "https://api.vendor.example")


    // Any inputType other than the exact text-password combination is treated as plain text and
    // switched to masked, with icon_pwd_invisiable shown while masked.
    private fun showOrHide(editText: EditText) {
        //记录光标的位置
        val pos = editText.selectionStart
        //如果当前不是密文
        if (editText.inputType != InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            //设置为密文
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            iv_psd_status.setImageResource(R.mipmap.icon_pwd_invisiable)
        } else {
            //设置为明文
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            iv_psd_status.setImageResource(R.mipmap.icon_pwd_visiable)
        }
        //恢复光标的位置
        editText.setSelection(pos)
    }


    // Passes the chosen company id with the login phone to changeCompany; nothing is saved until
    // that call succeeds.
    private fun showEnterpriseSelectDialog(companyList: ArrayList<EnterpriseEntity>, phone: String) {
        val dialog = EnterpriseSelectDialog.newInstance(companyList)
        dialog.setRightListener(object : EnterpriseSelectDialog.RightListener {
            override fun onClick(company_id: String) {
                changeCompany(company_id, phone)
            }
        })
        dialog.show(supportFragmentManager, "enterpriseSelectDialog")
    }

    // Once a company is chosen, this follows the same save-then-main path as a single-company
    // login.
    private fun changeCompany(company_id: String, phone: String) {
        UserService.changeCompany(company_id, phone)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<LoginEvent.Data>() {
                    override fun onSucceed(loginData: LoginEvent.Data?) {
                        if (loginData != null) {
                            saveLoginData(loginData)
                            loginAuto()
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@LoginHomeActivity
                    }
                })
    }

    // The first entry is always preselected, not the URL currently in use; only the confirm button
    // applies the choice through ZhiApplication.setBaseUrl.
    private fun showSingleChoiceDialog() {
        yourChoice = 0
        val builder = AlertDialog.Builder(this)
        builder.setTitle("域名")
        builder.setSingleChoiceItems(mRegisterChannelList, yourChoice) { _, which -> yourChoice = which }
        builder.setPositiveButton("确定") { _, _ -> ZhiApplication.setBaseUrl(mRegisterChannelList[yourChoice]) }
        builder.show()
    }

    /**
     * 初始化SDK后跳转：toMain为true时，未登录或需修改密码则提示修改密码，否则进入主页；
     * toMain为false时进入加入或注册企业页
     */
    private fun checkPermissions(toMain: Boolean) {
        // Application post-initialisation runs here, after login data is saved, and in both
        // branches.
        initSDK()
        if (toMain) {
            // The dialog branch does not finish, so the user stays on the login screen.
            if (TextUtils.isEmpty(UserInfoCRUD.getmAuth()) || UserInfoCRUD.getIsChangePwd() == "0") {
                showChangeDialog()
            } else {
                val intent = Intent(this@LoginHomeActivity, MainActivity::class.java)
                intent.putExtra("USER_STATE", userState)
                startActivity(intent)
                // Finishing here keeps back navigation from returning to the login screen.
                finish()
            }

        } else {
            CompanyJoinOrRegisterActivity.start(this)
            finish()
        }
    }

    // Delegates to the application's postInitApplication; this is reached only through
    // checkPermissions.
    private fun initSDK() {
        ZhiApplication.getInstance().postInitApplication()
    }

    // Shows the agreement text with the same two links as initProtocol. Agree stores consent and
    // closes the dialog, while the exit button exits the app. Outside touches are ignored.
    private fun showPrivateAgreeDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_private_agree, null)
        dialog.setView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        //在show之后设置宽高
        val params = dialog.window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val value = "请您务必谨慎阅读充分理解服务协议和隐私政策条款,您可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击同意接受我们的服务"
        val spannableString = SpannableString(value)
        val start = value.indexOf("《用户协议》")
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#1A89FF")), start, start + "《用户协议》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) //添加颜色跨度
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.setClass(this@LoginHomeActivity, WebActivity::class.java)
                intent.putExtra("URL", "https://www.vendor.example/agreement.html")
                intent.putExtra("TITLE", "用户协议")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, start + "《用户协议》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val start2 = value.indexOf("《隐私政策》")
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#1A89FF")), start2, start2 + "《隐私政策》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) //添加颜色跨度
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.setClass(this@LoginHomeActivity, WebActivity::class.java)
                intent.putExtra("URL", Constant.HOME_PRIVACY_POLICY_URL)
                intent.putExtra("TITLE", "隐私政策")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start2, start2 + "《隐私政策》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvContent.text = spannableString
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT

        val tvAgree = view.findViewById<TextView>(R.id.tv_agree)
        val tvExit = view.findViewById<TextView>(R.id.tv_cancel)
        tvExit.setOnClickListener { exitAPP() }
        tvAgree.setOnClickListener {
            SpUtils.put("sp_private_agree", true)
            dialog.dismiss()
        }
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only the first back event exits, not its repeats; returning false still lets the
                // dialog process the key.
                if (event.repeatCount == 0) {
                    exitAPP()
                }
            }
            return@setOnKeyListener false
        }
    }

    // Shows a PermissionConfirmDialog tagged "permission" listing storage, device-id and camera
    // uses; its confirm callback takes no action.
    private fun showPermissionDialog() {
        val dialog = PermissionConfirmDialog.newInstance("1.为了完成各类场景的分享功能，我们需要申请您设备的读取及写入存储器权限\n" + "2.为了识别您的设备，保证完全风控,我们需要申请您设备的设备号信息\n" + "3.当您使用扫一扫、门店图片设置等功能时,我们需要申请您设备的摄像头权限")
        dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
            override fun onConfirm(type: Int) {

            }
        })
        dialog.show(supportFragmentManager, "permission")
    }

    private fun exitAPP() {
        AppUtils.exitApp()
    }

    override fun onDestroy() {
        // Stops the countdown before the views go away, so no tick updates tv_get_code after
        // destruction.
        mTimer?.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Closes every tracked activity instead of calling super, so back leaves the app rather
        // than returning to an earlier screen.
        AppManager.getAppManager().finishAllActivity()
    }

}
