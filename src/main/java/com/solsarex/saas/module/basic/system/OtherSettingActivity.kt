/*
 * Shows the screen that holds the online-payment payee and notification settings. On creation it
 * fetches the current settings from SystemConfigService and writes a name or a fixed label into
 * each of two text views. Both rows open a child screen with request code 133, and
 * onActivityResult fetches the settings again when the child returns RESULT_OK, so the labels show
 * the change that was just saved.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.OtherSettingEntity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import kotlinx.android.synthetic.main.activity_other_setting.*

class OtherSettingActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_setting)
        initView()
        getOtherSet()
    }

    private fun initView() {
        setToolbarTitle("其它设置")
        ll_payee.setOnClickListener {
            val intent = Intent(this, PayeeSettingActivity::class.java)
            // Both child screens use request code 133, so one check in onActivityResult covers
            // either of them.
            startActivityForResult(intent, 133)
        }
        tv_notify_name_label.setOnClickListener {
            MaterialDialog.Builder(this).content("在线收款订单成功支付后，将自动发通知给所设置的通知人员").positiveText("确定").show()
        }
        ll_notify_name.setOnClickListener {
            val intent = Intent(this, OnlinePayNotifySettingActivity::class.java)
            startActivityForResult(intent, 133)
        }
    }

    /**
     * 获取其它设置
     */
    private fun getOtherSet() {
        SystemConfigService.getOtherSet()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<OtherSettingEntity>() {
                    override fun showProgressDialog(): Context? {
                        return this@OtherSettingActivity
                    }
                    override fun onSucceed(t: OtherSettingEntity?) {
                        // Shows the stored user's name only when the flag is exactly "1"; any
                        // other value, or a null entity, shows the fixed label instead.
                        if (t?.customer_online_user_set == "1") {
                            tv_payee_name.text = t?.customer_online_user_name
                        } else {
                            tv_payee_name.text = "已设置"
                        }
                        // Follows the same rule as the payee label, using the notice flag and the
                        // notice user's name.
                        if ((t?.customer_online_notice_set ?: null) == "1") {
                            tv_notify_name.text = t?.customer_online_notice_user_name
                        } else {
                            tv_notify_name.text = "已设置"
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The labels are refreshed only when the child reports RESULT_OK, which
        // PayeeSettingActivity sets after a successful save; backing out of a child screen leaves
        // them as they are.
        if (requestCode == 133 && resultCode == Activity.RESULT_OK) {
            getOtherSet()
        }
    }
}
