/*
 * On a successful change request, shows a toast saying the change succeeded and finishes
 * AuthenticationActivity with RESULT_OK. The activity also serves as the Context the base observer
 * asks for.
 */
package com.solsarex.saas.module.wallet.authentication

import android.app.Activity
import android.content.Context

import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

class ChangeSuccessObserver(private val activity: AuthenticationActivity) : HttpObserver<Any>() {
    override fun onSucceed(t: Any) {
        ToastUtil.show("修改成功")
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun showProgressDialog(): Context {
        return activity
    }
}
