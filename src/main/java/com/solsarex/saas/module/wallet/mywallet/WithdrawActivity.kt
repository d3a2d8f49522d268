/*
 * Withdraws the user's settled wallet balance to a chosen bank card. onCreate starts two
 * independent requests: one loads the bank card list and preselects a default card, and one loads
 * the balance. The user picks normal or quick withdrawal, a card and an amount on a custom
 * keyboard. The keyboard's withdraw key checks these inputs and calls getRateAmount, which fetches
 * the fee and payable amount, asks for the pay password and then submits the withdrawal. The
 * fields mType, bankCardInfo, balance and mAdapter carry state between the click handlers and the
 * network callbacks.
 */
package com.solsarex.saas.module.wallet.mywallet

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.AesEncryptionUtil
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DialogBankCardAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.BankCardInfo
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.wallet.Balance
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.keyboard.PayPwdInputDialogUtil
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.json.JSONObject

/**
 * 转出
 */
class WithdrawActivity : ToolbarActivity() {

    //1:普通转出 2：快速转出
    var mType = 1
    /**
     * Assigned in initKeyboard, which onCreate calls, so it is set before any keyboard callback
     * can run.
     */
    private lateinit var keyboardHelperBase: KeyboardHelper_Base
    /**
     * Index of the highlighted card in the list; it is written in two places, when a card is
     * tapped and when a default card is found.
     */
    var mSelectPosition: Int = 0
    /**
     * Stays null until getBankCardList succeeds, so a dialog opened before then gets no adapter.
     */
    var mAdapter: DialogBankCardAdapter? = null
    /**
     * Last balance from getBalance_2; the "all" button and the success path of a withdrawal read
     * it.
     */
    var balance: Balance? = null
    /**
     * Card picker dialog; the adapter's item click listener reads it to dismiss the dialog.
     */
    var dialog: AlertDialog? = null
    /**
     * Card that receives the withdrawal; while it is null the keyboard's withdraw action is
     * refused.
     */
    var bankCardInfo: BankCardInfo? = null
    var list: MutableList<BankCardInfo>? = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#fff5f5f5"))
        setContentView(R.layout.activity_withdraw)
        initToolbar()
        val str =  SpannableString("预计2小时内到账")
        val colorSpan2 =  ForegroundColorSpan(Color.parseColor("#ef2505"))
        // In "预计2小时内到账", "2小时" starts at index 2, so the span covers indices 2 to 5 (end
        // excluded), which are exactly those three characters.
        val index = str.indexOf("2小时")
        str.setSpan(colorSpan2, index, index + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_quick_desc.text = str
        // Listeners are attached before the requests start, but the card and balance views fill in
        // only when each response arrives, and those responses can come back in either order.
        initEvent()
        initKeyboard()
        getBankCardList()
        getBalance_2()
    }

    /**
     * Both option rows behave like a radio pair: a click on the active one does nothing, and a
     * click on the other flips mType and swaps the two selection images.
     */
    private fun initEvent() {
        view_normal.setOnClickListener {
            if (mType != 1) {
                mType = 1
                img_normal.setImageResource(R.mipmap.button_select_02)
                img_quick.setImageResource(R.mipmap.button_select_01)
            }
        }

        view_quick.setOnClickListener {
            if (mType != 2) {
                mType = 2
                img_quick.setImageResource(R.mipmap.button_select_02)
                img_normal.setImageResource(R.mipmap.button_select_01)
            }
        }

        rl_bank.setOnClickListener {
            showBankCardSelectDialog()
        }

        tv_all.setOnClickListener {
            if (balance != null) {
                // Fills in the whole settled amount only after the balance has loaded; before that
                // the click does nothing.
                etv_amount.setText("${balance?.settledAmount}")
            }
        }
    }

