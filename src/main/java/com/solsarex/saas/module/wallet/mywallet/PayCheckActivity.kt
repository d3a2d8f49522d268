/*
 * Runs a payment screen that gets the payee and amount from a scanned code, which a server call
 * resolves, or from a passed order record. It then pays through one of three fixed account rows.
 * Text changes in the amount field run checkConfirm, which sets mFlag, and the pay button does
 * nothing until mFlag is true. The row index picks the channel: 0 asks for a payment password and
 * calls UserWalletService.payments, 1 launches a WeChat mini program, and 2 checks whether Alipay
 * can be opened. A wallet success, or a PayState arriving on EventBus, opens PayStateActivity;
 * registration happens in onCreate and is undone in onDestroy.
 */
package com.solsarex.saas.module.wallet.mywallet

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.solsarex.saas.R
import com.solsarex.saas.adapter.wallet.PayAccountSelectAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.wallet.Account
import com.solsarex.saas.entity.wallet.IncomeExpandRecord
import com.solsarex.saas.entity.wallet.PayState
import com.solsarex.saas.entity.wallet.QInfoEntity
import com.solsarex.saas.service.UserWalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.keyboard.PayPwdInputDialogUtil
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_pay_check.*

import kotlin.math.abs

class PayCheckActivity : ToolbarActivity() {
    /**
     * Holds the rows built by loadAccountDatas. The adapter is built on this same list, so it must
     * be refilled in place and followed by notifyDataSetChanged.
     */
    private val mAccountList = ArrayList<Account>()
    private var mAccountAdapter = PayAccountSelectAdapter(mAccountList)
    /**
     * Set from the "code" extra, or to "" for an order. It is sent to the decode call and the
     * payment request, and it goes into the mini program path.
     */
    var code: String? = null
    /**
     * Payee id, name and fixed amount. It stays null until getPayInfo succeeds or the order branch
     * builds it, and the wallet channel returns early while its userId is null.
     */
    private var qInfoEntity: QInfoEntity? = null
    var incomeExpandRecord: IncomeExpandRecord? = null
    var remark: String? = null
    /**
     * True only while the amount field has text. checkConfirm keeps it current, and the pay button
     * ignores clicks while it is false.
     */
    private var mFlag = false
    private val mPwdList = ArrayList<RoundTextView>()
    private var keyboardHelperBase: KeyboardHelper_Base? = null

    /**
     * Index of the chosen row. It defaults to 0 (wallet balance) and follows the row order fixed
     * in loadAccountDatas.
     */
    private var mSelectPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarTextColor(this, true)
        setContentView(R.layout.activity_pay_check)
        setToolbarTitle("付款")
        EventBus.getDefault().register(this)
        rv_account.layoutManager = LinearLayoutManager(this)
        rv_account.adapter = mAccountAdapter

        code = intent.getStringExtra("code")
        // skipInitialValue drops the first emission, so mFlag starts false. A later setText of a
        // fixed amount still emits and enables the button.
        etv_amount.textChangeEvents().skipInitialValue().observeOn(AndroidSchedulers.mainThread()).subscribe({
            checkConfirm()
        })


        // Only the order overload of start sets this action. Any other intent is treated as a
        // scanned code and resolved through getPayInfo.
        if (action == intent.action) {
            incomeExpandRecord = intent.getSerializableExtra("order") as IncomeExpandRecord?
            if (incomeExpandRecord != null) {
                qInfoEntity = QInfoEntity()
                code = ""
                qInfoEntity!!.userId = incomeExpandRecord?.tradeUserId
                qInfoEntity!!.shopName = incomeExpandRecord?.tradeUserName
                // The received money is made positive, so a record of -12.5 yields a payee amount
                // of 12.5.
                qInfoEntity!!.money = incomeExpandRecord?.receivedMoney?.let { abs(it.toFloat()) }
                // Only a positive amount is written into the field, with two decimals, and then
                // locked. Otherwise the user types the amount.
                if (qInfoEntity?.money != null && qInfoEntity!!.money!! > 0) {
                    etv_amount?.setText(NumberUtils.toString(qInfoEntity?.money, 2))
                    etv_amount?.isEnabled = false
                }
            }
        } else {
            getPayInfo()
        }


        loadAccountDatas()

