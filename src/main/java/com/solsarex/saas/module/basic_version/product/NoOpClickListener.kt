/*
 * Click listener whose onClick does nothing with any click it receives.
 */
package com.solsarex.saas.module.basic_version.product

import android.view.View

object NoOpClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
    }
}