    /**
     * Builds a custom toolbar with a back button and a tip button, then installs it through
     * setToolbarContainer.
     */
    private fun initToolbar() {
        val view = layoutInflater.inflate(R.layout.toolbar_withdraw, null)
        view.findViewById<View>(R.id.view_back).setOnClickListener { finish() }
        view.findViewById<View>(R.id.view_tip).setOnClickListener {
            // A new dialog is built on every tap, so no tip dialog is kept between clicks.
            val dialog = AlertDialog.Builder(this).create()
            layoutInflater.inflate(R.layout.dialog_with_tip, null).let {
                val tv_content1=it.findViewById<TextView>(R.id.tv_content1)
                val tv_content2=it.findViewById<TextView>(R.id.tv_content2)
                val str =  SpannableString("每笔提现\n≤5万费用")
                val colorSpan2 =  ForegroundColorSpan(Color.parseColor("#ef2505"))
                // "≤5万" is three characters long, which is why the span ends at index + 3; the
                // same holds for ">5万" below.
                val index = str.indexOf("≤5万")
                str.setSpan(colorSpan2, index, index + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tv_content1.text = str
                val str2 =  SpannableString("每笔提现\n>5万费用")
                val colorSpan =  ForegroundColorSpan(Color.parseColor("#ef2505"))
                val index2 = str2.indexOf(">5万")
                str2.setSpan(colorSpan, index2, index2 + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tv_content2.text = str2

                val tv = it.findViewById<TextView>(R.id.tv_left)
                tv.setOnClickListener { dialog.dismiss() }
                dialog.setView(it)
            }
            dialog.show()
        }
        setToolbarContainer(view)
    }

    /**
     * Sends the typed amount to the server and gets back rateAmount and withdrawalsAmount as JSON
     * text. The password dialog receives these values, and the withdrawal request sends the raw
     * withdrawalsAmount together with the formatted fee.
     */
    private fun getRateAmount() {
        WalletService.getRateAmount(etv_amount.text.toString()).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(data: Any?) {
                    // A null payload ends the flow silently, with no dialog and no message.
                    if (data != null) {
                        val jsonObject = JSONObject(data.toString())
                        val mRate = jsonObject.optString("rateAmount")
                        val mWithdrawalsAmout = jsonObject.optString("withdrawalsAmount")
                        val dialogUtil = PayPwdInputDialogUtil(this@WithdrawActivity, NumberUtils.toString(mWithdrawalsAmout, 2),2,NumberUtils.toString(mRate,2))
                        // The dialog is told which withdrawal type is chosen; mType is read here,
                        // at the moment the fee comes back.
                        dialogUtil.setWithdrawType(mType)
                        dialogUtil.show(object : PayPwdInputDialogUtil.OnDoneListener {
                            override fun onDone(pwd: String) {
                                // bankCardInfo was checked for null before this flow began, but
                                // its settleAcctId is force-unwrapped, so a null id throws here.
                                // The password is encrypted before it is sent.
                                WalletService.withdrawals(
                                    mWithdrawalsAmout, bankCardInfo?.settleAcctId!!,
                                    AesEncryptionUtil.encrypt(pwd), NumberUtils.toString(mRate, 2)
                                ).compose(ResponseTransformer.transform())
                                    .compose(bindUntilDestroy()).subscribe(object : HttpObserver<Any>() {
                                        override fun onSucceed(data: Any?) {
                                            balance?.let {
                                                // Subtracts the amount that is currently in the
                                                // input field from the cached settled amount, so
                                                // other screens see the reduced figure without a new
                                                // request.
                                                it.settledAmount = NumberUtils.sub(it.settledAmount,etv_amount.text.toString()).toString()
                                            }
                                            // Posts the updated Balance object, or null if no
                                            // balance was loaded, to EventBus subscribers before
                                            // this screen closes.
                                            EventBus.getDefault().post(balance)
                                            ToastUtil.show("转出成功")
                                            dialogUtil.dismiss()
                                            finish()
                                        }
                                    })
                            }
                        })
                    }
                }

                // Gives HttpObserver this activity as the context for its progress dialog during
                // the fee request.
                override fun showProgressDialog(): Context {
                    return this@WithdrawActivity
                }
            })

    }

