/*
 * Closes the fragment's shared date picker without applying the dates in its fields.
 */
package com.solsarex.saas.module.main

import android.view.View

internal class ProductDateCancelClickListener(private val parent: ProductDateLayoutListener): View.OnClickListener {
    override fun onClick(view: View?) {
        parent.fragment.mPickView.dismiss()
    }
}
