/*
 * Turns the id of the tapped operation item into an action on the current departure order. Undo,
 * sell-out, cancel-sell-out and delete first show a DefinedDialog and call departureController
 * only from the callback registered with setNegativeListener. Save-draft and commit instead copy
 * the form fields and the selected stock into departureOrderBean and then save it.
 * activity.mSubmitFlag is shared by undo, save-draft and commit: once it is true, none of those
 * three reaches the controller from here. Ids that match no branch are ignored.
 */
package com.solsarex.saas.module.departure_order

import android.widget.EditText
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.view.dialog.DefinedDialog
import com.solsarex.saas.view.pop.OperationButtonData

class OperationItemSelected(private val listener: OperationButtonClickListener) : (Int) -> Unit {
    override fun invoke(it: Int) {
        when (it) {
            // Each dialog is shown under its own fragment tag, and the controller call lives only
            // inside the registered callback, so showing the dialog alone changes nothing.
            OperationButtonData.UNDO.id -> {//撤销
                val defined = DefinedDialog.newInstance("温馨提示", "确定撤销该发车单?",
                        "确定", "取消", true)
                defined.setNegativeListener(
                        object : DefinedDialog.NegativeListener {
                            override fun OnClick() {
                                // The flag is raised before the request, so while it stays true a
                                // repeated confirm, a later save-draft or a commit sends nothing.
                                if (!listener.activity.mSubmitFlag) {
                                    listener.activity.mSubmitFlag = true
                                    // departure_id is read through a safe call, so a null
                                    // departureOrderBean passes null to revokeDepartureDetails.
                                    listener.activity.departureController.revokeDepartureDetails(listener.activity.departureOrderBean?.departure_id)
                                }
                            }
                        })
                defined.show(listener.activity.activityFragmentManager,
                        "undo_departure_order")
            }
            // Save-draft marks the bean with state "2" (commit uses "1") and weight_unit "0", then
            // fills it from the form before saving.
            OperationButtonData.SAVE_DART.id ->{//草稿
                listener.activity.departureOrderBean?.state = "2"
                listener.activity.departureOrderBean?.weight_unit = "0"
                // Every write here goes through ?., so when departureOrderBean is null the
                // right-hand sides are not evaluated and saveDepartureDetails receives null. An
                // empty field yields "", not null.
                listener.activity.departureOrderBean?.tdate = listener.activity.findViewById<TextView>(R.id.tv_business_date).text?.toString()
                listener.activity.departureOrderBean?.batch_number = listener.activity.findViewById<EditText>(R.id.et_batch_num).text?.toString()
                listener.activity.departureOrderBean?.driver = listener.activity.findViewById<EditText>(R.id.et_driver).text?.toString()
                listener.activity.departureOrderBean?.car_number = listener.activity.findViewById<EditText>(R.id.et_car_number).text?.toString()
                listener.activity.departureOrderBean?.phone = listener.activity.findViewById<EditText>(R.id.et_phone_number).text?.toString()

                // true becomes "1" and false becomes "0".
                listener.activity.departureOrderBean?.is_open_share_expenses = if (!listener.activity.isOpenShareCost) "0" else "1"

                listener.activity.departureOrderBean?.note = listener.activity.findViewById<EditText>(R.id.et_remark).text?.toString() ?: null

                // Copies each item's send quantities into package_ and weight in place, and the
                // same objects become products. For example, sendPackage 3 and sendWeight 12 are
                // saved as package_ 3 and weight 12. This runs even when mSubmitFlag blocks the
                // save below.
                listener.activity.selStockList.forEach {
                    it.package_ = it.sendPackage
                    it.weight = it.sendWeight
                }

                listener.activity.departureOrderBean?.products = listener.activity.selStockList

                listener.activity.departureOrderBean?.otherAmount = listener.activity.otherAmounts

                // Here the request is sent before the flag is raised, while commit raises it
                // first. Both leave mSubmitFlag true.
                if (!listener.activity.mSubmitFlag) {
                    listener.activity.departureController.saveDepartureDetails(listener.activity.departureOrderBean)
                    listener.activity.mSubmitFlag = true
                }
            }
            // Sell-out and cancel-sell-out call the same finishDepartureDetails and differ only in
            // the second argument: "1" here and "0" for cancel. Neither branch checks or sets
            // mSubmitFlag.
            OperationButtonData.SELL_OUT.id -> {//售罄
                val defined = DefinedDialog.newInstance("温馨提示", "售罄后商品不能出库和添加费用,\n是否确定售罄?",
                        "确定", "取消", true)
                defined.setNegativeListener(
                        object : DefinedDialog.NegativeListener {
                            override fun OnClick() {
                                listener.activity.departureController.finishDepartureDetails(listener.activity.departureOrderBean?.departure_id,"1")
                            }
                        })
                defined.show(listener.activity.activityFragmentManager,
                        "sell_out_departure_order")
            }
            OperationButtonData.CANCEL_SELL_OUT.id -> {//取消售罄
                val defined = DefinedDialog.newInstance("温馨提示", "请确定是否取消售罄?",
                        "确定", "取消", true)
                defined.setNegativeListener(
                        object : DefinedDialog.NegativeListener {
                            override fun OnClick() {
                                listener.activity.departureController.finishDepartureDetails(listener.activity.departureOrderBean?.departure_id,"0")
                            }
                        })
                defined.show(listener.activity.activityFragmentManager,
                        "un_sell_out_departure_order")
            }
            // Commit repeats the draft branch field by field except for state "1", so any change
            // to the collected fields must be made in both branches.
            OperationButtonData.COMMIT.id -> {//提交
                listener.activity.departureOrderBean?.state = "1"
                listener.activity.departureOrderBean?.weight_unit = "0"
                listener.activity.departureOrderBean?.tdate = listener.activity.findViewById<TextView>(R.id.tv_business_date).text?.toString()
                listener.activity.departureOrderBean?.batch_number = listener.activity.findViewById<EditText>(R.id.et_batch_num).text?.toString()
                listener.activity.departureOrderBean?.driver = listener.activity.findViewById<EditText>(R.id.et_driver).text?.toString()
                listener.activity.departureOrderBean?.car_number = listener.activity.findViewById<EditText>(R.id.et_car_number).text?.toString()
                listener.activity.departureOrderBean?.phone = listener.activity.findViewById<EditText>(R.id.et_phone_number).text?.toString()

                listener.activity.departureOrderBean?.is_open_share_expenses = if (!listener.activity.isOpenShareCost) "0" else "1"

                listener.activity.departureOrderBean?.note = listener.activity.findViewById<EditText>(R.id.et_remark).text?.toString() ?: null

                // This is the same in-place copy of send quantities as in the draft branch.
                listener.activity.selStockList.forEach {
                    it.package_ = it.sendPackage
                    it.weight = it.sendWeight
                }

                listener.activity.departureOrderBean?.products = listener.activity.selStockList

                listener.activity.departureOrderBean?.otherAmount = listener.activity.otherAmounts

                if (!listener.activity.mSubmitFlag) {
                    listener.activity.mSubmitFlag = true
                    listener.activity.departureController.saveDepartureDetails(listener.activity.departureOrderBean)
                }
            }
            // Like the sell-out actions, delete confirms through the dialog and leaves mSubmitFlag
            // untouched; a null bean passes a null departure_id.
            OperationButtonData.DELETE.id -> {//删除
                val defined = DefinedDialog.newInstance("温馨提示", "确定删除该发车单?",
                        "确定", "取消", true)
                defined.setNegativeListener(
                        object : DefinedDialog.NegativeListener {
                            override fun OnClick() {
                                listener.activity.departureController.deleteDepartureDetails(listener.activity.departureOrderBean?.departure_id)
                            }
                        })
                defined.show(listener.activity.activityFragmentManager,
                        "delete_departure_order")
            }
        }
    }
}
