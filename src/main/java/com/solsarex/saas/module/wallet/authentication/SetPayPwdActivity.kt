/*
 * Collects a payment password typed twice on an in-app keyboard and returns it to the caller under
 * the "pwd" extra when both entries match. A non-empty "pwd" extra on the incoming intent fills
 * both fields in advance. A single KeyboardHelper_Base is moved between the two fields by touch
 * overlays. Text-change subscriptions cut each field to six characters and call checkConfirm,
 * which sets mFlag and the button colour. The confirm click relies on that flag.
 */
package com.solsarex.saas.module.wallet.authentication

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_set_pay_pwd.*

class SetPayPwdActivity : ToolbarActivity() {
    // Whether both fields currently show plain characters; img_see flips it.
    private var mSeeFlag = false
    // Only checkConfirm changes this flag after start-up. The rxbinding text observables emit the
    // current text when subscribed, so checkConfirm already runs inside initKeyboard.
    private var mFlag = true
    private lateinit var keyboardHelperBase: KeyboardHelper_Base

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pay_pwd)
        setToolbarTitle("设置支付密码")
        val pwd = intent.getStringExtra("pwd")
        if (!pwd.isNullOrEmpty()){
            etv_pwd.setText(pwd)
            etv_pwd2.setText(pwd)
        }
        // The hints show only when nothing was filled in advance.
        tv_pwd_hint.visibility = if (pwd.isNullOrEmpty()) View.VISIBLE else View.GONE
        tv_pwd_hint2.visibility = if (pwd.isNullOrEmpty()) View.VISIBLE else View.GONE
        initKeyboard()
        tv_confirm.setOnClickListener {
            // Clicks do nothing until both fields hold exactly six characters.
            if (!mFlag) return@setOnClickListener
            val pwd = etv_pwd.text.toString()
            // On a mismatch the screen stays open with both entries kept.
            if (pwd != etv_pwd2.text.toString()){
                ToastUtil.show("支付密码不一致")
                return@setOnClickListener
            }
            // The result uses the same "pwd" key that the incoming intent is read with.
            val intent = Intent()
            intent.putExtra("pwd", pwd)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        img_see.setOnClickListener {
            mSeeFlag = !mSeeFlag
            if (mSeeFlag){
                img_see.setImageResource(R.mipmap.wallet_icon_visible)
                // The class flag is combined with the variation bits, so both fields keep text
                // input and only the masking changes.
                etv_pwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                etv_pwd2.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            }else{
                img_see.setImageResource(R.mipmap.wallet_icon_invisible)
                etv_pwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                etv_pwd2.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
        }
    }
    private fun initKeyboard() {
        // The keyboard starts on the first field, which is marked by the red underline.
        keyboardHelperBase = KeyboardHelper_Base(
            this,
            keyboard_view
        )
        keyboardHelperBase.setXml(R.xml.keyboard_pwd)
        keyboardHelperBase.attachTo(etv_pwd)
        v_line_1.setBackgroundResource(R.color.color_ef2505)
        v_line_2.setBackgroundResource(R.color.gray_dd)
        // Returning true consumes the touch, so only the helper's re-attach and the underline swap
        // handle it.
        view_pwd.setOnTouchListener { _, _ ->
            keyboardHelperBase.attachTo(etv_pwd)
            v_line_1.setBackgroundResource(R.color.color_ef2505)
            v_line_2.setBackgroundResource(R.color.gray_dd)
            true
        }
        view_pwd2.setOnTouchListener { _, _ ->
            keyboardHelperBase.attachTo(etv_pwd2)
            v_line_2.setBackgroundResource(R.color.color_ef2505)
            v_line_1.setBackgroundResource(R.color.gray_dd)
            true
        }
        etv_pwd.textChangeEvents().observeOn(AndroidSchedulers.mainThread()).subscribe {
            val text = etv_pwd.text.toString()
            val count = text.length
            // For example, a seventh character makes setText keep the first six. That call emits
            // again, which reruns the hint update and checkConfirm with the trimmed text.
            if (count > 6){
                etv_pwd.setText(text.substring(0,6))
            }
            tv_pwd_hint.visibility = if (text.isEmpty()) View.VISIBLE else View.GONE
            checkConfirm()
        }
        etv_pwd2.textChangeEvents().observeOn(AndroidSchedulers.mainThread()).subscribe {
            val text = etv_pwd2.text.toString()
            val count = text.length
            if (count > 6){
                etv_pwd2.setText(text.substring(0,6))
            }
            tv_pwd_hint2.visibility = if (text.isEmpty()) View.VISIBLE else View.GONE
            checkConfirm()
        }
    }
    private fun checkConfirm(){
        val pwd = etv_pwd.text.toString()
        val pwd2 = etv_pwd2.text.toString()
        // Both fields must be exactly six characters long. For example, 6 and 5 disable confirm.
        if (pwd.length == 6 && pwd2.length == 6) {
            mFlag = true
            tv_confirm.setRvBackgroundColor(Color.parseColor("#ef2505"))
        } else {
            mFlag = false
            // This is the same red with alpha 0x4d, about 30% opaque, to show the disabled state.
            tv_confirm.setRvBackgroundColor(Color.parseColor("#4def2505"))
        }
    }
}
