/*
 * A cancel tap only dismisses the parent fragment's shared picker, and no dates are stored.
 */
package com.solsarex.saas.module.main

import android.view.View

class OwedCancelClickListener(private val parent: OwedDateLayoutListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        parent.fragment.mPickView.dismiss()
    }
}