        // The click only stores the index and marks the adapter's selection. A full refresh then
        // redraws every row's highlight.
        mAccountAdapter.setOnItemClickListener { _, _, position ->
            mSelectPosition = position
            mAccountAdapter.selectPosition = position
            mAccountAdapter.notifyDataSetChanged()
        }

        //添加备注
        tv_add_remark.setOnClickListener { v ->
            showRemarkDialog()
        }

        tv_pay.setOnClickListener { v ->
            if (!mFlag) {
                return@setOnClickListener
            }

            // The raw field text is shown in the password dialog, while the requests reread the
            // field and trim it.
            var money = etv_amount.text.toString()
            if (money.isEmpty()) {
                ToastUtil.show("请输入支付金额")
            } else {
                // Channel by row: 1 opens the WeChat mini program, 2 checks Alipay, and any other
                // index pays from the wallet balance.
                if (mSelectPosition == 1) {
                    //微信支付
                    val api = WXAPIFactory.createWXAPI(this@PayCheckActivity, "YOUR_WX_APP_ID")
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                    // Passes userId, amount, memo, qrCodeDataId and orderNo as query parameters of
                    // the mini program page. An unset remark or a missing order becomes an empty
                    // value.
                    req.path = "page/web_pay/web_pay?userId=${qInfoEntity?.userId}&amount=${etv_amount.text.toString().trim()}&memo=${if (remark.isNullOrEmpty()) "" else remark}&qrCodeDataId=$code&orderNo=${if (incomeExpandRecord == null) "" else incomeExpandRecord?.orderNo}"
                    LogUtils.i("minipath:----" + req.path)
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
                    // The request only hands control to WeChat, and no result is handled in this
                    // method.
                    api.sendReq(req)

                } else if (mSelectPosition == 2) {
                    //支付宝支付
                    if (!checkAliPayInstalled(this)) {
                        ToastUtil.show("请先安装支付宝")
                    }
                } else {
                    // Without a resolved payee, for example while getPayInfo is still pending, the
                    // wallet channel does nothing.
                    if (qInfoEntity?.userId == null) return@setOnClickListener
                    val dialogUtil = PayPwdInputDialogUtil(this, money, 1)
                    // The entered password is sent with the payee id, trimmed amount, remark (null
                    // if none), code and order number. code!! relies on code having been set from
                    // the extra, or to "" for an order.
                    dialogUtil.show(PayPwdInputDialogUtil.OnDoneListener { pwd: String ->
                        UserWalletService.payments(qInfoEntity?.userId!!, pwd, etv_amount.text.toString().trim(), remark, code!!, if (incomeExpandRecord == null) "" else incomeExpandRecord?.orderNo)
                                .compose(ResponseTransformer.transform())
                                .compose(bindUntilDestroy())
                                .subscribe(object : HttpObserver<Any>() {
                                    override fun onSucceed(t: Any?) {
                                        dialogUtil.dismiss()
                                        val payState = PayState()
                                        // State 1 marks success, the same value onEventMainThread
                                        // checks.
                                        payState.state = 1
                                        payState.name = qInfoEntity?.shopName
                                        payState.money = NumberUtils.toString(etv_amount.text)
                                        EventBus.getDefault().post(payState)
                                        // This activity also receives the posted PayState in
                                        // onEventMainThread. Whichever of the two runs first opens
                                        // PayStateActivity and calls finish(), and the other sees
                                        // isFinishing and stops, so one result screen opens.
                                        if (!isFinishing) {
                                            PayStateActivity.start(this@PayCheckActivity, payState)
                                            finish()
                                        }
                                    }

                                    override fun onFailed(e: Throwable?, errMsg: String?) {
                                        super.onFailed(e, errMsg)
                                        // On failure only the dialog closes, and the screen stays
                                        // open for another attempt.
                                        dialogUtil.dismiss()
                                    }
                                })
                    })
                }
            }
        }
    }

    /**
     * 检查提交
     */
    private fun checkConfirm() {
        if (etv_amount?.text.toString().isNotEmpty()) {
            mFlag = true
            // The two colours give the pay button its enabled and disabled looks, matching mFlag.
            tv_pay.setRvBackgroundColor(Color.parseColor("#ef2505"))
        } else {
            mFlag = false
            tv_pay.setRvBackgroundColor(Color.parseColor("#4def2505"))
        }
    }

    //备注弹窗
    private fun showRemarkDialog() {
        val builder2: AlertDialog.Builder = AlertDialog.Builder(this)
        val dialog = builder2.create()
        val view: View = layoutInflater.inflate(R.layout.dialog_collection_remark, null)
        view.findViewById<TextView>(R.id.tv_title).text = "添加付款备注"
        val etv_content = view.findViewById<EditText>(R.id.etv_content)
        // Prefills the dialog with the current remark and puts the cursor at its end, so
        // confirming unchanged text keeps the remark.
        if (tv_remark.text.toString().isNotEmpty()) {
            etv_content.setText(tv_remark.text.toString())
            etv_content.setSelection(etv_content.text.toString().length)
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { v -> dialog.dismiss() }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener { v ->
            val content = etv_content.text.toString()
            tv_remark.text = content
            // Confirming empty text hides the remark line and resets remark to null, which both
            // payment paths send as no memo.
            if (content.isEmpty()) {
                tv_remark.visibility = View.GONE
                tv_add_remark.text = "添加付款备注"
                remark = null
            } else {
                tv_remark.visibility = View.VISIBLE
                tv_add_remark.text = "修改"
                remark = content
            }
            dialog.dismiss()
        }
        dialog.setView(view)
        dialog.show()
    }


    /**
     * 加载账户、数据
     */
    private fun loadAccountDatas() {
        // Clearing first keeps exactly three rows on repeated calls. The loop order fixes the
        // indexes the pay button checks: 0 balance, 1 WeChat, 2 Alipay.
        mAccountList.clear()
        for (i in 0..2) {
            val account = Account()
            if (i == 0) {
                account.name = "账户余额"
                account.icon = R.mipmap.icon_wallet
            }
            if (i == 1) {
                account.name = "微信支付"
                account.icon = R.mipmap.icon_pay_wechat
            }
            if (i == 2) {
                account.name = "支付宝支付"
                account.icon = R.mipmap.icon_zhifubao
            }
            mAccountList.add(account)
        }
        mAccountAdapter.notifyDataSetChanged()
    }


    companion object {
        /**
         * Marks intents built by the order overload, and onCreate compares the incoming action
         * against it.
         */
        val action = "action_repay"

        /**
         * Entry for a scanned code. No action is set, so onCreate resolves the code through
         * getPayInfo.
         */
        fun start(context: Context, code: String) {
            val intent = Intent(context, PayCheckActivity::class.java)
            intent.putExtra("code", code)
            context.startActivity(intent)
        }

        /**
         * Entry for an existing order. It sets the action so onCreate builds the payee from the
         * record and skips the server decode.
         */
        fun start(context: Context, incomeExpandRecord: IncomeExpandRecord) {
            val intent = Intent(context, PayCheckActivity::class.java)
            intent.putExtra("order", incomeExpandRecord)
            intent.action = action
            context.startActivity(intent)
        }
    }

    /**
     * 获取支付信息
     */
    private fun getPayInfo() {
        // Without a code there is nothing to resolve, and qInfoEntity stays null.
        if (code.isNullOrEmpty()) return
        // Asks the server to turn the code into payee details and an optional fixed amount.
        UserWalletService.decrQrCodeData(code!!)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<QInfoEntity>() {
                    override fun onSucceed(t: QInfoEntity?) {
                        qInfoEntity = t
                        // Follows the same rule as the order path: a positive amount is filled in
                        // with two decimals and locked.
                        if (t?.money != null && t.money!! > 0) {
                            etv_amount.setText(NumberUtils.toString(t.money, 2))
                            etv_amount.isEnabled = false
                        }
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        // A code that cannot be resolved closes the screen.
                        finish()
                    }
                })
    }

    /**
     * EventBus calls this on the main thread for each posted PayState. State 1 fills in the name
     * and amount from this screen, opens the result and finishes. Other states open the result but
     * keep this screen for another attempt.
     */
    fun onEventMainThread(payState: PayState) {
        if (isFinishing) return
        if (payState.state == 1) {
            payState.name = qInfoEntity?.shopName
            payState.money = NumberUtils.toString(etv_amount.text)
            PayStateActivity.start(this, payState)
            finish()
        } else {
            PayStateActivity.start(this, payState)
        }
    }

    override fun onDestroy() {
        // Unregistering here stops further PayState events from reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 检查支付宝是否安装
     *
     * @param context
     * @return true 为已经安装
     */
    fun checkAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Returns true when some activity resolves a view intent for the alipays scheme, which is
        // taken as Alipay being installed.
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

}
