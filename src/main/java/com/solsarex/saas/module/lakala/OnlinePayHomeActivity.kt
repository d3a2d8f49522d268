/*
 * Wallet home screen that shows the balance, income and refund statistics for a date range, and
 * the daily settlement hour. onCreate fires three independent requests, and each one fills only
 * its own views when it succeeds. The wallet request also caches the bank details and draw fee,
 * which are later passed to the withdrawal screen and the fee description dialog. Picking a new
 * date range re-runs only the statistics request, and onActivityResult reloads whichever data the
 * closed screen may have changed. When the stored login type is "1", withdrawal is disabled and
 * the market service fee row is shown.
 */
package com.solsarex.saas.module.lakala

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.WalletInfoEntity
import com.solsarex.saas.entity.WalletSetEntity
import com.solsarex.saas.entity.WalletStatisticEntity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.dialog.CommonDescriptionDialog
import kotlinx.android.synthetic.main.activity_online_pay_home.*

class OnlinePayHomeActivity : Base2Activity() {

    // Created on the first tap of the date label and then reused; later taps call showDialog
    // instead of showDateDialog with its extra arguments.
    var dateSelectDialog: DateSelectUtils? = null
    // Both ends begin with the same TimeUtil.getDate() value, so the first statistics request
    // covers a single-day range.
    var startDate = TimeUtil.getDate()
    var endDate = TimeUtil.getDate()
    // Read once when the activity is constructed, defaulting to "0". Only "1" switches the screen
    // into the restricted view.
    private val loginUserType = SpUtils.getString("sp_login_user_type", "0")

