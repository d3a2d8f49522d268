package com.solsarex.saas.module.main

import android.view.View

internal class DataCenterProductFragmentShowCustomerDateDialog2Click4(private val parent: DataCenterProductFragmentShowCustomerDateDialog2): View.OnClickListener {
    /**
     * Closes the picker and leaves the fragment's dates unchanged.
     */
    override fun onClick(view: View?) {
        parent.fragment.mPickView.dismiss()
    }
}
