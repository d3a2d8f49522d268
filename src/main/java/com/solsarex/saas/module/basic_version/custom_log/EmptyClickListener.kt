/*
 * Shared singleton click listener whose onClick does nothing at all.
 */
package com.solsarex.saas.module.basic_version.custom_log

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
