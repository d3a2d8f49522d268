/*
 * Opens the brief cashier dialog for the current sale and turns its result into an order save. The
 * dialog is built from the activity's warehouse, rounding, product, customer, extra-charge and
 * account state. It is stored on the activity and given a dismiss listener before
 * getDefaultAccount is called. On dismiss, the dialog's amounts and account choices are written
 * back onto the activity before any save is attempted.
 */
package com.solsarex.saas.module.basic_version.sales

import com.dralelin.cancertool.Util.TimeUtil
import android.view.View
import android.widget.TextView

import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.view.dialog.SalesBrevityCashierDialog

import java.util.ArrayList

internal class SalesCashierClickListener(private val activity: SalesGoodSelectActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.run {
            // Each click replaces any earlier dialog held in salesBrevityCashierDialog. The
            // customer name comes from the on-screen tv_custom_name view at click time, not from a
            // field.
            salesBrevityCashierDialog = SalesBrevityCashierDialog(activity as Base2Activity,
                    warehouseId,
                    warehouseShopId,
                    roundingType,
                    roundingMethod,
                    precision,
                    mSelectProductList,
                    customId,
                    findViewById<TextView>(R.id.tv_custom_name).text.toString(),
                    isOpenPlasticBox,
                    isOpenExtraCharge,
                    boxList,
                    otherList,
                    isOpenFloorAmount,
                    mFloorAmount, advancePaymentAmount,
                    isMultipleAccount,
                    accountId,
                    accountFee,
                    accountTypeId,
                    accountList,
                    saleFeeAmount)
            salesBrevityCashierDialog?.setDismissListener(object : SalesBrevityCashierDialog.DismissListener {
                override fun onDismiss(clickType: Int, floorAmount: String?, advancePaymentAmount: String?, isMultipleAccount: Boolean, accountId: String?, accountFee: String?, accountTypeId: String?, accountList: ArrayList<Account>, saleFeeAmount: Double, tDate: String?) {
                    // The receiver is qualified because onDismiss's parameters share these names,
                    // so an unqualified assignment would target the read-only parameter instead of
                    // the activity field. These copies run for every clickType.
                    this@SalesCashierClickListener.activity.advancePaymentAmount = advancePaymentAmount
                    this@SalesCashierClickListener.activity.mFloorAmount = floorAmount
                    this@SalesCashierClickListener.activity.isMultipleAccount = isMultipleAccount
                    this@SalesCashierClickListener.activity.accountId = accountId
                    this@SalesCashierClickListener.activity.accountFee = accountFee
                    this@SalesCashierClickListener.activity.accountTypeId = accountTypeId
                    this@SalesCashierClickListener.activity.accountList = accountList
                    this@SalesCashierClickListener.activity.saleFeeAmount = saleFeeAmount
                    // clickType 0 and 1 take the same check-then-save path with true and false
                    // respectively; any other value only stores the fields. A null tDate falls
                    // back to TimeUtil.getDate().
                    if (clickType == 0) {
                        if (this@SalesCashierClickListener.activity.checkData(true)) {
                            this@SalesCashierClickListener.activity.saveOrder(true, tDate ?: TimeUtil.getDate())
                        }
                    } else if (clickType == 1) {
                        if (this@SalesCashierClickListener.activity.checkData(false)) {
                            this@SalesCashierClickListener.activity.saveOrder(false, tDate ?: TimeUtil.getDate())
                        }
                    }
                }
            })
            // This call comes only after the dialog and its dismiss listener are both set up.
            salesBrevityCashierDialog?.getDefaultAccount()
        }
    }

}