    private fun initKeyboard() {
        keyboardHelperBase = KeyboardHelper_Base(this, keyboard_view)
        keyboardHelperBase.setXml(R.xml.keyboard_withdraw)
        // The custom keyboard is bound to the amount field, and its withdraw key runs the listener
        // below.
        keyboardHelperBase.attachTo(etv_amount)
        keyboardHelperBase.setOnWithDrawListener(object: KeyboardHelper_Base.onWithDrawListener{
            override fun withDraw() {
                // Checks are done in order: an empty amount is reported first, then a missing
                // card. Only when both pass is the fee requested.
                if (etv_amount.text.isNullOrEmpty()) {
                    ToastUtil.show("请输入提现金额")
                    return
                }
                if (bankCardInfo == null) {
                    ToastUtil.show("请先选择到账银行卡")
                    return
                }
                getRateAmount()
            }
        })
    }

    /**
     * 选择银行卡对话框
     */
    private fun showBankCardSelectDialog() {
        // Each call builds a new bottom dialog that shares mAdapter, so the current selection
        // carries over between openings.
        dialog = BottomDialogUtils.showDialog(this, R.layout.dialog_pay_type_select)
        dialog?.findViewById<View>(android.R.id.content)!!.let {
            dialog?.findViewById<TextView>(R.id.tv_title)?.text = "选择到账银行卡"
            it.findViewById<View>(R.id.view_close).setOnClickListener { dialog?.dismiss() }
            val list2 = it.findViewById<RecyclerView>(R.id.rv_list)
            list2.layoutManager = LinearLayoutManager(this)
            list2.adapter = mAdapter
        }
    }


    /**
     * Loads the cards into a new adapter, then scans the list for a card with isDefault() == 1. If
     * more than one card is marked, the last one wins. If none is, no card is selected until the
     * user picks one.
     */
    private fun getBankCardList() {
        WalletService.getMyBankList().compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<BankCardInfo>>() {
                override fun onSucceed(data: ListData<BankCardInfo>?) {
                    // data and its list are force-unwrapped, so a null response throws.
                    list = data!!.list
                    mAdapter = DialogBankCardAdapter(list!!.toMutableList())
                    mAdapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
                        mSelectPosition = position
                        mAdapter?.selectPosition = position
                        mAdapter?.notifyDataSetChanged()
                        // Tapping a card makes it the target, and the label shows the bank name
                        // followed by the last four digits of the account number.
                        bankCardInfo = mAdapter?.getItem(position)
                        val bankNo = bankCardInfo?.bankAcctNo
                        // A card with an empty account number is still selected, but the label
                        // keeps its previous text.
                        if (!bankNo.isNullOrEmpty()) {
                            tv_bank.text = "${bankCardInfo?.bankName}(${bankNo.substring(bankNo.length - 4)})"
                        }
                        dialog?.dismiss()
                    }

                    for (i in 0 until list!!.size) {
                        if (list?.get(i)?.isDefault() == 1) {//默认银行卡有的话显示默认银行卡
                            bankCardInfo = list?.get(i)
                            // For example, account "6222001234567890" shows as "(7890)" after the
                            // bank name.
                            tv_bank.text = "${list?.get(i)?.bankName}(${list?.get(i)?.bankAcctNo!!.substring(list?.get(i)?.bankAcctNo!!.length - 4)})"
                            mSelectPosition = i
                            mAdapter?.selectPosition = i
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
            )
    }

    /**
     * Shows two figures: the withdrawable amount is settledAmount, and the account balance is
     * settledAmount added to pendingAmount.
     */
    private fun getBalance_2() {
        WalletService.getBalance().compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Balance>() {
                override fun onSucceed(data: Balance?) {
                    // A null response is stored as is, which turns off the "all" button.
                    balance = data
                    tv_balance.text = "可转出金额:￥" + NumberUtils.toString(data?.settledAmount, 2)
                    tv_b_num.text = "账户余额:￥" + NumberUtils.toString(NumberUtils.add(data?.settledAmount, data?.pendingAmount), 2)
                }
            })
    }
}
