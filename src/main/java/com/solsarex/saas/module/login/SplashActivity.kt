/*
 * Decides where the launch screen goes, based on stored credentials and the privacy-agreement
 * flag. onCreate styles the status bar and calls start, which initialises the application. start
 * then routes straight away on a hot start, or after a one-second delay on a cold start. Both
 * paths apply the same token and password-change check. loginAuto checks the agreement flag before
 * it opens MainActivity. onDestroy drops the Handler's pending callback so the delayed routing
 * cannot run after the activity is gone.
 */
package com.solsarex.saas.module.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.AnalysisService
import com.dralelin.cancertool.http.flowable.HttpObserver
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.module.main.MainActivity
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.UserInfoCRUD

class SplashActivity : BaseActivity() {

    /**
     * This is the value sent to MainActivity as USER_STATE; nothing in this class changes it from
     * 1.
     */
    private var userState: Int? = 1

    private val splashHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        start()
    }

    private fun start() {
        ZhiApplication.getInstance().postInitApplication()
        if (ZhiApplication.getInstance().isHotRun) {
            // Auto-login needs a non-empty auth token and a password-change flag other than "0".
            // For example, a stored token with flag "0" still goes to LoginHomeActivity.
            if (!TextUtils.isEmpty(UserInfoCRUD.getmAuth()) && "0" != UserInfoCRUD.getIsChangePwd()) {
                loginAuto()
            } else {
                startActivity(Intent(this@SplashActivity, LoginHomeActivity::class.java))
                finish()
            }
        } else {
            // Cold start keeps the splash visible briefly before moving on
            val delayMillis = (if (ZhiApplication.getInstance().isHotRun) 0 else 1000).toLong()
            splashHandler.postDelayed({
                // The flag is set before routing, so any later call to start in the same process
                // takes the immediate branch.
                ZhiApplication.getInstance().isHotRun = true
                if (!TextUtils.isEmpty(UserInfoCRUD.getmAuth()) && "0" != UserInfoCRUD.getIsChangePwd()) {
                    loginAuto()
                } else {
                    startActivity(Intent(this@SplashActivity, LoginHomeActivity::class.java))
                    finish()
                }
            }, delayMillis)
        }
    }

    private fun loginAuto() {
        // If the stored agreement flag is missing, the user goes to the login home with a toast,
        // even when a valid token exists.
        if (!SpUtils.getBoolean("sp_private_agree", false)) {
            ToastUtils.showShort("请先同意用户协议和隐私政策")
            startActivity(Intent(this@SplashActivity, LoginHomeActivity::class.java))
            finish()
            return
        }
        if (TextUtils.isEmpty(UserInfoCRUD.getmAuth())) return
        val intent = Intent(mContext, MainActivity::class.java)
        intent.putExtra("USER_STATE", userState)
        startActivity(intent)
        finish()
    }

    private fun saveDailyStatisticsLog() {
        if (!SpUtils.getBoolean("sp_private_agree", false)) return
        AnalysisService.saveDailyStatisticsLog(this, "1")
            .compose(ResponseTransformer.transform())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(data: Any?) {}

                override fun showToast(): Boolean {
                    return false
                }
            })
    }

    override fun getLayoutResource(): Int = R.layout.activity_splash

    override fun onDestroy() {
        // Dropping the pending runnable stops it from launching an activity after this one is
        // destroyed, for example when the user backs out during the one-second wait.
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()

    }
}
