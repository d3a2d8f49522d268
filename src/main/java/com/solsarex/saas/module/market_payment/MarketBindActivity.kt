/*
 * Collects the details for a request to bind a company to a market, sends an SMS code to the
 * entered phone, then submits the request and opens the status screen with the returned apply id.
 * The companion start method passes every value as an intent extra, and initView reads those
 * extras back to prefill the form or load defaults. mIsCountDown is shared by the code button
 * handler, both callbacks of the code request and the countdown ticks, so only one request or
 * countdown runs at a time. mTimer holds the single countdown subscription, which onDestroy
 * disposes.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.MarketBindParams
import com.solsarex.saas.entity.MarketBindResultEntity
import com.solsarex.saas.event.Employee
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * 绑定
 */
class MarketBindActivity : ToolbarActivity() {
    /**
     * Number of seconds the code button stays locked. Each tick shows mTime minus the tick index.
     */
    private val mTime = 60//倒计时60秒
    /**
     * Raised as soon as a code is requested. Cleared when the request fails or the countdown
     * reaches zero.
     */
    private var mIsCountDown = false
    /**
     * This countdown is not composed with bindUntilDestroy, so it is disposed here by hand.
     */
    private var mTimer: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_bind)
        initView()
    }

    private fun initView() {
        setToolbarTitle("绑定市场")
        val marketName = intent.getStringExtra("marketName")
        findViewById<TextView>(R.id.tv_market).text = marketName
        // The length filters cap the manager name at 15 characters, the company name at 20 and the
        // company number at 10. Each field also gets an EmojiInputFilter.
        findViewById<EditText>(R.id.et_director).filters = arrayOf(InputFilter.LengthFilter(15), EmojiInputFilter())
        findViewById<EditText>(R.id.et_company_name).filters = arrayOf(InputFilter.LengthFilter(20), EmojiInputFilter())
        findViewById<EditText>(R.id.et_muzzle_no).filters = arrayOf(InputFilter.LengthFilter(10), EmojiInputFilter())
        val isAgain = intent.getBooleanExtra("isAgain", false)
        // On a retry the caller passes the earlier answers as extras. Otherwise the company name
        // and phone come from UserInfoCRUD, and the manager name is filled in later when
        // getCompanyMasterInfo answers.
        if (isAgain) {
            findViewById<EditText>(R.id.et_director).setText(intent.getStringExtra("managerName"))
            findViewById<EditText>(R.id.et_company_name).setText(intent.getStringExtra("companyName"))
            findViewById<EditText>(R.id.et_muzzle_no).setText(intent.getStringExtra("companyNumber"))
            findViewById<EditText>(R.id.et_phone).setText(intent.getStringExtra("phone"))
        } else {
            getCompanyMasterInfo()
            findViewById<EditText>(R.id.et_company_name).setText(UserInfoCRUD.getmCompanyName())
            findViewById<EditText>(R.id.et_phone).setText(UserInfoCRUD.getmPhone())
        }
        findViewById<RoundTextView>(R.id.tv_get_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone).text
            // The length check below applies only to this button. Apply checks only that each
            // field is not empty.
            if (phone.isNullOrEmpty()) {
                ToastUtil.show("请输入手机号码")
                return@setOnClickListener
            }
            if (phone.length != 11) {
                ToastUtil.show("手机号格式不对")
                return@setOnClickListener
            }
            // A pending request or a countdown still running means a code was requested less than
            // a minute ago, so the tap does nothing.
            if (mIsCountDown) {
                return@setOnClickListener
            } else {
                // The flag is raised before the request goes out, so a second tap while it is
                // pending sends nothing.
                mIsCountDown = true
                getRegisterCode()
            }
        }
        // Checks manager name, company name, phone and SMS code in that order and shows a toast
        // for the first empty one. The company number is not checked.
        findViewById<RoundTextView>(R.id.tv_apply).setOnClickListener {
            val managerName = findViewById<EditText>(R.id.et_director).text
            if (managerName.isNullOrEmpty()) {
                ToastUtil.show("请输入负责人名称")
                return@setOnClickListener
            }
            val companyName = findViewById<EditText>(R.id.et_company_name).text
            if (companyName.isNullOrEmpty()) {
                ToastUtil.show("请输入档口/企业名称")
                return@setOnClickListener
            }
            val phone = findViewById<EditText>(R.id.et_phone).text
            if (phone.isNullOrEmpty()) {
                ToastUtil.show("请输入手机号码")
                return@setOnClickListener
            }
            val code = findViewById<EditText>(R.id.et_sms_code).text
            if (code.isNullOrEmpty()) {
                ToastUtil.show("请输入短信验证码")
                return@setOnClickListener
            }
            companyMarketApply()
        }
    }

    /**
     * 获取管理员信息
     */
    private fun getCompanyMasterInfo() {
        UserService.getCompanyMasterInfo()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy<Employee>())
                .subscribe(object : HttpObserver<Employee>() {
                    override fun onSucceed(t: Employee?) {
                        // Runs after the request completes, so it overwrites anything the user has
                        // already typed in the manager field.
                        findViewById<EditText>(R.id.et_director).setText(t?.name)
                    }
                })
    }

    /**
     * 获取注册验证码
     */
    private fun getRegisterCode() {
        // Sends whatever the phone field holds when the request starts, not a value saved when the
        // button was tapped.
        MarketService.getPhoneCode(findViewById<EditText>(R.id.et_phone).text.toString())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy<Any>())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        // The flag, raised when the request was sent, stays raised. Until the
                        // countdown ends, further taps on the button are ignored.
                        mIsCountDown = true
                        // Greys out the code button while the countdown runs.
                        findViewById<RoundTextView>(R.id.tv_get_code).setRvBackgroundColor(ContextCompat.getColor(this@MarketBindActivity, R.color.color_d7))
                        // Disposes any earlier countdown so that two timers never write to the
                        // button at once.
                        mTimer?.dispose()
                        // The first tick arrives after one second with index 0. Tick 0 shows 60,
                        // tick 59 shows 1, and tick 60 gives 0, which restores the button. The
                        // lock therefore lasts about 61 seconds.
                        mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { aLong ->
                                    val afterTime = mTime - aLong
                                    if (afterTime > 0) {
                                        val codeBtn = findViewById<RoundTextView>(R.id.tv_get_code)
                                        codeBtn.text = "${afterTime}秒后重新获取"
                                    } else {
                                        // Lowering the flag lets the next tap request a new code.
                                        mIsCountDown = false
                                        mTimer?.dispose()

                                        findViewById<RoundTextView>(R.id.tv_get_code).setRvBackgroundColor(ContextCompat.getColor(this@MarketBindActivity, R.color.color_F40C0C))
                                        findViewById<RoundTextView>(R.id.tv_get_code).text = "获取验证码"
                                    }
                                })
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        // Lowering the flag after a failure lets the user tap again right away,
                        // with no countdown.
                        mIsCountDown = false
                    }
                })

    }

    /**
     *申请绑定
     */
    private fun companyMarketApply() {
        // Market id and market name come from the launch extras. The other fields are read from
        // the inputs as they are at submit time.
        val params = MarketBindParams()
        params.zsy_market_id = intent.getStringExtra("marketId")
        params.market_name = intent.getStringExtra("marketName")
        params.manager_name = findViewById<EditText>(R.id.et_director).text.toString()
        params.company_name = findViewById<EditText>(R.id.et_company_name).text.toString()
        params.company_number = findViewById<EditText>(R.id.et_muzzle_no).text.toString()
        params.phone = findViewById<EditText>(R.id.et_phone).text.toString()
        params.code = findViewById<EditText>(R.id.et_sms_code).text.toString()
        MarketService.companyMarketApply(params)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy<MarketBindResultEntity>())
                .subscribe(object : HttpObserver<MarketBindResultEntity>() {
                    override fun onSucceed(t: MarketBindResultEntity?) {
                        // Passes true and the apply id to the status screen. If the response is
                        // null, the apply id passed is null.
                        MarketBindStatusActivity.start(this@MarketBindActivity, true, t?.apply_id)
                    }
                })
    }

    override fun onDestroy() {
        // Stops a countdown that is still running, so no tick touches the views after the activity
        // is destroyed.
        mTimer?.dispose()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 131 with RESULT_OK is passed on as RESULT_OK to this
        // activity's caller, and then this screen closes.
        if (requestCode == 131 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * Returns without doing anything when activity is null. Optional values left as null are
         * still put into the intent.
         */
        fun start(activity: Activity?, isAgain: Boolean, marketId: String?, marketName: String?, managerName: String? = null, companyName: String? = null, companyNumber: String? = null, phone: String? = null) {
            val intent = Intent(activity ?: return, MarketBindActivity::class.java)
            intent.putExtra("isAgain", isAgain)
            intent.putExtra("marketId", marketId)
            intent.putExtra("marketName", marketName)
            intent.putExtra("managerName", managerName)
            intent.putExtra("companyName", companyName)
            intent.putExtra("companyNumber", companyNumber)
            intent.putExtra("phone", phone)
            // Starts the screen with request code 130, so the caller's onActivityResult receives
            // the RESULT_OK this activity sets before it finishes.
            activity?.startActivityForResult(intent, 130)
        }
    }

}
