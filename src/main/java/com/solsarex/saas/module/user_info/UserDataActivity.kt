/*
 * Shows the user's name, phone and role from UserInfoCRUD, with links to edit the name, change the
 * password and view company data. The name and company screens both use request code 12, and a
 * result code 1 from either marks a change and rereads the name. Back returns isChange as the
 * result code.
 */
package com.solsarex.saas.module.user_info

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.util.UserInfoCRUD

/**
 * 个人资料：name (edited through DataUpdateActivity), phone and role, with the password change and
 * company data. Started for result 14; the result is 1 once something was saved.
 */
class UserDataActivity : ToolbarActivity() {

    /**
     * Stays 0 until a result 1 arrives for request 12.
     */
    private var isChange = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_data)
        setToolbarTitle("个人资料")
        findViewById<TextView>(R.id.tv_user_name).text = UserInfoCRUD.getmUserName()
        findViewById<TextView>(R.id.tv_phone).text = UserInfoCRUD.getmPhone()
        findViewById<TextView>(R.id.tv_role_name).text = UserInfoCRUD.getmRoleName()
        findViewById<View>(R.id.tv_user_name).setOnClickListener {
            val intent = Intent(this, DataUpdateActivity::class.java)
            // The extras tell DataUpdateActivity what to edit: the user update title, the key
            // "name", the label and the current text.
            intent.putExtra("TYPE", R.string.user_update)
            intent.putExtra("KEY", "name")
            intent.putExtra("LABEL", "姓名")
            intent.putExtra("CONTENT", findViewById<TextView>(R.id.tv_user_name).text.toString())
            startActivityForResult(intent, 12)
        }
        findViewById<View>(R.id.tv_change_psw).setOnClickListener {
            // The password screen is not started for result, so it never sets isChange.
            startActivity(Intent(this, UserPswChangeActivity::class.java))
        }
        findViewById<View>(R.id.tv_company_data).setOnClickListener {
            startActivityForResult(Intent(this, UserCompanyDataActivity::class.java), 12)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 12 && resultCode == 1) {
            isChange = 1
            // The name is reread from UserInfoCRUD, not from the result data.
            findViewById<TextView>(R.id.tv_user_name).text = UserInfoCRUD.getmUserName()
        }
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so it reaches the
        // caller.
        setResult(isChange)
        super.onBackPressed()
    }
}
