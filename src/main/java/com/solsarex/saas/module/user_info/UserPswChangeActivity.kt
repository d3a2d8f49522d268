/*
 * Lets the user change the login password. The confirm button checks the three fields in order,
 * and only when all of them pass does it ask UserController to send the change. The result comes
 * back as a CommonResultEvent on the EventBus main thread. The activity registers with the bus in
 * onCreate and unregisters in onDestroy, so results reach it only while it is alive.
 */
package com.solsarex.saas.module.user_info

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.controller.UserController
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.ToastUtil
import de.greenrobot.event.EventBus

/**
 * 修改登录密码：old password, new password (8–16 letters and digits) twice. Extra "type" 1 is the
 * forced change after a login whose password must be changed.
 */
class UserPswChangeActivity : ToolbarActivity() {

    /**
     * Set in onCreate before the click listener exists, so the listener never sees it
     * uninitialised.
     */
    private lateinit var userController: UserController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_psw_change)
        setToolbarTitle("修改登录密码")
        EventBus.getDefault().register(this)
        userController = UserController(this)
        val etOld = findViewById<EditText>(R.id.et_old_psw)
        val etNew = findViewById<EditText>(R.id.et_new_psw)
        val etAgain = findViewById<EditText>(R.id.et_new_psw_again)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val old = etOld.text.toString()
            val new = etNew.text.toString()
            // The checks run top to bottom and only the first failure shows a toast; for example,
            // an empty old password together with a 5-character new one reports only the missing
            // old password.
            when {
                old.isEmpty() -> ToastUtil.show("请输入原密码")
                // Both bounds are inclusive: lengths 8 and 16 pass, while 7 and 17 fail before the
                // letter-and-digit rule is tried.
                new.length < 8 || new.length > 16 -> ToastUtil.show("请输入8至16位的登录密码")
                !RegularUtils.isLetterDigit(new) -> ToastUtil.show("密码需同时包含字母和数字")
                new != etAgain.text.toString() -> ToastUtil.show("两次输入密码不一致")
                else -> userController.pswChange(old, new)
            }
        }
    }

    fun onEventMainThread(event: CommonResultEvent) {
        // Every CommonResultEvent on the bus arrives here, so results of other requests, told
        // apart by the string resource in type, are dropped.
        if (event.type != R.string.user_update_psw) return
        if (event.code == 0) {
            ToastUtil.show("修改成功")
            // After the forced change the login page, still below, takes the new password.
            finish()
        } else {
            // Any non-zero code keeps the screen open with the server's message, so the user can
            // retry.
            ToastUtil.show(event.msg)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
