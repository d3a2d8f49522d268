/*
 * Cancel-button handler that closes the fragment's date picker, if one is set.
 */
package com.solsarex.saas.module.main

import android.view.View

internal class CustomerDateCancelClickListener(private val layout: CustomerDateCustomLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        layout.fragment.mPickView?.dismiss()
    }
}
