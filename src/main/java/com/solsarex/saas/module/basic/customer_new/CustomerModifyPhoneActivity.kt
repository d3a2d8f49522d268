/*
 * Runs a two-step flow for changing a customer's phone number: first the user confirms an SMS code
 * sent to the current number, then enters a new number and its own SMS code. Button clicks call
 * UserController and CustomController, and results come back as EventBus events handled by the
 * onEventMainThread methods. Those handlers start resend countdowns, store the key that is later
 * sent with the new number, switch steps or open a returned URL. The step field and changeStep
 * decide which half of the shared layout is visible, and mCodeType tells a generic result event
 * which countdown to start.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.controller.CustomController
import com.solsarex.saas.controller.UserController
import com.solsarex.saas.event.CertAddressEvent
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.CustomDetail
import com.solsarex.saas.event.SendMsgCodeEvent
import com.solsarex.saas.kotlin_ext.CastError
import com.solsarex.saas.module.voucher_center.VoucherCenterActivity
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * The customer being edited arrives as a serialized extra through start(), and its id is sent with
 * every check and change request.
 */
class CustomerModifyPhoneActivity : BaseActivity() {

    lateinit var userController: UserController
    lateinit var customController: CustomController

    /**
     * A value of 0 shows the old-phone views and any other value shows the new-phone views; the
     * back button reads it to decide whether to close or step back.
     */
    private var step = 0
    /**
     * Stays null until a SendMsgCodeEvent arrives, and is passed unchanged to changeCustomPhone.
     */
    private var key: String? = null
    /**
     * Set to 1 or 2 just before an SMS request. While it is still 0, a CommonResultEvent starts no
     * timer.
     */
    private var mCodeType = 0

    /**
     * Both timers are disposed before being restarted and again in onDestroy, so no tick updates a
     * view after the screen is gone.
     */
    private var oldMsgTimer: Disposable? = null
    private var newMsgTimer: Disposable? = null

    private var customer: CustomDetail? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userController = UserController(this)
        customController = CustomController(this)

        // Registering here and unregistering in onDestroy keeps the onEventMainThread handlers
        // live for the whole screen. Greenrobot's EventBus delivers those handlers on the main
        // thread.
        EventBus.getDefault().register(this)
        // Shifts the back icon below the status bar. This only happens when its params are
        // ConstraintLayout.LayoutParams.
        findViewById<ImageView>(R.id.iv_back).apply {
            val params = layoutParams
            params?.apply {
                if (this is ConstraintLayout.LayoutParams) {
                    setMargins(
                        0, StatusBarUtils.getStatusBarHeight(this@CustomerModifyPhoneActivity),
                        0, 0
                    )
                }
                CastError()
            }
        }

