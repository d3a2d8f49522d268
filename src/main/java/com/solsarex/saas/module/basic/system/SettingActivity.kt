/*
 * Reads the name, phone, company name and picture from UserInfoCRUD into the header and opens the
 * screens that edit them. A result of 1 from either edit screen sets isChange and redraws the
 * header. On Back, isChange is handed back as this screen's result code. Logout runs only after
 * the confirm dialog.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dralelin.cancertool.AppManager
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.module.login.LoginHomeActivity
import com.solsarex.saas.module.user_info.UserCompanyDataActivity
import com.solsarex.saas.module.user_info.UserDataActivity
import com.solsarex.saas.module.user_info.UserPswChangeActivity
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.service.TagAliasOperatorHelper
import com.solsarex.saas.view.dialog.CommonConfirmDialog

/**
 * 设置：the user's own and company data, the login password, about, and logout. Started for
 * result 14; the result is 1 once the user or company data changed, so the Me tab reloads.
 */
class SettingActivity : ToolbarActivity() {

    /**
     * Doubles as the result code: 0 means unchanged and 1 means changed. It never goes back to 0.
     */
    private var isChange = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setToolbarTitle("设置")
        showUser()
        findViewById<View>(R.id.ll_user).setOnClickListener {
            // Both edit screens use request 12, so onActivityResult handles them alike.
            startActivityForResult(Intent(this, UserDataActivity::class.java), 12)
        }
        findViewById<View>(R.id.tv_company_data).setOnClickListener {
            startActivityForResult(Intent(this, UserCompanyDataActivity::class.java), 12)
        }
        findViewById<View>(R.id.tv_change_psw).setOnClickListener {
            // The password and about screens are started without a result, so they never mark a
            // change.
            startActivity(Intent(this, UserPswChangeActivity::class.java))
        }
        findViewById<View>(R.id.tv_about).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
        findViewById<View>(R.id.tv_logout).setOnClickListener { showLogoutDialog() }
    }

    private fun showUser() {
        // The same logo serves as placeholder and error image, so the header shows it while
        // loading and when the picture fails or is missing.
        Glide.with(this)
            .load(UserInfoCRUD.getmCompanyFace())
            .placeholder(R.mipmap.ic_user_logo_big)
            .error(R.mipmap.ic_user_logo_big)
            .into(findViewById<ImageView>(R.id.iv_user_icon))
        findViewById<TextView>(R.id.tv_user_name).text = UserInfoCRUD.getmUserName()
        findViewById<TextView>(R.id.tv_phone).text = UserInfoCRUD.getmPhone()
        findViewById<TextView>(R.id.tv_company_name).text = UserInfoCRUD.getmCompanyName()
    }

    private fun showLogoutDialog() {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定退出登录吗？")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // As on a forced logout: the push alias and the stored login go, then back to login.
                TagAliasOperatorHelper.setDeleteAlias()
                UserInfoCRUD.userInfoClear()
                startActivity(Intent(this@SettingActivity, LoginHomeActivity::class.java))
                AppManager.getAppManager().finishBeforeActivity(this@SettingActivity, LoginHomeActivity::class.java)
            }
        })
        dialog.show(supportFragmentManager, "logoutDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result from request 12 leaves isChange and the header as they are.
        if (requestCode == 12 && resultCode == 1) {
            isChange = 1
            showUser()
        }
    }

    override fun onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity; after finish
        // it would no longer reach the caller.
        setResult(isChange)
        super.onBackPressed()
    }

    companion object {
        fun start(activity: Activity?) {
            activity?.startActivityForResult(Intent(activity, SettingActivity::class.java), 14)
        }
    }
}
