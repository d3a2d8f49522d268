/*
 * Opens the cashier dialog for the brevity sales screen and carries payment state both ways
 * between it and SalesBrevityGoodListActivity. On click, the activity's warehouse, rounding,
 * product, box, extra charge, floor amount, advance payment and account fields are read and passed
 * into a new SalesBrevityCashierDialog, which is kept on the activity. When the dialog is
 * dismissed, its edited payment and account values are copied back onto the activity, and the
 * click type decides whether an order is checked and saved.
 */
package com.solsarex.saas.module.sell.brevity

import android.view.View
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.view.dialog.SalesBrevityCashierDialog
import java.util.ArrayList

internal class CashierClickListener(private val activity: SalesBrevityGoodListActivity) :
        View.OnClickListener {

    override fun onClick(v: View?) {
        var warehouseId = activity.warehouseId
        var warehouseShopId = activity.warehouseShopId
        var roundingType = activity.roundingType
        var roundingMethod = activity.roundingMethod
        var precision = activity.precision
        var productList = activity.productList
        var customId = activity.customId
        // The customer name is taken from the text the tv_custom_name view shows at click time,
        // not from an activity field.
        var customName = activity.findViewById<TextView>(R.id.tv_custom_name).text.toString()
        var isOpenPlasticBox = activity.isOpenPlasticBox
        var isOpenExtraCharge = activity.isOpenExtraCharge
        var boxList = activity.boxList
        var otherList = activity.otherList
        var isOpenFloorAmount = activity.isOpenFloorAmount
        var mFloorAmount = activity.mFloorAmount
        var advancePaymentAmount = activity.advancePaymentAmount
        var isMultipleAccount = activity.isMultipleAccount
        var accountId = activity.accountId
        var accountFee = activity.accountFee
        var accountTypeId = activity.accountTypeId
        var accountList = activity.accountList
        var saleFeeAmount = activity.saleFeeAmount
        // Each click builds a new dialog and overwrites the reference held on the activity.
        activity.salesBrevityCashierDialog = SalesBrevityCashierDialog(activity,
                warehouseId,
                warehouseShopId,
                roundingType,
                roundingMethod,
                precision,
                productList,
                customId,
                customName,
                isOpenPlasticBox,
                isOpenExtraCharge,
                boxList,
                otherList,
                isOpenFloorAmount,
                mFloorAmount,
                advancePaymentAmount,
                isMultipleAccount,
                accountId,
                accountFee,
                accountTypeId,
                accountList,
                saleFeeAmount)
        activity.salesBrevityCashierDialog?.setDismissListener(object : SalesBrevityCashierDialog.DismissListener {
            override fun onDismiss(clickType: Int, mFloorAmount: String?, advancePaymentAmount: String?, isMultipleAccount: Boolean, accountId: String?, accountFee: String?, accountTypeId: String?, accountList: ArrayList<Account>, saleFeeAmount: Double, tDate: String?) {
                // The copy-back runs for every click type and before checkData, so validation and
                // saving see the dialog's values wherever they read these activity fields.
                activity.advancePaymentAmount = advancePaymentAmount
                activity.mFloorAmount = mFloorAmount
                activity.isMultipleAccount = isMultipleAccount
                activity.accountId = accountId
                activity.accountFee = accountFee
                activity.accountTypeId = accountTypeId
                activity.accountList = accountList
                activity.saleFeeAmount = saleFeeAmount
                // Click type 0 checks and saves with true and "10", and type 1 with false and "0",
                // both passing the dialog's tDate; any other type keeps the copied values but
                // saves nothing.
                if (clickType == 0) {
                    if (activity.checkData(true, "10")) {
                        activity.saveOrder(true, "10", tDate)
                    }
                } else if (clickType == 1) {
                    if (activity.checkData(false, "0")) {
                        activity.saveOrder(false, "0", tDate)
                    }
                }
            }
        })
        // The dismiss listener is attached before getDefaultAccount is called, so it is already in
        // place for anything that call sets off.
        activity.salesBrevityCashierDialog?.getDefaultAccount()
    }
}
