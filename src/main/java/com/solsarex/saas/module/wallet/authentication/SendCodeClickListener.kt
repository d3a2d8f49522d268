/*
 * Handles the get-code button. It reads the phone field and rejects empty or non-11-character
 * input with a toast. Unless a countdown is already running, it requests an SMS code tied to the
 * activity's lifetime and hands the response to SendCodeObserver.
 */
package com.solsarex.saas.module.wallet.authentication

import android.view.View
import android.widget.EditText

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.ToastUtil

class SendCodeClickListener(val activity: AuthenticationActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        //发送验证码
        val etPhone = activity.findViewById<EditText>(R.id.etv_phone)
        val phone = etPhone.text.toString()

        if (phone.isEmpty()) {
            ToastUtil.show("请输入手机号")
            return
        }

        if (phone.length != 11) {
            ToastUtil.show("手机号格式不对")
            return
        }

        //判断是否在计时中
        if (activity.mIsCountDown) {
            return
        }

        // The flag is set before the request so repeated taps are ignored. SendCodeObserver clears
        // it on failure or when the countdown ends.
        activity.mIsCountDown = true
        WalletService.getAuthenticationSmsCode(phone)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(SendCodeObserver(this))
    }
}
