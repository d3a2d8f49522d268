/*
 * Shows the Lakala wallet settings and lets the user change the voice broadcast option. onLoad
 * fetches the settings once. The result fills the settlement time, fee rate, payable-code row and
 * voice switch, and is kept in walletSetEntity. That kept entity later supplies the payment code
 * to the payable-code screen and the id to the save request. The screen is started for result with
 * request code 161, and it passes an OK result with that same code back up to its caller.
 */
package com.solsarex.saas.module.lakala

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.WalletSetEntity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

import kotlinx.android.synthetic.main.activity_online_pay_setting.*

/**
 * 在线支付设置
 */
class OnlinePaySettingActivity : ProgressActivity() {


    // Last settings from getLaKaLaSet. It stays null until that request succeeds, so taps before
    // then send a null payment code or a null id.
    private var walletSetEntity: WalletSetEntity? = null

    override fun onCreateContentResId(): Int = R.layout.activity_online_pay_setting

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("更多")

        ll_auto_settled_setting.setOnClickListener {
            OnlinePayAutoSettledSettingActivity.start(this)
        }

        ll_payable_code.setOnClickListener {
            // Passes a null code through to PayableCodeActivity when the settings have not loaded
            // yet.
            PayableCodeActivity.start(this, walletSetEntity?.payment_code)
        }

        ll_voice_speech.setOnClickListener {
            // A tap on the row sends the opposite of the switch's current state; the switch itself
            // is only updated after the server accepts the change.
            saveLaKaLaSet()
        }
    }

    override fun onLoad() {
        getLaKaLaSet()
    }

    override fun isLoadComplete(): Boolean {
        return true
    }

    /**
     * 获取拉卡拉设置
     */
    private fun getLaKaLaSet() {
        WalletService.getLaKaLaSet()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<WalletSetEntity>() {
                override fun onSucceed(t: WalletSetEntity?) {
                    walletSetEntity = t
                    t?.apply {
                        // A missing settle_time falls back to 22. For example, "9" gives 每天9点 and
                        // null gives 每天22点.
                        tv_settled_time.text = "每天" + (settle_time ?: "22") + "点"
                        tv_deal_fee_rate.text = fees.toString() + "%"

                        // The row and its divider line are hidden together when there is no
                        // payment code, so the QR screen cannot be opened without one.
                        if (payment_code.isNullOrEmpty()) {
                            ll_payable_code.visibility = View.GONE
                            view_line_payable_code.visibility = View.GONE
                        } else {
                            ll_payable_code.visibility = View.VISIBLE
                            view_line_payable_code.visibility = View.VISIBLE
                        }

                        // The server flag is the string "1" for enabled; any other value,
                        // including null, shows the switch off.
                        sv_voice_speech.isChecked = is_voice_broadcast_enabled == "1"
                    }
                }
            })
    }

    /**
     * 设置语音播报
     */
    private fun saveLaKaLaSet() {
        val params = WalletSetEntity()
        params.id = walletSetEntity?.id
        // Inverts the switch. If it is checked, "0" is sent, and an unchecked switch sends "1".
        params.is_voice_broadcast_enabled = if(sv_voice_speech.isChecked) "0" else "1"

        WalletService.saveLaKaLaSet(params)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    // Applies the value that was sent. Sending "0" unchecks the switch, and
                    // sending "1" checks it. On failure the switch keeps its old state.
                    sv_voice_speech.isChecked = params.is_voice_broadcast_enabled == "1"
                    ToastUtil.show("保存成功")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 161 is the same request code that start uses. An OK result under it is forwarded as this
        // screen's own OK result, so the caller learns of it too.
        if (requestCode == 161 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
        }
    }



    companion object {
        fun start(activity: Activity?) {
            val intent = Intent(activity, OnlinePaySettingActivity::class.java)
            activity?.startActivityForResult(intent, 161)
        }
    }
}
