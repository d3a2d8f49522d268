/*
 * Shows the bank account that receives settlements and lets the user choose the daily hour for
 * automatic settlement, then saves it. onCreate wires the two click handlers and loads the current
 * setting. That load fills settingId and settleTime, the hour picker only changes settleTime, and
 * the confirm button sends both back to the server. A successful save returns RESULT_OK and closes
 * the screen, so whoever opened it through start() with request code 161 can react to the change.
 */
package com.solsarex.saas.module.lakala

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.WalletSetEntity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StringUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import kotlinx.android.synthetic.main.activity_online_pay_auto_settled_setting.*

class OnlinePayAutoSettledSettingActivity : ToolbarActivity() {

    // Id of the loaded setting. It stays null until getLaKaLaSet succeeds, so a save made before
    // then sends a null id.
    private var settingId: String? = null
    // Hour of day held as a string, for example "22". It is both the label text and the picker's
    // preselected value.
    private var settleTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_pay_auto_settled_setting)
        initView()
        getLaKaLaSet()
    }

    private fun initView() {
        setToolbarTitle("自动到账设置")
        ll_settled_time.setOnClickListener { showTimeSelectDialog() }
        tv_confirm.setOnClickListener { saveLaKaLaSet() }
    }

    private fun getLaKaLaSet() {
        WalletService.getLaKaLaSet()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<WalletSetEntity>() {

                    override fun onSucceed(t: WalletSetEntity?) {
                        settingId = t?.id
                        tv_bank_user_name.text = t?.bank_account_name
                        tv_bank_name.text = t?.bank_branch_name
                        tv_bank_account.text = StringUtil.transformBankCardNumber(t?.bank_account_number)
                        // When the server gives no hour, the screen falls back to "22", and that
                        // fallback is also what gets saved unless the user picks another hour.
                        settleTime = t?.settle_time ?: "22"
                        tv_settled_time.text = "每天$settleTime" + "点"
                    }

                    override fun showProgressDialog(): Context {
                        return this@OnlinePayAutoSettledSettingActivity
                    }
                })
    }

    // The picker opens on the current settleTime. Confirming only updates the field and the label;
    // nothing reaches the server until tv_confirm is tapped.
    private fun showTimeSelectDialog() {
        DateSelectUtils(this)
                .showDateDialog3(settleTime, object : DateSelectUtils.HourListener {
                    override fun onConfirm(position: String) {
                        settleTime = position
                        tv_settled_time.text = "每天$settleTime" + "点"
                    }
                })
    }

    private fun saveLaKaLaSet() {
        // The entity sent back carries only id and settle_time; every other WalletSetEntity field
        // keeps its default.
        val tempEntity = WalletSetEntity()
        tempEntity.id = settingId
        tempEntity.settle_time = settleTime
        WalletService.saveLaKaLaSet(tempEntity)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        // The result is set before finish() so the opener's onActivityResult
                        // receives RESULT_OK.
                        setResult(Activity.RESULT_OK)
                        ToastUtil.show("保存成功")
                        finish()
                    }
                })
    }

    companion object {

        /**
         * Request code 161 is the one OnlinePayHomeActivity.onActivityResult checks before
         * reloading the settlement hour. With a null context, nothing is started.
         */
        fun start(context: Activity?) {
            val intent = Intent(context, OnlinePayAutoSettledSettingActivity::class.java)
            context?.startActivityForResult(intent, 161)
        }
    }
}