    // These five fields are filled only when the wallet response has a non-empty wallet_id;
    // otherwise they stay null and are passed on as null.
    private var bankUserName: String? = null
    private var bankBranchName: String? = null
    private var bankAccountNumber: String? = null
    private var bankAccountBalance: String? = null
    private var drawFee: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_pay_home)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        initView()
        getLaKaLaWallet()
        getLaKaLaStatistic()
        getLaKaLaSet()
        // Nothing else in this class sets a result, so the caller receives RESULT_OK however this
        // screen is closed.
        setResult(Activity.RESULT_OK)
    }

    private fun initView() {
        toolbar_back.setOnClickListener { finish() }
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // The spacer height is a raw pixel value, and 28 is used when the reported status bar
        // height is 0. Each spacer is cast to its own parent's LayoutParams type, so moving a view
        // to another parent layout would throw ClassCastException here.
        view_status1.layoutParams = (view_status1.layoutParams as LinearLayout.LayoutParams).apply { this.height = if (statusBarHeight == 0) 28 else statusBarHeight }
        view_status2.layoutParams = (view_status2.layoutParams as RelativeLayout.LayoutParams).apply { this.height = if (statusBarHeight == 0) 28 else statusBarHeight }
        toolbar_more.setOnClickListener { OnlinePaySettingActivity.start(this) }
        tv_company_name.text = UserInfoCRUD.getmCompanyName()
        tv_account_balance_label.setOnClickListener {
            // drawFee is still null if the wallet request has not succeeded yet or found no
            // wallet.
            val dialog = CommonDescriptionDialog.newInstance(9, drawFee)
            dialog.show(supportFragmentManager, "dialog")
        }
        tv_date_select.text = "$startDate 至 $endDate"
        tv_date_select.setOnClickListener {
            // Both branches share the same listener, which stores the range, updates the label and
            // refetches the statistics.
            if (dateSelectDialog == null) {
                dateSelectDialog = DateSelectUtils(this)
                dateSelectDialog?.showDateDialog(startDate, endDate, object : DateSelectUtils.Listener {
                    override fun onConfirm(start: String, end: String) {
                        startDate = start
                        endDate = end
                        tv_date_select.text = "$startDate 至 $endDate"
                        getLaKaLaStatistic()
                    }
                }, 0, false, 2)
            } else {
                dateSelectDialog?.showDialog(startDate, endDate, object : DateSelectUtils.Listener {
                    override fun onConfirm(start: String, end: String) {
                        startDate = start
                        endDate = end
                        tv_date_select.text = "$startDate 至 $endDate"
                        getLaKaLaStatistic()
                    }
                })
            }
        }
        rl_withdraw.setOnClickListener { WalletWithdrawalActivity.start(this, bankUserName, bankBranchName, bankAccountNumber, bankAccountBalance, drawFee) }
        // Disabling the container also makes its click listener unreachable, so these users cannot
        // open the withdrawal screen.
        if ("1" == loginUserType) {
            rl_withdraw.isEnabled = false
            tv_withdraw.visibility = View.GONE
            ll_market_service_fee.visibility = View.VISIBLE
        }
    }

    private fun getLaKaLaWallet() {
        WalletService.getLaKaLaWallet()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<WalletInfoEntity>() {

                    override fun onSucceed(t: WalletInfoEntity?) {
                        //已开通
                        if (!t?.wallet_id.isNullOrEmpty()) {
                            bankUserName = t?.bank_account_name
                            bankBranchName = t?.bank_branch_name
                            bankAccountNumber = t?.bank_account_number
                            bankAccountBalance = t?.cur_balance
                            drawFee = t?.draw_fee
                        }
                        // The balance label is updated even when no wallet is open, using whatever
                        // cur_balance holds.
                        tv_account_balance.text = NumberUtils.toStringDecimal(t?.cur_balance)
                    }
                })
    }

    private fun getLaKaLaSet() {
        WalletService.getLaKaLaSet()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<WalletSetEntity>() {

                    override fun onSucceed(t: WalletSetEntity?) {
                        tv_settled_time.text = "当天" + (t?.settle_time ?: "22") + "点结算，预计第二天到账"
                    }
                })
    }

    // internal rather than private, so other classes in the module can trigger a statistics
    // reload.
    internal fun getLaKaLaStatistic() {
        WalletService.getLaKaLaStatistic(startDate, endDate)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<WalletStatisticEntity>() {

                    override fun onSucceed(t: WalletStatisticEntity?) {
                        // A null response leaves the previous figures on screen.
                        if (t != null) {
                            tv_income_amount.text = NumberUtils.toStringDecimal(t.total_amount)
                            // The minus sign is added only when the amount parses to a non-zero
                            // value: "12.5" shows "-" followed by its formatted value, while "0"
                            // shows no sign.
                            tv_outcome_amount.text = (if (NumberUtils.toDouble(t.refund_amount) == 0.0) "" else "-") + NumberUtils.toStringDecimal(t.refund_amount)
                            tv_deal_fee_amount.text = (if (NumberUtils.toDouble(t.total_fee) == 0.0) "" else "-") + NumberUtils.toStringDecimal(t.total_fee)
                            tv_income_count.text = NumberUtils.toStringDecimal(t.deal_count)
                            tv_outcome_count.text = NumberUtils.toStringDecimal(t.refund_count)
                            // The service fee is filled only for the user type whose row initView
                            // made visible.
                            if ("1" == loginUserType) {
                                tv_market_service_fee.text = (if (NumberUtils.toDouble(t.service_amount) == 0.0) "" else "-") + NumberUtils.toStringDecimal(t.service_amount)
                            }
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@OnlinePayHomeActivity

                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 159 reloads the balance and statistics. Code 161, the one
        // OnlinePayAutoSettledSettingActivity.start uses, reloads only the settlement hour.
        // Results that are not RESULT_OK are ignored.
        if (requestCode == 159 && resultCode == Activity.RESULT_OK) {
            getLaKaLaWallet()
            getLaKaLaStatistic()
        } else if (requestCode == 161 && resultCode == Activity.RESULT_OK) {
            getLaKaLaSet()
        }
    }

    companion object {

        fun start(context: Activity?) {
            val intent = Intent(context, OnlinePayHomeActivity::class.java)
            // The screen started here always finishes with RESULT_OK, because it sets that result
            // in onCreate.
            context?.startActivityForResult(intent, 159)
        }
    }
}
