/*
 * Shows the progress of a request to join a company, identified by an invite id passed in the
 * launching Intent. onCreate sets up the toolbar and buttons, then fetches the request detail. The
 * refresh button and the resubmit button both send their server result into updateView, which
 * switches the status views on the returned state and replaces inviteId with the id from the
 * response. Later refreshes and resubmits therefore use the id the server last returned, not the
 * one passed in.
 */
package com.solsarex.saas.module.company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dralelin.cancertool.AppManager
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.CompanyInviteApplyResultEntity
import com.solsarex.saas.module.login.LoginHomeActivity
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.HttpObserver
import kotlinx.android.synthetic.main.activity_join_status.*

class JoinStatusActivity : Base2Activity() {

    // Starts as the "id" extra and is replaced on every successful response, so it can become null
    // if a response carries no entity or id.
    private var inviteId: String? = null

    companion object {
        /**
         * isLogin is read only when the request is approved, to decide whether tv_login is shown;
         * inviteId may be null.
         */
        fun start(context: Context, isLogin: Boolean, inviteId: String?) {
            val intent = Intent(context, JoinStatusActivity::class.java)
            intent.putExtra("isLogin", isLogin)
            intent.putExtra("id", inviteId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_status)
        initView()
        // Runs after initView so inviteId has already been read from the intent when the first
        // request goes out.
        getInviteApplyDetail()
    }

    private fun initView() {
        inviteId = intent.getStringExtra("id")

        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "申请进度"
        toolbar_more.visibility = View.VISIBLE
        toolbar_more.text = "刷新"
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_refresh_black, 0, 0, 0)

        toolbar_more.setOnClickListener { getInviteApplyDetail() }
        tv_login.setOnClickListener {
            AppManager.getAppManager().finishBeforeActivity(activity, LoginHomeActivity::class.java)
        }
        // Resubmits the request for the current inviteId, and the returned entity redraws the page
        // the same way a refresh does.
        tv_again.setOnClickListener { updateInviteInfo() }
    }

    /**
     * 获取申请详情
     */
    private fun getInviteApplyDetail() {
        // Uses whatever inviteId holds at call time, which after any response is the
        // server-returned id.
        UserService.getInviteApplyDetail(inviteId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CompanyInviteApplyResultEntity>() {

                    override fun onSucceed(resultEntity: CompanyInviteApplyResultEntity?) {
                        updateView(resultEntity)
                    }

                    override fun showProgressDialog(): Context? {
                        return this@JoinStatusActivity
                    }

                })
    }

    // Any state other than "1", "2" or "3", including a null entity, leaves the status views as
    // they were and only refreshes the three bottom fields, which a null entity clears.
    private fun updateView(resultEntity: CompanyInviteApplyResultEntity?) {
        // A null entity sets inviteId to null, and later refresh or resubmit calls then send null.
        inviteId = resultEntity?.id
        when (resultEntity?.state) {
            "1" -> {
                tv_progress_name.text = "等待企业管理员确认"
                tv_progress_time.visibility = View.GONE
                iv_progressing.setImageResource(R.mipmap.ic_progress_select_new_flag)
                tv_tip.visibility = View.GONE
                tv_again.visibility = View.GONE
            }
            "2" -> {
                tv_progress_name.text = "管理员已同意您加入该企业"
                tv_progress_time.visibility = View.VISIBLE
                tv_progress_time.text = resultEntity?.update_time
                iv_progressing.setImageResource(R.mipmap.ic_button_select_02)
                // tv_login is changed only in this branch, so states "1" and "3" leave its
                // visibility as it was.
                if (intent.getBooleanExtra("isLogin", false)) {
                    tv_login.visibility = View.GONE
                } else {
                    tv_login.visibility = View.VISIBLE
                }
                tv_tip.visibility = View.VISIBLE
                tv_again.visibility = View.GONE
            }
            "3" -> {
                tv_progress_name.text = "企业管理员已拒绝您的申请"
                tv_progress_time.visibility = View.VISIBLE
                tv_progress_time.text = resultEntity?.update_time
                iv_progressing.setImageResource(R.mipmap.ic_bill_appeal_fail_flag)
                tv_tip.visibility = View.GONE
                // The resubmit button is made visible only here, in the rejected state.
                tv_again.visibility = View.VISIBLE
            }
        }

        tv_submit_time.text = resultEntity?.create_time
        tv_company_name.text = resultEntity?.company_name
        tv_phone.text = resultEntity?.phone
    }

    /**
     * 修改邀请信息
     */
    private fun updateInviteInfo() {
        // The response is a full entity, so it goes through updateView and the page shows the new
        // state immediately.
        UserService.updateInviteInfo(inviteId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CompanyInviteApplyResultEntity>() {

                    override fun onSucceed(resultEntity: CompanyInviteApplyResultEntity?) {
                        updateView(resultEntity)
                    }

                    override fun showProgressDialog(): Context? {
                        return this@JoinStatusActivity
                    }

                })
    }

}