        findViewById<ImageView>(R.id.iv_close).apply {
            val params = layoutParams
            params?.apply {
                if (this is ConstraintLayout.LayoutParams) {
                    setMargins(
                        0, StatusBarUtils.getStatusBarHeight(this@CustomerModifyPhoneActivity),
                        0, 0
                    )
                }
                CastError()
            }
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener{
            finish()
        }
        // The close icon always finishes, but back on the second step only returns to the first
        // step.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            if (step == 0) {
                finish()
            } else {
                changeStep(0)
            }
        }
        // mCodeType is set before the request so the later CommonResultEvent starts the old-number
        // countdown.
        findViewById<RoundTextView>(R.id.tv_send_old_msg).setOnClickListener {
            mCodeType = 1
            userController.sendMsg(findViewById<TextView>(R.id.tv_old_phone).text.toString())
        }
        findViewById<RoundTextView>(R.id.tv_send_new_msg).setOnClickListener {
            if (findViewById<EditText>(R.id.et_new_phone).text.isNullOrEmpty()) {
                ToastUtil.show("请输入新的手机号码")
                return@setOnClickListener
            }
            mCodeType = 2
            userController.sendMsg(findViewById<EditText>(R.id.et_new_phone).text.toString())
        }
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            // Only emptiness is checked here; the code itself is validated by the check request.
            if (findViewById<EditText>(R.id.et_old_phone_msg).text.isNullOrEmpty()) {
                ToastUtil.show("请输入短信验证码")
                return@setOnClickListener
            }
            customController.changeCustomPhoneCheck(customer?.custom_id,
                findViewById<EditText>(R.id.et_old_phone_msg).text.toString())
        }
        findViewById<RoundTextView>(R.id.tv_auth).setOnClickListener {
            if (findViewById<EditText>(R.id.et_new_phone).text.isNullOrEmpty()) {
                ToastUtil.show("请输入电话号码")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_new_phone_msg).text.isNullOrEmpty()) {
                ToastUtil.show("请短信验证码")
                return@setOnClickListener
            }
            // The deep link carries the customer id, so the app can return to this customer's edit
            // screen.
            var returnUrl = "zhimadiapp://activity:8800/EditOrAddCustomer?id=${customer?.custom_id}"
            customController.changeCustomPhone(customer?.custom_id,
                findViewById<EditText>(R.id.et_new_phone).text.toString(),
                findViewById<EditText>(R.id.et_new_phone_msg).text.toString(),
                key, returnUrl)
        }

        // Only a CustomDetail value is kept; anything else leaves customer null and the old-phone
        // field empty.
        intent.getSerializableExtra("intent_object_data")?.apply {
            if (this is CustomDetail) {
                customer = this
            }
            CastError()
        }
        // The first step's views are shown before the old number is filled in, whatever state the
        // layout started in.
        changeStep(0)
        findViewById<TextView>(R.id.tv_old_phone).text = customer?.phone
    }

    /**
     * The event's contents are ignored; only the last send button pressed decides which countdown
     * runs.
     */
    fun onEventMainThread(event: CommonResultEvent) {
        when(mCodeType) {
            1 -> getOldMsg()
            2 -> getNewMsg()
        }
    }

    /**
     * Stores the key for the final change request and moves the screen to the new-phone step.
     */
    fun onEventMainThread(event: SendMsgCodeEvent) {
        key = event.data?.key
        changeStep(1)
    }

    /**
     * Code 0 opens the returned URL with ACTION_VIEW and closes this screen. Code 116 offers to
     * buy a package, and any other code does nothing.
     */
    fun onEventMainThread(event: CertAddressEvent) {
        if (event.code == 0) {
            val intent =  Intent()
            val url = Uri.parse(event.data?.url)
            intent.action = Intent.ACTION_VIEW
            intent.data = url
            startActivity(intent)
            finish()
        } else if (event.code == 116) {
            showBuyPackageDialog()
        }
    }

    /**
     * interval emits 0 at once and then once a second, so the button shows 60s, then 59s, down to
     * 1s. On tick 60 the update is 0, which stops the timer and makes the button clickable again.
     */
    private fun getOldMsg() {
        // Disposing first stops two timers from writing the same button when a send is repeated.
        oldMsgTimer?.dispose()
        oldMsgTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val update = 60 - it
                if (update > 0) {
                    findViewById<RoundTextView>(R.id.tv_send_old_msg).isClickable = false
                    findViewById<RoundTextView>(R.id.tv_send_old_msg).text = "${update}s后重新获取"
                } else {
                    oldMsgTimer?.dispose()
                    findViewById<RoundTextView>(R.id.tv_send_old_msg).isClickable = true
                    findViewById<RoundTextView>(R.id.tv_send_old_msg).text = "发送短信验证码"
                }
            }
    }

    /**
     * Works the same as getOldMsg, but drives the new-number send button with its own timer.
     */
    private fun getNewMsg() {
        newMsgTimer?.dispose()
        newMsgTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val update = 60 - it
                if (update > 0) {
                    findViewById<RoundTextView>(R.id.tv_send_new_msg).isClickable = false
                    findViewById<RoundTextView>(R.id.tv_send_new_msg).text = "${update}s后重新获取"
                } else {
                    newMsgTimer?.dispose()
                    findViewById<RoundTextView>(R.id.tv_send_new_msg).isClickable = true
                    findViewById<RoundTextView>(R.id.tv_send_new_msg).text = "发送短信验证码"
                }
            }
    }

    private fun showBuyPackageDialog() {
        // The right button opens VoucherCenterActivity; this screen stays open beneath it.
        val dialog = ConfirmCommonDialog.newInstance(8, null)
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                startActivity(Intent(this@CustomerModifyPhoneActivity,
                    VoucherCenterActivity::class.java))
            }

        })
        dialog.show(supportFragmentManager, "BuyPackageDialog")
    }

    /**
     * Toggles two disjoint view sets. For example, changeStep(0) shows tv_old_phone and hides
     * et_new_phone, and changeStep(1) does the reverse.
     */
    private fun changeStep(realStep: Int) {
        step = realStep
        val firstStep: Boolean = step == 0
        findViewById<TextView>(R.id.tv_safe_desc1).visibility = if(firstStep) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_safe_desc2).visibility = if(firstStep) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_old_phone).visibility = if(firstStep) View.VISIBLE else View.GONE
        findViewById<EditText>(R.id.et_old_phone_msg).visibility = if(firstStep) View.VISIBLE else View.GONE
        findViewById<RoundTextView>(R.id.tv_send_old_msg).visibility = if(firstStep) View.VISIBLE else View.GONE
        findViewById<RoundTextView>(R.id.tv_confirm).visibility = if(firstStep) View.VISIBLE else View.GONE
        findViewById<View>(R.id.line1).visibility = if(firstStep) View.VISIBLE else View.GONE
        findViewById<View>(R.id.line2).visibility = if(firstStep) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_new_desc1).visibility = if(firstStep) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_new_desc2).visibility = if(firstStep) View.GONE else View.VISIBLE
        findViewById<EditText>(R.id.et_new_phone).visibility = if(firstStep) View.GONE else View.VISIBLE
        findViewById<View>(R.id.line3).visibility = if(firstStep) View.GONE else View.VISIBLE
        findViewById<EditText>(R.id.et_new_phone_msg).visibility = if(firstStep) View.GONE else View.VISIBLE
        findViewById<RoundTextView>(R.id.tv_send_new_msg).visibility = if(firstStep) View.GONE else View.VISIBLE
        findViewById<View>(R.id.line4).visibility = if(firstStep) View.GONE else View.VISIBLE
        findViewById<RoundTextView>(R.id.tv_auth).visibility = if(firstStep) View.GONE else View.VISIBLE
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_customer_modify_phone
    }

    /**
     * Disposing the timers before unregistering and calling super keeps tick callbacks from
     * reaching views being torn down.
     */
    override fun onDestroy() {
        oldMsgTimer?.dispose()
        newMsgTimer?.dispose()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * 跳转函数
         */
        fun start(activity: Activity, customer: CustomDetail?) {
            // With a null customer no extra is added, and the screen opens with an empty old-phone
            // field and a null id in its requests.
            val intent = Intent(activity, CustomerModifyPhoneActivity::class.java)
            customer?.let {
                // The cast selects the Serializable putExtra overload and throws
                // ClassCastException if CustomDetail does not implement Serializable.
                intent.putExtra("intent_object_data", customer as Serializable)
            }
            activity.startActivity(intent)
        }
    }
}
