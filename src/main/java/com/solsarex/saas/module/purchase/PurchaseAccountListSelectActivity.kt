/*
 * Lets the user pick the settlement account for a purchase: a tap returns a single account at
 * once, and the save button returns several accounts with amounts. start launches the screen for a
 * result, and onCreate registers it on EventBus. initView reads the extras, wires the switch and
 * the adapter, and then asks BuyController for the usual account list. That list arrives
 * asynchronously in onEventMainThread, which prepends a credit entry, restores prices from the
 * earlier selection and refreshes the adapter. Both exit paths set result code 1, and
 * "isMultipleAccount" tells the caller whether to read "account" or "accountList".
 */
package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.entity.PurchaseAccountEvent

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseAccountListSelectAdapter
import com.solsarex.saas.bussiness.BuyController
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.tableitem.SwitchItem

import de.greenrobot.event.EventBus

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_purchase_account_list_select.*

/**
 * Description:购买结算账户-多个账户选择
 */
class PurchaseAccountListSelectActivity : BaseActivity() {

    private val buyController by lazy { BuyController(this) }
    // The lazy adapter captures the accountList object on first use. The list must therefore be
    // changed in place, with clear and addAll, and never reassigned, or the adapter would keep
    // showing the old list.
    private val purchaseAccountListSelectAdapter by lazy { PurchaseAccountListSelectAdapter(accountList) }
    private var accountList = ArrayList<Account>()
    // These are the accounts chosen on an earlier visit. Their prices are copied onto the fresh
    // list when it arrives.
    private var selectAccountList: List<Account>? = null
    private var accountId: String? = null
    private var isMultipleAccount = false
    private var totalAmount: Double = 0.0

    override fun getLayoutResource(): Int =
        R.layout.activity_purchase_account_list_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard registers the activity only once. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    private fun initView() {
        toolbar_title.text = "选择结算账户"

        selectAccountList = intent.getSerializableExtra("accountList") as ArrayList<Account>?
        accountId = intent.getStringExtra("accountId")
        totalAmount = intent.getDoubleExtra("totalAmount",0.00)
        isMultipleAccount = intent.getBooleanExtra("isMultipleAccount",false)

        // Switching multiple mode off clears every entered price, so amounts typed in multiple
        // mode are not carried into a later save. It also hides the save button.
        si_is_more.setOnToggleChangedListener(object : SwitchItem.OnToggleChangedListener{
            override fun OnToggleChanged(beChecked: Boolean) {
                if (beChecked){
                    purchaseAccountListSelectAdapter.setMultipleAccount(true)
                    tv_save.visibility = View.VISIBLE
                }else{
                    purchaseAccountListSelectAdapter.setMultipleAccount(false)
                    purchaseAccountListSelectAdapter.data.forEach {
                        it.price = null
                    }
                    tv_save.visibility = View.GONE
                }
                purchaseAccountListSelectAdapter.notifyDataSetChanged()
            }
        })
        // The switch, the adapter mode and the highlighted account all start from the caller's
        // extras.
        si_is_more.isStart = isMultipleAccount
        purchaseAccountListSelectAdapter.setMultipleAccount(isMultipleAccount)
        purchaseAccountListSelectAdapter.setSelectAccountId(accountId)
        rcy_account.layoutManager = LinearLayoutManager(this)
        rcy_account.adapter = purchaseAccountListSelectAdapter

        // In multiple mode, taps are ignored and prices are entered instead. In single mode, the
        // tapped account is returned at once.
        purchaseAccountListSelectAdapter.setOnItemClickListener { adapter, _, position ->
            if (si_is_more.isStart)
                return@setOnItemClickListener
            val account = adapter.getItem(position) as Account
            val intent = Intent()
            intent.putExtra("isMultipleAccount", false)
            intent.putExtra("account", account)
            setResult(1, intent)
            finish()
        }

        tv_save.setOnClickListener {
            val intent = Intent()
            intent.putExtra("isMultipleAccount", true)
            val tempList = ArrayList<Account>()
            // 判断了下结算账户里面有没有价格数据
            for (account in purchaseAccountListSelectAdapter.data) {
                // An account is kept only when its price converts to a nonzero number. A price of
                // "0" or "0.00" is dropped.
                if (0.00 != NumberUtil.toDouble(account.price)) {
                    tempList.add(account)
                }
            }
            // When no account has an amount, a toast is shown and the screen stays open.
            if (tempList.isEmpty()) {
                ToastUtil.show("请输入金额")
                return@setOnClickListener
            }
            intent.putExtra("accountList", tempList)

            setResult(1, intent)
            finish()
        }

        // The result comes back as a PurchaseAccountEvent, handled by onEventMainThread.
        buyController.getUsuallyAccountList()
    }

    // EventBus delivers PurchaseAccountEvent posts to this method on the main thread.
    fun onEventMainThread(event: PurchaseAccountEvent) {

        if (event.type?.toInt() == R.string.buy_account_usual_list
            || javaClass.name == PurchaseAccountListSelectActivity::class.java.name) {
            // The credit entry, with an empty account_id and type "credit", is inserted at index 0
            // of event.data itself. Because of that, it is always the first row.
            accountList.clear()
            val vouchAccount = Account("", "赊账")
            vouchAccount.account_type_id = "credit"
            (event.data as ArrayList).add(0, vouchAccount)
            accountList.addAll(event.data ?: emptyList())

            // Prices are restored by matching account_id. For example, an earlier selection with
            // id "7" and price "50" puts 50 on the fresh account "7".
            if (selectAccountList.isNullOrEmpty().not()) {
                // 将已选择的数据带回
                for (accout1 in accountList) {
                    selectAccountList?.forEach { accout2 ->
                        if (accout1.account_id == accout2.account_id) { accout1.price = accout2.price }
                    }
                }
            }

            purchaseAccountListSelectAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    companion object {

        fun start(context: Activity,
                  accountId: String?,
                  isMultipleAccount:Boolean,
                  accountList: ArrayList<Account>?,
                  totalAmount: Double) {
            val intent = Intent(context, PurchaseAccountListSelectActivity::class.java)
            intent.putExtra("accountId", accountId)
            intent.putExtra("isMultipleAccount", isMultipleAccount)
            intent.putExtra("accountList", accountList)
            intent.putExtra("totalAmount", totalAmount)
            // The caller's onActivityResult must match request code 49 and result code 1 to read
            // the returned accounts.
            context.startActivityForResult(intent,49)
        }
    }
}
