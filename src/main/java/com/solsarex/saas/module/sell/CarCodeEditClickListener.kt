/*
 * Handles the two header controls of the car-code dialog. Add closes that dialog and opens an edit
 * dialog, and the presenter saves its confirmed value for the current customer. Edit flips
 * adapter.is_edit_enable, swaps the label between its two texts and redraws the rows.
 */
package com.solsarex.saas.module.sell

import android.view.View
import android.widget.TextView
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CarCodeSelectAdapter
import com.solsarex.saas.view.dialog.CarCodeEditDialog

class CarCodeEditClickListener(
        private val adapter:CarCodeSelectAdapter , private val tvEdit:TextView , private val orderActivity:SalesOrderActivity):OnClickListener{
    override fun onClick(dialog: DialogPlus?, view: View) {
        if (view.id == R.id.tv_car_code_expand_add) {
            dialog!!.dismiss()
            val editDialog = CarCodeEditDialog.newInstance()
            editDialog.setRightListener({ `val` ->
                orderActivity.presenter.saveCarNumber(orderActivity.customerId, `val`)
            })
            editDialog.show(orderActivity.supportFragmentManager, "dialog")
        } else if (view.id == R.id.tv_car_code_expand_edit) {
            if (!adapter.is_edit_enable) {
                tvEdit.text = "返回"
                adapter.is_edit_enable = true
                adapter.notifyDataSetChanged()
            } else {
                tvEdit.text = "编辑"
                adapter.is_edit_enable = false
                adapter.notifyDataSetChanged()
            }
        }
    }
}
