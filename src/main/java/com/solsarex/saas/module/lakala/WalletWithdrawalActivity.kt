/*
 * Runs the early-settlement screen, which moves a wallet balance to a bank account. The caller
 * passes account, balance and fee strings as Intent extras through the companion start and waits
 * for a result. onCreate sets up the inputs and then the custom keyboard. Its withdraw key checks
 * the input and opens a confirmation dialog, and only confirming it sends the request through
 * WalletService. On success the screen sets RESULT_OK, opens the record detail and closes; the
 * screen keeps no other state between steps.
 */
package com.solsarex.saas.module.lakala

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.WalletWithdrawRecordDetailEntity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonDescriptionDialog
import com.solsarex.saas.view.dialog.SettlementInfoConfirmDialog
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import kotlinx.android.synthetic.main.activity_wallet_withdrawal.*

//提前结算
class WalletWithdrawalActivity : Base2Activity() {

    // Assigned in initKeyboard, so nothing may use it before onCreate has run.
    private lateinit var keyboardHelperBase: KeyboardHelper_Base

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_withdrawal)
        // Must follow setContentView, because the synthetic view references resolve from that
        // layout.
        initView()
        initKeyboard()
    }

    private fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "提前结算"
        toolbar_save.visibility = View.GONE
        toolbar_more.visibility = View.VISIBLE

        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_withdrawal_record_flag, 0, 0) //提款记录
        toolbar_save.text = "提款记录"
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_doubt3, 0, 0) //说明
        toolbar_more.text = "说明"

        toolbar_save.setOnClickListener {
        }

        toolbar_more.setOnClickListener {
            // Passes the raw drawFee extra through unformatted, null included.
            val commonDescriptionDialog = CommonDescriptionDialog.newInstance(10,
                    intent.getStringExtra("drawFee"))
            commonDescriptionDialog.show(supportFragmentManager, "dialog")
        }

        et_amount.filters = arrayOf(FloorValueFilter().setDigits(2))
        // Caps the note at 100 characters and runs it through EmojiInputFilter.
        et_note.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())

        val bankAccountNumber = intent.getStringExtra("bankAccountNumber")

        //卡号超过3位时只显示后4位
        var bankNo = bankAccountNumber
        // Elvis binds tighter than >, so this reads (length ?: 0) > 3. A null number counts as
        // length 0 and keeps bankNo null. A 3-digit number is shown whole, while
        // "6222021234567890" becomes "7890" by substring(12, 16).
        if (bankAccountNumber?.length ?: 0 > 3) {
           bankNo = bankAccountNumber?.substring(bankAccountNumber.length - 4, bankAccountNumber.length)
        }

        tv_bank.text = intent.getStringExtra("bankBranchName").toString()
        tv_bank_user_name.text = intent.getStringExtra("bankUserName") + "(***" + bankNo + ")"

        // The balance extra is formatted by NumberUtils.toStringDecimal each time it is used here
        // and in tv_all.
        tv_balance.text = "待结算金额：¥" + NumberUtils.toStringDecimal(intent.getStringExtra("bankAccountBalance"))

        tv_fee.text = "资金秒到账，每笔收取手续费 " + NumberUtils.toStringDecimal(intent.getStringExtra("drawFee")) + " 元"

        tv_all.setOnClickListener {
            et_amount.setText(NumberUtils.toStringDecimal(intent.getStringExtra("bankAccountBalance")))
            // Puts the cursor after the filled balance so further keys edit from the end.
            et_amount.setSelection(et_amount.length())
        }

        // Switches between 16sp normal text for the empty field and 28sp bold once anything is
        // typed. The check runs on every change, so clearing the field restores the small style.
        et_amount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                if (s.isNullOrEmpty()) {
                    et_amount.textSize = 16f
                    et_amount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    et_amount.textSize = 28f
                    et_amount.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }
        })
    }

    private fun initKeyboard() {
        keyboardHelperBase = KeyboardHelper_Base(this, keyboard_view)
        keyboardHelperBase.setXml(R.xml.keyboard_withdraw2)
        // Ties the custom keyboard from keyboard_withdraw2 to the amount field. Its withdraw key
        // triggers the listener below.
        keyboardHelperBase.attachTo(et_amount)

        keyboardHelperBase.setOnWithDrawListener(object : KeyboardHelper_Base.onWithDrawListener {
            override fun withDraw() {
                // Checks run in order and stop at the first failure. With drawFee "2.00", an
                // amount of "2" fails because 2.0 <= 2.0, while "2.01" passes.
                if (et_amount.text.isNullOrEmpty()) {
                    ToastUtil.show("请输入结算金额")
                    return
                }
                if (intent.getStringExtra("bankAccountNumber").isNullOrEmpty()) {
                    ToastUtil.show("请先选择结算账户")
                    return
                }
                if (NumberUtils.toDouble(et_amount.text) <= NumberUtils.toDouble(intent.getStringExtra("drawFee"))) {
                    ToastUtil.show("结算金额必须大于手续费")
                    return
                }
                showSettlementInfoConfirmDialog()
            }
        })
    }

    private fun showSettlementInfoConfirmDialog() {
        // Arguments go in this order: holder name, branch, full account number, the amount text as
        // typed, fee.
        val settlementInfoConfirmDialog = SettlementInfoConfirmDialog.newInstance(intent.getStringExtra("bankUserName"),
                intent.getStringExtra("bankBranchName"),
                intent.getStringExtra("bankAccountNumber"),
                et_amount.text.toString(),
                intent.getStringExtra("drawFee")
        )

        settlementInfoConfirmDialog.setRightListener(object : SettlementInfoConfirmDialog.RightListener {
            override fun onClick() {
                // The network request starts only from this confirm button, never straight from
                // the keyboard.
                goToLaKaLaWithdraw()
            }
        })
        settlementInfoConfirmDialog.show(supportFragmentManager, "settlementInfoConfirmDialog")
    }

    private fun goToLaKaLaWithdraw() {
        // The amount is sent in NumberUtils.toStringDecimal form, and the note may be an empty
        // string. bindUntilDestroy ties the subscription to the activity's lifetime.
        WalletService.goToLaKaLaWithdraw(
            NumberUtils.toStringDecimal(et_amount.text),
            et_note.text.toString(),
            intent.getStringExtra("bankBranchName"),
            intent.getStringExtra("bankAccountNumber")
        )
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<WalletWithdrawRecordDetailEntity>() {
                    // The result is set before any finish, so the caller's onActivityResult sees
                    // RESULT_OK. If t or its id is null, the screen stays open with that result
                    // already set.
                    override fun onSucceed(t: WalletWithdrawRecordDetailEntity?) {
                        //通知上级页面
                        setResult(Activity.RESULT_OK)
                        //跳转提现记录详情
                        t?.id?.let {
                            WalletLogDetailActivity.start(this@WalletWithdrawalActivity, null, it)
                            finish()
                        }
                    }

                    // Hands HttpObserver this activity as the Context for its progress dialog.
                    override fun showProgressDialog(): Context? {
                        return this@WalletWithdrawalActivity
                    }
                })
    }

    companion object {
        /**
         * Every extra may be null. A null context starts nothing, and a non-Activity context makes
         * the cast throw. The caller receives the result under request code 0x9f.
         */
        fun start(context: Context?, bankUserName: String?, bankBranchName: String?, bankAccountNumber: String?, bankAccountBalance: String?, drawFee: String?) {
            val intent = Intent(context, WalletWithdrawalActivity::class.java)
            intent.putExtra("bankUserName", bankUserName)
            intent.putExtra("bankBranchName", bankBranchName)
            intent.putExtra("bankAccountNumber", bankAccountNumber)
            intent.putExtra("bankAccountBalance", bankAccountBalance)
            intent.putExtra("drawFee", drawFee)
            (context as Activity?)?.startActivityForResult(intent, 0x9f)
        }
    }
}
