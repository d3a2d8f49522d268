/*
 * Collects a six-digit password on a custom keyboard and then asks WalletService to delete the
 * settlement account named by the launching screen. start() puts the account id and a list index
 * into the intent, and onCreate reads them back. Each edit of etv_pwd copies its characters into
 * six boxes and calls onDone when all six are filled. On success the index goes back as RESULT_OK
 * data before the screen closes; on failure the input is cleared so the user can retry.
 */
package com.solsarex.saas.module.wallet.mywallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.LogUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.roundview.RoundTextView
import kotlinx.android.synthetic.main.activity_unbound.*

class UnboundActivity : ToolbarActivity() {
    // The six digit boxes in display order; their count is the length that triggers onDone.
    private var mPwdList = ArrayList<RoundTextView>()
    private lateinit var keyboardHelperBase: KeyboardHelper_Base
    private var settleAcctId: String? = null
    // Caller's list position for this account; it is -1 when the intent has no "index" extra, and
    // then no result data is set.
    private var index = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unbound)
        settleAcctId = intent.getStringExtra("settleAcctId")
        index = intent.getIntExtra("index", -1)
        setToolbarTitle("")
        initKeyboard()
    }

    private fun initKeyboard() {
        // Key presses on this keyboard view edit etv_pwd, so they reach the watcher added below.
        keyboardHelperBase = KeyboardHelper_Base(this, findViewById(R.id.keyboard_view))
        keyboardHelperBase.setXml(R.xml.keyboard_pwd)
        keyboardHelperBase.attachTo(etv_pwd)
        // Clearing first keeps the list at exactly six boxes even if this runs more than once.
        mPwdList.clear()
        mPwdList.add(findViewById(R.id.tv_pwd1))
        mPwdList.add(findViewById(R.id.tv_pwd2))
        mPwdList.add(findViewById(R.id.tv_pwd3))
        mPwdList.add(findViewById(R.id.tv_pwd4))
        mPwdList.add(findViewById(R.id.tv_pwd5))
        mPwdList.add(findViewById(R.id.tv_pwd6))
        etv_pwd.addTextChangedListener(object : TextWatcher {
            // Show each typed digit in its own box; submit once every box is filled
            override fun afterTextChanged(s: Editable?) {
                val code = etv_pwd.text.toString()
                // For example, the code "482" fills boxes 1–3 with 4, 8 and 2 and blanks boxes
                // 4–6, so deleting a digit also empties its box.
                mPwdList.forEachIndexed { index: Int, roundTextView: RoundTextView ->
                    if (index < code.length) {
                        roundTextView.text = code[index].toString()
                    } else {
                        roundTextView.text = ""
                    }

                }
                // Only an exact length of six submits. Clearing in onFailed brings the length back
                // to 0, which runs this watcher again and blanks every box without resubmitting.
                if (code.length == mPwdList.size) {
                    onDone(code)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })
    }

    // Sends the delete request with the account id from the intent and the entered code, then
    // handles the outcome in the observer below.
    fun onDone(code: String) {
        LogUtils.i("onDone")
        WalletService.delBank(settleAcctId!!, code)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("删除成功")
                        // If no index was supplied, finish() runs without setResult, so the caller
                        // receives Android's default RESULT_CANCELED.
                        if (index != -1) {
                            Intent().let {
                                it.putExtra("index", index)
                                setResult(Activity.RESULT_OK, it)
                            }
                        }
                        finish()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        // Let the user enter the password again
                        etv_pwd.text.clear()
                    }
                })
    }

    companion object {

        /**
         * The caller gets this screen's result in onActivityResult under request code 5202, with
         * "index" in the data on success.
         */
        fun start(activity: Activity, settleAcctId: String, index: Int) {
            val it = Intent(activity, UnboundActivity::class.java)
            it.putExtra("settleAcctId", settleAcctId)
            it.putExtra("index", index)
            activity.startActivityForResult(it, 5202)
        }
    }
}
