/*
 * Lets the user settle a collection either by showing a QR code or by booking it to a chosen
 * account. On creation it registers with EventBus, wires the views, then requests the pay url; the
 * account list is loaded only once that request finishes, so the two calls run one after the
 * other. A non-empty url is kept in payCode and handed to the QR screen. A row click stores the
 * account id in the adapter's selectId, which the confirm button requires before ledgerOutPay
 * posts the payment. Adding an account reloads the list, and a successful payment opens the result
 * screen and closes this one.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceAccountSelectAdapter
import com.solsarex.saas.entity.SourceLeavePayCodeEntity
import com.solsarex.saas.event.AccountSaveParams
import com.solsarex.saas.event.SourcePayEvent
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.AccountService
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.AccountAddDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_collect_type.*

class CollectTypeActivity : Base2Activity() {

    // Holds the account rows and the current selection; its selectId is what the confirm button
    // checks and what ledgerOutPay sends.
    private val accountAdapter by lazy {
        SourceAccountSelectAdapter(null)
    }

    // A new dialog replaces this on every add tap; it is kept so saveAccount can dismiss the
    // dialog that produced the request.
    private var accountAddDialog: AccountAddDialog? = null

    // Stays null unless the pay-code request returns a non-empty url; the "payCode" extra given to
    // start is not read by this screen.
    private var payCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_type)
        // Registration is paired with the unregister in onDestroy; the guard keeps a second
        // register call from being made.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        // Starts the request chain: pay code first, then accounts from that request's onFinish.
        getSourceLeavePayCode()
    }

    private fun initView() {
        toolbar_title.text = "收款"
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        // The raw "totalAmount" string is only formatted for display; the unformatted value is
        // what gets forwarded to the next screens.
        tv_amount.text = intent.getStringExtra("totalAmount").formatMoneyText()
        tv_collection.setOnClickListener {
            CollectionCodeActivity.start(
                activity,
                intent.getStringExtra("marketId"),
                intent.getIntExtra("type", 0),
                intent.getStringExtra("id"),
                payCode,
                intent.getStringExtra("totalAmount")
            )
        }
        tv_add_two.setOnClickListener {
            showAccountAddDialog()
        }
        rcy_account.layoutManager = LinearLayoutManager(this)
        rcy_account.adapter = accountAdapter
        // Stores the clicked row's account_id as the selection and redraws all rows so the adapter
        // can reflect the new selectId.
        accountAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as Account
            accountAdapter.selectId = data.account_id
            accountAdapter.notifyDataSetChanged()
        }
        tv_confirm.setOnClickListener {
            val selectId = accountAdapter.selectId
            // A null or empty selection only shows a toast and sends nothing, since ledgerOutPay
            // posts selectId as the target account.
            if (selectId.isNullOrEmpty()) {
                ToastUtil.show("请选择结算账户")
            } else {
                ledgerOutPay()
            }
        }
    }

    private fun getSourceLeavePayCode() {
        // The amount is normalized by NumberUtils before it is sent with the record id.
        val amount = NumberUtils.toStringDecimal(intent.getStringExtra("totalAmount"))
        MarketService.getSourceLeavePayCode(intent.getStringExtra("id"), amount)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<SourceLeavePayCodeEntity>() {
                override fun onSucceed(entity: SourceLeavePayCodeEntity?) {
                    val url = entity?.url
                    // The QR collection entry is only offered when a pay url is available
                    if (url.isNullOrEmpty()) {
                        tv_collection.visibility = View.GONE
                        view_line_collection.visibility = View.GONE
                    } else {
                        payCode = url
                        tv_collection.visibility = View.VISIBLE
                        view_line_collection.visibility = View.VISIBLE
                    }
                }

                override fun showToast(): Boolean {
                    return false
                }

                override fun showProgressDialog(): Context? {
                    return this@CollectTypeActivity
                }

                // Chained here rather than from onCreate so the account list is requested only
                // after the pay-code call has finished.
                override fun onFinish() {
                    super.onFinish()
                    getAccountList()
                }
            })
    }

    private fun getAccountList() {
        AccountService.getAccountList(null, null, null)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ArrayList<Account>>() {
                override fun onSucceed(entity: ArrayList<Account>?) {
                    // Null and empty lists both show the empty state with the add button; once any
                    // account exists the add button is hidden and the rows replace the adapter
                    // data.
                    if (entity.isNullOrEmpty()) {
                        rcy_account.visibility = View.GONE
                        iv_empty_flag.visibility = View.VISIBLE
                        tv_empty.visibility = View.VISIBLE
                        tv_add_two.visibility = View.VISIBLE
                    } else {
                        rcy_account.visibility = View.VISIBLE
                        iv_empty_flag.visibility = View.GONE
                        tv_empty.visibility = View.GONE
                        tv_add_two.visibility = View.GONE
                        accountAdapter.setNewData(entity)
                    }
                }
            })
    }

    private fun showAccountAddDialog() {
        accountAddDialog = AccountAddDialog(this)
        accountAddDialog?.show()
        // The listener is attached after show; each confirm builds fresh params with the dialog's
        // name and type, and the other fields fixed to "0".
        accountAddDialog?.setListener(object : AccountAddDialog.Listener {
            override fun onConfirm(accountName: String, accountTypeId: String?) {
                val params = AccountSaveParams()
                params.name = accountName
                params.account_type_id = accountTypeId
                params.init_amount = "0"
                params.display_order = "0"
                params.state = "0"
                saveAccount(params)
            }
        })
    }

    private fun saveAccount(params:AccountSaveParams){
        AccountService.saveAccount(params)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context? {
                    return this@CollectTypeActivity
                }

                override fun onSucceed(entity: Any?) {
                    // Dismisses only a dialog that is still showing, then reloads the list so the
                    // new account can be selected.
                    if (accountAddDialog != null&&accountAddDialog!!.isShowing) {
                        accountAddDialog!!.dismiss()
                    }
                    getAccountList()
                }
            })
    }

    private fun ledgerOutPay() {
        // Sends the record id with the selected account; the confirm button has already ensured
        // selectId is non-empty.
        MarketService.ledgerOutPay(intent.getStringExtra("id"), accountAdapter.selectId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context? {
                    return this@CollectTypeActivity
                }

                override fun onSucceed(entity: Any?) {
                    CollectionResultActivity.start(
                        this@CollectTypeActivity,
                        intent.getStringExtra("marketId"),
                        intent.getIntExtra("type", 0),
                        intent.getStringExtra("id"),
                        intent.getStringExtra("totalAmount")
                    )
                    // Finishing removes this screen, so leaving the result screen does not return
                    // here.
                    finish()
                }
            })
    }

    override fun onBackPressed() {
        // type defaults to 0 when missing, so such launches reopen the detail screen; type 2 posts
        // SourcePayEvent instead, which also reaches this activity's own handler, and any other
        // value just finishes.
        if (intent.getIntExtra("type", 0) == 0) {
            SourceLeaveDetailActivity.start(
                this,
                intent.getStringExtra("marketId"),
                intent.getStringExtra("id"),
                false
            )
        } else if (intent.getIntExtra("type", 0) == 2) {
            EventBus.getDefault().post(SourcePayEvent("1"))
        }
        finish()
    }

    // EventBus calls this on the main thread for every SourcePayEvent, whoever posts it, including
    // this screen's own post in onBackPressed; any such event closes the screen.
    fun onEventMainThread(event: SourcePayEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun start(
            activity: Activity?,
            marketId: String?,
            type: Int,
            id: String?,
            payCode: String?,
            totalAmount: String?
        ) {
            // When activity is null the intent is built but nothing is started.
            val intent = Intent(activity, CollectTypeActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            intent.putExtra("payCode", payCode)
            intent.putExtra("totalAmount", totalAmount)
            activity?.startActivity(intent)
        }
    }
}
