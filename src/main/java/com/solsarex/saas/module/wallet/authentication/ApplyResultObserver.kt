/*
 * Reacts to a successful personal-apply request by opening ResultActivity with code 1 and the
 * activity's mApplyId, then closing AuthenticationActivity with RESULT_OK.
 */
package com.solsarex.saas.module.wallet.authentication

import android.app.Activity
import android.content.Context

import com.solsarex.saas.entity.wallet.PersonalApply
import com.solsarex.saas.util.HttpObserver

class ApplyResultObserver(private val activity: AuthenticationActivity) : HttpObserver<PersonalApply>() {
    override fun onSucceed(t: PersonalApply) {
        ResultActivity.start(activity, 1, activity.mApplyId)
        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun showProgressDialog(): Context {
        return activity
    }
}
