/*
 * Dismisses the fragment's date picker on tap and applies none of the dates shown in the dialog.
 */
package com.solsarex.saas.module.main

import android.view.View

/**
 * DataCenterManageFragment
 * 选择时间取消
 */
internal class CancelCustomerDateListener(private val state: CustomerDateDialogState) : View.OnClickListener {
    override fun onClick(v: View?) {
        state.fragment.mPickView.dismiss()
    }
}
