/*
 * Shows the screen after a company is registered and offers three ways on: fill in the company
 * details, go to the main screen, or return to login. start puts isLogin, companyId, companyName
 * and phone into the launching Intent. onCreate sets the layout and calls initView, which sets up
 * the toolbar and then calls initData. initData reads those extras to decide which controls are
 * visible and to wire the buttons.
 */
package com.solsarex.saas.module.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.module.main.MainActivity
import com.solsarex.saas.module.user_info.CompanyInfoActivity
import kotlinx.android.synthetic.main.activity_register_company_result.*

class RegisterCompanyResultActivity : Base2Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_company_result)
        initView()
    }

    private fun initView() {
        // The back arrow is hidden, so the user leaves only through the buttons below.
        toolbar_back.visibility = View.GONE
        toolbar_title.text = "注册企业"
        initData()
    }

    private fun initData() {
        tv_improve.setOnClickListener {
            val intent = Intent(this@RegisterCompanyResultActivity, CompanyInfoActivity::class.java)
            // Forward the company details this screen was started with
            intent.putExtra("companyId", this@RegisterCompanyResultActivity.intent.getStringExtra("companyId"))
            intent.putExtra("companyName", this@RegisterCompanyResultActivity.intent.getStringExtra("companyName"))
            intent.putExtra("phone", this@RegisterCompanyResultActivity.intent.getStringExtra("phone"))
            startActivity(intent)
            // Finishing here means pressing back in CompanyInfoActivity skips this result screen.
            finish()
        }
        // isLogin picks the exit that is shown. A logged-in user sees tv_home; anyone else sees
        // the ll_no_login group.
        if (intent.getBooleanExtra("isLogin", false)) {
            tv_home.visibility = View.VISIBLE
        } else {
            ll_no_login.visibility = View.VISIBLE
        }
        tv_login.setOnClickListener {
            // Closing only this screen returns to whichever activity launched it.
            finish()
        }
        tv_home.setOnClickListener {
            val intent = Intent(this@RegisterCompanyResultActivity, MainActivity::class.java)
            // CLEAR_TOP removes any activities stacked above an existing MainActivity in the task
            // instead of adding another copy on top.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("USER_STATE", 1)
            startActivity(intent)
            finish()
        }
    }

    companion object {
        /**
         * The keys written here must match the ones initData reads. A null id, name or phone is
         * stored as it is and read back as null.
         */
        fun start(context: Context, isLogin: Boolean, companyId: String?, companyName: String?, phone: String?) {
            val intent = Intent(context, RegisterCompanyResultActivity::class.java)
            intent.putExtra("isLogin", isLogin)
            intent.putExtra("companyId", companyId)
            intent.putExtra("companyName", companyName)
            intent.putExtra("phone", phone)
            context.startActivity(intent)
        }
    }
}
