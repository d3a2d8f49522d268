/*
 * On every resume the screen reloads the pending apply and invite messages into the list, and it
 * hides the section label when none come back. Tapping the agree button on a row sends that row's
 * message id with status "1". A reply carrying an auth token is stored as the new login (user
 * info, "auth" and user type), and the main screen then opens with USER_STATE 1. A reply without a
 * token only reloads the list. The join and register buttons hand off to CompanyJoinScanActivity
 * and RegisterActivity.
 */
package com.solsarex.saas.module.company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CompanyJoinOrRegisterThingAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MessageDealParams
import com.solsarex.saas.entity.MessageEntity
import com.solsarex.saas.event.LoginEvent
import com.solsarex.saas.module.login.RegisterActivity
import com.solsarex.saas.module.main.MainActivity
import com.solsarex.saas.service.MessageService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.UserInfoCRUD

/**
 * 加入或创建企业：shown after a login that has no company. It lists the invitations waiting for
 * this user (agreeing to one enters that company) and offers joining by code or creating a
 * company.
 */
class CompanyJoinOrRegisterActivity : ToolbarActivity() {

    /**
     * Starts empty. Rows arrive through getApplyInviteMessage, and each row's message_id is what
     * dealMessage sends.
     */
    private val thingAdapter = CompanyJoinOrRegisterThingAdapter(ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_join_or_register)
        setToolbarTitle("加入或创建企业")
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = thingAdapter
        // Only the agree button is registered as a child view, so the listener below fires for
        // that button alone, with the position indexing the adapter's current data.
        thingAdapter.addChildClickViewIds(R.id.tv_agree)
        thingAdapter.setOnItemChildClickListener { _, _, position ->
            dealMessage(thingAdapter.data[position].message_id)
        }
        findViewById<TextView>(R.id.tv_join).setOnClickListener {
            CompanyJoinScanActivity.start(this, false)
        }
        findViewById<TextView>(R.id.tv_register).setOnClickListener {
            RegisterActivity.start(this, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the list whenever the screen returns to
        // the foreground, including after the join or register screens close.
        getApplyInviteMessage()
    }

    private fun getApplyInviteMessage() {
        MessageService.getApplyInviteMessage()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<MessageEntity>>() {
                override fun onSucceed(t: ListData<MessageEntity>?) {
                    thingAdapter.setList(t?.list)
                    // The label is toggled from the adapter's data after setList, so it follows
                    // what the list actually holds.
                    findViewById<View>(R.id.tv_thing_label).visibility =
                        if (thingAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }

                // This refresh runs on every resume, and its errors show no toast.
                override fun showToast(): Boolean = false
            })
    }

    /**
     * Agrees to the invitation; the reply is the login of the company joined, which replaces the
     * stored login before the main screen opens.
     */
    private fun dealMessage(messageId: String) {
        val params = MessageDealParams()
        params.message_id = messageId
        params.status = "1"
        MessageService.dealMessage(params)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<LoginEvent.Data>() {
                override fun onSucceed(data: LoginEvent.Data?) {
                    // No data or an empty auth means no company login came back, so the screen
                    // stays and shows the current messages again.
                    if (data == null || TextUtils.isEmpty(data.auth)) {
                        getApplyInviteMessage()
                        return
                    }
                    // User info, token and user type are all stored before MainActivity starts, so
                    // the main screen opens with the new company's login.
                    UserInfoCRUD.userInfoInit(data)
                    SpUtils.put("auth", data.auth)
                    SpUtils.put("sp_login_user_type", data.extend_type)
                    val intent = Intent(this@CompanyJoinOrRegisterActivity, MainActivity::class.java)
                    intent.putExtra("USER_STATE", 1)
                    startActivity(intent)
                    // Finishing removes this screen from the back stack, so back from the main
                    // screen does not return here.
                    finish()
                }

                // The progress dialog is shown on this activity while the agree request runs.
                override fun showProgressDialog(): Context = this@CompanyJoinOrRegisterActivity
            })
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, CompanyJoinOrRegisterActivity::class.java))
        }
    }
}
