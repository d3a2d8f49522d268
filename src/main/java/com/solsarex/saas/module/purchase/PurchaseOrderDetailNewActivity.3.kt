package com.solsarex.saas.module.purchase

import android.text.TextUtils
import android.widget.TextView
import com.dralelin.cancertool.Base.BaseActivity
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.bussiness.BuyController
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.dialog.PurchaseCashierDialog

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    internal var isModify = false
    private lateinit var buyController: BuyController
    private var boxAmount = 0.0
    private var boxNum = 0

    var purchaseCashierDialog: PurchaseCashierDialog? = null
    /**
     * 是否多账户结算
     */
    private var isMultipleAccount: Boolean = false
    /**
     * 账户列表
     */
    private var accountList = arrayListOf<Account>()
    private var account = Account()
    /**
     * 抹零金额
     */
    private var floorAmount: String? = null

    fun showCashDialog(state: String) {
        purchaseCashierDialog = PurchaseCashierDialog(this, isModify, supplier,
            findViewById<TextView>(R.id.tv_date_input).text.toString(),//支付日期,
            NumberUtils.toString(getTotalAmount()),
            NumberUtils.toString(getGoodsTotalAmount()),
            NumberUtils.toString(discountPrice),
            floorAmount,
            NumberUtils.toString(getTotalExtraChargeAmount()),//费用
            NumberUtils.toString(boxAmount),//箱租
            NumberUtils.toString(boxNum),//数量
            isMultipleAccount,//是否多账户
            account.account_id,
            account.name,
            account.account_type_id,
            accountList //账户列表
        )
        // Fields are updated before the submit check, so a dismiss without confirm still keeps the
        // edited floor amount, accounts and date.
        purchaseCashierDialog?.setDismissListener { isConfirm, floorAmount, isMultipleAccount, accountList, accountId, accountName, date ->
            this.floorAmount = floorAmount
            // Runs after the new floorAmount is stored, so the recount and the total used below
            // see it.
            count()
            this.isMultipleAccount = isMultipleAccount
            // Accounts with a price of zero or less are dropped, so an all-zero list leaves
            // accountList empty.
            val iterator = accountList.iterator()
            val list = arrayListOf<Account>()
            while (iterator.hasNext()) {
                val account = iterator.next()
                //只有账户金额大于0的才加入结算列表
                if (NumberUtils.toDouble(account.price) > 0) {
                    list.add(account)
                }
            }
            this.accountList = list
            this.account.account_id = accountId
            this.account.name = accountName

            if (!isMultipleAccount) {
                // An empty or "0" account id means no account was chosen, so nothing is charged to
                // it.
                if (TextUtils.isEmpty(this.account.account_id) || "0" == this.account.account_id) {
                    this.account.price = "0"
                } else {
                    // In single-account mode the whole order total is charged to the chosen
                    // account.
                    this.account.price = NumberUtils.toStringDecimal(getTotalAmount())
                }
            }
            refreshAccountValue()
            findViewById<TextView>(R.id.tv_date_input).text = date

            //如果是修改采购单，不需要保存采购单，直接返回
            if (isModify) {
                // In modify mode the dialog only updates the page fields and nothing is submitted
                // here.
                return@setDismissListener
            }
            //如果是确认
            if (isConfirm) {
                //检查数据是否有效
                if (checkData(Constant.ORDER_STATE_DEFAULT)) {
                    //提交订单
                    buyController.submitPurchaseOrder(buildBody(state))
                }
            }
        }
        purchaseCashierDialog?.getDefaultAccount()
    }

    private var purchaseId: String? = null

    private var supplier: Supplier? = null

    // 折扣
    private var discountPrice: String? = null

    private fun onLoad() {
        // A null purchaseId is sent as an empty string.
        buyController.getBuyDetail(purchaseId ?: "")
    }
}
